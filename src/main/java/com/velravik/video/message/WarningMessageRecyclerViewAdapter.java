/*
 * Feeds warning messages to a RecyclerView; once a list is set, the rows are its messages followed
 * by one footer row whose load-more layout a flag shows or hides. Callers replace the list with
 * setDataSet or extend it at either end, and each path sorts the incoming batch before storing it
 * and sending the matching change notifications. Binding a message row splits its time into a day
 * part and a clock part, shows a day header only where the day changes, shows the cached thumbnail
 * for its push id and forwards clicks to the registered listener.
 */
package com.velravik.video.message;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.video.R;
import com.velravik.video.message.model.WarningMessage;
import com.velravik.video.thumbnail.BitmapLoader;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WarningMessageRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int NORMAL_ITEM = 0;
    private static final int FOOTER_ITEM = 1;
    private Context context;
    private List<WarningMessage> messages;
    private LayoutInflater inflater;
    private DateFormat formatter;

    private boolean footerVisible = false;
    private BitmapLoader bitmapLoader;

    public WarningMessageRecyclerViewAdapter(Context context) {
        // Only the application context is kept, and it is used for string lookups; the inflater
        // and the bitmap loader are built from the context as passed.
        this.context = context.getApplicationContext();
        inflater = LayoutInflater.from(context);
        // The single '-' in the pattern is what getFormatDate splits on, and neither the day part
        // nor the HH:mm part contains one, so every split yields exactly {day, time}.
        formatter = new SimpleDateFormat("yyyy/MM/dd-HH:mm", Locale.getDefault());
        bitmapLoader = BitmapLoader.getInstance(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v;

        // getItemViewType returns only these two values, so the trailing null is not reached.
        if (viewType == NORMAL_ITEM) {
            v = inflater.inflate(R.layout.item_warning_message_recyclerview, parent, false);
            return new WarningMessageViewHolder(v);
        } else if (viewType == FOOTER_ITEM) {
            v = inflater.inflate(R.layout.footer_load_more, parent, false);
            return new FooterViewHolder(v);
        }

        return null;
    }

    synchronized public List<WarningMessage> getDataSet() {
        return messages;
    }

    synchronized public void setDataSet(List<WarningMessage> messages) {
        this.messages = messages;
        // The caller's list is sorted in place by WarningMessage's natural ordering and that same
        // object is kept, so later inserts also change the caller's list; a null list throws here.
        Collections.sort(messages);
        // The footer shows only from six messages up: 5 messages hide it, 6 show it.
        footerVisible = this.messages.size() >= 6;
        notifyDataSetChanged();
    }


    /**
     * 从头部增加新数据
     * @param messages
     */
    synchronized public void insertItemsFromHead(List<WarningMessage> messages) {
        // Nothing happens until setDataSet has supplied a list. Only the new batch is sorted, and
        // it is placed in front of the existing rows without merging; footerVisible is left
        // unchanged.
        if (this.messages != null) {
            Collections.sort(messages);
            this.messages.addAll(0, messages);
            notifyItemRangeInserted(0, messages.size());
            // Rebinds the row that was first before the insert so its day header is re-evaluated.
            notifyItemChanged(messages.size());
        }
    }

    /**
     * 从尾部增加数据
     * @param messages
     */
    synchronized public void insertItemsFromTail(List<WarningMessage> messages) {
        if (this.messages != null) {
            Collections.sort(messages);
            // The old size is also the footer's old position, so the new rows are announced where
            // the footer stood and the footer moves down behind them. With 4 rows and 3 new ones,
            // positions 4 to 6 are inserted, the size becomes 7 and the footer at position 7 is
            // rebound as visible.
            int startPosition = this.messages.size();
            int itemCount = messages.size();
            this.messages.addAll(messages);
            notifyItemRangeInserted(startPosition, itemCount);
            setFooterVisible(this.messages.size() >= 6);
        }
    }

    private String[] getFormatDate(long utcTime) {
        return formatter.format(new Date(utcTime)).split("-");

    }

    private String checkToday(String date) {
        // The current moment is formatted with the same pattern, so the check compares calendar
        // days in the default time zone.
        String today = formatter.format(new Date()).split("-")[0];
        return date.equals(today) ? context.getResources().getString(R.string.warn_message_today) : date;
    }


    public void setFooterVisible(boolean footerVisible) {
        this.footerVisible = footerVisible;
        // The footer is always the last position, so rebinding that position applies the new flag
        // to its root view.
        notifyItemChanged(getItemCount() - 1);
    }

    public boolean isFooterVisible() {
        return footerVisible;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int location) {

        if (holder instanceof WarningMessageViewHolder) {
            final WarningMessageViewHolder warningHolder = (WarningMessageViewHolder) holder;
            final WarningMessage message = messages.get(location);

            if (message.isCloudOpened()) {
                //云服开启展示缩略图
                warningHolder.ivTriangle.setVisibility(View.VISIBLE);
                warningHolder.ivThumb.setVisibility(View.VISIBLE);
            } else {
                //未开启隐藏三角按钮
                warningHolder.ivTriangle.setVisibility(View.GONE);
                // The thumbnail stays visible in both branches; only the triangle marker depends
                // on cloud being opened.
                warningHolder.ivThumb.setVisibility(View.VISIBLE);
            }
            // Only the in-memory cache is checked. On a miss the default diagram is set, which
            // also replaces any bitmap a recycled row still shows.
            Bitmap bitmap = bitmapLoader.getBitmapFromMemoryCache(message.getPushMsg().getPushId());

            if (bitmap != null) {
                warningHolder.ivThumb.setImageBitmap(bitmap);
            } else {
                warningHolder.ivThumb.setImageResource(com.velravik.superapp.R.drawable.messages_default_diagram);
            }

            String[] dateStr = getFormatDate(message.getUtcTime());
            // The first row always shows its day, replaced by the today label when it is the
            // current day. Later rows show the day only when it differs from the row above, and
            // that text is the raw day with no today check.
            if (location == 0) {
                warningHolder.tvDate.setVisibility(View.VISIBLE);
                warningHolder.tvDate.setText(checkToday(dateStr[0]));
            } else {
                String[] lastDate = getFormatDate(messages.get(location - 1).getUtcTime());
                if (dateStr[0].equals(lastDate[0])) {
                    warningHolder.tvDate.setVisibility(View.GONE);
                } else {
                    warningHolder.tvDate.setVisibility(View.VISIBLE);
                    warningHolder.tvDate.setText(dateStr[0]);
                }
            }

            warningHolder.tvTime.setText(dateStr[1]);
            warningHolder.ivIcon.setImageDrawable(message.getMsgIcon());
            warningHolder.tvTitle.setText(message.getMsgTitle());

            // The listener is read at bind time, so one registered later only reaches rows as they
            // rebind. The else branch stops a recycled row from keeping a handler from an earlier
            // bind. Each click passes the position captured when the row was bound.
            if (mOnItemClickListener != null) {
                warningHolder.rlBody.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(v, location, message.getDeviceId(), message.getPushMsg().getChannel(), message.isCloudOpened(), message.getPushMsg());
                    }
                });
            } else {
                warningHolder.rlBody.setOnClickListener(null);
            }
            Device device = DeviceCache.getInstance().getDevice(message.getDeviceId());
            // The channel label needs the device to be in DeviceCache with NVR or DVR among its
            // product types; a device missing from the cache hides the label.
            if (device != null && (device.getProductTypes().contains(ProductType.NVR) || device.getProductTypes().contains(ProductType.DVR))) {
                warningHolder.tvChannel.setVisibility(View.VISIBLE);
                warningHolder.tvChannel.setText(context.getString(R.string.channel_no, message.getPushMsg().getChannel()));
            } else {
                warningHolder.tvChannel.setVisibility(View.GONE);
            }


        } else if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).root.setVisibility(footerVisible ? View.VISIBLE : View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // The footer is counted even for an empty list, so 0 messages give one footer row; with no
        // list set the adapter has no rows at all.
        if (messages != null)
            return messages.size() + 1;

        return 0;
    }

    @Override
    public int getItemViewType(int position) {

        // The last position is the footer: with 4 messages the count is 5 and position 4 is
        // FOOTER_ITEM.
        return (position + 1 == getItemCount()) ? FOOTER_ITEM : NORMAL_ITEM;
    }


    public static final class WarningMessageViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_item_date)
        TextView tvDate;

        @BindView(R.id.iv_item_msg_icon)
        ImageView ivIcon;

        @BindView(R.id.tv_item_msg_title)
        TextView tvTitle;

        @BindView(R.id.tv_item_msg_content)
        TextView tvContent;

        @BindView(R.id.iv_item_snapshot)
        ImageView ivThumb;

        @BindView(R.id.iv_item_triangle)
        ImageView ivTriangle;

        @BindView(R.id.rl_item_body)
        RelativeLayout rlBody;

        @BindView(R.id.tv_item_time)
        TextView tvTime;
        @BindView(R.id.tv_channel)
        TextView tvChannel;

        public WarningMessageViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_footer_load_more)
        TextView tvLoadMore;

        @BindView(R.id.footer_load_more)
        RelativeLayout root;

        public FooterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position, String deviceId, int channel, boolean isCloudOpened, PushMsg pushMsg);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
