package com.velravik.ui;

import android.net.Uri;

/**
 * A local picture or recording shown in the media cards and the gallery, with its selection
 * state while a card is edited.
 */
public class Media {
  private final Uri mUri;
  private MediaType mMediaType = MediaType.IMAGE;
  private boolean mSelected;

  public Media(Uri uri) {
    mUri = uri;
  }

  public Uri getUri() {
    return mUri;
  }

  public MediaType getMediaType() {
    return mMediaType;
  }

  public void setMediaType(MediaType mediaType) {
    mMediaType = mediaType;
  }

  public boolean isSelected() {
    return mSelected;
  }

  public void setSelected(boolean selected) {
    mSelected = selected;
  }
}
