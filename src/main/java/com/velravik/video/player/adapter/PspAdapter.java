/*
 * Backs a list of saved preset points for one device, drawing each row from a shared list of
 * PspPoint entries and loading a per-point snapshot image from local storage when one exists. The
 * list can end with a placeholder entry (empty name); setShowDelete removes that entry when delete
 * mode starts and appends a new one when it ends. In delete mode each row shows a delete icon
 * whose click removes the point's image file and list entry, refreshes the list and then passes
 * the point, with its set flag cleared, to the presenter.
 */
package com.velravik.video.player.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.VelravikApplication;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.velravik.sdk.device.bean.Psp_PspInfo;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.video.R;
import com.velravik.video.localfile.FileUtils;
import com.velravik.video.player.presenter.impl.PspPresenterImpl;
import com.velravik.video.player.psp.PspPoint;

import java.io.File;
import java.util.ArrayList;

public class PspAdapter extends BaseAdapter {

    /**
     * The caller's list is kept by reference and changed in place by setShowDelete and by delete
     * clicks, so the caller sees every addition and removal.
     */
    ArrayList<PspPoint> pspPoints;
    Context context;
    /**
     * Chooses which of two drawables rows show when no snapshot is loaded; writing this public
     * field directly skips the refresh that setVertical performs.
     */
    public boolean isVertical;
    PspPresenterImpl pspPresenter;
    /**
     * When true, every row shows its delete icon; setShowDelete is the method that also adds or
     * removes the placeholder entry.
     */
    public boolean deleteMode;
    Device mDevice;

    public boolean isVertical() {
        return isVertical;
    }

    public void setVertical(boolean vertical) {
        isVertical = vertical;
        notifyDataSetChanged();
    }

    public PspAdapter(ArrayList<PspPoint> pspPoints, Context context, PspPresenterImpl pspPresenter, Device device) {
        this.pspPoints = pspPoints;
        this.context = context;
        this.pspPresenter = pspPresenter;
        this.mDevice = device;
    }

    /**
     * Builds the snapshot file path from the current account's snapshot directory, a per-device
     * subdirectory and the point id, so id 3 gives that directory followed by "pspimage3".
     */
    private String getPspImagePath(String pspId) {
        String basePath = FileUtils.getSnapshotDir(UserCache.getCache().getUser().getAccountName());
        String pspImageDir = FileUtils.getSavedPSPShotPath(basePath, mDevice);
        return pspImageDir + "pspimage" + pspId;
    }

    @Override
    public int getCount() {
        return pspPoints.size();
    }

    @Override
    public Object getItem(int position) {
        return pspPoints.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so after a removal a position's id refers to a different entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are inflated once and then reused; the holder stored in the tag saves repeated view
        // lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder(convertView = LayoutInflater.from(context).inflate(R.layout.psp_item_layout, null));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        setData(viewHolder, position);
        return convertView;
    }


    private void setData(final ViewHolder viewHolder, final int position) {
        viewHolder.imgPspDelete.setVisibility(deleteMode ? View.VISIBLE : View.GONE);
        // A default image is set before any load starts, so a reused row does not keep showing the
        // previous point's bitmap while the new file loads.
        viewHolder.imgPsp.setImageResource(isVertical ? com.velravik.superapp.R.drawable.psp_point_add : com.velravik.superapp.R.drawable.psp_point_add_press);
        Log.e("PSPIMAGE", "setData  : " + getPspImagePath(pspPoints.get(position).getPsp_pspInfo().getPsp_id() + ""));
        final String pspImagePath = getPspImagePath(pspPoints.get(position).getPsp_pspInfo().getPsp_id() + "");
        // The expected path is stored on the image view so that a load finishing later can tell
        // whether the row now shows another point.
        viewHolder.imgPsp.setTag(pspImagePath);
        if (isPspImageExists(getPspImagePath(pspPoints.get(position).getPsp_pspInfo().getPsp_id() + ""))) {
            Glide.with(VelravikApplication.get()).asBitmap().load("file://" + getPspImagePath(pspPoints.get(position).getPsp_pspInfo().getPsp_id() + "")).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    // Glide loads asynchronously; if the view was reused for another point in the
                    // meantime, its tag no longer matches and the bitmap is dropped.
                    if (pspImagePath.equals(viewHolder.imgPsp.getTag())) {
                        viewHolder.imgPsp.setImageBitmap(bitmap);
                    }
                }
            });
        } else {
            viewHolder.imgPsp.setImageResource(isVertical ? com.velravik.superapp.R.drawable.psp_point_add : com.velravik.superapp.R.drawable.psp_point_add_press);
        }
        viewHolder.tvName.setTextColor(Color.WHITE);
        // Only the last row gets a transparent label background, and only when its id is 0; all
        // other rows use the dark background.
        if (position == pspPoints.size() - 1) {
            if (pspPoints.get(position).getPsp_pspInfo().getPsp_id() == 0) {
                viewHolder.tvName.setBackgroundResource(R.color.transparent);
            } else {
                viewHolder.tvName.setBackgroundResource(R.color.black_1a);
            }
        } else {
            viewHolder.tvName.setBackgroundResource(R.color.black_1a);
        }

        if (pspPoints.get(position).getPsp_pspInfo() != null) {
            viewHolder.tvName.setText(pspPoints.get(position).getPsp_pspInfo().getPsp_name());
        }
        viewHolder.imgPspDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("PSP", "click delete" + "  pspLists.size(): " + pspPoints.size() + " position : " + position);
                // The position was captured when the row was drawn; the check rejects a click
                // whose index is past the end of the list after earlier removals.
                if (position < pspPoints.size()) {
                    Psp_PspInfo pspPoint = pspPoints.get(position).getPsp_pspInfo();
                    pspPoint.setIs_set(false);
                    // The image path is taken before the entry is removed, because after removal
                    // this position holds the next entry.
                    deletePspImage(getPspImagePath(pspPoints.get(position).getPsp_pspInfo().getPsp_id() + ""));
                    pspPoints.remove(position);
                    notifyDataSetChanged();
                    // The presenter is called only after the local list and file have already
                    // changed.
                    pspPresenter.setPspPoint(mDevice, 1, pspPoint, true);
                }
            }
        });
    }

    public boolean isPspImageExists(String pspImagePath) {
        File file = new File(pspImagePath);
        // Both checks must pass, so a directory at that path counts as no image.
        return file.isFile() && file.exists();
    }

    public boolean deletePspImage(String pspImagePath) {
        File file = new File(pspImagePath);
        // The delete is attempted only for an existing regular file; otherwise false comes back
        // without touching the disk.
        return file.isFile() && file.exists() && file.delete();
    }

    public class ViewHolder {
        ImageView imgPsp;
        public TextView tvName;
        ImageView imgPspDelete;

        public ViewHolder(View convertView) {
            imgPsp = (ImageView) convertView.findViewById(R.id.img_psp_item);
            imgPspDelete = (ImageView) convertView.findViewById(R.id.img_psp_delete);
            tvName = (TextView) convertView.findViewById(R.id.tv_psp_name);
        }
    }

    public boolean isDeleteMode() {
        return deleteMode;
    }

    /**
     * Adds or removes the trailing placeholder entry and refreshes the list; calls are expected to
     * alternate between true and false, since each call changes the size by one.
     */
    public void setShowDelete(boolean showDelete) {
        this.deleteMode = showDelete;
        if (deleteMode) {
            // The last entry is removed unless the list holds exactly six entries and the sixth
            // has a nonzero id; for example four entries become three, while six saved points stay
            // six.
            if (pspPoints.size() != 6 || pspPoints.get(5).getPsp_pspInfo().getPsp_id() == 0) {
                pspPoints.remove(pspPoints.size() - 1);
            }
            Log.e("PSP", "setShowDelete  pspLists.size(): " + pspPoints.size());
        } else {
            // The same test decides whether a placeholder is appended: three entries become four,
            // but six entries whose sixth has a nonzero id stay six.
            if (pspPoints.size() != 6 || pspPoints.get(5).getPsp_pspInfo().getPsp_id() == 0) {
                PspPoint pspPoint = new PspPoint();
                Psp_PspInfo pspInfo = new Psp_PspInfo();
                pspInfo.setPsp_name("");
                pspPoint.setPsp_pspInfo(pspInfo);
                pspPoints.add(pspPoint);
            }
            Log.e("PSP", "setdone  pspLists.size(): " + pspPoints.size());
        }
        notifyDataSetChanged();
    }
}
