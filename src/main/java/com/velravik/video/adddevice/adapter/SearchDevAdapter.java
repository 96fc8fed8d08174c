/*
 * Binds found devices to rows that show the device id and a state line, with an action button only
 * where the state allows an action. updateDataSrc replaces the whole list and redraws every row.
 * In onBindViewHolder, "add" opens AddDeviceActivity with the id and the last mode set by
 * setConnectionMode (null if it was never set), and "apply" opens ApplyShareDevActivity with the
 * id and owner name.
 */
package com.velravik.video.adddevice.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velravik.sdk.platform.constant.deviceinfo.AddedState;
import com.velravik.video.R;
import com.velravik.video.adddevice.ConnectionMode;
import com.velravik.video.adddevice.activity.AddDeviceActivity;
import com.velravik.video.adddevice.activity.ApplyShareDevActivity;
import com.velravik.video.adddevice.entity.DeviceInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices a search found: a device nobody added can be added, one added by someone else can
 * be asked for; the user's own devices are marked as added.
 */
public class SearchDevAdapter extends RecyclerView.Adapter<SearchDevAdapter.Holder> {
    private final Activity mActivity;
    /**
     * The adapter's own copy, so later changes to the caller's list show only after the next
     * updateDataSrc.
     */
    private final List<DeviceInfoEntity> mEntities = new ArrayList<>();
    private ConnectionMode mMode;

    public SearchDevAdapter(Activity activity) {
        mActivity = activity;
    }

    /**
     * The mode the device was set up in, passed on to the add screen.
     */
    public void setConnectionMode(ConnectionMode mode) {
        mMode = mode;
    }

    /**
     * A null list empties the adapter rather than failing.
     */
    public void updateDataSrc(List<DeviceInfoEntity> entities) {
        mEntities.clear();
        if (entities != null) {
            mEntities.addAll(entities);
        }
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_dev, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Final so the click listeners below keep the entity of the row as bound at this moment.
        final DeviceInfoEntity entity = mEntities.get(position);
        holder.id.setText(entity.getDeviceId());
        AddedState state = entity.getAddedState();
        // Rows are recycled, so every branch sets the text, the visibility and the listener;
        // otherwise a reused row could keep another device's button.
        if (state == AddedState.NOT_ADDED) {
            holder.state.setText(R.string.search_dev_can_add);
            holder.action.setVisibility(View.VISIBLE);
            holder.action.setText(R.string.search_dev_add);
            holder.action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mMode is read at click time, so a setConnectionMode after binding still
                    // takes effect.
                    AddDeviceActivity.startActivity(mActivity, entity.getDeviceId(), mMode);
                }
            });
        } else if (state == AddedState.OTHER_ADDED) {
            // The owner's name fills the string's format argument.
            holder.state.setText(mActivity.getString(R.string.search_dev_added_by, entity.getOwnerName()));
            holder.action.setVisibility(View.VISIBLE);
            holder.action.setText(R.string.search_dev_apply);
            holder.action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ApplyShareDevActivity.startActivity(mActivity, entity.getDeviceId(), entity.getOwnerName());
                }
            });
        } else {
            // SELF_ADDED shows as added; a null state (not asked yet) and any other state show as
            // still checking.
            int text = state == AddedState.SELF_ADDED ? R.string.search_dev_self_added : R.string.search_dev_checking;
            holder.state.setText(text);
            holder.action.setVisibility(View.GONE);
            // Clearing the listener stops a recycled row from opening a screen for the device it
            // showed before.
            holder.action.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return mEntities.size();
    }

    /**
     * Looks up the three row views once per inflated row, so binding only sets their contents.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView id;
        final TextView state;
        final Button action;

        Holder(View itemView) {
            super(itemView);
            id = (TextView) itemView.findViewById(R.id.tv_search_dev_id);
            state = (TextView) itemView.findViewById(R.id.tv_search_dev_state);
            action = (Button) itemView.findViewById(R.id.btn_search_dev_action);
        }
    }
}
