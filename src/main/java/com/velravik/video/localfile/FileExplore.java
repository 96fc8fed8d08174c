/*
 * Shows the signed-in account's snapshots and recording thumbnails as one card per key of the
 * scanned map, in the map's iteration order. Each onResume starts a background scan whose result
 * replaces mDates and mGroups, which are parallel lists indexed by card position. The edit toggle
 * switches every card between READ and EDIT, and leaving EDIT clears all selections. Deleting
 * selected items removes their files, returns to READ and rescans. Tapping an item passes the
 * flattened list to the gallery through a static field on the application.
 */
package com.velravik.video.localfile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.ui.CardMode;
import com.velravik.ui.FlexMediaCard;
import com.velravik.ui.Media;
import com.velravik.ui.MediaType;
import com.velravik.video.R;
import com.velravik.video.base.context.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import app.VelravikApplication;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * "My files": the user's snapshots and recordings by date, newest first. A tap opens the item in
 * the gallery; in edit mode taps select items and "delete" removes them.
 */
public class FileExplore extends BaseActivity {
    private RecyclerView mList;
    private TextView mEmpty;
    private TextView mEdit;
    private Button mDelete;

    /**
     * Parallel to mGroups: entry i is the label of the card whose items are mGroups.get(i); show()
     * always refills both together.
     */
    private final List<String> mDates = new ArrayList<>();
    private final List<List<Media>> mGroups = new ArrayList<>();
    /**
     * One mode shared by all cards; it also decides whether the delete button is visible.
     */
    private CardMode mCardMode = CardMode.READ;
    private MediaAdapter mAdapter;
    /**
     * The scan in flight, if any; kept so that a newer scan or onDestroy can cancel it.
     */
    private Subscription mScan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_explore);
        mList = (RecyclerView) findViewById(R.id.rv_file_explore);
        mEmpty = (TextView) findViewById(R.id.tv_file_explore_empty);
        mEdit = (TextView) findViewById(R.id.tv_file_explore_edit);
        mDelete = (Button) findViewById(R.id.btn_file_explore_delete);
        findViewById(R.id.img_file_explore_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCardMode(mCardMode == CardMode.READ ? CardMode.EDIT : CardMode.READ);
            }
        });
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete();
            }
        });
        mList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MediaAdapter();
        mList.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The gallery may have deleted files.
        scan();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a scan still running so that its result is not delivered to a destroyed
        // activity.
        if (mScan != null) {
            mScan.unsubscribe();
        }
    }

    private void scan() {
        // The account is read on the calling thread before the work moves to the io scheduler.
        final String account = UserCache.getCache().getUser().getAccountName();
        if (mScan != null) {
            // Drops any earlier scan so that an older, slower result can't overwrite a newer one.
            mScan.unsubscribe();
        }
        mScan = Observable.fromCallable(new Callable<TreeMap<String, List<Media>>>() {
            @Override
            public TreeMap<String, List<Media>> call() {
                // The snapshot folder is scanned first, and its map is handed to the scan of the
                // record thumbnail folder; the map that second call returns is what gets shown, so
                // recordings are listed by their thumbnails.
                return MediaScanner.scan(FileUtils.getRecordThumbsDir(account),
                        MediaScanner.scan(FileUtils.getSnapshotDir(account), MediaType.IMAGE), MediaType.RECORD);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TreeMap<String, List<Media>>>() {
                    @Override
                    public void call(TreeMap<String, List<Media>> map) {
                        show(map);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any scan failure shows the empty state instead of an error message.
                        show(new TreeMap<String, List<Media>>());
                    }
                });
    }

    private void show(Map<String, List<Media>> map) {
        mDates.clear();
        mGroups.clear();
        for (Map.Entry<String, List<Media>> entry : map.entrySet()) {
            mDates.add(entry.getKey());
            mGroups.add(entry.getValue());
        }
        mEmpty.setVisibility(mDates.isEmpty() ? View.VISIBLE : View.GONE);
        mEdit.setVisibility(mDates.isEmpty() ? View.GONE : View.VISIBLE);
        // With no items left, edit mode is left so that the delete button hides and the toggle
        // label resets.
        if (mDates.isEmpty()) {
            setCardMode(CardMode.READ);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void setCardMode(CardMode mode) {
        mCardMode = mode;
        if (mode == CardMode.READ) {
            // Selections are cleared only when going back to READ; entering EDIT keeps them as
            // they are.
            for (List<Media> group : mGroups) {
                for (Media media : group) {
                    media.setSelected(false);
                }
            }
        }
        int editText = mode == CardMode.EDIT ? R.string.file_explore_done : R.string.file_explore_edit;
        mEdit.setText(editText);
        mDelete.setVisibility(mode == CardMode.EDIT ? View.VISIBLE : View.GONE);
        // Rebinds every card so that each one picks up the new mode.
        mAdapter.notifyDataSetChanged();
    }

    private List<Media> selected() {
        List<Media> selected = new ArrayList<>();
        for (List<Media> group : mGroups) {
            for (Media media : group) {
                if (media.isSelected()) {
                    selected.add(media);
                }
            }
        }
        return selected;
    }

    private void confirmDelete() {
        // Collected before the dialog opens, so the items deleted are those selected when delete
        // was pressed.
        final List<Media> doomed = selected();
        // No dialog is shown when nothing is selected.
        if (doomed.isEmpty()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.gallery_delete_confirm, doomed.size()))
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String account = UserCache.getCache().getUser().getAccountName();
                        for (Media media : doomed) {
                            // A RECORD item's uri points at its thumbnail, so the recording it
                            // stands for is found from the thumbnail's name and deleted, then the
                            // thumbnail itself is deleted.
                            String path = media.getUri().getPath();
                            if (media.getMediaType() == MediaType.RECORD) {
                                new File(FileUtils.getRecordPathOfThumb(account, path)).delete();
                            }
                            new File(path).delete();
                        }
                        setCardMode(CardMode.READ);
                        // Rescans instead of editing the lists in place, so the cards match what
                        // is on disk.
                        scan();
                    }
                })
                .show();
    }

    private void open(Media media) {
        // Flattens the groups in card order; for example, with cards of 3 and 2 items, the first
        // item of the second card gets index 3.
        LinkedList<Media> all = new LinkedList<>();
        for (List<Media> group : mGroups) {
            all.addAll(group);
        }
        VelravikApplication.cachedMedias = all;
        Intent intent = new Intent(this, GalleryExplore.class);
        // indexOf compares with equals and gives -1 when the media is in no group.
        intent.putExtra("currentPlayingIndex", all.indexOf(media));
        startActivity(intent);
    }

    private class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each holder wraps a new card, and its click listener is set once here; it opens
            // whichever media the card reports, so rebinding needs no new listener.
            FlexMediaCard card = new FlexMediaCard(parent.getContext());
            card.setOnItemClickListener(new FlexMediaCard.OnItemClickListener() {
                @Override
                public void onItemClick(Media media) {
                    open(media);
                }
            });
            return new RecyclerView.ViewHolder(card) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FlexMediaCard card = (FlexMediaCard) holder.itemView;
            // The position indexes both parallel lists, so mDates and mGroups must stay the same
            // length.
            card.setData(mDates.get(position), mGroups.get(position));
            card.setCardMode(mCardMode);
        }

        @Override
        public int getItemCount() {
            // One card per date label.
            return mDates.size();
        }
    }
}
