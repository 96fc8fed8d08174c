/*
 * Builds a vertical card for a RecyclerView: a date line above a wrapping FlexboxLayout of square
 * thumbnail cells, each cell with a play symbol for recordings and a selection mark. setData and
 * setCardMode both rebuild every cell from mMedias, so the click handlers and marks follow the
 * current mode. In EDIT mode a tap flips the Media object's own selected flag, redraws that cell's
 * mark and reports the item to the select listener. In READ mode the tap goes to the click
 * listener.
 */
package com.velravik.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One date's media: the date, then the thumbnails wrapping in rows of four. In READ mode a tap
 * opens the item, in EDIT mode it toggles the item's selection.
 */
public class FlexMediaCard extends LinearLayout {
  /**
   * Cells are a quarter of the width, so four fit on a row before FlexboxLayout wraps to the next.
   */
  private static final int COLUMNS = 4;

  public interface OnItemClickListener {
    void onItemClick(Media media);
  }

  public interface OnItemSelectChangedListener {
    void onSelect(Media media);
  }

  private final TextView mDateView;
  private final FlexboxLayout mFlexbox;
  /**
   * setData copies the caller's references into this list, so later changes to the caller's list
   * don't alter the cells. The Media objects themselves are shared, so selection changes show up
   * for the caller.
   */
  private final List<Media> mMedias = new ArrayList<>();
  private CardMode mCardMode = CardMode.READ;
  private OnItemClickListener mOnItemClickListener;
  private OnItemSelectChangedListener mOnItemSelectChangedListener;

  public FlexMediaCard(Context context) {
    this(context, null);
  }

  public FlexMediaCard(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
    setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    int padding = Utils.dp2px(context, 8);
    setPadding(padding, padding, padding, 0);

    mDateView = new TextView(context);
    mDateView.setTextColor(Color.DKGRAY);
    addView(mDateView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    mFlexbox = new FlexboxLayout(context);
    mFlexbox.setFlexWrap(FlexWrap.WRAP);
    addView(mFlexbox, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
  }

  public void setOnItemClickListener(OnItemClickListener listener) {
    mOnItemClickListener = listener;
  }

  public void setOnItemSelectChangedListener(OnItemSelectChangedListener listener) {
    mOnItemSelectChangedListener = listener;
  }

  public void setData(String date, List<Media> medias) {
    mDateView.setText(date);
    mMedias.clear();
    mMedias.addAll(medias);
    rebuild();
  }

  public void setCardMode(CardMode cardMode) {
    mCardMode = cardMode;
    rebuild();
  }

  private void rebuild() {
    mFlexbox.removeAllViews();
    // The cell side comes from the screen width rather than this view's width, so it is known
    // before layout. At 1080 px and density 2 it is (1080 - 16 - 16) / 4 = 262 px.
    int size = (Utils.screenWidth(getContext()) - getPaddingLeft() - getPaddingRight()) / COLUMNS;
    int gap = Utils.dp2px(getContext(), 2);
    for (final Media media : mMedias) {
      FrameLayout cell = new FrameLayout(getContext());
      FlexboxLayout.LayoutParams cellParams = new FlexboxLayout.LayoutParams(size, size);
      mFlexbox.addView(cell, cellParams);

      ImageView thumb = new ImageView(getContext());
      thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
      FrameLayout.LayoutParams thumbParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      // A 2 dp margin on every side of the picture leaves a 4 dp gutter between neighbouring
      // cells.
      thumbParams.setMargins(gap, gap, gap, gap);
      cell.addView(thumb, thumbParams);
      // Thumbnails load from the Uri's file path. A Media without a path gets an empty cell that
      // still responds to taps.
      if (media.getUri() != null && media.getUri().getPath() != null) {
        Glide.with(getContext()).load(new File(media.getUri().getPath())).into(thumb);
      }

      if (media.getMediaType() == MediaType.RECORD) {
        TextView play = new TextView(getContext());
        play.setText("\u25B6");
        play.setTextColor(Color.WHITE);
        cell.addView(play, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
      }

      final View mark = new View(getContext());
      int markSize = Utils.dp2px(getContext(), 18);
      FrameLayout.LayoutParams markParams = new FrameLayout.LayoutParams(markSize, markSize, Gravity.TOP | Gravity.END);
      // The mark sits in the top-end corner, inset by three gaps (6 dp).
      markParams.setMargins(gap * 3, gap * 3, gap * 3, gap * 3);
      cell.addView(mark, markParams);
      // The mark is set once here. Later taps update only this cell's mark, while a mode change
      // rebuilds every cell.
      syncMark(mark, media);

      cell.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          // The flag is flipped on the shared Media before the listener runs, so onSelect sees the
          // new state.
          if (mCardMode == CardMode.EDIT) {
            media.setSelected(!media.isSelected());
            syncMark(mark, media);
            if (mOnItemSelectChangedListener != null) {
              mOnItemSelectChangedListener.onSelect(media);
            }
          } else if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(media);
          }
        }
      });
    }
  }

  /**
   * The selection mark shows only in EDIT mode: a filled circle when selected, a ring otherwise.
   */
  private void syncMark(View mark, Media media) {
    if (mCardMode != CardMode.EDIT) {
      mark.setVisibility(GONE);
      return;
    }
    mark.setVisibility(VISIBLE);
    GradientDrawable circle = new GradientDrawable();
    circle.setShape(GradientDrawable.OVAL);
    circle.setStroke(Utils.dp2px(getContext(), 2), Color.WHITE);
    // The ring is a 2 dp white stroke in both states; only the fill changes, blue when selected
    // and transparent otherwise.
    circle.setColor(media.isSelected() ? 0xFF2196F3 : Color.TRANSPARENT);
    mark.setBackground(circle);
  }
}
