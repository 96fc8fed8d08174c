/*
 * Shows one device's history of photos and recordings grouped by minute-resolution date, lets the
 * user add items from a gallery picker or a capture screen, and deletes selected items in an edit
 * mode. onCreate reads the device id and calls loadHistory, which parses the history file into
 * mDateTreeMap and sets a DigitalPhotosAdapter over it. New items come back through
 * onActivityResult to uploadAndUpdate, which merges them into the map, appends them to the file
 * and asks the platform for put info before starting UploadService. The activity and the adapter
 * share mCardMode, mSelectedCount and mSelectedAll, and selection itself is stored on each Media.
 * A delete rewrites the whole file from the map.
 */
package com.velravik.video.digitalphotos;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.VelravikApplication;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velravik.player.Utils;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.response.v5.ephone.GetPhonePutInfoResponse;
import com.velravik.sdk.platform.result.v5.ephone.GetPhonePutInfoResult;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.ui.CardMode;
import com.velravik.ui.FlexMediaCard;
import com.velravik.ui.Media;
import com.velravik.ui.MediaType;
import com.velravik.ui.imagepicker.ImagePicker;
import com.velravik.ui.imagepicker.bean.IMedia;
import com.velravik.ui.imagepicker.bean.ImageItem;
import com.velravik.ui.imagepicker.ui.ImageGridActivity;
import com.velravik.ui.imagepicker.view.CropImageView;
import com.velravik.video.R;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.localfile.DateTimeUtils;
import com.velravik.video.localfile.GalleryExplore;
import com.velravik.video.localfile.GlideImageLoader;
import com.velravik.video.localfile.MediaScanner;
import com.velravik.video.settings.SettingActivity;
import com.velravik.video.util.FileUtil;
import com.velravik.video.util.ToastUtil;
import com.velravik.video.view.ClickImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tbruyelle.rxpermissions.Permission;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.TreeMap;

import rx.Subscriber;

public class DigitalPhotos extends BaseActivity {

    @BindView(R.id.back)
    ClickImageView mBack;
    @BindView(R.id.title)
    TextView mTvTitle;
    @BindView(R.id.edit)
    Button mEdit;
    @BindView(R.id.settings)
    ClickImageView mSettings;
    @BindView(R.id.recycle_view)
    RecyclerView mRecycleView;
    @BindView(R.id.popup_bar)
    FrameLayout mPopupBar;
    @BindView(R.id.album)
    Button mAlbum;
    @BindView(R.id.camera)
    Button mCamera;
    @BindView(R.id.tv_no_history_tips)
    TextView mTvNoHistoryTips;

    private Dialog mDeleteDialog;

    /**
     * Maps a "yyyy-MM-dd HH:mm" date string to its media. The adapter's mediasList holds these
     * same list objects, not copies, so removing from an adapter list also changes the map's
     * value.
     */
    private TreeMap<String, List<Media>> mDateTreeMap;

    private final int PICK_IMAGE_REQUEST_CODE = 100;
    /**
     * Both request codes are only matched in onActivityResult to tell a gallery result from a
     * capture-screen result.
     */
    private final int CAMERA_MODEL_REQUEST_CODE = 20;//拍照录像界面返回

    public static final String CAMERA_MODE = "CAMERA_MODE";

    /* 权限检查提示 */
    private static int PERMISS_ACTION = 1;//请求的事件
    /**
     * onClick stores one of these two values in the static PERMISS_ACTION before checkPermission,
     * and onGranted reads it back to choose between the picker and the capture screen. The initial
     * value of PERMISS_ACTION equals the album action.
     */
    private static int PERMISS_ACTION_ALBUM = 1;//相册事件
    private static int PERMISS_ACTION_CAMERA = 2;//拍照摄像事件


    /**
     * Comes from the "Serialize" extra. It is reused for the settings screen, the put-info request
     * and the upload service intent.
     */
    private String mDeviceId;

    /**
     * READ shows the list normally. EDIT turns the settings button into delete and the camera
     * button into a select-all toggle.
     */
    private CardMode mCardMode = CardMode.READ;

    private ImagePicker mImagePicker;
    /**
     * Both fields are rewritten by the adapter's countSelected and isAllSelected and reset by
     * changeMode. The settings click refuses to delete while mSelectedCount is 0.
     */
    private boolean mSelectedAll;
    private int mSelectedCount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_digital_photos);
        ButterKnife.bind(this);
        Serializable serializedEpid = getIntent().getSerializableExtra("Serialize");
        mDeviceId = (String) serializedEpid;
        LogUtil.d("EPID", mDeviceId);

        initImagePicker();

        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        //留出底部按钮的空间
        mRecycleView.setPadding(0, 0, 0, Utils.dp2px(this, 60));
        mRecycleView.setVisibility(View.VISIBLE);

        // An adapter is set here only if the history file exists. Otherwise the list first gets
        // one when insert runs after an item is added.
        loadHistory();
    }

    private void loadHistory() {
        // Starts from a fresh map each time, so earlier in-memory entries are discarded before the
        // file is reread.
        mDateTreeMap = MediaScanner.newDateTreeMap("yyyy-MM-dd HH:mm");
        File historyFile = getHistoryFile();
        Scanner scanner = null;
        try {
            if (historyFile.exists()) {
                scanner = new Scanner(historyFile);
                // Each "@@@"-separated record is one JSON object mapping one date to file paths,
                // as serializeHistory writes it. Only the first key of a record is read. A later
                // record with the same date adds its items to the earlier one, as insert does, and
                // a record whose files are all gone from disk is skipped.
                scanner.useDelimiter("@@@");
                while (scanner.hasNext()) {
                    String record = scanner.next();
                    Log.d("recordjson", record);
                    Gson gson = new Gson();
                    Map<String, List<String>> json = gson.fromJson(record, new TypeToken<Map<String, List<String>>>() {
                    }.getType());
                    Set<String> keys = json.keySet();
                    String date = keys.iterator().next();
                    // Paths whose files no longer exist are dropped here. That can leave the list
                    // empty, which the next check skips.
                    List<Media> medias = convertMedias(json.get(date));
                    if (medias.size() != 0) {
                        if (mDateTreeMap.containsKey(date)) {
                            mDateTreeMap.get(date).addAll(medias);
                        } else {
                            mDateTreeMap.put(date, medias);
                        }
                    }
                }

                //loaded history
                syncEditBtnStatus();
                // The adapter is built only after every record has been merged, so each date
                // appears as one row however many records it had.
                mRecycleView.setAdapter(new DigitalPhotosAdapter(mDateTreeMap));
            }
        } catch (IOException e) {
        } finally {
            if (scanner != null) {
                scanner.close();
            }
        }
    }

    /**
     * Only turns the edit button on when there is history. Nothing here turns it off again once
     * the map becomes empty.
     */
    private void syncEditBtnStatus() {
        if (mDateTreeMap.size() > 0) {
            mEdit.setAlpha(1f);
            mEdit.setEnabled(true);
        }
    }

    /**
     * Keeps only paths that still exist on disk and types each by its path: MediaScanner.isImage
     * gives IMAGE, and anything else becomes RECORD. For example, ["/a.jpg", "/gone.mp4"] with the
     * second file missing yields one IMAGE Media.
     */
    public List<Media> convertMedias(List<String> str_medias) {
        List<Media> medias = new ArrayList<>();
        for (String media : str_medias) {
            File f = new File(media);
            if (f.exists()) {
                Media m = new Media(Uri.fromFile(f));
                if (MediaScanner.isImage(media)) {
                    m.setMediaType(MediaType.IMAGE);
                } else {
                    m.setMediaType(MediaType.RECORD);
                }
                medias.add(m);
            }
        }
        return medias;
    }

    /**
     * pickImage later configures this same instance before it opens ImageGridActivity.
     */
    private void initImagePicker() {
        mImagePicker = ImagePicker.getInstance();
        //设置图片加载器
        mImagePicker.setImageLoader(new GlideImageLoader());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Back leaves EDIT mode before it finishes the activity. The album button requests the same
     * three permissions as the camera button and differs only in the PERMISS_ACTION it records.
     */
    @OnClick({R.id.back, R.id.edit, R.id.settings, R.id.album, R.id.camera})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                if (mCardMode == CardMode.EDIT) {
                    changeMode(CardMode.READ);
                } else {
                    finish();
                }
                break;
            case R.id.edit:
                // Flips the mode. changeMode then sets the field again and rebuilds the buttons
                // for the new mode.
                mCardMode = mCardMode == CardMode.READ ? CardMode.EDIT : CardMode.READ;
                changeMode(mCardMode);
                break;
            case R.id.settings:
                if (mCardMode == CardMode.EDIT) {
                    if (mSelectedCount == 0) {
                        ToastUtil.showToast(this, R.string.none_delete_tips);
                    } else {
                        ((DigitalPhotosAdapter) mRecycleView.getAdapter()).showDeleteDialog();
                    }
                } else {
                    SettingActivity.toSettingActivity(this, mDeviceId);

                }
                break;
            case R.id.camera:
                if (mCardMode == CardMode.EDIT) {
                    toggleSelectedAll(!mSelectedAll);
                } else {
                    //拍照录像
                    PERMISS_ACTION = PERMISS_ACTION_CAMERA;
                    checkPermission(3, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
                }
                break;
            case R.id.album:
                //相册
                PERMISS_ACTION = PERMISS_ACTION_ALBUM;
                checkPermission(3, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
                break;
        }
    }

    @Override
    public void onGranted(Permission permission) {
        super.onGranted(permission);
        if (permission.name.equals(Manifest.permission.CAMERA)) {
            if (PERMISS_ACTION == PERMISS_ACTION_ALBUM) {
                pickImage();
            } else if (PERMISS_ACTION == PERMISS_ACTION_CAMERA) {
                Intent intent = new Intent(this, CameraModelActivity.class);
                startActivityForResult(intent, CAMERA_MODEL_REQUEST_CODE);
            }
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this.getApplicationContext(), msg,
                Toast.LENGTH_SHORT).show();
    }

    @SuppressWarnings("SuspiciousNameCombination")
    private void pickImage() {
        mImagePicker.setMultiMode(true);
        mImagePicker.setStyle(CropImageView.Style.RECTANGLE);
        Integer pixels_280 = 280;
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixels_280.floatValue(),
                getResources().getDisplayMetrics());
        Integer ImageWidth = width;
        int heigth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixels_280.floatValue(),
                getResources().getDisplayMetrics());
        Integer ImageHgith = heigth;
        mImagePicker.setFocusWidth(ImageWidth);
        mImagePicker.setFocusHeight(ImageHgith);
        //保存文件的宽度。单位像素
        mImagePicker.setOutPutX(800);
        //保存文件的高度。单位像素
        mImagePicker.setOutPutY(800);
        Intent intent = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent, PICK_IMAGE_REQUEST_CODE);
    }


    /**
     * Shows one row per date. dates and mediasList are parallel lists, so index i pairs a date
     * with its media.
     */
    private class DigitalPhotosAdapter extends RecyclerView.Adapter {

        private List<String> dates;
        private List<List<Media>> mediasList;

        public DigitalPhotosAdapter(TreeMap<String, List<Media>> dataList) {
            initDataList(dataList);
        }

        private void initDataList(TreeMap<String, List<Media>> dataList) {
            dates = new ArrayList<>();
            mediasList = new ArrayList<>();
            groupMedias(dataList);
        }

        /**
         * Copies keys in the map's iteration order and skips null values. The lists added are the
         * map's own lists, which lets removals in deleteHistory show up in mDateTreeMap.
         */
        private void groupMedias(TreeMap<String, List<Media>> dataList) {
            dates.clear();
            mediasList.clear();

            for (String key : dataList.keySet()) {
                LogUtil.e("onDataUpdate", "date: " + key);
                List<Media> value = dataList.get(key);
                if (value != null) {
                    dates.add(key);
                    mediasList.add(value);
                }
            }
        }

        public void clear() {
            dates.clear();
            mediasList.clear();
        }

        /**
         * Sets every item's flag to the same value and recounts. With two dates of 3 and 2 items,
         * true gives mSelectedCount 5 and false gives 0. It then redraws all rows.
         */
        public void countSelected(boolean selected) {
            mSelectedCount = 0;
            for (List<Media> medias : mediasList) {
                for (Media media : medias) {
                    media.setSelected(selected);
                    if (selected) {
                        mSelectedCount++;
                    }
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Recounts mSelectedCount as a side effect. It returns false when there are no rows, and
         * true only if no item is unselected: for 3 items with 2 selected, the count is 2 and the
         * result is false.
         */
        private boolean isAllSelected() {
            boolean selectedAll = false;
            mSelectedCount = 0;
            if (!mediasList.isEmpty()) {
                selectedAll = true;
                for (List<Media> medias : mediasList) {
                    for (Media media : medias) {
                        if (media.isSelected()) {
                            mSelectedCount++;
                        } else {
                            selectedAll = false;
                        }
                    }
                }
            }
            return selectedAll;
        }

        /**
         * Called after each card selection change. It recomputes the select-all state across all
         * dates and updates the title with the selected count.
         */
        public void syncSelectedUIStatus() {
            boolean allSelected = isAllSelected();
            toggleSelectedAllBtnStatus(allSelected);
            syncTitle(getString(R.string.selected) + mSelectedCount + getString(R.string.item));
        }

        /**
         * dates.get(i) stays paired with mediasList.get(i) because neither list changes until
         * groupMedias rebuilds both after the loop. Selected items are removed from the shared
         * lists, the helper drops dates that became empty, and the file is rewritten in full
         * (append false). If no dates remain, the screen returns to READ mode.
         */
        public void deleteHistory() {
            for (int i = mediasList.size() - 1; i >= 0; i--) {
                List<Media> medias = mediasList.get(i);
                List<Media> tmp = new ArrayList<>();
                for (Media media : medias) {
                    if (media.isSelected()) {
                        tmp.add(media);
                    }
                }
                medias.removeAll(tmp);

                String date = dates.get(i);

                deleteHistory(date, tmp);
            }
            serializeHistory(mDateTreeMap, false);

            groupMedias(mDateTreeMap);
            notifyDataSetChanged();
            syncSelectedUIStatus();

            if (dates.size() == 0) {
                //删除完毕之后，取消编辑模式
                changeMode(CardMode.READ);
                syncTitle(getString(R.string.digital_photos));
            }
        }

        /**
         * The map's list is the same object the caller already pruned, so this removeAll usually
         * finds nothing more. Its effect is to remove the date key when the list is empty.
         */
        private void deleteHistory(String date, List<Media> tmp) {
            List<Media> medias = mDateTreeMap.get(date);
            medias.removeAll(tmp);
            if (medias.size() == 0) {//如果该日期下没有一条记录，直接删除该日期
                mDateTreeMap.remove(date);
            }
        }

        public void showDeleteDialog() {
            // The dialog is built once and reused for later deletes, which act on the list's
            // current adapter.
            if (mDeleteDialog == null) {
                mDeleteDialog = new Dialog(DigitalPhotos.this);
                mDeleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mDeleteDialog.setContentView(R.layout.dialog_delete);
                mDeleteDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDeleteDialog.dismiss();
                    }
                });
                // Deletes through whichever adapter the list holds when the button is pressed.
                // That matters because insert replaces the adapter.
                mDeleteDialog.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((DigitalPhotosAdapter) mRecycleView.getAdapter()).deleteHistory();
                        mDeleteDialog.dismiss();
                        ToastUtil.showToast(getApplicationContext(), com.velravik.video.R.string.delete_success);
                    }
                });
            }
            mDeleteDialog.show();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Any selection change on a card recounts selection across every date, not just this
            // card.
            FlexMediaCard flexMediaCard = new FlexMediaCard(parent.getContext());
            flexMediaCard.setOnItemSelectChangedListener(new FlexMediaCard.OnItemSelectChangedListener() {
                @Override
                public void onSelect(Media media) {
                    syncSelectedUIStatus();
                }
            });
            return new MediaHolder(flexMediaCard);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            String date = dates.get(position);
            List<Media> medias = mediasList.get(position);
            FlexMediaCard flexMediaCard = (FlexMediaCard) holder.itemView;
            // Each bind sets the row's data and the current mode, and attaches a fresh click
            // listener, so recycled cards never keep an old row's listener.
            flexMediaCard.setData(date, medias);
            flexMediaCard.setCardMode(mCardMode);
            onItemClick(holder);
        }

        private void onItemClick(RecyclerView.ViewHolder holder) {
            ((FlexMediaCard) holder.itemView).setOnItemClickListener(new FlexMediaCard.OnItemClickListener() {
                @Override
                public void onItemClick(Media media) {
                    Intent intent = new Intent(DigitalPhotos.this, GalleryExplore.class);
                    // Flattens all dates in display order into one list shared through
                    // VelravikApplication, and passes the clicked item's position within that list.
                    VelravikApplication.cachedMedias = flatData(mediasList);
                    intent.putExtra("currentPlayingIndex", VelravikApplication.cachedMedias.indexOf(media));
                    startActivity(intent);
                }
            });
        }

        /**
         * Concatenates the rows in order. For example, [[a,b],[c]] gives [a,b,c], so clicking c
         * passes index 2.
         */
        LinkedList<Media> flatData(List<List<Media>> mediasList) {
            LinkedList<Media> medias = new LinkedList<>();
            for (List<Media> ms : mediasList) {
                medias.addAll(ms);
            }
            return medias;
        }

        @Override
        public int getItemCount() {
            // Returns 0 when dates is null or empty, and its size otherwise.
            return dates == null || dates.size() == 0 ? 0 : dates.size();
        }

        class MediaHolder extends RecyclerView.ViewHolder {
            public MediaHolder(View itemView) {
                super(itemView);
            }
        }
    }

    //编辑/保存模式切换
    private void changeMode(CardMode mode) {
        // Resets the select-all state and count. Entering EDIT calls toggleSelectedAll(false),
        // which clears every item's flag. Returning to READ leaves the flags on the items but
        // zeroes the count, and those flags are cleared the next time EDIT is entered.
        mCardMode = mode;
        mSelectedAll = false;
        mSelectedCount = 0;
        if (mCardMode == CardMode.EDIT) {
            mAlbum.setVisibility(View.INVISIBLE);
            mEdit.setVisibility(View.INVISIBLE);
            toggleSelectedAll(mSelectedAll);
            mBack.setImageResource(com.velravik.superapp.R.drawable.ic_close);
            mSettings.setImageResource(R.drawable.ic_delete);
        } else {//edit mode须经过一次转换成read
            mAlbum.setVisibility(View.VISIBLE);
            mEdit.setVisibility(View.VISIBLE);
            mCamera.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(com.velravik.superapp.R.drawable.camera), null, null);
            mCamera.setText(R.string.take_video);
            mBack.setImageResource(R.drawable.ic_return);
            mSettings.setImageResource(com.velravik.superapp.R.drawable.set);
        }
        // Redraws every card so each one picks up the new mode in onBindViewHolder.
        mRecycleView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Does nothing in READ mode. toggleSelectedAllBtnStatus stores the new value in mSelectedAll
     * first, and countSelected then reads that field, so this order must be kept.
     */
    private void toggleSelectedAll(boolean selected) {
        if (mCardMode == CardMode.READ) {
            return;
        }
        toggleSelectedAllBtnStatus(selected);
        ((DigitalPhotosAdapter) mRecycleView.getAdapter()).countSelected(mSelectedAll);
        syncTitle(getString(R.string.selected) + mSelectedCount + getString(R.string.item));
    }

    /**
     * The label names the next action: when all items are selected it offers unselect-all, and
     * otherwise select-all.
     */
    private void toggleSelectedAllBtnStatus(boolean selectedAll) {
        if (mCardMode == CardMode.READ) {
            return;
        }
        mSelectedAll = selectedAll;
        if (mSelectedAll) {
            mCamera.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(com.velravik.superapp.R.drawable.ic_selected), null, null);
            mCamera.setText(R.string.unselect_all);
        } else {
            mCamera.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_unselected), null, null);
            mCamera.setText(R.string.select_all);
        }
    }

    /**
     * In READ mode subTitle is ignored and the plain screen title is shown.
     */
    public void syncTitle(String subTitle) {
        if (mCardMode == CardMode.EDIT) {
            mTvTitle.setText(subTitle);
        } else {
            mTvTitle.setText(R.string.digital_photos);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker's RESULT_CODE_ITEMS is accepted as well as RESULT_OK. Any other result code
        // leaves history and the edit button untouched.
        if (resultCode == RESULT_OK || resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (requestCode == PICK_IMAGE_REQUEST_CODE) {
                handleImageBack(data);
            } else if (requestCode == CAMERA_MODEL_REQUEST_CODE) {//从拍照录像界面返回
                // A capture result without data adds nothing. CAMERA_MODE defaults to 1, and 1 is
                // handled as an image while any other value is handled as a recording.
                if (data != null) {
                    int intExtra = data.getIntExtra(CAMERA_MODE, 1);
                    if (intExtra == 1) {
                        handleImageBack(data);
                    } else {
                        handleRecordBack(data);
                    }
                }
            }

            // Runs after any accepted result, so adding a first item enables the edit button.
            syncEditBtnStatus();
        }

        super.onActivityResult(requestCode, resultCode, data);

    }

    private void handleRecordBack(Intent data) {
        List<IMedia> medias = getMedias(data);
        uploadAndUpdate(medias, MediaType.RECORD);
    }

    /**
     * Returns the "extra_result_items" list, or null when the intent or the extra is absent. A
     * null result leads uploadAndUpdate to show the failure toast.
     */
    private List<IMedia> getMedias(Intent data) {
        List<IMedia> medias = null;
        if (data != null) {
            Serializable serializable = data.getSerializableExtra("extra_result_items");
            if (serializable != null) {
                medias = (ArrayList<IMedia>) serializable;
            }
        }
        return medias;
    }

    /**
     * When no item list came back, the code falls back to the file the picker recorded for a photo
     * just taken. It resets the picker's selection to that single ImageItem, and that object gets
     * its path after it is added. If there is neither a list nor an existing file, medias stays
     * null.
     */
    private void handleImageBack(Intent data) {
        List<IMedia> medias = getMedias(data);
        if (medias == null) {
            File takeImageFile = mImagePicker.getTakeImageFile();
            if (takeImageFile != null && takeImageFile.exists()) {
                ImageItem imageItem = new ImageItem();
                mImagePicker.clearSelectedImages();
                mImagePicker.addSelectedImageItem(0, imageItem, true);
                String path = takeImageFile.getAbsolutePath();
                imageItem.path = path;
                medias = new ArrayList<>();
                medias.add(imageItem);
            }
        }
        uploadAndUpdate(medias, MediaType.IMAGE);
    }

    /**
     * Stamps every item with the current time to the minute. Two additions in the same minute
     * therefore share one date key and merge into one row. The history is updated before the
     * upload request is sent.
     */
    private void uploadAndUpdate(List<IMedia> medias, MediaType mediaType) {
        if (medias != null) {
            String date = DateTimeUtils.getDateTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm", null);
            insertHistory(date, medias, mediaType);
            requestPutInfoAndStartUploadService(medias);

        } else {
            ToastUtil.showToast(DigitalPhotos.this, R.string.ephoto_upload_failure);
        }
    }

    /**
     * Only the first body entry is used, and it is shared by every item. If body is null or the
     * request errors, no service is started and the user is not told. Each item is wrapped in an
     * UploadMedia and the whole list goes to UploadService with the device id.
     */
    public void requestPutInfoAndStartUploadService(final List<? extends IMedia> items) {
        List<String> dids = new ArrayList<>();
        dids.add(mDeviceId);
        Velravik.get().getPlatformDeviceInfoService().getPhonePutInfo(2, dids, 1, 1).subscribe(new Subscriber<GetPhonePutInfoResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(GetPhonePutInfoResult getPhonePutInfoResult) {
                GetPhonePutInfoResponse response = getPhonePutInfoResult.getResponse();
                if (response.body != null) {
                    GetPhonePutInfoResponse.Body body = response.body.get(0);
                    List<UploadMedia> mediaList = new ArrayList<UploadMedia>();
                    for (IMedia item : items) {
                        UploadMedia media = new UploadMedia(item, body);
                        mediaList.add(media);
                    }
                    Intent intent = new Intent(DigitalPhotos.this, UploadService.class);
                    intent.putExtra("Device_id", mDeviceId);
                    intent.putExtra("Upload_list", (Serializable) mediaList);
                    startService(intent);
                }
            }
        });
    }


    /**
     * Writes one record per date in the form {"D":["/p/a.jpg","/p/b.mp4"]}@@@, which is what
     * loadHistory splits and parses. With append true the records follow the existing ones, so a
     * date may recur in the file; with append false the file is replaced.
     */
    private void serializeHistory(Map<String, List<Media>> map, boolean append) {
        File file = getHistoryFile();
        FileWriter writer = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            writer = new FileWriter(file, append);
            for (String key : map.keySet()) {
                writer.write("{");
                writer.write("\"" + key + "\"");
                writer.write(":");
                writer.write("[");
                List<Media> medias = map.get(key);
                int size = medias.size();
                int i = 0;
                while (i < size) {
                    writer.write("\"" + medias.get(i).getUri().getPath() + "\"");
                    if (++i != size) {
                        writer.write(",");
                    }
                }
                writer.write("]");
                writer.write("}");
                writer.write("@@@");
            }
            writer.flush();
        } catch (IOException e) {
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Every read and write of history goes through this one file in FileUtil.getMainDir().
     */
    private File getHistoryFile() {
        return new File(FileUtil.getMainDir(), "history.dan");
    }

    /**
     * Builds a map holding only the new date's entries and merges it into mDateTreeMap. Only that
     * small map is appended to the file, so older records stay as written.
     */
    private TreeMap<String, List<Media>> insertHistory(String date, List<IMedia> medias, MediaType mediaType) {
        List<File> files = new ArrayList<>();
        for (IMedia media : medias) {
            files.add(new File(media.getPath()));
        }
        TreeMap<String, List<Media>> map = MediaScanner.newDateTreeMap("yyyy-MM-dd HH:mm");
        MediaScanner.loadHistory(map, date, files, mediaType);
        insert(map);
        serializeHistory(map, true);

        return map;
    }

    /**
     * Dates already present get the new items added to their list, and new dates take the incoming
     * list itself. A new adapter over the whole map is set for each key, which also gives the list
     * an adapter when loadHistory found no file.
     */
    public void insert(TreeMap<String, List<Media>> dataList) {
        for (String key : dataList.keySet()) {
            LogUtil.e("onDataUpdate", "date: " + key);
            if (mDateTreeMap.containsKey(key)) {
                mDateTreeMap.get(key).addAll(dataList.get(key));
            } else {
                mDateTreeMap.put(key, dataList.get(key));
            }
            mRecycleView.setAdapter(new DigitalPhotosAdapter(mDateTreeMap));
        }
    }

}
