/*
 * Renders one device as a card with a name line, an online or offline status with a matching icon
 * and help tips, and an owner line that appears only for devices shared from someone else. Each
 * constructor inflates the card layout into itself and binds its child views. bind() must then be
 * called with a Device, which is kept so the click handler can read it later. A tap on the share
 * button opens sharing only for the user's own device, and a tap on the tips footer opens Wi-Fi
 * help for the device.
 */
package com.velravik.video.digitalphotos;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.R;
import com.velravik.video.adddevice.activity.WifiHelpActivity;
import com.velravik.video.sharedevice.util.ShareUtil;

public class EPhotoCard extends LinearLayout {
    @BindView(R.id.ephoto_icon)
    ImageView mEphotoIcon;
    @BindView(R.id.device_wifi_status)
    TextView mDeviceWifiStatus;
    @BindView(R.id.tips_body)
    TextView mTipsBody;
    @BindView(R.id.tips_footer)
    TextView mTipsFooter;
    @BindView(R.id.share)
    ImageButton mShare;
    @BindView(R.id.from)
    TextView mFrom;
    @BindView(R.id.user)
    TextView mUser;
    @BindView(R.id.tv_dev_alias)
    TextView mDevAliasTv;
    /**
     * Set by bind(); onClick reads its id, so a tap on the tips footer before bind() would throw a
     * NullPointerException.
     */
    private Device device;

    public EPhotoCard(Context context) {
        super(context);
        init();
    }

    public EPhotoCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EPhotoCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The layout must be inflated before binding, because the binding looks up each required child
     * view inside this view and fails if one is absent.
     */
    private void init() {
        inflate(getContext(), R.layout.ephoto_card, this);
        ButterKnife.bind(this);
    }

    public void bind(Context context, Device device) {
        this.device = device;
        bindDeviceType(context, device);
    }

    private void bindDeviceType(Context context, Device device) {
        // A null alias falls back to the device id; an empty alias is kept and shows as blank
        // text.
        mDevAliasTv.setText(device.getAlias() == null ? device.getDeviceId() : device.getAlias());
        // Shared-in devices swap the share icon for a head image and show who owns them; own
        // devices hide the owner views with INVISIBLE, so the row keeps its height.
        if (!DeviceHelper.isMyDevice(device)) {
            mShare.setImageResource(com.velravik.superapp.R.drawable.head);
            mFrom.setVisibility(VISIBLE);
            mUser.setVisibility(VISIBLE);
            mUser.setText(DeviceHelper.getDeviceOwnerAlias(device));
        } else {
            mShare.setImageResource(R.drawable.ic_share);
            mFrom.setVisibility(INVISIBLE);
            mUser.setVisibility(INVISIBLE);
        }
        if (device.getOnlineType() == OnlineType.OFFLINE) {
            mEphotoIcon.setImageResource(R.drawable.ephoto_offline_icon);
            // For example, a device with a null alias and id "cam1" shows "cam1 offline", and the
            // tips body and footer appear so the user can reach the Wi-Fi help.
            mDeviceWifiStatus.setText((device.getAlias() == null ? device.getDeviceId() : device.getAlias()) + " offline");
            mTipsBody.setVisibility(VISIBLE);
            mTipsFooter.setVisibility(VISIBLE);
        } else {
            // Any online type other than OFFLINE takes this branch and hides the tips with GONE,
            // so they also give up their space.
            mEphotoIcon.setImageResource(R.drawable.ephoto_online_icon);
            mDeviceWifiStatus.setText((device.getAlias() == null ? device.getDeviceId() : device.getAlias()) + " online");
            mTipsBody.setVisibility(GONE);
            mTipsFooter.setVisibility(GONE);
        }
    }

    @OnClick({R.id.share, R.id.tips_footer})
    public void onClick(View v) {
        if (v.getId() == R.id.share) {
            // For a device owned by someone else, a tap on the share button does nothing.
            if (DeviceHelper.isMyDevice(device)) {
                ShareUtil.judgeShareDevJumpActivity(getContext(), device.getDeviceId());
            }
        } else if (v.getId() == R.id.tips_footer) {
            WifiHelpActivity.startActivity(getContext(), device.getDeviceId());
        }
    }
}
