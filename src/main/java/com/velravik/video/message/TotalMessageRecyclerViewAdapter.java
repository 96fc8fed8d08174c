package com.velravik.video.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velravik.video.R;
import com.velravik.video.message.model.TotalMessage;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Holds the caller's list itself rather than a copy. getDataSet returns that same list, and every
 * change below edits it in place.
 */
public class TotalMessageRecyclerViewAdapter
        extends RecyclerView.Adapter<TotalMessageRecyclerViewAdapter.ViewHolder> {

    private Context mContext;
    private List<TotalMessage> mTotalMessages;

    private OnItemClickListener mOnItemClickListener;
    private LayoutInflater mInflater;
    private DateFormat mFormatter;

    public TotalMessageRecyclerViewAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // The single "-" splits day from time; checkToday depends on it.
        mFormatter = new SimpleDateFormat("yyyy/MM/dd-HH:mm:ss", Locale.getDefault());
    }

    public synchronized void setDataSet(List<TotalMessage> totalMessages) {
        this.mTotalMessages = totalMessages;
        // Sorts the caller's list in place by TotalMessage's natural order; a null list makes the
        // sort throw.
        Collections.sort(mTotalMessages);
        notifyDataSetChanged();
    }

    public List<TotalMessage> getDataSet(){
        return mTotalMessages;
    }

    public synchronized void insertItems(List<TotalMessage> totalMessages) {
        // All edit methods do nothing until setDataSet has been called.
        if (null == mTotalMessages) {
            return;
        }
        if (mTotalMessages.addAll(totalMessages)) {
            Collections.sort(mTotalMessages);
            notifyDataSetChanged();
        }
    }

    public synchronized void insertItem(TotalMessage totalMessage) {
        if (null == mTotalMessages) {
            return;
        }
        // Matching relies on TotalMessage.equals, and a duplicate is not added again.
        if (!mTotalMessages.contains(totalMessage)) {
            // The new item goes to the top without re-sorting.
            mTotalMessages.add(0, totalMessage);
            notifyItemInserted(0);
        }
    }

    public synchronized void removeItems(List<TotalMessage> totalMessages) {
        if (null == mTotalMessages) {
            return;
        }
        if (mTotalMessages.removeAll(totalMessages)) {
            notifyDataSetChanged();
        }
    }

    public synchronized void removeItem(TotalMessage totalMessage) {
        if (null == mTotalMessages) {
            return;
        }
        if (mTotalMessages.contains(totalMessage)) {
            int removePos = mTotalMessages.indexOf(totalMessage);
            mTotalMessages.remove(removePos);
            notifyItemRemoved(removePos);
        }
    }

    public synchronized void updateItems(List<TotalMessage> totalMessages) {
        if (null == mTotalMessages) {
            return;
        }
        // The update runs only when every given item is already present. Removing and re-adding
        // swaps in the new objects, then the list is sorted again.
        if(mTotalMessages.containsAll(totalMessages)) {
            mTotalMessages.removeAll(totalMessages);
            mTotalMessages.addAll(totalMessages);
            Collections.sort(mTotalMessages);

            notifyDataSetChanged();
        }
    }

    public synchronized void updateItem(TotalMessage totalMessage) {
        if (null == mTotalMessages) {
            return;
        }
        if (mTotalMessages.contains(totalMessage)) {
            int updatePos = mTotalMessages.indexOf(totalMessage);
            // The updated item moves to the top, with no re-sort.
            mTotalMessages.remove(updatePos);
            mTotalMessages.add(0, totalMessage);
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_total_message_recyclerview, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Keeps the text before the "-", the yyyy/MM/dd day, and shows the "today" string when it
     * matches the current day.
     */
    private String checkToday(String foortMessageTime) {
        String aweek = foortMessageTime.split("-")[0];
        String todayTime = mFormatter.format(new Date());
        String today = todayTime.split("-")[0];
        return today.equals(aweek) ? mContext.getResources().getString(R.string.warn_message_today) : aweek;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final TotalMessage totalMessage = mTotalMessages.get(position);
        holder.ivMessageIcon.setImageDrawable(totalMessage.getIcon());
        holder.tvMessageTitle.setText(totalMessage.getTitle());
        holder.tvMessageContent.setText(totalMessage.getContent());
        holder.tvMessageTime.setText(checkToday(mFormatter.format(new Date
                (totalMessage.getUtcTime()))));
        holder.ivWarnRedDot.setVisibility(totalMessage.hasNewMsg() ? View.VISIBLE : View.GONE);
        if (mOnItemClickListener != null) {
      /* Call back when any item in the list is clicked.  */
            holder.rlMessageRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v, position, totalMessage.getDeviceId());
                }
            });
        } else {
            // Cleared so that a recycled holder does not keep an earlier listener.
            holder.rlMessageRoot.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // Zero until a data set has been given.
        return mTotalMessages == null ? 0 : mTotalMessages.size();
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        mOnItemClickListener = clickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, String ds);
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_message_icon)
        ImageView ivMessageIcon;
        @BindView(R.id.iv_warn_red_dot)
        ImageView ivWarnRedDot;
        @BindView(R.id.tv_message_title)
        TextView tvMessageTitle;
        @BindView(R.id.tv_message_content)
        TextView tvMessageContent;
        @BindView(R.id.tv_message_time)
        TextView tvMessageTime;
        @BindView(R.id.rl_message_root)
        RelativeLayout rlMessageRoot;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
