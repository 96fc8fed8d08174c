package com.velravik.ui.imagepicker.bean;

/**
 * A picked picture. Two items are the same picture when their paths are equal.
 */
public class ImageItem implements IMedia {
  public String path;

  @Override
  public String getPath() {
    return path;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof ImageItem)) {
      return false;
    }
    String other = ((ImageItem) o).path;
    return path == null ? other == null : path.equals(other);
  }

  @Override
  public int hashCode() {
    return path == null ? 0 : path.hashCode();
  }
}
