/*
 * Shows system messages in a RecyclerView as dated rows followed by one load-more footer row.
 * Callers hand in a list with setDataSet, which sorts it and decides whether the footer shows,
 * then grow it with insertItemsFromHead or insertItemsFromTail; getItemCount and getItemViewType
 * treat the last position as the footer. While binding, a row shows its date header only when its
 * day differs from the row above. Rows awaiting a decision get agree and reject buttons that
 * rewrite the message text, report the choice to the registered listener and rebind the row.
 */
package com.velravik.video.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.VelravikApplication;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velravik.video.R;
import com.velravik.video.message.model.SystemMessage;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SystemMessageRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int NORMAL_ITEM = 0;

    private static final int FOOTER_ITEM = 1;

    /**
     * Read when the footer is bound; set from the list size in setDataSet and insertItemsFromTail,
     * or directly through setFooterVisible.
     */
    private boolean footerVisible = false;

    /**
     * One pattern holds the date and the time joined by a dash so that both parts can be split
     * apart again; see getFormatDate.
     */
    private DateFormat formatter;

    /**
     * Null until setDataSet runs; while it is null the adapter reports zero items and both insert
     * methods do nothing.
     */
    private List<SystemMessage> messages;
    private Context context;

    /**
     * The formatter uses the device's default locale, captured once here.
     */
    public SystemMessageRecyclerViewAdapter(Context context) {
        this.context = context;
        formatter = new SimpleDateFormat("yyyy/MM/dd-HH:mm", Locale.getDefault());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types come from getItemViewType, so only the last position gets the footer layout.
        if (viewType == NORMAL_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .item_system_message_recyclerview, parent, false);
            return new SystemMessageViewHolder(v);
        } else if (viewType == FOOTER_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_load_more,
                    parent, false);
            return new FooterViewHolder(v);
        }
        // Reached only for a view type other than the two constants.
        return null;
    }

    /**
     * Keeps the caller's list itself and sorts it in place by SystemMessage's natural order; a
     * null list throws at the sort.
     */
    public synchronized void setDataSet(List<SystemMessage> list) {
        messages = list;
        Collections.sort(messages);

        // The footer shows once there are six or more messages: 6 shows it, 5 hides it.
        footerVisible = messages.size() >= 6;
        notifyDataSetChanged();
    }

    /**
     * Sorts the incoming list in place and puts it before the current messages; nothing happens
     * before setDataSet has supplied a list.
     */
    public synchronized void insertItemsFromHead(List<SystemMessage> list) {
        if (this.messages != null) {
            Collections.sort(list);
            messages.addAll(0, list);
            notifyItemInserted(0);
        }
    }

    public synchronized void insertItemsFromTail(List<SystemMessage> list) {
        if (this.messages != null) {
            Collections.sort(list);
            // The old size is also the old footer position, so the new items are reported as
            // inserted there and the footer moves past them. Example: 6 messages plus 4 new ones
            // give an inserted range starting at 6 of length 4, and the footer moves to position
            // 10.
            int formerCount = messages.size();
            int length = list.size();
            messages.addAll(list);
            notifyItemRangeInserted(formerCount, length);

            // setFooterVisible also refreshes the footer row at its new last position.
            setFooterVisible(this.messages.size() >= 6);
        }
    }

    /**
     * Splitting the formatted value on the dash returns the day part at index 0 and the HH:mm time
     * at index 1, for example "14:30".
     */
    private String[] getFormatDate(long utcTime) {
        return formatter.format(new Date(utcTime)).split("-");
    }

    public void setFooterVisible(boolean visible) {
        footerVisible = visible;
        // getItemCount minus one is the footer's position because the footer is always the last
        // item.
        notifyItemChanged(getItemCount() - 1);//refresh footer item
    }

    public boolean isFooterVisible() {
        return footerVisible;
    }

    /**
     * Returns the localized "today" text when the given day equals the current day formatted the
     * same way; otherwise returns the day string unchanged.
     */
    private String checkToday(String date) {
        return formatter.format(new Date()).split("-")[0]
                .equals(date) ? context.getResources().getString(R.string.warn_message_today) :
                date;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        if (holder instanceof SystemMessageViewHolder) {
            SystemMessageViewHolder itemHolder = (SystemMessageViewHolder) holder;
            final SystemMessage message = messages.get(i);
            String[] dateString = getFormatDate(message.getUtcTime());
            // The first row always shows its day; later rows show it only when their day differs
            // from the previous message's, so sorted messages fall under one header per day.
            if (i == 0) {
                itemHolder.tvDate.setVisibility(View.VISIBLE);
                itemHolder.tvDate.setText(checkToday(dateString[0]));
            } else {
                String[] dateStringOfLastRecord = getFormatDate(messages.get((i - 1))
                        .getUtcTime());
                if (dateString[0].equals(dateStringOfLastRecord[0])) {
                    itemHolder.tvDate.setVisibility(View.GONE);
                } else {
                    itemHolder.tvDate.setVisibility(View.VISIBLE);
                    itemHolder.tvDate.setText(checkToday(dateString[0]));
                }
            }
            itemHolder.tvTime.setText(dateString[1]);
            itemHolder.ivIcon.setImageDrawable(message.getIcon());
            itemHolder.tvTitle.setText(message.getTitle());
            itemHolder.tvState.setText(message.getState());
            itemHolder.tvContent.setText(message.getContent());
            // Buttons appear only for messages flagged as needing a decision; if no listener is
            // registered they stay visible but get no click handler.
            if (message.isShowAgreeReject()) {
                itemHolder.tvAgree.setVisibility(View.VISIBLE);
                itemHolder.tvReject.setVisibility(View.VISIBLE);
                if (mOnHandleSharedDeviceListener != null) {
                    // A new handler is made on each bind and captures this message and position i.
                    itemHolder.tvAgree.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only agreeing marks in the application object that devices need
                            // refreshing.
                            VelravikApplication.get().setNeedRefreshDevice(true);
                            message.setShowAgreeReject(false);
                            // The content is split on single spaces and words 0 and 2 are reused
                            // in the new text, so it must hold at least three space-separated
                            // words or the indexing throws.
                            String[] str = message.getContent().split(" ");
                            message.setContent(context.getResources()
                                    .getString(R.string.system_message_i_agree) + " " + str[0] +
                                    " " + context.getResources().getString(R.string
                                    .system_message_shared) + " " + str[2]);
                            mOnHandleSharedDeviceListener.onHandleSharedDevice(message
                                    .getDeviceId(), message.getId(), true);
                            // Rebinding the row hides the buttons, since the flag was cleared
                            // above, and shows the rewritten content.
                            notifyItemChanged(i);
                        }
                    });

                    itemHolder.tvReject.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            message.setShowAgreeReject(false);
                            String[] str = message.getContent().split(" ");
                            message.setContent(context.getResources()
                                    .getString(R.string.system_message_i_reject) + " " + str[0] +
                                    " " + context.getResources().getString(R.string
                                    .system_message_shared) + " " + str[2]);
                            mOnHandleSharedDeviceListener.onHandleSharedDevice(message
                                    .getDeviceId(), message.getId(), false);
                            notifyItemChanged(i);
                        }
                    });
                } else {
                    // Clearing the handlers stops a recycled view from keeping a handler tied to
                    // an earlier message.
                    itemHolder.tvAgree.setOnClickListener(null);
                    itemHolder.tvReject.setOnClickListener(null);
                }
            } else {
                itemHolder.tvAgree.setVisibility(View.GONE);
                itemHolder.tvReject.setVisibility(View.GONE);
            }
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder fHold = (FooterViewHolder) holder;
            // The footer row stays in the list either way; only its root view is hidden, and as
            // GONE it takes no space.
            fHold.root.setVisibility(footerVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * With messages present the count is one more than their number, for the footer: 3 messages
     * give 4 items, position 3 being the footer. With no list there are zero items and no footer.
     */
    @Override
    public int getItemCount() {
        //加载到一个footer item
        return messages != null ? messages.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // position + 1 equals the count only for the last position.
        if (position + 1 == getItemCount()) {
            return FOOTER_ITEM;
        } else {
            return NORMAL_ITEM;
        }
    }

    /**
     * ButterKnife.bind fills these fields from the view IDs in the annotations when the holder is
     * constructed.
     */
    static class SystemMessageViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_state)
        TextView tvState;
        @BindView(R.id.tv_agree)
        TextView tvAgree;
        @BindView(R.id.tv_reject)
        TextView tvReject;
        @BindView(R.id.rl_body)
        RelativeLayout rlBody;
        @BindView(R.id.tv_time)
        TextView tvTime;

        SystemMessageViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_footer_load_more)
        TextView tvLoadMore;
        @BindView(R.id.footer_load_more)
        RelativeLayout root;

        public FooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Stays null until setOnHandleSharedDeviceListener is called; it is checked at each bind, so
     * setting it later affects only rows bound afterwards.
     */
    private OnHandleSharedDeviceListener mOnHandleSharedDeviceListener;

    public void setOnHandleSharedDeviceListener(OnHandleSharedDeviceListener listener) {
        mOnHandleSharedDeviceListener = listener;
    }

    public interface OnHandleSharedDeviceListener {
        /**
         * Called once per click with the message's device ID, its message ID, and true for agree
         * or false for reject.
         */
        void onHandleSharedDevice(String deviceId, String messageId, boolean agreed);
    }
}
