/*
 * Base fragment for a device list of one product type. newInstance picks a concrete subclass for
 * the type and stores the type and two flags in the arguments, which initData reads back when the
 * view is created. A MainListPresenter loads the title and the devices and calls back into the
 * MainListView methods here; subclasses render rows in showData and handle clicks and device
 * pages. Pull-to-refresh reloads remotely, the first resume reloads locally, and each device
 * delivery refreshes firmware upgrade status for the listed ids. The host is told about changes
 * through onFragmentCallback.communicate with string keys, and the list scroll position is saved
 * on pause and restored after each delivery.
 */
package com.velravik.video.mainpage.devicelist;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baoyz.widget.PullRefreshLayout;
import com.velravik.firmupgrade.helper.UpgradeStatusHelper;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.video.R;
import com.velravik.video.aqi.AqiListFragment;
import com.velravik.video.mainpage.OnFragmentCallback;
import com.velravik.video.mainpage.devicelist.card.curtain.CurtainFragment;
import com.velravik.video.mainpage.devicelist.card.doorbell.BellDoorListFragment;
import com.velravik.video.mainpage.devicelist.card.ephoto.EPhotoFragment;
import com.velravik.video.mainpage.devicelist.card.garagedoor.GarageDoorListFragment;
import com.velravik.video.mainpage.devicelist.card.hub.HubListFragment;
import com.velravik.video.mainpage.devicelist.card.ipc.IpcListFragment;
import com.velravik.video.mainpage.devicelist.card.light.LightListFragment;
import com.velravik.video.mainpage.devicelist.card.sensor.SensorListFragment;
import com.velravik.video.mainpage.devicelist.card.smartlock.SmartlockListFragment;
import com.velravik.video.mainpage.devicelist.card.socket.SocketSwitchListFragment;
import com.velravik.video.mainpage.devicelist.card.temperature.TemperatureListFragment;
import com.velravik.video.mainpage.devicelist.model.MainListModelImpl;
import com.velravik.video.mainpage.devicelist.presenter.FirmwareListPresenterImpl;
import com.velravik.video.mainpage.devicelist.presenter.MainListPresenter;
import com.velravik.video.mainpage.devicelist.presenter.MainListPresenterImpl;
import com.velravik.video.mainpage.main.MainBaseFragment;
import com.velravik.video.mainpage.util.MainUtil;
import com.velravik.video.mainpage.util.UnSupportProductException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class AbsMainListFragment extends MainBaseFragment implements MainListView,
    FirmwareListView,
    AdapterView.OnItemClickListener,
    SwipeRefreshLayout.OnRefreshListener, PullRefreshLayout.OnRefreshListener {

  /**
   * Prefix shared by the bundle and message keys, so BUNDLE_KEY holds
   * "AbsMainListFragment.BUNDLE_KEY".
   */
  private static final String KEY_ = "AbsMainListFragment.";
  protected static final String BUNDLE_KEY = KEY_ + "BUNDLE_KEY";
  private static final String BUNDLE_ONLY_ONE_CATEGORY = KEY_ + "BUNDLE_ONLY_ONE_CATEGORY";
  private static final String BUNDLE_FROM_ITEM_CLICK = KEY_ + "BUNDLE_FROM_ITEM_CLICK";
  public static final String COM_KEY_TITLE = KEY_ + "COM_KEY_TITLE";
  public static final String COM_KEY_REFRESH = KEY_ + "COM_KEY_REFRESH";
  public static final String COM_KEY_DEVICE_PAGE = KEY_ + "COM_KEY_DEVICE_PAGE";
  public static final String COM_EMPTY_DEVICE = KEY_ + "COM_EMPTY_DEVICE";

  protected ListView mListView;
  protected PullRefreshLayout mRefreshLayout;
  protected ProductType mProductType;
  private MainListPresenter mPresenter;
  /**
   * Saved scroll state: the index of the first visible row, with the pixel top of that row in
   * mScrollY. It is captured in onPause and restored through setSelectionFromTop in onGetDevices.
   */
  protected int mFirstVisiblePosition;
  protected int mScrollY;
  protected boolean mFromItemClick;

  private boolean mOnlyOneCategory;
  protected FirmwareListPresenterImpl firmwareListPresenter;
  /**
   * Ids of the devices from the latest delivery, in list order. onGetDevices rebuilds it, and
   * onResume reuses it to query upgrade status again.
   */
  private List<String> devIds = new ArrayList<>();

  //标记fragment第一次加载
  public boolean mIsFirstLoad = false;

  @Override public void setOnFragmentCallback(OnFragmentCallback onFragmentCallback) {
    this.onFragmentCallback = onFragmentCallback;
  }


  /**
   * Reloads from the local source only and makes no remote request.
   */
  @Override public void reloadData() {
    mPresenter.loadDevicesLocal();
  }

  public static AbsMainListFragment newInstance(ProductType productType) {
    return newInstance(productType, false, false);
  }

  /**
   * The type is stored as its string form, and initData turns it back into a ProductType.
   */
  public static AbsMainListFragment newInstance(ProductType productType,
      boolean onlyOnecategory, boolean fromItemClick) {
    Bundle bundle = new Bundle();
    bundle.putString(BUNDLE_KEY, productType.getType());
    bundle.putBoolean(BUNDLE_ONLY_ONE_CATEGORY, onlyOnecategory);
    bundle.putBoolean(BUNDLE_FROM_ITEM_CLICK, fromItemClick);
    AbsMainListFragment fragment = switchFragment(productType);
    fragment.setArguments(bundle);
    return fragment;
  }

  public void resetListView() {
    mFirstVisiblePosition = 0;
    mScrollY = 0;
  }

  @SuppressWarnings("ResourceType") private static AbsMainListFragment switchFragment(
      ProductType productType) {
    // The switch uses the type returned by MainUtil.getSimilarType, not the argument itself. A
    // result outside the twelve listed cases throws UnSupportProductException, so newInstance
    // returns no fragment for it.
    ProductType type = MainUtil.getSimilarType(productType);
    LogUtil.d(ProductType.class.getSimpleName(), type);
    switch (type) {
      case SMART_SOCKET:
        return new SocketSwitchListFragment();
      case IPC:
        return new IpcListFragment();
      case SMART_LIGHT:
        return new LightListFragment();
      case TEMPERATURE_CONTROL:
        return new TemperatureListFragment();
      case BODY_SENSING:
        return new SensorListFragment();
      case VISUAL_GARAGE_DOOR:
        return new GarageDoorListFragment();
      case SMART_CURTAIN:
        return new CurtainFragment();
      case HUB:
        return new HubListFragment();
      case DOORBELL:
        return new BellDoorListFragment();
      case SYLPH:
        return new AqiListFragment();
      case SMART_PHOTO:
        return new EPhotoFragment();
      case SMART_LOCK:
        return new SmartlockListFragment();
      default:
        throw new UnSupportProductException();
    }
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.velravik_main_list_fragment, null);
    mListView = (ListView) view.findViewById(R.id.velravik_main_list_lv);
    mListView.setOnItemClickListener(this);
    mRefreshLayout = (PullRefreshLayout) view.findViewById(R.id.velravik_main_list_fragment_refresh_swl);
    mRefreshLayout.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_light),
        getResources().getColor(android.R.color.holo_orange_light),
        getResources().getColor(android.R.color.holo_green_light));
    mRefreshLayout.setOnRefreshListener(this);
    // initData runs before the presenter is created, so mProductType and both flags are set by the
    // time loadTitle runs.
    loading();
    initData();
    mPresenter = new MainListPresenterImpl(this, new MainListModelImpl());
    mPresenter.loadTitle();
    return view;
  }

  @Override public void onResume() {
    super.onResume();
    Log.e("fishtest","ABSmAINlISTfRAGMENT start time = " + System.currentTimeMillis());

    // Only the first resume loads devices and pushes the single-category title; later resumes rely
    // on reloadData or pull-to-refresh for new data.
    if (!mIsFirstLoad){
      mPresenter.loadDevicesLocal();
      notifyOnlyOneCategory();
      mIsFirstLoad = true;
    }

    // Queries upgrade status again for the devices from the last delivery; while no devices have
    // been delivered, the list is empty and the query is skipped.
    if (!devIds.isEmpty()) {
      UpgradeStatusHelper.getDevsUpgradeStatus(getContext(), devIds);
    }
    // A new FirmwareListPresenterImpl is created on every resume, and onPause and onGetDevices
    // both use it, so they depend on onResume having run first.
    firmwareListPresenter = new FirmwareListPresenterImpl(this);


    Log.e("fishtest","ABSmAINlISTfRAGMENT finish time = " + System.currentTimeMillis());


  }

  @Override public void onPause() {
    super.onPause();
    recordListPostion();
    firmwareListPresenter.cancelTimeCheck();
  }

  private void recordListPostion() {
    mFirstVisiblePosition = mListView.getFirstVisiblePosition();
    View firstChild = mListView.getChildAt(0);
    // With no visible child, the offset falls back to 0. Example: if row 5 is first and its top
    // sits 40 px above the list, this gives mFirstVisiblePosition 5 and mScrollY -40.
    mScrollY = firstChild == null ? 0 : firstChild.getTop();
    // Clears the flag read from the arguments, so it stays true only until the first pause.
    mFromItemClick = false;
  }

  @Override public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  //init the fragment data
  private void initData() {
    Bundle bundle = getArguments();
    if (null != bundle) {
      String productType = bundle.getString(BUNDLE_KEY);
      // An empty or missing type string leaves mProductType unchanged.
      if (!TextUtils.isEmpty(productType)) {
        mProductType = ProductType.getProductType(productType);
      }
      mOnlyOneCategory = bundle.getBoolean(BUNDLE_ONLY_ONE_CATEGORY, false);
      mFromItemClick = bundle.getBoolean(BUNDLE_FROM_ITEM_CLICK, false);
    }
  }

  @Override public void setTitle(String title) {
    if (null != onFragmentCallback) {
      // In single-category mode the title from the presenter is replaced with the app name. The
      // key sent is the literal "COM_KEY_TITLE", not the prefixed value of the COM_KEY_TITLE
      // constant. With no callback set, the title is not sent at all.
      if (mOnlyOneCategory) {
        title = getResources().getString(R.string.app_name);
        onFragmentCallback.communicate("COM_KEY_TITLE", title);
        return;
      }
      onFragmentCallback.communicate("COM_KEY_TITLE", title);
    }
  }

  @Override public void onGetDevices(List<Device> devices) {
    Log.e("fishtest","onGetDevices start time = " + System.currentTimeMillis());
    // Reads index 0 without a check, so this expects a non-empty device list.
    onFragmentCallback.communicate("COM_KEY_ONE_DEVICE_IN_LIST_REFRESH",  devices.get(0).getDeviceId());
    mRefreshLayout.setRefreshing(false);
    // The refresh spinner stops at once, while the loading overlay is cancelled 300 ms later
    // through a Handler on the current thread's looper.
    new Handler().postDelayed(new Runnable() {
      @Override public void run() {
        cancelLoading();
      }
    }, 300);
    showData(devices);
    // devIds is rebuilt from this delivery in list order; for devices A and B it becomes [A's id,
    // B's id].
    devIds.clear();
    for (int i = 0; i < devices.size(); i++) {
      devIds.add(i, devices.get(i).getDeviceId());
    }
    if (!devIds.isEmpty()) {
      UpgradeStatusHelper.getDevsUpgradeStatus(getContext(), devIds);
    }
    if (null != mListView) {
      // Restores the saved position after showData has filled the list. After onRefresh both
      // values are 0, so the list goes back to the top.
      mListView.setSelectionFromTop(mFirstVisiblePosition, mScrollY);
    }
    // firmwareListPresenter is assigned in onResume, so this step depends on a resume having
    // happened before the delivery.
    firmwareListPresenter.checkRomUpdateState(getContext(), devIds);
    Log.e("fishtest","onGetDevices finish time = " + System.currentTimeMillis());

  }

  @Override public void notifyToDevicePage() {

  }

  public abstract void showData(List<Device> devices);

  @Override public ProductType getProductType() {
    return mProductType;
  }

  @Override public void showLoadedFailed(String errorDesc) {
    mRefreshLayout.setRefreshing(false);
    getContext();
  }

  @Override public void showLoading() {
    loading();
  }

  @Override public void hideLoading() {
    cancelLoading();
    mRefreshLayout.setRefreshing(false);
  }

  @Override public void onDeviceEmpty() {
    // Only signals the host; the rows already shown are left as they were.
    onFragmentCallback.communicate("COM_KEY_REFRESH", null);
  }

  @Override public abstract void onItemClick(AdapterView<?> parent, View view, int position, long id);

  @Override public abstract void showDevicePage(Device device);

  @Override public void onGetOneDeviceOnline(Device device) {
    // The key here is "COM_KEY_ONE_DEV_IN_LIST_REFRESH", which differs from the
    // "COM_KEY_ONE_DEVICE_IN_LIST_REFRESH" key sent in onGetDevices.
    onFragmentCallback.communicate("COM_KEY_ONE_DEV_IN_LIST_REFRESH",  device.getDeviceId());
  }

  @Override public void onRefresh() {
    // The scroll state is reset first, so the next delivery scrolls to the top instead of the
    // saved position. The host is also asked to check again for new messages.
    resetListView();
    mPresenter.loadDevicesRemote();
    notifyRegetNewMsg();
  }

  private void notifyRegetNewMsg() {
    if (null != onFragmentCallback) {
      onFragmentCallback.communicate("COM_KEY_RECHECK_HAS_NEW_MSG", null);
    }
  }

  public void setOnlyOneCategory(boolean onlyOneCategory) {
    mOnlyOneCategory = onlyOneCategory;
    // After a delay of 1000 ms, the host is told about the mode on the main thread, and errors are
    // ignored. Each call starts its own delay, so two quick calls send two notifications, and each
    // one reads the flag current at that moment.
    Observable.just((Object) null).subscribeOn(Schedulers.newThread())
        .delay(1000, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<Object>() {
          @Override public void onCompleted() {

          }

          @Override public void onError(Throwable e) {

          }

          @Override public void onNext(Object o) {
            notifyOnlyOneCategory();
          }
        });
  }

  private void notifyOnlyOneCategory() {
    if (null != onFragmentCallback) {
      // Single-category mode shows the app name as the title and turns the add button on;
      // otherwise only the add button is turned off and the title is left alone.
      if (mOnlyOneCategory) {
        onFragmentCallback.communicate("COM_KEY_TITLE", getResources().getString(R.string.app_name));
        onFragmentCallback.communicate("COM_KEY_TITLE_HAS_ADD_BUTTON", true);
      } else {
        onFragmentCallback.communicate("COM_KEY_TITLE_HAS_ADD_BUTTON", false);
      }
    }
  }
}
