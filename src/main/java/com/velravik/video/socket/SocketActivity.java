/*
 * Shows one smart socket or smart switch, identified by the device id in the launching intent: a
 * main power image, either a single on/off button or an animated list of sub-items with toggles,
 * and title-bar buttons for share, settings and timed tasks. onCreate reads the id and builds the
 * presenter, and each onResume restarts the load chain by asking for the product type.
 * onGetProductType picks the images and requests the page, and results come back through the
 * SocketView callbacks this class implements. Toggling a sub-item flips its status inside the
 * Device's extend data, recomputes the main image from all sub-items, then sends the command
 * through the SDK.
 */
package com.velravik.video.socket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.iotdevice.func.base.NotSupportFuncException;
import com.velravik.sdk.iotdevice.func.smartsocket.result.ControlSocketPowerResult;
import com.velravik.sdk.iotdevice.func.smartswitch.result.ControlSwitchPowerResult;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.constant.device.PowerStatus;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.device.extend.SocketExtendData;
import com.velravik.sdk.platform.entity.device.extend.SwitchExtendData;
import com.velravik.video.R;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.settings.SettingActivity;
import com.velravik.video.sharedevice.util.ShareUtil;
import com.velravik.video.socket.model.SocketModelImpl;
import com.velravik.video.socket.presenter.SocketPresenter;
import com.velravik.video.socket.presenter.SocketPresenterImpl;
import com.velravik.video.socket.timetask.SocketTimeTaskListActivity;
import com.velravik.video.socket.view.SocketView;
import com.velravik.video.tip.ErrorDialog;
import com.zrk.toggle.SmoothToggleButton;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class SocketActivity extends BaseActivity implements SocketView {

    /**
     * Intent extra key written by startActivity and read by loadIntent; it is prefixed with the
     * class name so it cannot clash with other extras.
     */
    public static final String BUNDLE_KEY_DEVICEID = SocketActivity.class.getName() + ".BUNDLE_KEY_DEVICEID";

    @BindView(R.id.velravik_socket_many_switch_iv)
    ImageView mainIv;
    @BindView(R.id.velravik_socket_many_onoff_iv)
    ImageView onoffIv;
    @BindView(R.id.velravik_socket_many_time_iv)
    ImageView timeIv;
    @BindView(R.id.velravik_socket_many_lv)
    ListView itemLv;
    @BindView(R.id.velravik_socket_title_text)
    TextView titleTextIv;
    @BindView(R.id.velravik_socket_title_share)
    View shareView;
    @BindView(R.id.socket_activity_onoff_ll)
    View onoffLL;

    private SocketPresenter presenter;

    /**
     * Drawable ids chosen in onGetProductType and read by onGetChiefPowerStatus; until the product
     * type arrives both are 0.
     */
    private int mPowerOnImage;
    private int mPowerOffImage;

    private String mDeviceId;
    /**
     * Kept so the SubItemAdapter built later in onGetSubItemPowerStatus knows whether to render
     * socket or switch rows; it is null until onGetProductType runs.
     */
    private ProductType mProductType;

    @OnClick(R.id.velravik_socket_title_back)
    void onClickBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @OnClick(R.id.velravik_socket_title_share)
    void onClickShare() {
        ShareUtil.judgeShareDevJumpActivity(this, mDeviceId);
    }

    @OnClick(R.id.velravik_socket_title_setting)
    void onClickSetting() {
        SettingActivity.toSettingActivity(this, mDeviceId);
    }

    @OnClick(R.id.velravik_socket_many_onoff_iv)
    void onClickOnOff() {
        // Whole-device power change is delegated to the presenter; the result is expected back
        // through onGetChiefPowerStatus.
        presenter.controlPowerStatus(mDeviceId);
    }

    @OnClick(R.id.velravik_socket_many_time_iv)
    void onClickTimeTask() {
        SocketTimeTaskListActivity.startActivity(this, 1212, mDeviceId);
    }

    /**
     * Launch helper; callers should use it so the device id lands under BUNDLE_KEY_DEVICEID,
     * without which loadIntent finishes the screen.
     */
    public static void startActivity(Context context, String deviceId) {
        Intent intent = new Intent();
        intent.setClassName(context, SocketActivity.class.getName());
        intent.putExtra(BUNDLE_KEY_DEVICEID, deviceId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks the annotated
        // views up in the window's content.
        setContentView(R.layout.activity_socket_many);
        ButterKnife.bind(this);
        // loadIntent may call finish(), but onCreate still goes on and builds the presenter, so
        // later code can run with a null or empty mDeviceId.
        loadIntent();
        presenter = new SocketPresenterImpl(new SocketModelImpl(), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running this on every resume, not in onCreate, means returning from settings or the
        // time-task list reloads type, title, sub-items and owner.
        presenter.loadProductType(mDeviceId);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void loadIntent() {
        Intent intent = getIntent();
        // finish() only schedules the close; the return just skips reading extras from a missing
        // intent.
        if (intent == null) {
            finish();
            return;
        }
        mDeviceId = intent.getStringExtra(BUNDLE_KEY_DEVICEID);
        if (TextUtils.isEmpty(mDeviceId)) {
            finish();
        }
    }

    @Override
    public void onGetProductType(ProductType productType) {
        mProductType = productType;
        // Only SMART_SOCKET gets socket images; every other value, including SMART_SWITCH and
        // null, takes the switch branch. Both branches then request the same page load.
        if (productType == ProductType.SMART_SOCKET) {
            mPowerOnImage = com.velravik.superapp.R.drawable.sccket_on;
            mPowerOffImage = com.velravik.superapp.R.drawable.sccket_off;
            // The main image starts at "off" and is updated only when onGetChiefPowerStatus
            // arrives.
            mainIv.setImageResource(com.velravik.superapp.R.drawable.sccket_off);
            presenter.loadPage(mDeviceId);
        } else {
            mPowerOnImage = com.velravik.superapp.R.drawable.switch_on;
            mPowerOffImage = com.velravik.superapp.R.drawable.switch_off;
            mainIv.setImageResource(com.velravik.superapp.R.drawable.switch_off);
            presenter.loadPage(mDeviceId);
        }
    }

    /**
     * Many-item layout: the single on/off button is hidden, because each sub-item in the list has
     * its own toggle.
     */
    @Override
    public void showManyItemView() {
        onoffIv.setVisibility(View.GONE);
        showListView();
        loadData();
    }

    private void showListView() {
        // The list starts dp240 below its place and fully transparent, then after 200 ms slides up
        // and fades in over 400 ms.
        float offset = getResources().getDimensionPixelSize(R.dimen.dp240);
        itemLv.setTranslationY(offset);
        itemLv.setAlpha(0f);
        itemLv.setVisibility(View.VISIBLE);
        itemLv.animate()
                .setStartDelay(200)
                .translationY(0f)
                .alpha(1f)
                .setDuration(400)
                .setInterpolator(new AccelerateInterpolator())
                .start();
    }

    /**
     * Four independent requests; each answer arrives through its own callback
     * (onGetSubItemPowerStatus, showTitle, supportTimeTask, onGetDeviceIsMine), in no order this
     * code relies on.
     */
    private void loadData() {
        presenter.loadSubItems(mDeviceId);
        presenter.loadTitle(mDeviceId);
        presenter.checkSupportTimeTask(mDeviceId);
        presenter.loadDeviceOwner(mDeviceId);
    }

    @Override
    public void showSingleItemView() {
        // Single-item layout: the on/off button starts 100 px low and slides into place after 400
        // ms, taking 200 ms.
        onoffIv.setVisibility(View.VISIBLE);
        onoffIv.setTranslationY(100f);
        onoffIv.animate()
                .setStartDelay(400)
                .translationY(0f)
                .setDuration(200)
                .start();
        changeViewFromManyToSingle();
        loadData();
    }

    /**
     * Hides the list and moves the main image and the on/off row down through their top margins;
     * the casts require both views to sit inside a LinearLayout.
     */
    private void changeViewFromManyToSingle() {
        itemLv.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mainIv.getLayoutParams();
        params.topMargin = getResources().getDimensionPixelSize(R.dimen.dp144);
        mainIv.setLayoutParams(params);
        LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) onoffLL.getLayoutParams();
        llParams.topMargin = getResources().getDimensionPixelSize(R.dimen.dp80);
        onoffLL.setLayoutParams(llParams);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(String error) {
        // isActivityPaused comes from BaseActivity; errors reported while the screen is in the
        // background are dropped rather than shown in a dialog.
        if (!isActivityPaused) {
            new ErrorDialog(this, error).show();
        }
    }

    @Override
    public void onGetOnlineType(OnlineType onlineType) {

    }

    @Override
    public void showTitle(String title) {
        titleTextIv.setText(title);
    }

    /**
     * The first non-null id list creates the adapter; later calls only redraw it, so it keeps the
     * first id list and Device object it was given. Rows read their statuses from that Device's
     * extend data, taken from DeviceCache.
     */
    @Override
    public void onGetSubItemPowerStatus(List<Integer> subItemIds) {
        if (subItemIds != null) {
            Device device = DeviceCache.getInstance().getDevice(mDeviceId);
            if (device != null) {
                BaseAdapter adapter = (BaseAdapter) itemLv.getAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                } else {
                    itemLv.setAdapter(new SubItemAdapter(subItemIds, this, device, mProductType));
                }
            }
        }
    }

    @Override
    public void supportTimeTask(boolean support) {
        // When supported, the time-task button slides in like the single on/off button (100 px,
        // 400 ms delay, 200 ms); otherwise it is removed from layout.
        if (support) {
            timeIv.setVisibility(View.VISIBLE);
            timeIv.setTranslationY(100f);
            timeIv.animate()
                    .setStartDelay(400)
                    .translationY(0f)
                    .setDuration(200)
                    .start();
        } else {
            timeIv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGetDeviceIsMine(boolean isMine) {
        // Sharing is offered only when the presenter reports the device as owned by the current
        // user.
        if (isMine) {
            shareView.setVisibility(View.VISIBLE);
        } else {
            shareView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGetChiefPowerStatus(PowerStatus status) {
        // Any status other than ON, including null, shows the "off" image.
        if (status == PowerStatus.ON) {
            mainIv.setImageResource(mPowerOnImage);
        } else {
            mainIv.setImageResource(mPowerOffImage);
        }
    }

    /**
     * Each row stands for one 1-based sub-item id; its status is read at index itemId - 1 of the
     * extend data's status list. The adapter is also the listener for every row's toggle, and it
     * tells the rows apart by the position stored in the toggle's tag.
     */
    private class SubItemAdapter extends BaseAdapter implements SmoothToggleButton.OnToggleSwitchListener {
        List<Integer> itemIdList;
        Context context;
        Device device;
        private final ProductType productType;

        public SubItemAdapter(List<Integer> list, Context context, Device device, ProductType productType) {
            this.itemIdList = list;
            this.context = context;
            this.device = device;
            this.productType = productType;
        }

        @Override
        public int getCount() {
            return itemIdList.size();
        }

        @Override
        public Object getItem(int i) {
            return itemIdList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Row ids are just positions, since items are matched by position everywhere else
            // here.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            // Recycled rows keep their holder and listener; only new rows are inflated and wired.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.socket_timetask_item, null);
                ViewHolder holder = new ViewHolder(convertView);
                holder.toggle.setOnToggleSwitchListener(this);
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            // The tag is reset on every bind because a recycled toggle may now stand for another
            // position.
            holder.toggle.setTag(i);//用于标记是哪一个button
            putData(holder, i);

            return convertView;
        }

        private void putData(ViewHolder holder, int position) {
            if (productType == ProductType.SMART_SOCKET) {
                putSocketData(holder, position);
            } else {
                putSwitchData(holder, position);
            }
        }

        /**
         * If the extend data is missing or not switch data, the row is left as it was, which for a
         * recycled row means the previous item's content.
         */
        private void putSwitchData(ViewHolder holder, int position) {
            if (device.getExtendData() == null || !(device.getExtendData() instanceof SwitchExtendData)) {
                return;
            }
            SwitchExtendData extendData = (SwitchExtendData) device.getExtendData();
            int itemId = itemIdList.get(position);
            // Example: itemId 3 reads index 2 and is labelled "S3".
            PowerStatus powerStatus = extendData.getItemsPowerStatuses().get(itemId - 1);

            Log.e("dwj-switch", "switch pos = " + position + "; status = " + extendData.getItemsPowerStatuses().get(itemId - 1));

            String name = "S" + itemId;
            holder.tv.setText(name);
            int iconId = (powerStatus == PowerStatus.ON) ? com.velravik.superapp.R.drawable.switch_list_on
                    : com.velravik.superapp.R.drawable.switch_list_off;
            holder.iv.setImageResource(iconId);

            // Anything not ON, including null, is drawn grey with the toggle off.
            if (powerStatus != PowerStatus.ON) {
                holder.tv.setTextColor(context.getResources().getColor(R.color.colorcccccc));
                holder.toggle.toggle(false, false);
            } else {
                holder.tv.setTextColor(context.getResources().getColor(R.color.color222222));
                holder.toggle.toggle(true, false);
            }
        }

        private void putSocketData(ViewHolder holder, int position) {
            if (device.getExtendData() == null || !(device.getExtendData() instanceof SocketExtendData))
                return;
            SocketExtendData extendData = (SocketExtendData) device.getExtendData();
            int itemId = itemIdList.get(position);

            // The status is looked up before it is used, so an itemId past the end of the list
            // throws here.
            Log.e("dwj-switch", "switch pos = " + position + "; status = " + extendData.getItemsPowerStatuses().get(itemId - 1));
            PowerStatus powerStatus = extendData.getItemsPowerStatuses().get(itemId - 1);
            String name = getSocketItemName(extendData, itemId);
            holder.tv.setText(name);
            int iconId = getSocketItemIcon(powerStatus, extendData, itemId);
            holder.iv.setImageResource(iconId);

            if (powerStatus != PowerStatus.ON) {
                holder.tv.setTextColor(context.getResources().getColor(R.color.colorcccccc));
                holder.toggle.toggle(false, false);
            } else {
                holder.tv.setTextColor(context.getResources().getColor(R.color.color222222));
                holder.toggle.toggle(true, false);
            }
        }

        /**
         * Ids above the jack count are USB ports. With 3 jacks, ids 1–3 get jack icons and id 4
         * gets a USB icon.
         */
        private int getSocketItemIcon(PowerStatus powerStatus, SocketExtendData extendData, int itemId) {
            if (itemId > extendData.getJackCount()) {//USB
                final int iconId;
                iconId = (powerStatus == PowerStatus.ON) ? com.velravik.superapp.R.drawable.sccket_usb_on
                        : com.velravik.superapp.R.drawable.sccket_usb_off;
                return iconId;
            } else {//电源孔插孔
                final int iconId;
                iconId = (powerStatus == PowerStatus.ON) ? com.velravik.superapp.R.drawable.sccket_jack_on
                        : com.velravik.superapp.R.drawable.sccket_jack_off;
                return iconId;
            }
        }

        /**
         * USB ports are numbered from 1 after the jacks. With 3 jacks, id 2 gives jackPrefix + "2"
         * and id 5 gives usbPrefix + "2".
         */
        private String getSocketItemName(SocketExtendData extendData, int itemId) {
            String name;
            if (itemId > extendData.getJackCount()) {
                name = extendData.getUsbPrefix() + (itemId - extendData.getJackCount());
            } else {
                name = extendData.getJackPrefix() + (itemId);
            }
            return name;
        }

        /**
         * isOpen is not used; both handlers flip whatever status is cached for the row.
         */
        @Override
        public void onSwitch(View view, boolean isOpen) {
            if (productType == ProductType.SMART_SOCKET) {
                onSocketToggle(view, isOpen);
            } else {
                onSwitchToggle(view, isOpen);
            }
        }

        private void onSwitchToggle(View view, boolean isOpen) {
            // The position comes from the tag set in getView; it maps to the item id through
            // itemIdList.
            int pos = (int) view.getTag();
            int itemId = itemIdList.get(pos);
            if (device != null && device.getExtendData() != null
                    && device.getExtendData() instanceof SwitchExtendData) {
                final List<PowerStatus> list = ((SwitchExtendData) device.getExtendData()).getItemsPowerStatuses();
                final PowerStatus newStatus;
                if (list.get(itemId - 1) == PowerStatus.ON) {
                    newStatus = PowerStatus.OFF;
                } else {
                    newStatus = PowerStatus.ON;
                }
                // The new status is written into the shared list and redrawn before the command is
                // sent, so the row changes at once.
                list.set(itemId - 1, newStatus);
                this.notifyDataSetChanged();
                controlSubItemPowerStatus(itemId, this.device, newStatus);
            }
        }

        private void onSocketToggle(View view, boolean isOpen) {
            int pos = (int) view.getTag();
            int itemId = itemIdList.get(pos);
            if (device != null && device.getExtendData() != null
                    && device.getExtendData() instanceof SocketExtendData) {
                final List<PowerStatus> list = ((SocketExtendData) device.getExtendData()).getItemsPowerStatuses();
                final PowerStatus newStatus;
                if (list.get(itemId - 1) == PowerStatus.ON) {
                    newStatus = PowerStatus.OFF;
                } else {
                    newStatus = PowerStatus.ON;
                }
                // Same optimistic update as onSwitchToggle, on the socket's status list.
                list.set(itemId - 1, newStatus);
                this.notifyDataSetChanged();
                controlSubItemPowerStatus(itemId, this.device, newStatus);
            }
        }

        private void controlSubItemPowerStatus(final int itemId, Device device, final PowerStatus newStatus) {
            // Runs after the list has been updated, so the main image already reflects the new
            // sub-item status.
            checkAllSubItems(device, productType);
            if (productType == ProductType.SMART_SOCKET) {
                controlSocketSubItemPower(itemId, device, newStatus);
            } else {
                controlSwitchSubItemPower(itemId, device, newStatus);
            }
        }

        private void controlSwitchSubItemPower(int itemId, Device device, PowerStatus newStatus) {
            // The result is delivered on the main thread; success only redraws the list, and
            // failures show a dialog unless the screen is paused.
            Velravik.get().getIotDeviceService()
                    .getSmartSwitchFunc(device)
                    .controlSwitchPower(1091, itemId, newStatus)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ControlSwitchPowerResult>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            if (!isActivityPaused) {
                                ErrorDialog.create(context, e.getMessage()).show();
                            }
                        }

                        @Override
                        public void onNext(ControlSwitchPowerResult controlSwitchPowerResult) {
                            notifyDataSetChanged();
                        }
                    });
        }

        /**
         * NotSupportFuncException is caught and only printed: no command goes out, no dialog
         * appears, and the status flipped in onSocketToggle stays.
         */
        private void controlSocketSubItemPower(int itemId, Device device, PowerStatus newStatus) {
            try {
                Velravik.get().getIotDeviceService()
                        .getSmartSocketFunc(device)
                        .controlSocketPower(1090, itemId, newStatus)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<ControlSocketPowerResult>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                if (!isActivityPaused) {
                                    ErrorDialog.create(context, e.getMessage()).show();
                                }
                            }

                            @Override
                            public void onNext(ControlSocketPowerResult r) {
                                SubItemAdapter.this.notifyDataSetChanged();
                            }
                        });
            } catch (NotSupportFuncException e) {
                e.printStackTrace();
            }
        }

        /**
         * Holds the three row views found once per inflated row, so binding does no repeated
         * lookups.
         */
        class ViewHolder {
            ImageView iv;
            TextView tv;
            SmoothToggleButton toggle;

            public ViewHolder(View view) {
                iv = (ImageView) view.findViewById(R.id.velravik_socket_sub_item_iv);
                tv = (TextView) view.findViewById(R.id.velravik_socket_sub_item_tv);
                toggle = (SmoothToggleButton) view.findViewById(R.id.velravik_socket_sub_item_toggle);
            }
        }
    }

    /**
     * Derives the main power status from the sub-items: ON if any sub-item is ON, otherwise OFF.
     * Example: [OFF, ON, OFF] gives ON. A missing Device, mismatched extend data or another
     * product type leaves the list empty, which gives OFF.
     */
    private void checkAllSubItems(Device device, ProductType productType) {
        List<PowerStatus> list = new ArrayList<>();
        if (productType == ProductType.SMART_SOCKET) {
            if (device == null || device.getExtendData() == null || !(device.getExtendData() instanceof SocketExtendData)) {
            } else {
                list = ((SocketExtendData) device.getExtendData()).getItemsPowerStatuses();
            }
        } else if (productType == ProductType.SMART_SWITCH) {
            if (device == null || device.getExtendData() == null || !(device.getExtendData() instanceof SwitchExtendData)) {
            } else {
                list = ((SwitchExtendData) device.getExtendData()).getItemsPowerStatuses();
            }
        }

        PowerStatus powerStatus = PowerStatus.OFF;
        // The loop does not stop at the first ON; the result is the same either way.
        for (PowerStatus status : list) {
            if (status == PowerStatus.ON) {
                powerStatus = PowerStatus.ON;
            }
        }
        onGetChiefPowerStatus(powerStatus);
    }

}
