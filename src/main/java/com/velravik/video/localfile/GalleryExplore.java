/*
 * Shows the pictures and recordings in VelravikApplication.cachedMedias one per page, with a
 * thumbnail strip that follows the page, and lets the user share, select and delete them. onCreate
 * copies the shared list into mMedias, and every position (the pager page, both thumbnail strips,
 * the index text) is an index into that copy. The pager adapter and one thumbnail adapter shared
 * by both strips read mMedias and mSelected. A page change, whether from a swipe or from a
 * thumbnail tap, goes through showPosition, which refreshes the header and moves both strips. A
 * delete removes the files and drops the items from mMedias, mSelected and the shared cache before
 * the adapters are told to redraw.
 */
package com.velravik.video.localfile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.ui.Media;
import com.velravik.ui.MediaType;
import com.velravik.video.R;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.player.category.local_alarm.LocalAlarmRecordActivity;
import com.velravik.video.player.constant.VideoDataType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import app.VelravikApplication;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * Pages through the user's pictures and recordings (VelravikApplication.cachedMedias), starting at
 * the "currentPlayingIndex" extra, with a thumbnail strip under the page (over it in landscape).
 * A tap on a picture shows or hides the bars; a tap on a recording plays it. The bar shares the
 * current item, selects all items, and deletes the selected items (else the current one).
 */
public class GalleryExplore extends BaseActivity {
    /**
     * Its touch handlers swallow the IllegalArgumentException that a pinch across pages can raise.
     */
    @BindView(R.id.view_pager)
    HackyViewPager mViewPager;
    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.title)
    TextView mTitle;
    /**
     * Strip shown in landscape only; mThumbGalleryBottom is the portrait one, so at most one of
     * them is visible.
     */
    @BindView(R.id.thumb_gallery)
    Gallery mThumbGallery;
    @BindView(R.id.titlebar)
    RelativeLayout mTitlebar;
    @BindView(R.id.thumb_gallery_bottom)
    HackyGallery mThumbGalleryBottom;
    @BindView(R.id.share)
    Button mShare;
    @BindView(R.id.select_all)
    Button mSelectAll;
    @BindView(R.id.delete)
    Button mDelete;
    @BindView(R.id.upload)
    Button mUpload;
    @BindView(R.id.popup_bar)
    FrameLayout mPopupBar;
    @BindView(R.id.index)
    TextView mIndexTv;

    /**
     * Copy of the shared list; changed only by delete(), which also updates the shared list.
     */
    private final List<Media> mMedias = new ArrayList<>();
    /**
     * Items marked with select-all; membership goes by Media's equals and hashCode.
     */
    private final Set<Media> mSelected = new HashSet<>();
    private MediaPagerAdapter mPagerAdapter;
    private ThumbAdapter mThumbAdapter;
    /**
     * Whether the title bar, action bar and thumbnail strip are showing; a tap on a picture page
     * flips it.
     */
    private boolean mBarsShown = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_explore);
        ButterKnife.bind(this);
        if (VelravikApplication.cachedMedias != null) {
            mMedias.addAll(VelravikApplication.cachedMedias);
        }
        // Stops before any adapter is set up, since showPosition would call get(0) on an empty
        // list.
        if (mMedias.isEmpty()) {
            finish();
            return;
        }
        // Pictures go to a photo frame from the frame's own screen, not from here.
        mUpload.setVisibility(View.GONE);

        mPagerAdapter = new MediaPagerAdapter();
        mViewPager.setAdapter(mPagerAdapter);
        mThumbAdapter = new ThumbAdapter();
        // One listener for both strips: it only moves the pager, and the resulting onPageSelected
        // syncs the header and both strips.
        AdapterView.OnItemClickListener thumbClick = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mViewPager.setCurrentItem(position, false);
            }
        };
        mThumbGallery.setAdapter(mThumbAdapter);
        mThumbGallery.setOnItemClickListener(thumbClick);
        mThumbGalleryBottom.setAdapter(mThumbAdapter);
        mThumbGalleryBottom.setOnItemClickListener(thumbClick);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition(position);
            }
        });

        int index = getIntent().getIntExtra("currentPlayingIndex", 0);
        // Clamps the extra into the list: with 5 items, 9 becomes 4 and -2 becomes 0.
        index = Math.max(0, Math.min(mMedias.size() - 1, index));
        mViewPager.setCurrentItem(index, false);
        // Called directly because ViewPager fires no onPageSelected when the item is already
        // current, as index 0 is right after setAdapter.
        showPosition(index);
        applyOrientation(getResources().getConfiguration().orientation);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyOrientation(newConfig.orientation);
    }

    /**
     * Landscape uses the top strip and portrait the bottom one; both stay hidden while mBarsShown
     * is false.
     */
    private void applyOrientation(int orientation) {
        boolean landscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        mThumbGallery.setVisibility(mBarsShown && landscape ? View.VISIBLE : View.GONE);
        mThumbGalleryBottom.setVisibility(mBarsShown && !landscape ? View.VISIBLE : View.GONE);
    }

    private void showPosition(int position) {
        // Shows a one-based count, e.g. position 2 of 10 reads "3/10".
        mIndexTv.setText((position + 1) + "/" + mMedias.size());
        Media media = mMedias.get(position);
        // For a recording this is its thumbnail picture, so the title shows the thumbnail's
        // modification time.
        File file = new File(media.getUri().getPath());
        mTitle.setText(DateTimeUtils.getDateTime(file.lastModified(), "yyyy-MM-dd HH:mm:ss", null));
        mThumbGallery.setSelection(position);
        mThumbGalleryBottom.setSelection(position);
    }

    private void toggleBars() {
        mBarsShown = !mBarsShown;
        int visibility = mBarsShown ? View.VISIBLE : View.GONE;
        mTitlebar.setVisibility(visibility);
        mPopupBar.setVisibility(visibility);
        // Reapplies the strip visibility so the strip hides and returns with the bars.
        applyOrientation(getResources().getConfiguration().orientation);
    }

    public void onClick() {
        finish();
    }

    @OnClick({R.id.back, R.id.share, R.id.select_all, R.id.delete, R.id.upload})
    public void onClick(View view) {
        int id = view.getId();
        // Share always acts on the current page, whatever is selected.
        if (id == R.id.share) {
            share(mMedias.get(mViewPager.getCurrentItem()));
        } else if (id == R.id.select_all) {
            // Toggles: when everything is selected it clears, otherwise it selects all (3 of 5
            // selected becomes 5 of 5).
            if (mSelected.size() == mMedias.size()) {
                mSelected.clear();
            } else {
                mSelected.addAll(mMedias);
            }
            // The label names the next action: "select none" once all are selected, else "select
            // all".
            int text = mSelected.size() == mMedias.size() ? R.string.gallery_select_none : R.string.gallery_select_all;
            mSelectAll.setText(text);
            // Redraws the thumbnails so their selection frames match mSelected.
            mThumbAdapter.notifyDataSetChanged();
        } else if (id == R.id.delete) {
            confirmDelete();
        }
    }

    private void share(Media media) {
        File file = fileOf(media);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(media.getMediaType() == MediaType.RECORD ? "video/mp4" : "image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        startActivity(Intent.createChooser(intent, getString(R.string.gallery_share)));
    }

    private void confirmDelete() {
        // Copies the selection so the dialog works on a fixed list; with nothing selected, it
        // deletes only the current page.
        final List<Media> doomed = new ArrayList<>(mSelected);
        if (doomed.isEmpty()) {
            doomed.add(mMedias.get(mViewPager.getCurrentItem()));
        }
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.gallery_delete_confirm, doomed.size()))
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delete(doomed);
                    }
                })
                .show();
    }

    /**
     * Deletes the files (a recording with its picture), drops them from the shared list and shows
     * what is left; closes when nothing is.
     */
    private void delete(List<Media> doomed) {
        for (Media media : doomed) {
            File picture = new File(media.getUri().getPath());
            // A recording has two files: the recording found by fileOf and its thumbnail picture,
            // both removed.
            if (media.getMediaType() == MediaType.RECORD) {
                fileOf(media).delete();
            }
            picture.delete();
            mMedias.remove(media);
            mSelected.remove(media);
            // Removed from the shared list too, so screens that read cachedMedias no longer see
            // the item.
            LinkedList<Media> cached = VelravikApplication.cachedMedias;
            if (cached != null) {
                cached.remove(media);
            }
        }
        if (mMedias.isEmpty()) {
            finish();
            return;
        }
        // The selection is always empty here, because doomed was either all of it or, when it was
        // empty, the current item.
        mSelectAll.setText(R.string.gallery_select_all);
        // With getItemPosition returning POSITION_NONE, this rebuilds every page against the
        // shortened list.
        mPagerAdapter.notifyDataSetChanged();
        mThumbAdapter.notifyDataSetChanged();
        // Keeps the position in range: deleting the last of 5 items at position 4 leaves 4 items,
        // so it goes to 3.
        int position = Math.min(mViewPager.getCurrentItem(), mMedias.size() - 1);
        mViewPager.setCurrentItem(position, false);
        showPosition(position);
    }

    /**
     * The file the item is: the picture itself, or the recording a record picture stands for.
     */
    private File fileOf(Media media) {
        String path = media.getUri().getPath();
        if (media.getMediaType() == MediaType.RECORD) {
            return new File(FileUtils.getRecordPathOfThumb(UserCache.getCache().getUser().getAccountName(), path));
        }
        return new File(path);
    }

    private void play(Media media) {
        String record = fileOf(media).getAbsolutePath();
        // The recording path is passed both as the source and as the last argument.
        LocalAlarmRecordActivity.startActivity(this, record, VideoDataType.RECORD, record);
    }

    private class MediaPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mMedias.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Pages would otherwise stay at their old positions, so after a removal a page could still
         * show a deleted item.
         */
        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt after a delete.
            return POSITION_NONE;
        }

        /**
         * Each page is a frame holding the picture, plus a centred play icon for a recording; the
         * frame is its own key, which is why isViewFromObject compares identity.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final Media media = mMedias.get(position);
            FrameLayout page = new FrameLayout(GalleryExplore.this);
            ImageView image = new ImageView(GalleryExplore.this);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            page.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Glide.with(GalleryExplore.this).load(new File(media.getUri().getPath())).into(image);
            if (media.getMediaType() == MediaType.RECORD) {
                ImageView playIcon = new ImageView(GalleryExplore.this);
                playIcon.setImageResource(android.R.drawable.ic_media_play);
                page.addView(playIcon, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
            // A tap plays a recording; on a picture it shows or hides the bars.
            page.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (media.getMediaType() == MediaType.RECORD) {
                        play(media);
                    } else {
                        toggleBars();
                    }
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * The thumbnails; a selected one is framed.
     */
    private class ThumbAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mMedias.size();
        }

        @Override
        public Object getItem(int position) {
            return mMedias.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            // Reuses a recycled thumbnail, so every property that differs per item is set again
            // below.
            ImageView thumb = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
            // 56 dp in pixels, e.g. 168 at density 3.
            int size = (int) (56 * context.getResources().getDisplayMetrics().density);
            thumb.setLayoutParams(new Gallery.LayoutParams(size, size));
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Media media = mMedias.get(position);
            // The padding lets the background show as a border: 168 / 14 gives a 12-pixel frame, 0
            // when unselected.
            int frame = mSelected.contains(media) ? size / 14 : 0;
            thumb.setPadding(frame, frame, frame, frame);
            // Set to transparent when unselected so a reused view loses the frame of its earlier
            // item.
            thumb.setBackgroundColor(frame > 0 ? Color.parseColor("#1BBEEF") : Color.TRANSPARENT);
            Glide.with(context).load(new File(media.getUri().getPath())).into(thumb);
            return thumb;
        }
    }
}
