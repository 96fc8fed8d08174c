/*
 * Shows a RecyclerView list with one row per device's cloud storage info: its name, an icon, a
 * state text and an action button. updateData orders the incoming list, copies it into the
 * adapter's own list and refreshes all rows. onBindViewHolder then reads each entry, looks the
 * device up in DeviceCache for its alias and image, and draws the state. Both the ordering and the
 * row contents follow one of two rule sets, chosen on each call by UserCache's auto-pay flag:
 * subscription-aware rules when it is on, and a plain switch on the cloud state when it is off.
 * Action buttons open OrderDetailWebViewActivity, either to add a service or to update the
 * existing one.
 */
package com.velravik.video.cloud.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.velravik.cloud.activity.OrderDetailWebViewActivity;
import com.velravik.cloud.pay.braintree.SubscribeType;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.video.R;
import com.velravik.video.cloud.CloudHelper;
import com.velravik.video.cloud.constant.CloudDetailState;
import com.velravik.video.cloud.entity.DeviceCloudInfo;
import com.velravik.video.util.ClassCodeUtil;
import com.velravik.video.util.ServiceTypeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Adapter whose rows are the entries of mDatas in the order set by sort; the held Activity is both
 * the inflater context and the launcher for order pages.
 */
public class CloudStateAdapter extends RecyclerView.Adapter<CloudStateAdapter.CloudViewHolder> {
    /**
     * Adapter-owned copy of the last list passed to updateData; in this code it is only ever
     * replaced as a whole, never edited item by item.
     */
    private List<DeviceCloudInfo> mDatas = new ArrayList<>();
    /**
     * An Activity rather than a plain Context, so the click handlers can start
     * OrderDetailWebViewActivity and Glide.with ties image loads to this screen's lifecycle.
     */
    private Activity mContext;

    public CloudStateAdapter(Activity context) {
        mContext = context;
    }

    /**
     * Sorts first, then copies, so the rows appear in sorted order; in the auto-pay case
     * Collections.sort also reorders the caller's own list in place.
     */
    public void updateData(List<DeviceCloudInfo> deviceCloudInfoList) {
        sort(deviceCloudInfoList);
        mDatas.clear();
        mDatas.addAll(deviceCloudInfoList);
        // Rebinds every row, since both the order and the size of the list may have changed.
        notifyDataSetChanged();
    }

    /**
     * Orders entries in place. With auto-pay on, the comparator ranks unsupported devices first,
     * then canceled, expired or unsubscribed plans, then past-due ones, then the rest; with it
     * off, the ordering comes from CloudHelper.
     */
    private void sort(List<DeviceCloudInfo> dataList) {
        if (UserCache.getCache().isAutoPay()) {
            Collections.sort(dataList, new Comparator<DeviceCloudInfo>() {
                @Override
                public int compare(DeviceCloudInfo deviceCloudInfo, DeviceCloudInfo deviceCloudInfo2) {
                    CloudDetailState cloudDetailState1 = deviceCloudInfo.getCloudState();
                    CloudDetailState cloudDetailState2 = deviceCloudInfo2.getCloudState();
                    // Subscription type comes from the cycle state of each entry's cloud info, so
                    // every entry must carry a non-null cloud info or the sort throws.
                    SubscribeType subscribeType1 = SubscribeType.type(deviceCloudInfo.getCloudInfo().getCycleState());
                    SubscribeType subscribeType2 = SubscribeType.type(deviceCloudInfo2.getCloudInfo().getCycleState());
                    //获取两个devicecloudinfo对象的订阅时间
                    long type1CreatteTime = deviceCloudInfo.getCloudInfo().getCreateTime();
                    long type2CreatteTime = deviceCloudInfo2.getCloudInfo().getCreateTime();
                    //获取五种订阅状态
                    List<SubscribeType> checks = Arrays.asList(SubscribeType.ACTIVE, SubscribeType.PENDING);
                    List<SubscribeType> pays = Arrays.asList(SubscribeType.PAST_DUE);
                    List<SubscribeType> subscribes = Arrays.asList(SubscribeType.CANCELED, SubscribeType.EXPIRED, SubscribeType.NO_SUBSCRIBE);
                    // Returning -1 puts the first argument earlier, so NOT_SUPPORT rows float to
                    // the top; when both entries are NOT_SUPPORT the comparison falls through to
                    // the subscription rules below.
                    if (cloudDetailState1 == CloudDetailState.NOT_SUPPORT && cloudDetailState2 != CloudDetailState.NOT_SUPPORT) {
                        return -1;
                    } else if (cloudDetailState1 != CloudDetailState.NOT_SUPPORT && cloudDetailState2 == CloudDetailState.NOT_SUPPORT) {
                        return 1;
                    } else if (subscribes.contains(subscribeType1) && !subscribes.contains(subscribeType2)) {
                        // Canceled, expired and unsubscribed entries come next, ahead of anything
                        // with a live or past-due subscription.
                        return -1;
                    } else if (!subscribes.contains(subscribeType1) && subscribes.contains(subscribeType2)) {
                        return 1;
                    } else if (pays.contains(subscribeType1) && !pays.contains(subscribeType2)) {
                        return -1;
                    } else if (!pays.contains(subscribeType1) && pays.contains(subscribeType2)) {
                        return 1;
                    } else if (!subscribes.contains(subscribeType1) && !subscribes.contains(subscribeType2)) {
                        // Reached when neither side is canceled, expired or unsubscribed and both
                        // or neither are PAST_DUE, for example ACTIVE against PENDING, so the
                        // device id string decides; the else below runs only when both sides are
                        // in that group, and it puts the older create time first.
                        return deviceCloudInfo.getDeviceId().compareTo(deviceCloudInfo2.getDeviceId());
                    } else {
                        //按照订阅时间排序
                        return Long.compare(type1CreatteTime, type2CreatteTime);
                    }
                }
            });
        } else {
            CloudHelper.sortDeviceCloudInfoList(dataList);
        }
    }

    /**
     * Caches the four child views of one row so binding does not repeat findViewById.
     */
    class CloudViewHolder extends RecyclerView.ViewHolder {
        private ImageView mDevLogoIv;
        private TextView mDevAliasTv;
        private TextView mCloudStateTv;  //云存储状态
        private Button mCloudBtn;  //云存储按钮

        public CloudViewHolder(View itemView) {
            super(itemView);
            mDevLogoIv = (ImageView) itemView.findViewById(R.id.iv_dev_logo);
            mDevAliasTv = (TextView) itemView.findViewById(R.id.tv_dev_alias);
            mCloudStateTv = (TextView) itemView.findViewById(R.id.tv_cloud_state);
            mCloudBtn = (Button) itemView.findViewById(R.id.btn_cloud);
        }
    }

    @Override
    public CloudViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself; passing
        // parent still lets the row's layout params from the XML apply.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_cloud_state, parent, false);
        return new CloudViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CloudViewHolder holder, int position) {
        final DeviceCloudInfo info = mDatas.get(position);
        // The device may be missing from the cache, in which case the row falls back to the raw
        // device id as its name and to the default icon.
        final Device device = DeviceCache.getInstance().getDevice(info.getDeviceId());
        if (device != null) {
            holder.mDevAliasTv.setText(device.getAlias());
        } else {
            holder.mDevAliasTv.setText(info.getDeviceId());
        }
        loadDevLogo(device, holder.mDevLogoIv);
        // State text and button are redrawn on each bind, because holders are recycled and keep
        // whatever the previous row set on them.
        showCloudState(info, holder.mCloudStateTv, holder.mCloudBtn);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Picks a type icon from the device's first product type. It defaults to the IPC icon when the
     * device or its type list is missing or the type is not one listed here; IPC itself maps to
     * that same icon. SMOKE_DETECTOR, BODY_SENSING, DOOR_MAGNET and HUMAN_BODY_SENSER share one
     * sensor icon.
     */
    private void loadDevLogo(Device device, ImageView ivDevLogo) {
        int resId = com.velravik.superapp.R.drawable.ipc;
        if (device != null && device.getProductTypes() != null) {
            if (device.getProductTypes().get(0) == ProductType.IPC) {
                resId = com.velravik.superapp.R.drawable.ipc;
            } else if (device.getProductTypes().get(0) == ProductType.VISUAL_GARAGE_DOOR) {
                resId = com.velravik.superapp.R.drawable.garage;
            } else if (device.getProductTypes().get(0) == ProductType.DOORBELL) {
                resId = com.velravik.superapp.R.drawable.bell;
            } else if (device.getProductTypes().get(0) == ProductType.SMART_CURTAIN) {
                resId = com.velravik.superapp.R.drawable.curtain;
            } else if (device.getProductTypes().get(0) == ProductType.SMART_LIGHT) {
                resId = com.velravik.superapp.R.drawable.light;
            } else if (device.getProductTypes().get(0) == ProductType.SMOKE_DETECTOR
                    || device.getProductTypes().get(0) == ProductType.BODY_SENSING
                    || device.getProductTypes().get(0) == ProductType.DOOR_MAGNET
                    || device.getProductTypes().get(0) == ProductType.HUMAN_BODY_SENSER) {
                resId = com.velravik.superapp.R.drawable.hone_sensors;
            } else if (device.getProductTypes().get(0) == ProductType.SMART_SOCKET) {
                resId = com.velravik.superapp.R.drawable.socket;
            } else if (device.getProductTypes().get(0) == ProductType.HUB) {
                resId = com.velravik.superapp.R.drawable.homen_hub;
            }
        }
        // The remote photo URL is loaded first and the type icon serves only as the error image,
        // so the icon shows when the URL is null (device not cached) or the load fails; no
        // placeholder is set.
        Glide.with(mContext)
                .load(device != null ? device.getPhotoUrl() : null)
                .transition(new DrawableTransitionOptions().crossFade())
                .apply(new RequestOptions()
                        .error(resId)
                        .error(resId)
                        .dontAnimate())
                .into(ivDevLogo);
    }

    /**
     * Sets one row's state text and button from its cloud state and, with auto-pay on, also from
     * its subscription type; the button opens the add-service page when nothing is opened yet and
     * the update-service page for the existing cloud info otherwise.
     */
    private void showCloudState(DeviceCloudInfo deviceCloudInfo, TextView tvCloudState, Button btnCloud) {
        if (UserCache.getCache().isAutoPay()) {
            final DeviceCloudInfo info = deviceCloudInfo;
            CloudDetailState cloudDetailState = info.getCloudState(); //获取套餐状态
            // With auto-pay on, CANCELED, EXPIRED or NO_SUBSCRIBE gives a subscribe-styled button,
            // while the other types give an examine-styled button.
            SubscribeType subscribeType = SubscribeType.type(info.getCloudInfo().getCycleState()); //获取支付状态
            // A null state is treated the same as NOT_SUPPORT.
            if (cloudDetailState == null || cloudDetailState == CloudDetailState.NOT_SUPPORT) {
                //云存储不可用
                tvCloudState.setText(R.string.not_support);
                // GONE rather than INVISIBLE, so the row also drops the space the button took.
                btnCloud.setVisibility(View.GONE);
            } else if (cloudDetailState == CloudDetailState.NOT_OPEN) {
                //未开通云存储
                if (subscribeType == SubscribeType.CANCELED | subscribeType == SubscribeType.EXPIRED | subscribeType == SubscribeType.NO_SUBSCRIBE) {
                    tvCloudState.setText(R.string.dev_not_yet_open_cloud);
                    btnCloud.setVisibility(View.VISIBLE);
                    btnCloud.setBackgroundResource(R.drawable.btn_pay_subscribe);
                    btnCloud.setText(R.string.subscribe);
                    btnCloud.setTextColor(Color.parseColor("#ff6600"));
                } else {
                    tvCloudState.setText(R.string.service_abnormal);
                    btnCloud.setVisibility(View.VISIBLE);
                    btnCloud.setBackgroundResource(R.drawable.btn_pay_examine);
                    btnCloud.setText(R.string.examine);
                    btnCloud.setTextColor(Color.parseColor("#0acc7a"));
                }
                // The listener reads the device's id, alias and type when it is tapped, not at
                // bind time, and passes a service type and class code derived from that device.
                btnCloud.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //去新增订阅界面
                        OrderDetailWebViewActivity.startActivityForAddService(mContext, info.getDevice().getDeviceId(), ServiceTypeUtil.getServiceType(info.getDevice()), info.getDevice().getAlias(), ClassCodeUtil.convertClassCode(info.getDevice().getDeviceType()), false, 0);
                    }
                });
            } else if (cloudDetailState == CloudDetailState.OPENED_NORMAL || cloudDetailState == CloudDetailState.NEAR_EXPIRE) {
                //云存储正常或即将过期
                if (subscribeType == SubscribeType.CANCELED | subscribeType == SubscribeType.EXPIRED | subscribeType == SubscribeType.NO_SUBSCRIBE) {
                    // For a plan that still runs but no longer renews, the text shows the expiry
                    // date as year.month.day in the default locale, built from the millisecond
                    // expire time, followed by the localized expire word.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
                    tvCloudState.setText(simpleDateFormat.format(new Date(info.getCloudInfo().getExpireTime())) + " " + mContext.getString(R.string.expire));
                    btnCloud.setVisibility(View.VISIBLE);
                    btnCloud.setBackgroundResource(R.drawable.btn_pay_subscribe);
                    btnCloud.setText(R.string.subscribe);
                    btnCloud.setTextColor(Color.parseColor("#ff6600"));
                } else if (subscribeType == SubscribeType.ACTIVE | subscribeType == SubscribeType.PENDING) {
                    tvCloudState.setText(R.string.service_normal);
                    btnCloud.setVisibility(View.VISIBLE);
                    btnCloud.setBackgroundResource(R.drawable.btn_pay_examine);
                    btnCloud.setText(R.string.examine);
                    btnCloud.setTextColor(Color.parseColor("#0acc7a"));
                } else if (subscribeType == SubscribeType.PAST_DUE) {
                    tvCloudState.setText(R.string.service_abnormal);
                    btnCloud.setVisibility(View.VISIBLE);
                    btnCloud.setBackgroundResource(R.drawable.btn_pay_examine);
                    btnCloud.setText(R.string.examine);
                    btnCloud.setTextColor(Color.parseColor("#0acc7a"));
                }
                // Both running states open the update page with the current cloud info, whatever
                // the subscription type.
                btnCloud.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OrderDetailWebViewActivity.startActivityForUpdateService(mContext, info.getCloudInfo(), info.getDevice().getAlias(), ClassCodeUtil.convertClassCode(info.getDevice().getDeviceType()), false, 0);
                    }
                });
            } else if (cloudDetailState == CloudDetailState.HAS_EXPIRED) {
                //云存储已过期
                if (subscribeType == SubscribeType.CANCELED | subscribeType == SubscribeType.EXPIRED | subscribeType == SubscribeType.NO_SUBSCRIBE) {
                    tvCloudState.setText(R.string.has_expired);
                    btnCloud.setVisibility(View.VISIBLE);
                    btnCloud.setBackgroundResource(R.drawable.btn_pay_subscribe);
                    btnCloud.setText(R.string.subscribe);
                    btnCloud.setTextColor(Color.parseColor("#ff6600"));
                } else {
                    tvCloudState.setText(R.string.service_abnormal);
                    btnCloud.setVisibility(View.VISIBLE);
                    btnCloud.setBackgroundResource(R.drawable.btn_pay_examine);
                    btnCloud.setText(R.string.examine);
                    btnCloud.setTextColor(Color.parseColor("#0acc7a"));
                }
                // An expired plan also opens the update page with its existing cloud info rather
                // than the add-service page.
                btnCloud.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OrderDetailWebViewActivity.startActivityForUpdateService(mContext, info.getCloudInfo(), info.getDevice().getAlias(), ClassCodeUtil.convertClassCode(info.getDevice().getDeviceType()), false, 0);
                    }
                });
            }
        } else {
            // Without auto-pay, only the cloud state decides the row; a null state is mapped to
            // NOT_SUPPORT first, because a switch on a null enum throws NullPointerException.
            switch (deviceCloudInfo.getCloudState() != null ? deviceCloudInfo.getCloudState() : CloudDetailState.NOT_SUPPORT) {
                case NOT_SUPPORT:
                    btnCloud.setText(R.string.not_support);
                    btnCloud.setVisibility(View.GONE);
                    tvCloudState.setText(R.string.not_support);
                    break;
                // An expired plan offers renewal through the update page.
                case HAS_EXPIRED:
                    btnCloud.setBackgroundResource(R.drawable.btn_pay_subscribe);
                    btnCloud.setText(R.string.renew);
                    btnCloud.setVisibility(View.VISIBLE);
                    btnCloud.setTextColor(Color.parseColor("#ff6600"));
                    tvCloudState.setText(R.string.has_expired);
                    btnCloud.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OrderDetailWebViewActivity.startActivityForUpdateService(mContext, deviceCloudInfo.getCloudInfo(), deviceCloudInfo.getDevice().getAlias(), ClassCodeUtil.convertClassCode(deviceCloudInfo.getDevice().getDeviceType()), false, 0);
                        }
                    });
                    break;
                // No plan yet: the button reads purchase and opens the add-service page for this
                // device.
                case NOT_OPEN:
                    btnCloud.setBackgroundResource(R.drawable.btn_pay_examine);
                    btnCloud.setText(R.string.purchase);
                    btnCloud.setVisibility(View.VISIBLE);
                    btnCloud.setTextColor(Color.parseColor("#0acc7a"));
                    tvCloudState.setText(R.string.dev_not_yet_open_cloud);
                    btnCloud.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //去新增订阅界面
                            OrderDetailWebViewActivity.startActivityForAddService(mContext, deviceCloudInfo.getDevice().getDeviceId(), ServiceTypeUtil.getServiceType(deviceCloudInfo.getDevice()), deviceCloudInfo.getDevice().getAlias(), ClassCodeUtil.convertClassCode(deviceCloudInfo.getDevice().getDeviceType()), false, 0);
                        }
                    });
                    break;
                // A running plan shows its expiry date, formatted in the same way as in the
                // auto-pay branch, with a renew button.
                case OPENED_NORMAL:
                    //提示到期时间，即日期
                    btnCloud.setBackgroundResource(R.drawable.btn_pay_subscribe);
                    btnCloud.setText(R.string.renew);
                    btnCloud.setVisibility(View.VISIBLE);
                    btnCloud.setTextColor(Color.parseColor("#ff6600"));
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
                    tvCloudState.setText(simpleDateFormat.format(new Date(deviceCloudInfo.getCloudInfo().getExpireTime())) + " " + mContext.getString(R.string.expire));
                    btnCloud.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OrderDetailWebViewActivity.startActivityForUpdateService(mContext, deviceCloudInfo.getCloudInfo(), deviceCloudInfo.getDevice().getAlias(), ClassCodeUtil.convertClassCode(deviceCloudInfo.getDevice().getDeviceType()), false, 0);
                        }
                    });
                    break;
                case NEAR_EXPIRE:
                    btnCloud.setBackgroundResource(R.drawable.btn_pay_subscribe);
                    btnCloud.setText(R.string.renew);
                    btnCloud.setVisibility(View.VISIBLE);
                    btnCloud.setTextColor(Color.parseColor("#ff6600"));
                    // Days left come from integer division of the remaining milliseconds by one
                    // day (86,400,000 ms), so partial days are dropped: with 2.5 days left,
                    // 216,000,000 ms gives 2, and anything under one day gives 0.
                    tvCloudState.setText(mContext.getString(R.string.near_expire, (deviceCloudInfo.getCloudInfo().getExpireTime() - System.currentTimeMillis()) / 86400000L));
                    btnCloud.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OrderDetailWebViewActivity.startActivityForUpdateService(mContext, deviceCloudInfo.getCloudInfo(), deviceCloudInfo.getDevice().getAlias(), ClassCodeUtil.convertClassCode(deviceCloudInfo.getDevice().getDeviceType()), false, 0);
                        }
                    });
                    break;
            }
        }
    }
}
