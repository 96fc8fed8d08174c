/*
 * Shows a hub's sub-devices as rows in a RecyclerView and opens a screen for the row that is
 * tapped. updateData replaces the adapter's own list and redraws every row. onBindViewHolder picks
 * each row's icon and label from the device's first product type and its online state. Each
 * ViewHolder is an inner class, so its click handler reads the adapter's current list and context
 * directly and routes by the same first product type.
 */
package com.velravik.video.hub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.video.R;
import com.velravik.video.curtain.view.CurtainActivity;
import com.velravik.video.light.LightActivity;
import com.velravik.video.sensor.view.SensorActivity;
import com.velravik.video.settings.SettingActivity;
import com.velravik.video.smartlock.SmartLockActivity;
import com.velravik.video.socket.SocketActivity;
import com.velravik.video.temperature.TemperatureMainActivity;
import com.velravik.video.util.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class SubDevAdapter extends RecyclerView.Adapter<SubDevAdapter.ViewHolder> {

    /**
     * Owned by the adapter: updateData copies the caller's items into it, so later changes to the
     * caller's list are not shown until the next updateData.
     */
    private List<Device> mDatas = new ArrayList<>();
    private Context mContext;

    /**
     * The context is used to inflate rows, read the offline string and start every screen opened
     * from a click.
     */
    public SubDevAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces the whole list and then redraws every row; nothing is diffed, so a change to even
     * one device rebinds all visible rows.
     */
    public void updateData(List<Device> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View mView = LayoutInflater.from(mContext).inflate(R.layout.item_sub_dev, null);
        return new ViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each device must have at least one product type, since every branch below reads index 0;
        // only that first type chooses the icon.
        final Device device = mDatas.get(position);
        // Cleared first because holders are recycled: a device whose first type matches none of
        // the branches below would otherwise keep the previous row's icon.
        holder.mSubDevLogo.setImageDrawable(null);
        // Both branches give each type the same icon except smoke detectors, which get card_smoke
        // when online and card_smoke_off when offline; otherwise only the label differs.
        if (device.getOnlineType() == OnlineType.ONLINE) {
            holder.mAliasTv.setText(device.getAlias());
            // Body-sensing and human-body types share one icon.
            if (device.getProductTypes().get(0)== ProductType.BODY_SENSING || device.getProductTypes().get(0)==ProductType.HUMAN_BODY_SENSER) {
                holder.mSubDevLogo.setImageResource(R.drawable.hub_body_sensor);
            }
            else if (device.getProductTypes().get(0)==ProductType.DOOR_MAGNET) {
                holder.mSubDevLogo.setImageResource(R.drawable.hub_door_magic);
            }
            else if (device.getProductTypes().get(0)==ProductType.SMOKE_DETECTOR) {
                // The smoke and lock icons come from the com.velravik.superapp resource class, not
                // from this module's R.
                holder.mSubDevLogo.setImageResource(com.velravik.superapp.R.drawable.card_smoke);
            }
            else if (device.getProductTypes().get(0)==ProductType.SMART_SOCKET) {
                holder.mSubDevLogo.setImageResource(R.drawable.hub_socket);
            }
            else if (device.getProductTypes().get(0)==ProductType.TEMPERATURE_CONTROL) {
                holder.mSubDevLogo.setImageResource(R.drawable.hub_temperature);
            }
            else if (device.getProductTypes().get(0)==ProductType.SMART_LIGHT) {
                holder.mSubDevLogo.setImageResource(R.drawable.hub_light);
            }
            else if (device.getProductTypes().get(0)==ProductType.SMART_SWITCH) {
                holder.mSubDevLogo.setImageResource(R.drawable.hub_switch);
            }
            else if (device.getProductTypes().get(0)==ProductType.SMART_CURTAIN) {
                holder.mSubDevLogo.setImageResource(R.drawable.hub_curtain);
            }
            else if (device.getProductTypes().get(0)==ProductType.SENSOR_BELL) {
                holder.mSubDevLogo.setImageResource(R.drawable.hub_sensor_bell);
            }
            else if (device.getProductTypes().get(0)==ProductType.SMART_LOCK) {
                holder.mSubDevLogo.setImageResource(com.velravik.superapp.R.drawable.card_lock);
            }
        } else {
            // Offline rows put the offline string on a second line under the alias, so the label
            // always spans two lines.
            holder.mAliasTv.setText(device.getAlias());
            holder.mAliasTv.append("\n");
            holder.mAliasTv.append(mContext.getString(com.velravik.video.R.string.dev_is_offline));
            if (device.getProductTypes().get(0)== ProductType.BODY_SENSING || device.getProductTypes().get(0)==ProductType.HUMAN_BODY_SENSER) {
                holder.mSubDevLogo.setImageResource(R.drawable.hub_body_sensor);
            }
            else if (device.getProductTypes().get(0)==ProductType.DOOR_MAGNET) {
                holder.mSubDevLogo.setImageResource(R.drawable.hub_door_magic);
            }
            else if (device.getProductTypes().get(0)==ProductType.SMOKE_DETECTOR) {
                holder.mSubDevLogo.setImageResource(com.velravik.superapp.R.drawable.card_smoke_off);
            }
            else if (device.getProductTypes().get(0)==ProductType.SMART_SOCKET) {
                holder.mSubDevLogo.setImageResource(R.drawable.hub_socket);
            }
            else if (device.getProductTypes().get(0)==ProductType.TEMPERATURE_CONTROL) {
                holder.mSubDevLogo.setImageResource(R.drawable.hub_temperature);
            }
            else if (device.getProductTypes().get(0)==ProductType.SMART_LIGHT) {
                holder.mSubDevLogo.setImageResource(R.drawable.hub_light);
            }
            else if (device.getProductTypes().get(0)==ProductType.SMART_SWITCH) {
                holder.mSubDevLogo.setImageResource(R.drawable.hub_switch);
            }
            else if (device.getProductTypes().get(0)==ProductType.SMART_CURTAIN) {
                holder.mSubDevLogo.setImageResource(R.drawable.hub_curtain);
            }
            else if (device.getProductTypes().get(0)==ProductType.SENSOR_BELL) {
                holder.mSubDevLogo.setImageResource(R.drawable.hub_sensor_bell);
            }
            else if (device.getProductTypes().get(0)==ProductType.SMART_LOCK) {
                holder.mSubDevLogo.setImageResource(com.velravik.superapp.R.drawable.card_lock);
            }

        }
    }

    @Override
    public int getItemCount() {
        // Counts the adapter's copy, so it matches what updateData last supplied.
        return mDatas.size();
    }

    /**
     * Holds the icon and alias views for one row and handles taps on the whole row.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView mSubDevLogo;
        public TextView mAliasTv;

        public ViewHolder(View View) {
            super(View);
            // The whole row is the click target, not just the icon or text.
            View.setOnClickListener(this);
            mSubDevLogo = View.findViewById(R.id.iv_sub_logo);
            mAliasTv = View.findViewById(R.id.tv_dev_alias);

        }

        @Override
        public void onClick(View v) {
            final Device device;
            // Resolves the device from the holder's position at click time rather than keeping the
            // device from bind time.
            if (mDatas != null && mDatas.get(getPosition()) != null) {
                device = mDatas.get(getPosition());
                // Online devices open a screen chosen by their first type: body sensing, human
                // body, door magnet, smoke detector and sensor bell all go to SensorActivity, and
                // sockets and switches share SocketActivity; a type not listed here does nothing
                // on click.
                if (device.getOnlineType() == OnlineType.ONLINE) {
                    if (device.getProductTypes().get(0)==ProductType.BODY_SENSING || device.getProductTypes().get(0)==ProductType.HUMAN_BODY_SENSER) {
                        SensorActivity.startActivity(mContext, device.getDeviceId());
                    }
                    else if (device.getProductTypes().get(0)==ProductType.DOOR_MAGNET) {
                        SensorActivity.startActivity(mContext, device.getDeviceId());
                    }
                    else if (device.getProductTypes().get(0)==ProductType.SMOKE_DETECTOR) {
                        SensorActivity.startActivity(mContext, device.getDeviceId());
                    }
                    else if (device.getProductTypes().get(0)==ProductType.SMART_SOCKET) {
                        SocketActivity.startActivity(mContext, device.getDeviceId());
                    }
                    else if (device.getProductTypes().get(0)==ProductType.TEMPERATURE_CONTROL) {
                        TemperatureMainActivity.startActivity(mContext, device.getDeviceId());
                    }
                    else if (device.getProductTypes().get(0)==ProductType.SMART_CURTAIN) {
                        // Curtains are the only type started through ActivityUtil rather than a
                        // static start method on the target screen.
                        ActivityUtil.startActivityWithSerialize(CurtainActivity.class,mContext,device.getDeviceId());
                    }
                    else if (device.getProductTypes().get(0)==ProductType.SMART_LIGHT) {
                        LightActivity.startActivity(mContext, device.getDeviceId());
                    }
                    else if (device.getProductTypes().get(0)==ProductType.SMART_SWITCH) {
                        SocketActivity.startActivity(mContext, device.getDeviceId());
                    }
                    else if (device.getProductTypes().get(0)==ProductType.SENSOR_BELL) {
                        SensorActivity.startActivity(mContext, device.getDeviceId());
                    }
                    else if (device.getProductTypes().get(0)==ProductType.SMART_LOCK) {
                        // The lock screen takes a third argument, passed here as 0.
                        SmartLockActivity.startActivity(mContext, device.getDeviceId(),0);
                    }

                } else {
                   // Any offline device, whatever its type, opens its settings screen instead of a
                   // control screen.
                   SettingActivity.toSettingActivity(mContext,device.getDeviceId());
                }
            }


        }
    }
}
