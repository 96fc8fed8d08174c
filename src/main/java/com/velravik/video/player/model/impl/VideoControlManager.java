/*
 * Drives one SPlayer for live IPC, NVR/DVR, cloud, SD-card and local-file playback. It picks the
 * device list for a data type, wraps the chosen source in a UniqueId, and forwards play, audio,
 * talk, record, capture and fish-eye calls to the player under that id. Most actions first call
 * prepareData to resolve device and currentVideoDevice, and do nothing when it returns false.
 * Player callbacks come back through the listeners registered in setListener; they write the new
 * state into currentVideoDevice and relay it to onMediaStateListener. The expected order is the
 * constructor, then setId or one of the set*RecordData methods, then prepare, then startVideo.
 */
package com.velravik.video.player.model.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import app.VelravikApplication;
import app.DeviceLogReportCache;
import app.SuspendManager;

import com.galnovel.Action;
import com.galnovel.AnalysisService;
import com.galnovel.Category;
import com.velravik.cloud.activity.VelravikVipWebViewActivity;
import com.velravik.player.SPlayer;
import com.velravik.player.content.RecordCallback;
import com.velravik.player.content.UniqueId;
import com.velravik.player.content.UniqueId.ChannelNumber;
import com.velravik.player.content.UniqueId.CloudId;
import com.velravik.player.content.UniqueId.DeviceId;
import com.velravik.player.content.UniqueId.LocalRecordId;
import com.velravik.player.content.UniqueId.MultiChannelNumber;
import com.velravik.player.content.UniqueId.SdId;
import com.velravik.player.entity.ChannelDevice;
import com.velravik.player.entity.CloudRecordDevice;
import com.velravik.player.entity.LocalRecord;
import com.velravik.player.entity.MultiChannelDevice;
import com.velravik.player.entity.SdRecord;
import com.velravik.player.entity.SdRecordDevice;
import com.velravik.player.listener.MediaState;
import com.velravik.player.listener.OnConnectListener;
import com.velravik.player.listener.OnVelravikVipPlayClickListener;
import com.velravik.player.listener.OnDoubleClickListener;
import com.velravik.player.listener.OnFishHandle;
import com.velravik.player.listener.OnFishModeChangedListener;
import com.velravik.player.listener.OnMediaStateChangedListener;
import com.velravik.player.listener.OnSingleClickListener;
import com.velravik.player.window.ScreenType;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.GetBaseInfoRequest;
import com.velravik.sdk.device.service.response.EapilGetTemplateHandler;
import com.velravik.sdk.device.service.response.GetBaseInfoResponse;
import com.velravik.sdk.device.service.response.GetConnecitonInfoResponse;
import com.velravik.sdk.platform.cache.DbDevice;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.cache.DeviceDao;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.cloud.CloudRecordStorageType;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.cloud.CloudRecordPlayInfo;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.device.DeviceFeatureHelper;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.controller.DevicePlayHelper;
import com.velravik.video.controller.LowFrameRateMonitorHelper;
import com.velravik.video.controller.TrafficMonitorHelper;
import com.velravik.video.localfile.FileUtils;
import com.velravik.video.player.bean.VideoDevice;
import com.velravik.video.player.constant.VideoDataType;
import com.velravik.video.player.listener.OnWatcherCountListener;
import com.velravik.video.player.model.ControlManager;
import com.velravik.video.player.util.FishUtil;
import com.velravik.video.preference.GlobalPrefs;
import com.velravik.video.sdk.helper.EapilInstance;
import com.velravik.video.sdk.helper.EapilRenderHelper;
import com.velravik.video.sdk.helper.FisheyeRenderHelper;
import com.velravik.video.sdk.player.VelravikPlayer;
import com.velravik.video.sdk.player.FishMode;
import com.velravik.video.util.ClassCodeUtil;
import com.velravik.video.util.FileUtil;
import com.sinowave.ddp.AudioRouteManager;
import com.zrk.fisheye.render.FishEyeRender;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 视频控制manager，统筹管理视频的播放、暂停、截图等操作，以及视频各个状态的维护，将从播放器回调的状态传递给监听者
 */

public class VideoControlManager extends ControlManager implements OnMediaStateChangedListener,
    OnSingleClickListener, OnDoubleClickListener, OnConnectListener, OnFishHandle,
    OnFishModeChangedListener, OnVelravikVipPlayClickListener {
  /**
   * Last path handed to the private capture helper, including record thumbnails.
   * onCaptureStateChanged and closeConn report it, so it can name an earlier capture when a later
   * one bypasses the helper.
   */
  private String capturePath;
  /**
   * Set by startRecord and reported by every record state callback. For devices where
   * isEapilDevice is true, the player writes to the "_eap.mp4" variant of this path, while this
   * field keeps the plain name.
   */
  private String recordFilePath;
  private DeviceLogReportCache deviceLogReportCache = DeviceLogReportCache.getInstance();

  /**
   * Posts from sendMessage land on the main looper. The device_id check drops a template reply
   * that arrives after the manager has moved to another device. msg.what carries updateUI as 1 or
   * 0, and only the device_id entry of the bundle is read.
   */
  private Handler startVideoHandle = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (msg.getData().getString("device_id").equals(device.getDeviceId())) {
        sPlayer.startVideo(uniqueId, msg.what == 1);
      }
    }
  };


  /**
   * One flag for the whole manager. Once a base-info reply passes the version check, later
   * startMonitorWatcher calls go straight to polling without asking the device again.
   */
  private boolean isSupportWatcherCount;
  /**
   * Handle of the three-second connection-info poll. startMonitorWatcher unsubscribes it before
   * replacing it, and cancelMonitorWatcher ends it.
   */
  private Subscription GetConnecitonInfoSubscribe;
  /**
   * Headset receiver registration is paired by hand: startAudio and RECORD startVideo register it,
   * while stopAudio and stopVideo for RECORD unregister it.
   */
  private AudioRouteManager mAudioRouteManager;

  /**
   * sPlayer must be assigned before updateSource, because updateSource calls sPlayer.setSource and
   * reads its selected index; listeners are attached only after the source exists.
   */
  public VideoControlManager(VideoDataType videoDataType, SPlayer sPlayer, boolean isCardPlayer) {
    this.sPlayer = sPlayer;
    this.isCardPlayer = isCardPlayer;
    updateSource(videoDataType);
    setListener();
    mAudioRouteManager = new AudioRouteManager(VelravikApplication.get());
  }

  @Override
  public void updateSource(VideoDataType videoDataType) {
    // Maps the requested type to a device list and a stored type. DOORBELL, GARAGE and IPC_HUB are
    // all stored as ONLINE_IPC, and VideoPlayerModel is still built with the original argument.
    // For example, DOORBELL leaves the field as ONLINE_IPC while the model gets DOORBELL.
    List<Device> devices = null;
    switch (videoDataType) {
      case ONLINE_IPC:
        devices = DeviceCache.getInstance().getDeviceByProductType(ProductType.IPC, false);
        List<Device> devices1 = DeviceCache.getInstance().getDeviceByProductType(ProductType.DV, false);
        // filterDevice returns a fresh list, so the DV devices that pass the filter are appended
        // to that copy, after the IPC ones.
        devices = filterDevice(devices);
        devices.addAll(filterDevice(devices1));
        this.videoDataType = VideoDataType.ONLINE_IPC;
        break;
      case DOORBELL:
        devices = DeviceCache.getInstance().getDeviceByProductType(ProductType.DOORBELL, false);
        devices = filterDevice(devices);
        this.videoDataType = VideoDataType.ONLINE_IPC;
        break;
      case GARAGE:
        devices = DeviceCache.getInstance().getDeviceByProductType(ProductType.VISUAL_GARAGE_DOOR,
            false);
        devices = filterDevice(devices);
        this.videoDataType = VideoDataType.ONLINE_IPC;
        break;
      case IPC_HUB:
        // Hub devices come straight from the cache by device type and are not run through
        // filterDevice, so the online and card-player rules there do not apply.
        devices = DeviceCache.getInstance().getDeviceByDeviceType(DeviceType.IPC_HUB, false, true);
        this.videoDataType = VideoDataType.ONLINE_IPC;
        break;
      case ONLINE_NVR:
        // NVR and DVR lists are merged without filtering, so offline recorders stay in the list;
        // startVideo and stopVideo check the offline state later.
        devices = DeviceCache.getInstance().getDeviceByProductType(ProductType.NVR, false);
        devices.addAll(DeviceCache.getInstance().getDeviceByProductType(ProductType.DVR, false));
        this.videoDataType = VideoDataType.ONLINE_NVR;
        break;
      default:
        devices = filterDevice(DeviceCache.getInstance().getDeviceByProductType(ProductType.IPC, false));
        this.videoDataType = videoDataType;
        break;
    }
    this.videoPlayModel = new VideoPlayerModel(videoDataType);
    // With a null or empty list the model gets no devices, the player source is left unchanged and
    // no screen is selected.
    if (devices != null && devices.size() > 0) {
      DeviceHelper.sortVideoDevice(devices, new DeviceHelper.DeviceComparator());
      videoPlayModel.setDevices(devices);
      // NVR playback does not hand this list to the player; prepare later sets channelDevice or
      // multiChannelDevice as the source, so the model just points at screen 0.
      if (this.videoDataType == VideoDataType.ONLINE_NVR) {
        videoPlayModel.setCurSelectScreen(0);
      } else {
        // The sorted list becomes the player's source, and the model's selected screen follows
        // whatever index the player reports after that.
        sPlayer.setSource(devices);
        videoPlayModel.setCurSelectScreen(sPlayer.getCurrentSelectedIndex());
      }
    }
  }


  /**
   * Registers this manager as all seven player listener types. The constructor calls it once,
   * after the source is set.
   */
  public void setListener() {
    sPlayer.setOnMediaStateChangedListener(this);
    sPlayer.setOnSingleClickListener(this);
    sPlayer.setOnDoubleClickListener(this);
    sPlayer.setOnConnectListener(this);
    sPlayer.setOnFishHandle(this);
    sPlayer.setOnFishModeChangedListener(this);
    sPlayer.setOnVelravikVipPlayClickListener(this);
  }




  @Override
  public void release(boolean unbindOnly) {
    super.release(unbindOnly);
    if (DeviceFeatureHelper.isSuspend(device)) {
      SuspendManager.getInstance(device.getDeviceId()).cancelSuspendTimer();
    }
    if (null == uniqueId) {
      return;
    }
    stopRecord();
    if (DeviceFeatureHelper.isSuspend(device)) {
      // 休眠类设备断开时需要全部断开
      stopAudio(false);
      stopTalk(false, true);
      stopVideo(true);
      return;
    }
    stopAudio(false);
    stopTalk(false, true);
    // Only an integrated four-screen ONLINE_IPC view with unbindOnly keeps its stream and just
    // unbinds. Every other case goes through stopVideo(), which means hold false and afterExchange
    // true.
    if (sPlayer.getScreenType() == ScreenType.Four
        && sPlayer.isIntegrate() &&
        unbindOnly&&videoDataType==VideoDataType.ONLINE_IPC) {
      unbindData();
    } else {
      stopVideo();
    }

  }

  @Override
  public void release() {
    release(false);
  }


  /**
   * Resolves device and currentVideoDevice from the model. RECORD skips everything and reports
   * true. ONLINE_IPC needs the player's selected index to be inside the model's list, and looks
   * the current device up in the model map by id. Other types fall back to a blank Device and the
   * first model entry. The result checks the fields, so values set by an earlier call still count
   * when the list is now empty.
   */
  private boolean prepareData() {
    if (videoDataType == VideoDataType.RECORD) {
      return true;
    }
    LinkedList<VideoDevice> devices = videoPlayModel.getDevices();
    if (devices != null && devices.size() > 0) {

      switch (videoDataType) {
        case ONLINE_IPC:
          if (sPlayer.getCurrentSelectedIndex() < devices.size()) {
            if (device == null) {
              int currentSelectedIndex = sPlayer.getCurrentSelectedIndex();
              // The cast relies on the player's source holding Device objects, which updateSource
              // provides for this data type.
              device = (Device) sPlayer.get(currentSelectedIndex);
            }
            // If the map has no entry for this id, currentVideoDevice becomes null and prepareData
            // reports false, which silently blocks start, audio, talk and capture.
            setCurrentVideoDevice(videoPlayModel.getDeviceMap().get(device.getDeviceId()));
          }
          break;
        default:
          if (device == null) {
            device = new Device();
          }
          setCurrentVideoDevice(devices.get(0));
          break;
      }

    }
    return currentVideoDevice != null && device != null ? true : false;
  }


  @Override
  public void prepare() {
    if (prepareData()) {
      if (videoDataType != VideoDataType.RECORD) {
        sPlayer.setCardPlay(true);
      }
      switch (videoDataType) {
        case RECORD:
          uniqueId = new LocalRecordId(local_id);
          sPlayer.setSource(localRecord);
          break;
        case CLOUD:
          //fall through
        case CLOUD_SINGLE:
          uniqueId = new CloudId(cloud_id);
          sPlayer.setSource(cloudRecordDevice);
          // CLOUD and CLOUD_SINGLE share this branch, so both use file-storage cloud playback.
          sPlayer.setCloudRecordStorageType(CloudRecordStorageType.FILE_STORAGE);
          break;
        case DISK:
          uniqueId = new SdId(sd_id);
          sPlayer.setSource(sdRecordDevice);
          break;
        case ONLINE_IPC:
          //fall through
        case DOORBELL:
        case GARAGE:
          sPlayer.setCardPlay(true);
          uniqueId = new DeviceId(id);
          break;
        case ONLINE_NVR:
          // Split recorders are addressed by a channel matrix, and others by the channel array;
          // after setId that array is {1, 2, 3, 4}.
          DeviceType deviceType = device.getDeviceType();
          switch (deviceType) {
            case DVR_SPLIT:
              //fall through
            case NVR_SPLIT:
              uniqueId = new MultiChannelNumber(multiChannelDevice.getMatrix());
              sPlayer.setSource(multiChannelDevice);
              break;
            default:
              uniqueId = new ChannelNumber(channels);
              sPlayer.setSource(channelDevice);
              break;
          }
          break;
        default:
      }

    }
  }

  @Override
  public void startVideo(boolean updateUI) {
    super.startVideo(updateUI);
    if (prepareData()) {
      deviceLogReportCache.setAppStartLogCachePut("VideoControlManager  startVideo prepareData ");
      switch (videoDataType) {
        case RECORD:
          deviceLogReportCache.setAppStartLogCachePut("VideoControlManager  startVideo prepareData RECORD");
          // Local files set the audio follow priority with true and listen for headset changes
          // before playback begins. stopVideo removes the receiver for RECORD only.
          mAudioRouteManager.changeFollowPriority(true);
          mAudioRouteManager.registerHeadsetBroadcastReceiver();
          sPlayer.startVideo(uniqueId, updateUI);
          break;
        case ONLINE_NVR:
          deviceLogReportCache.setAppStartLogCachePut("VideoControlManager  startVideo prepareData ONLINE_NVR");
          if (currentVideoDevice.getOnlineType() == OnlineType.OFFLINE) {
            break;
          }
          sPlayer.startVideo(uniqueId, updateUI);
          // The id is rebuilt the same way prepare builds it and handed to cacheIfChannels after
          // the start call.
          DeviceType deviceType = device.getDeviceType();
          UniqueId uniqueIdCache;
          switch (deviceType) {
            case DVR_SPLIT:
              //fall through
            case NVR_SPLIT:
              uniqueIdCache = new MultiChannelNumber(multiChannelDevice.getMatrix());
              break;
            default:
              uniqueIdCache = new ChannelNumber(channels);
              break;
          }
          sPlayer.cacheIfChannels(uniqueIdCache);
          break;
        default:
          deviceLogReportCache.setAppStartLogCachePut("VideoControlManager  startVideo prepareData default");
          MediaState videoState = currentVideoDevice.getVideoState(currentVideoDevice.getChan_num());

          // Starts only when the current model device is a different device, or when its stream is
          // in a stopped or failed state. For example, a same-device stream in STARTING or RUNNING
          // is not restarted, while TIME_OUT or START_FAIL is.
          if (!id.equals(currentVideoDevice.getDevice_id()) || videoState == MediaState.STOPPING
              || videoState == MediaState.STOPPED || videoState == MediaState.IDLE
              || videoState == MediaState.TIME_OUT || videoState == MediaState.START_FAIL) {
            String device_id = device.getDeviceId();
            DbDevice dbDevice = DeviceDao.getInstance().getDeviceById(device_id);
            // When DeviceDao has no row or no stored template, the start is deferred.
            // getDeviceTemplate fetches it first and starts through startVideoHandle, whether the
            // fetch succeeds or fails.
            if (DeviceHelper.isEapilDevice(device) && (dbDevice == null || TextUtils.isEmpty(dbDevice.getTemplate()))) {
              //Eapil设备，需要先获取template
              getDeviceTemplate(updateUI, device_id, false);
            } else {
              sPlayer.startVideo(uniqueId, updateUI);
            }
          }
          break;
      }
      AnalysisService.collectEventInfo(getAnalysisCategory(videoDataType), Action.WATCHING);
    }
  }

  /**
   * In first-start mode (isUpdateTemplate false), the template and euid are stored when a DB row
   * exists, and the start message is always posted, on failure too. In refresh mode (true),
   * failures are ignored. The row and the render helper are updated only when the new template is
   * non-empty and differs from the stored one.
   */
  private void getDeviceTemplate(final boolean updateUI, final String device_id,
                                 final boolean isUpdateTemplate) {
    Velravik.get().getDeviceSdk().command().getEapilTemplate(
        DeviceCache.getInstance().getDevice(device_id).getCmdDeviceInfo(),
        new EapilGetTemplateHandler() {
          @Override public void onGetTemplateSucceed(String euid, String template) {
            Log.e("getEapilTemplate", "euid = " + euid + "; template = " + template);
            DbDevice dbDevice = DeviceDao.getInstance().getDeviceById(device_id);
            if (!isUpdateTemplate) {
              if (dbDevice != null) {
                dbDevice.setTemplate(template);
                dbDevice.setEuid(euid);
                DeviceDao.getInstance().saveOrUpdateDevice(dbDevice);
              }
              sendMessage(device_id, updateUI);
            } else {
              if (dbDevice != null && !TextUtils.isEmpty(template) && !template.equals(dbDevice.getTemplate())) {
                dbDevice.setTemplate(template);
                dbDevice.setEuid(euid);
                DeviceDao.getInstance().saveOrUpdateDevice(dbDevice);
                sPlayer.getEapilRenderHelper(uniqueId).setDeviceInfo(device_id);
              }
            }
          }

          @Override public void onGetTemplateFailed(int errorCode) {
            Log.e("getEapilTemplate", "errorcode = " + errorCode);
            if (!isUpdateTemplate) {
              sendMessage(device_id, updateUI);
            }
          }
        });
  }

  /**
   * Hands the start to startVideoHandle on the main looper. The handler reads the device id and
   * the what flag; for example, updateUI true gives what = 1, and startVideo receives true.
   */
  private void sendMessage(String device_id, boolean updateUI) {
    Message message = new Message();
    // startVideoHandle reads the visibility from message.what
    message.what = updateUI ? 1 : 0;
    Bundle bundle = new Bundle();
    bundle.putString("device_id", device_id);
    bundle.putBoolean("visible", updateUI);
    message.setData(bundle);
    startVideoHandle.sendMessage(message);
  }

  @Override
  public void startVideo() {
    deviceLogReportCache.setAppStartLogCachePut("VideoControlManager startVideo ");
    if (videoDataType == VideoDataType.CLOUD || videoDataType == VideoDataType.DISK
        || videoDataType == VideoDataType.CLOUD_SINGLE || DeviceHelper.isRing(device)) {
      startVideo(true);
    } else {
      startVideo(false);
    }
  }

  @Override

  public void bindData() {
    super.bindData();
    sPlayer.bindData(uniqueId);
  }

  @Override
  public void unbindData() {
    // Sending what = 1 with arg1 = 1 sets isCancel on snapHandler, so a delayed thumbnail capture
    // still queued there returns without capturing. Unbinding is skipped when nothing was
    // prepared.
    super.unbindData();
    Message message = new Message();
    message.what = 1;
    message.arg1 = 1;
    snapHandler.sendMessage(message);
    if (!(null == uniqueId)) {
      sPlayer.unbindData(uniqueId);
    }
  }

  @Override
  public void clickAudio() {
    if (prepareData()) {
      MediaState audioState = currentVideoDevice.getAudioState(currentVideoDevice.getChan_num());
      switch (audioState) {
        case STARTED:
          //fall through
        case RUNNING:
          stopAudio();
          break;
        case IDLE:
          //fall through
        case STOPPED:
          //fall through
        case STOPPING:
          //fall through
        case START_FAIL:
          //fall through
        case OTHER_ERROR:
          startAudio();
          break;
        default:
          break;
      }
    }
  }

  @Override
  public void clickTalk() {
    if (prepareData()) {
      MediaState talkState = currentVideoDevice.getTalkState(currentVideoDevice.getChan_num());
      switch (talkState) {
        case STARTED:
          //fall through
        case RUNNING:
          stopTalk();
          break;
        case IDLE:

          //fall through
        case STOPPED:
          startTalk();
          break;
        default:
          break;
      }
    }
  }

  @Override
  public void startTalk() {
    if (prepareData()) {
      sPlayer.talk(uniqueId);
      AnalysisService.collectEventInfo(getAnalysisCategory(videoDataType), Action.TALKING);
    }
  }

  @Override
  public void stopTalk() {
    if (prepareData()) {
      sPlayer.stopTalk(uniqueId, false, false);
    }
  }

  public void stopTalk(boolean force) {
    if (prepareData()) {
      sPlayer.stopTalk(uniqueId, force, false);
    }
  }

  public void stopTalk(boolean force, boolean afterExchange) {
    if (prepareData()) {
      sPlayer.stopTalk(uniqueId, force, afterExchange);
    }
  }

  @Override
  public void clickRecord() {
    startTimer();
    if (prepareData()) {
      MediaState currentRecordStatus =
          currentVideoDevice.getRecordState(currentVideoDevice.getChan_num());
      switch (currentRecordStatus) {
        case STARTED:
          //fall through
        case RUNNING:
          stopRecord();
          break;
        case IDLE:
          //fall through
        case STOPPED:
          startRecord();
          break;
        default:
          break;
      }
    }
  }

  /**
   * Picks the file name by device kind. Ring devices use the bell path with the alias. Fish
   * devices use the device id, the current render config text and the camera type. All others use
   * the generic path with the alias.
   */
  private void startRecord() {
    String accountName = UserCache.getCache().getUser().getAccountName();
    if (device.getDeviceType() == DeviceType.RING) {
      recordFilePath =
          FileUtils.getRecordFilePathPortraitBell(accountName, device.getAlias(), device.getChannelNum(), ".mp4");
    } else if (DeviceHelper.isFishDevice(device)) {
      recordFilePath =
          FileUtils.getRecordFilePathPortraitFisher(accountName, device.getDeviceId(), device.getChannelNum(), sPlayer.getCurrConfigText(uniqueId), FishUtil.getCameraType(device), ".mp4");
      if (DeviceHelper.isEapilDevice(device)) {
        // The orientation mode comes from the preference key accountName + deviceId +
        // "CameraOrientation", with default 0. For example, a path ending "x.mp4" with mode 2
        // becomes "x_mode_2.mp4".
        int mode = GlobalPrefs.getPreferences(VelravikApplication.get())
            .getInt(UserCache.getCache().getUser().getAccountName() + device.getDeviceId() + "CameraOrientation", 0);
        recordFilePath = recordFilePath.replace(".mp4", "_mode_" + mode + ".mp4");
      }
    } else {
      recordFilePath = FileUtils.getRecordFilePath(accountName, device.getAlias(), device.getChannelNum(), ".mp4");
    }
    // This test is separate from the fish branch, so any device where isEapilDevice is true
    // records to the "_eap.mp4" name. With mode 2 the file becomes "x_mode_2_eap.mp4", while
    // recordFilePath keeps "x_mode_2.mp4".
    if (DeviceHelper.isEapilDevice(device)) {
      String dstPath = recordFilePath.replace(".mp4", "_eap.mp4");
      sPlayer.videoRecord(uniqueId, dstPath);
    } else {
      sPlayer.videoRecord(uniqueId, recordFilePath);
    }
    // The thumbnail capture also overwrites capturePath, so the next capture callback reports the
    // thumbnail path.
    capture(getRecordThumbPath(), false, false);
    AnalysisService.collectEventInfo(getAnalysisCategory(videoDataType), Action.RECORDING);
  }

  private String getRecordThumbPath() {
    String accountName = UserCache.getCache().getUser().getAccountName();
    // Derived from recordFilePath, so it only gives a meaningful name after startRecord has set
    // that field.
    return FileUtils.getRecordFileThumbPath(accountName, recordFilePath, ".mp4");
  }

  @Override
  public void stopVideo() {
    stopVideo(false);
  }


  @Override
  public void stopVideo(boolean hold, boolean afterExchange) {
    Message message = new Message();
    message.what = 1;
    message.arg1 = 1;
    snapHandler.sendMessage(message);
    super.stopVideo(hold);
    if (null == currentVideoDevice) {
      return;
    }
    if (videoDataType == VideoDataType.RECORD) {
      mAudioRouteManager.unregisterHeadsetBroadcastReceiver();
    }
    if (videoDataType == VideoDataType.ONLINE_NVR) {
      if (currentVideoDevice.getOnlineType() != OnlineType.OFFLINE) {
        sPlayer.stopVideo(uniqueId, hold);
      }
      return;
    }
    MediaState videoState = currentVideoDevice.getVideoState(currentVideoDevice.getChan_num());
    if (id.equals(currentVideoDevice.getDevice_id()) && videoState != MediaState.RUNNING
        && videoState != MediaState.STARTED) {
      MediaState state = MediaState.STARTING;
    }
    // Four-screen without integration means several streams are live, so the whole group is
    // stopped; otherwise only this uniqueId is.
    if (sPlayer.getScreenType() == ScreenType.Four && !sPlayer.isIntegrate()) {
      sPlayer.stopGroup(hold);
    } else {
      sPlayer.stopVideo(uniqueId, hold,false,afterExchange);
    }

  }

  @Override
  public void stopVideo(boolean afterExchange) {
    stopVideo(afterExchange,true);
  }



  @Override
  public void stopVideoData() {
    super.stopVideoData();
    // Stops only the player's stream for uniqueId and leaves the model state untouched.
    sPlayer.stopVideoPlaying(uniqueId);
  }


  @Override
  public void startAudio() {
    if (prepareData()) {
      // Unlike RECORD playback, which passes true, live audio uses the no-argument follow priority
      // before registering for headset changes.
      mAudioRouteManager.changeFollowPriority();
      mAudioRouteManager.registerHeadsetBroadcastReceiver();
      sPlayer.startAudio(uniqueId);
      AnalysisService.collectEventInfo(getAnalysisCategory(videoDataType), Action.LISTENING);
    }
  }


  @Override
  public void stopAudio() {
    stopAudio(false);
  }

  public void stopAudio(boolean hold) {
    // The headset receiver is removed before the stop call, and afterExchange is always false
    // here.
    if (prepareData()) {
      mAudioRouteManager.unregisterHeadsetBroadcastReceiver();
      sPlayer.stopAudio(uniqueId, hold, false);

    }
  }

  @Override
  public void setIsSilence(boolean isSilence) {
    // Local files mute only their own stream, while live types change the player-wide silence
    // flag.
    if (videoDataType == VideoDataType.RECORD) {
      sPlayer.setSilence(uniqueId, isSilence);
    } else {
      sPlayer.setSilence(isSilence);
    }
  }

  @Override
  public void setRecordCallback(RecordCallback audioDataCallback) {
    super.setRecordCallback(audioDataCallback);
    // The callback is stored by the base class and also given to the player, which delivers the
    // audio data.
    sPlayer.setAudioDataCallback(audioDataCallback);

  }

  @Override
  public void getInstallOrientation() {
    super.getInstallOrientation();
    FishEyeRender.DisplayScene displayScene = sPlayer.getFishEyeOrientation(uniqueId);
    if (onConfigurationCallback != null) onConfigurationCallback.installOrientation(displayScene);
  }

  @Override
  public void setInstallOrientation(FishEyeRender.DisplayScene displayScene) {
    super.setInstallOrientation(displayScene);
    sPlayer.setFishEyeOrientation(uniqueId, displayScene);
  }

  @Override public void setCameraOrientation(EapilInstance.CameraOrientation orientation) {
    super.setCameraOrientation(orientation);
    sPlayer.setCameraOrientation(uniqueId, orientation);
  }

  @Override
  public void changeRotateVR(float nPitchAngle, float nYawAngle, float nRollAngle) {
    super.changeRotateVR(nPitchAngle, nYawAngle, nRollAngle);
    sPlayer.changeRotateVR(uniqueId, nPitchAngle, nYawAngle, nRollAngle);
  }

  @Override
  public void getFishMode() {
    super.getFishMode();
    EapilRenderHelper.EapilMode mode = sPlayer.getFishMode(uniqueId);
    if (onConfigurationCallback != null) onConfigurationCallback.displayMode(mode);
  }

  @Override
  public void setFishMode(EapilRenderHelper.EapilMode mode) {
    super.setFishMode(mode);
    Log.d("renderMode", "VideoControlManager mode = " + mode);
    sPlayer.setFishMode(uniqueId, mode);
  }

  @Override
  public void closeConn() {
    super.closeConn();
    stopVideo(true);
    Velravik.get().getDeviceSdk().command().closeConn(device.getCmdDeviceInfo())
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<BaseCmdResponse>() {
          @Override public void call(BaseCmdResponse baseCmdResponse) {

          }
        }, new Action1<Throwable>() {
          @Override public void call(Throwable throwable) {

          }
        });
    // States are stored per channel, so only the current channel is reset.
    if (null != currentVideoDevice) {
      currentVideoDevice.setVideoState(currentVideoDevice.getChan_num(), MediaState.IDLE);
      currentVideoDevice.setAudioState(currentVideoDevice.getChan_num(), MediaState.IDLE);
      currentVideoDevice.setTalkState(currentVideoDevice.getChan_num(), MediaState.IDLE);
      currentVideoDevice.setRecordState(currentVideoDevice.getChan_num(), MediaState.IDLE);
    }
    if (null != onMediaStateListener) {
      onMediaStateListener.onVideoStateChange(String.valueOf(uniqueId.getUniqueId()),
          MediaState.IDLE);
      onMediaStateListener.onAudioStateChange(MediaState.IDLE);
      onMediaStateListener.onTalkStateChange(MediaState.IDLE);
      onMediaStateListener.onRecordStateChange(MediaState.IDLE, 0, recordFilePath);
      onMediaStateListener.onCaptureStateChange(MediaState.IDLE, capturePath);
    }
  }

  @Override
  public String getCurrConfigText() {
    return sPlayer.getCurrConfigText(uniqueId);
  }


  @Override
  public void setFishConfigure(FishEyeRender.DataSourceType dataSourceType,
      FishEyeRender.FishConfigure fishConfigure) {
    super.setFishConfigure(dataSourceType, fishConfigure);
    sPlayer.setFishConfigure(uniqueId, dataSourceType, fishConfigure);
  }

  @Override
  public void setFishConfigure(FishEyeRender.DataSourceType dataSourceType, String configure) {
    super.setFishConfigure(dataSourceType, configure);
    sPlayer.setFishConfigure(uniqueId, dataSourceType, configure);
  }

  @Override
  public void stopRecord() {
    // The timer stops before the player call, and the call is made even when nothing is recording;
    // release and onDoubleClick rely on it as an unconditional stop.
    stopTimer();
    sPlayer.stopVideoRecord(uniqueId);
  }

  @Override
  public void changeChannel(int[] chans) {
    super.changeChannel(chans);
    DeviceType deviceType = device.getDeviceType();
    switch (deviceType) {
      case DVR_SPLIT:
        //fall through
      case NVR_SPLIT:
        int[][] matrix = new int[1][1];
        matrix[0][0] = chans[0];
        uniqueId = new MultiChannelNumber(matrix);
        break;
      default:
        uniqueId = new ChannelNumber((chans));
    }
    sPlayer.changeChannel(uniqueId);
  }

  @Override
  public void setChannel(int chans) {
    DeviceType deviceType = device.getDeviceType();
    switch (deviceType) {
      case DVR_SPLIT:
        //fall through
      case NVR_SPLIT:
        int[][] matrix = new int[1][1];
        matrix[0][0] = chans;
        uniqueId = new MultiChannelNumber(matrix);
        break;
      default:
        int[] channel = new int[] { chans };
        uniqueId = new ChannelNumber(channel);
    }
  }

  @Override
  public void pause() {
    super.pause();
    sPlayer.pause(uniqueId);
  }

  @Override
  public void resume() {
    super.resume();
    sPlayer.resume(uniqueId);
  }

  @Override
  public void capture() {
    String snapshotDir = FileUtils.getSnapshotDir(UserCache.getCache().getUser().getAccountName());
    String capturePath = FileUtils.getSavedScreenShotPath(snapshotDir, device);
    if (DeviceHelper.isEapilDevice(device)) {
      int mode = GlobalPrefs.getPreferences(VelravikApplication.get())
          .getInt(UserCache.getCache().getUser().getAccountName() + device.getDeviceId() + "CameraOrientation", 0);
      capturePath = capturePath.replace(".png", "_mode_" + mode + ".png");
    }
    capture(capturePath, false, true);
    AnalysisService.collectEventInfo(getAnalysisCategory(videoDataType), Action.SNAPSHOT);
  }

  /**
   * The path is stored even when the capture is skipped because prepareData fails or the path is
   * empty, so capture callbacks report it regardless.
   */
  private void capture(String capturePath, boolean updateUI, boolean cacheIfNecessary) {
    this.capturePath = capturePath;
    if (prepareData() && !TextUtils.isEmpty(capturePath)) {
      sPlayer.capture(uniqueId, capturePath, updateUI, cacheIfNecessary);
    }
  }

  @Override
  public int getCurrentPosition() {
    return sPlayer.getCurrentPosition(uniqueId);
  }

  @Override
  public int getDuration() {
    return sPlayer.getDuration(uniqueId);
  }

  @Override
  public void seekTo(int postion) {
    super.seekTo(postion);
    sPlayer.seekTo(uniqueId, postion);
  }


  @Override
  public void selectSubScreen(String newId) {
    Device device = (Device) sPlayer.get(sPlayer.getCurrentSelectedIndex());
    UniqueId oldUniqueId = null;
    if (device != null) {
      oldUniqueId = new DeviceId(device.getDeviceId());
    }
    this.id = newId;
    this.device = DeviceCache.getInstance().getDevice(id);
    uniqueId = new DeviceId(id);
    sPlayer.exchange(oldUniqueId, uniqueId);
  }

  @Override
  public void switchScreenState() {
    if (sPlayer.isIntegrate()) {
      sPlayer.split();
    } else {
      sPlayer.integrate();
    }
    onDoubleClick(null);
  }

  @Override
  public void switchScreenState(boolean fullScreen) {
    sPlayer.split();
    onDoubleClick(null);
  }


  @Override
  public void setId(String id) {
    super.setId(id);
    device = DeviceCache.getInstance().getDevice(id);
    if (videoDataType == VideoDataType.ONLINE_NVR) {
      List<Device> devices = new ArrayList<>();
      devices.add(device);
      this.videoPlayModel = new VideoPlayerModel(videoDataType);
      videoPlayModel.setDevices(devices);
      channels = new int[4];
      int k = 0;
      while (k < channels.length && k < 4) {
        channels[k] = k + 1;
        k++;
      }
      channelDevice = new ChannelDevice(device, channels);
    }
  }


  @Override
  public void updateData(String id) {
    super.updateData(id);
    device = DeviceCache.getInstance().getDevice(id);
    uniqueId = new DeviceId(id);
    setCurrentVideoDevice(videoPlayModel.getDeviceMap().get(id));
  }

  @Override
  public void setCloudRecordData(CloudRecordDevice cloudRecordDevice) {
    this.cloudRecordDevice = cloudRecordDevice;
    cloud_id = cloudRecordDevice.getCloudRecordPlayInfos().get(0).getId();
    device = cloudRecordDevice.getDevice();
    List<Device> devices = new ArrayList<>();
    devices.add(device);
    videoPlayModel.setDevices(devices);
    currentVideoDevice = videoPlayModel.getDevices().get(0);
  }

  @Override
  public void setSDRecordData(SdRecordDevice sdRecordDevice) {
    // Plays the first SD record, which must exist. Like cloud data, it replaces the model with
    // this single device.
    super.setSDRecordData(sdRecordDevice);
    this.sdRecordDevice = sdRecordDevice;
    device = sdRecordDevice.getDevice();
    List<Device> devices = new ArrayList<>();
    devices.add(device);
    videoPlayModel.setDevices(devices);

    sd_id = sdRecordDevice.getSdRecords().get(0).getId();
    currentVideoDevice = videoPlayModel.getDevices().get(0);
  }

  @Override
  public void setLocalRecordData(String filePath) {
    super.setLocalRecordData(filePath);
    List<Device> list = DeviceCache.getInstance().getDeviceByProductType(ProductType.IPC, false);
    if (list == null || list.size() == 0) {
      device = new Device();
      List<ProductType> list2 = new ArrayList<>();
      list2.add(ProductType.IPC);
      device.setProductTypes(list2);
    } else {
      device = list.get(0);
    }
    videoPlayModel.setDevices(list);
    // The id appends the current time in milliseconds to the path, so opening the same file twice
    // gives different ids; for example "/a.mp4" with 12345 gives "/a.mp412345".
    id = local_id = filePath + System.currentTimeMillis();
    localRecord = new LocalRecord();
    localRecord.setContext(VelravikApplication.get());
    localRecord.setFilePath(filePath);
    localRecord.setId(local_id);
  }

  @Override
  public void setMultiChanDevice(MultiChannelDevice multiChannelDevice) {
    super.setMultiChanDevice(multiChannelDevice);
    this.multiChannelDevice = multiChannelDevice;
  }

  /**
   * Runs on the background thread started by onVideoStateChanged. A DeviceId uses its own id and
   * channel 0, while channel ids use the current device and the selected screen channel. The
   * default drawable is written as the thumbnail first, and the real frame is captured later
   * through snapHandler.
   */
  private void saveDevThumbnail(final UniqueId id) {
    if (!(id instanceof DeviceId) && !(id instanceof ChannelNumber) && !(id instanceof MultiChannelNumber)) {
      return;
    }
    String deviceId = null;
    int channelNumber = 0;
    if (id instanceof DeviceId) {
      deviceId = (String) id.getUniqueId();
    } else {
      deviceId = device.getDeviceId();
      channelNumber = sPlayer.getSelectedScreenChannel();
    }
    String accountName = UserCache.getCache().getUser().getAccountName();
    Bitmap defaultBitmap = BitmapFactory.decodeResource(VelravikApplication.mContext.getResources(), com.velravik.superapp.R.drawable.video_default_diagram);
    FileUtil.saveDeviceThumb(accountName, deviceId, channelNumber, defaultBitmap, true);
    String deviceThumbAbsolutePath = FileUtil.getDeviceThumbAbsolutePath(accountName, deviceId, channelNumber, true);
    long delayTime = 0;
    // This local device is looked up by the stream's id and shadows the field, so the fish check
    // follows the stream that started.
    Device device = DeviceCache.getInstance().getDevice(deviceId);
    // Fish devices without isEapilDevice get a 2000 ms delay and a "$1_1$" suffix unless either
    // marker is already present. For example, "/t/abc.png" becomes "/t/abc$1_1$.png".
    if (DeviceHelper.isFishDevice(device) && !TextUtils.isEmpty(deviceThumbAbsolutePath)&&!DeviceHelper.isEapilDevice(device)) {
      if (!deviceThumbAbsolutePath.contains("$1_1$") && !deviceThumbAbsolutePath.contains("$16_9$")) {
        deviceThumbAbsolutePath = deviceThumbAbsolutePath.substring(0, deviceThumbAbsolutePath.lastIndexOf(".")) + "$1_1$.png";
      }
      delayTime = 2000;
    }
    if (TextUtils.isEmpty(deviceThumbAbsolutePath)) return;
    // Clears isCancel before queuing, so this capture is not blocked by an earlier cancel. Both
    // messages go through the same handler queue in order.
    Message message = new Message();
    message.what = 1;
    message.arg1 = 0;
    Log.d("VideoControlManager", "start capture");
    snapHandler.sendMessage(message);
    Message message1 = new Message();
    Bundle bundle = new Bundle();
    bundle.putString("thumbPath", deviceThumbAbsolutePath);
    bundle.putSerializable("uniqueId", id);
    message1.setData(bundle);
    message1.what = 0;
    // Removing pending what = 0 messages keeps only the newest thumbnail request, so quick RUNNING
    // events don't pile up captures.
    snapHandler.removeMessages(0);
    snapHandler.sendMessageDelayed(message1, delayTime);
  }


  @Override protected void startTimer() {
    super.startTimer();
  }

  /**
   * Written and read only inside snapHandler.handleMessage. what = 1 messages set it, and it gates
   * the delayed what = 0 capture.
   */
  private boolean isCancel;
  /**
   * The no-argument Handler binds to the looper of the thread that builds this manager. what = 0
   * captures a thumbnail unless cancelled, and what = 1 sets isCancel from arg1 (1 cancels, 0
   * allows).
   */
  private Handler snapHandler = new Handler() {
    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case 0:
          if (isCancel) return;
          String thumbPath = msg.getData().getString("thumbPath");
          // The id comes from the message bundle, not the field, so the capture targets the stream
          // that reached RUNNING even if uniqueId has changed since.
          UniqueId uniqueId = (UniqueId) msg.getData().getSerializable("uniqueId");
          Log.d("VideoControlManager", "thumbPath = " + thumbPath + "; uniqueId = " + uniqueId);
          sPlayer.capture(uniqueId, thumbPath, true, true);
          break;
        case 1:
          isCancel = (msg.arg1 == 1);
          break;
        default:
          break;
      }
    }
  };

  /**
   * Applies the stored install orientation to each device's fish-eye renderer. The preference key
   * is accountName + deviceId + "InstallOrientation", and it defaults to 1 (horizontal). 0 means
   * vertical, and any other value leaves the renderer unchanged. Players that are not a
   * VelravikPlayer are skipped.
   */
  @Override
  public void setFishEyeOrientations(List<String> deviceIdList) {
    for (String deviceId : deviceIdList) {
      UniqueId uniqueId = new UniqueId.DeviceId(deviceId);
      int indexs = sPlayer.findIndexById(uniqueId);
      Object abs = sPlayer.getPlayer(indexs);
      VelravikPlayer velravikPlayer = null;
      FisheyeRenderHelper render =null;
      if (abs instanceof VelravikPlayer) {
        velravikPlayer = (VelravikPlayer) abs;
        render = velravikPlayer.getFisheyeHelper();
      } else {
        continue;
      }
      int defaultOrientation = GlobalPrefs.getPreferences(VelravikApplication.get())
          .getInt(UserCache.getCache().getUser().getAccountName() + deviceId + "InstallOrientation", 1);
      switch (defaultOrientation) {
        case 0:
          if(render!=null){
            render.setFishEyeOrientation(FishEyeRender.DisplayScene.DOME_VERTICAL);
          }
          break;
        case 1:
          if(render!=null){
            render.setFishEyeOrientation(FishEyeRender.DisplayScene.DOME_HORIZONTAL);

          }
          break;
        default:
          break;
      }
    }
  }

  @Override
  public void setCameraType(FishEyeRender.CameraType cameraType) {
    super.setCameraType(cameraType);
    sPlayer.setFishCameraType(uniqueId, cameraType);
  }

  /**
   * The radius is applied only when the player at that device's index is a VelravikPlayer; other
   * player kinds are left unchanged.
   */
  @Override public void setFisheyeCutRadius(String deviceId, int radius) {
    super.setFisheyeCutRadius(deviceId, radius);
    UniqueId uniqueId = new UniqueId.DeviceId(deviceId);
    int indexs = sPlayer.findIndexById(uniqueId);
    Object abs = sPlayer.getPlayer(indexs);
    if (abs instanceof VelravikPlayer) {
      VelravikPlayer velravikPlayer = (VelravikPlayer) abs;
      FisheyeRenderHelper render = velravikPlayer.getFisheyeHelper();
      render.setFisheyeCutRadius(radius);
    }
  }

  @Override
  public void onDoubleClick(View v) {
    if(device.getDeviceType() ==DeviceType.IPC_HUB){
      return;
    }

    if (null != onPlayerClickListener) {
      onPlayerClickListener.onDoubleClick();
    }
    if (sPlayer.getScreenType() == ScreenType.One) {
      return;
    }
    DeviceType deviceType = device.getDeviceType();
    // Integrated layout: split recorders and other recorder types narrow uniqueId to the selected
    // screen channel and record it as chan_num. Camera types stop every other device in the
    // current group and leave the selected one running.
    if (sPlayer.isIntegrate()) {
      switch (deviceType) {
        case NVR_SPLIT:
          //fall through
        case DVR_SPLIT:
          int[][] matrix = new int[1][1];
          matrix[0][0] = sPlayer.getSelectedScreenChannel();
          uniqueId = new MultiChannelNumber(matrix);
          currentVideoDevice.setChan_num(sPlayer.getSelectedScreenChannel());
          break;
        case GARAGE_DOOR_OPENER_WITH_CAMERA:
          //fall through
        case RING:
          //fall through
        case FISH_EYE_IPC:
          //fall through
        case IPC_HUB:
          //fall through
        case IPC:
          List<Object> group = sPlayer.getGroup(sPlayer.getCurrentGroupIndex());
          Device device = (Device) sPlayer.get(sPlayer.getCurrentSelectedIndex());
          // The group is cast to a list of Device, which holds because camera sources come from
          // updateSource's device list.
          for (Device device1 : (List<Device>) (List) group) {
            if (!device1.getDeviceId().equals(device.getDeviceId())) {
              sPlayer.stopVideo(new UniqueId.DeviceId(device1.getDeviceId()), false);
            }
          }
          break;
        default:
          int[] channel = new int[1];
          channel[0] = sPlayer.getSelectedScreenChannel();
          uniqueId = new ChannelNumber(channel);
          currentVideoDevice.setChan_num(sPlayer.getSelectedScreenChannel());
          break;
      }

    } else {
      // Non-integrated layout: split recorders go back to the full matrix and other recorders to
      // the whole channel array. Camera types start a group, computed from uniqueId when the
      // current group index is 0. Record, talk and audio are then stopped for the new layout.
      switch (deviceType) {
        case NVR_SPLIT:
          //fall through
        case DVR_SPLIT:
          uniqueId = new MultiChannelNumber(multiChannelDevice.getMatrix());
          break;
        case GARAGE_DOOR_OPENER_WITH_CAMERA:
          //fall through
        case RING:
          //fall through
        case FISH_EYE_IPC:
          //fall through
        case IPC_HUB:
          //fall through
        case IPC:
          if (sPlayer.getCurrentGroupIndex() == 0) {
            sPlayer.startGroup(sPlayer.calculateGroupIndex(uniqueId));
          } else {
            sPlayer.startGroup(sPlayer.getCurrentGroupIndex());
          }
          break;

        default:
          uniqueId = new ChannelNumber(channels);
          break;
      }
      stopRecord();
      stopTalk();
      stopAudio();
    }
  }

  @Override
  public void onSingleClick(View view) {
    // Forwards the manager's current id, not the clicked view, to the listener.
    if (null != onPlayerClickListener) {
      onPlayerClickListener.onSingleClick(id);
    }
  }

  /**
   * Keeps online devices of type FISH_EYE_IPC, IPC, DV, GARAGE_DOOR_OPENER_WITH_CAMERA or RING in
   * input order, plus IPC_HUB when isCardPlayer is set. For example, [online IPC, online NVR,
   * offline RING] gives [online IPC]. The flatMap is used only for its side effect on deviceList.
   */
  List<Device> filterDevice(List<Device> devices) {
    final List<Device> deviceList = new ArrayList<Device>();
    Observable<?> observable = Observable.from(devices).flatMap(new Func1<Device, Observable<?>>() {
      @Override
      public Observable<?> call(Device device) {
        DeviceType deviceType = device.getDeviceType();
        if (device.getOnlineType() == OnlineType.OFFLINE) {
          return null;
        }
        switch (deviceType) {
          case IPC_HUB:
            if (!isCardPlayer) {
              return null;
            }
            //fall through
          case FISH_EYE_IPC:
            //fall through
          case IPC:
            //fall through
          case DV:
          case GARAGE_DOOR_OPENER_WITH_CAMERA:
          case RING:
            deviceList.add(device);
            break;
          default:
            break;
        }
        return null;
      }
    });
    // With no scheduler, Observable.from emits on the subscribing thread, so deviceList is filled
    // before it is returned.
    observable.subscribe();
    return deviceList;
  }

  @Override
  public void onRetry(int position) {
    switch (videoDataType) {
      case ONLINE_IPC:
        Device o = (Device) sPlayer.get(position);
        sPlayer.startVideo(new DeviceId(o.getDeviceId()));
        break;
      default:
        startVideo();
        break;
    }
  }

  private Category getAnalysisCategory(VideoDataType videoDataType) {
    // Each live type counts as live video, cloud types as cloud video, DISK as SD card and RECORD
    // as local video. Any other type gives null, which is passed to the analytics call.
    if (videoDataType == VideoDataType.ONLINE_NVR || videoDataType == VideoDataType.DOORBELL || videoDataType == VideoDataType.GARAGE || videoDataType == VideoDataType.IPC_HUB
        || videoDataType == VideoDataType.ONLINE_IPC) {
      //门铃、车库门和IPC_HUB 都是直播
      return Category.LIVE_VIDEO;
    } else if (videoDataType == VideoDataType.CLOUD || videoDataType == VideoDataType.CLOUD_SINGLE) {
      return Category.CLOUD_VIDEO;
    } else if (videoDataType == VideoDataType.DISK) {
      return Category.SD_CARD_VIDEO;
    } else if (videoDataType == VideoDataType.RECORD) {
      return Category.LOCAL_VIDEO;
    }
    return null;
  }


  @Override
  public void handleFish(UniqueId uniqueId, Device device) {
    String deviceId = device.getDeviceId();
    FishEyeRender.CameraType cameraType = FishUtil.getCameraType(device);
    sPlayer.setFishCameraType(uniqueId, cameraType);
    int fishDisplayScene = FishUtil.getFishDisplayScene(deviceId);
    switch (fishDisplayScene) {
      case 0:
        sPlayer.setFishEyeOrientation(uniqueId, FishEyeRender.DisplayScene.DOME_VERTICAL);
        break;
      case 1:
        sPlayer.setFishEyeOrientation(uniqueId, FishEyeRender.DisplayScene.DOME_HORIZONTAL);
        break;
    }
  }

  /* 流量监控 */
  @Override
  public void startMonitorTraffic(String deviceId, TrafficMonitorHelper.OnTrafficMonitorListener listener) {
    // Monitoring is kept in DevicePlayHelper keyed by device id, so stopMonitorTraffic must use
    // the same id.
    DevicePlayHelper.getInstance().registTrafficMonitor(deviceId, listener);
  }

  @Override
  public void stopMonitorTraffic(String deviceId) {
    DevicePlayHelper.getInstance().unregistTrafficMonitor(deviceId);
  }

  /* 播放帧数监控 */
  @Override
  public void startMonitorLowFrameRate(String deviceId, LowFrameRateMonitorHelper.OnLowFrameRateListener listener) {
    DevicePlayHelper.getInstance().registLowFrameRateListener(deviceId, listener);
  }

  /**
   * 设备观看者个数监控
   */
  @Override
  public void startMonitorWatcher(final String deviceId,
      final OnWatcherCountListener onWatcherCountListener) {
    // Any earlier poll is stopped first, so at most one poll runs per manager. DVR and NVR devices
    // get no watcher count.
    if (GetConnecitonInfoSubscribe != null && !GetConnecitonInfoSubscribe.isUnsubscribed()) {
      GetConnecitonInfoSubscribe.unsubscribe();
      GetConnecitonInfoSubscribe = null;
    }

    final Device device = DeviceCache.getInstance().getDevice(deviceId);

    if (DeviceHelper.isDvrOrNvr(device)) {
      return;
    }

    GetBaseInfoRequest getBaseInfoRequest = new GetBaseInfoRequest();
    getBaseInfoRequest.setCh_no(1);
    // The base-info query is only needed until one reply passes the version check. Errors are
    // ignored and leave the flag false, so the next call asks again.
    if (isSupportWatcherCount) {
      doWatcherCount(onWatcherCountListener, device);
    } else {
      Velravik.get().getDeviceSdk().command().getBaseInfo(device.getCmdDeviceInfo(), getBaseInfoRequest)
          .subscribeOn(Schedulers.newThread())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Action1<GetBaseInfoResponse>() {
            @Override
            public void call(GetBaseInfoResponse getBaseInfoResponse) {
              String apiVersion = getBaseInfoResponse.getApi_ver();
              // compareTo is lexicographic, character by character, not numeric. For example,
              // "1.0.2" compares with "1.0.171101" at the fifth character, '2' against '1', so it
              // counts as greater.
              boolean result = apiVersion.compareTo("1.0.171101") >= 0;
              if (result) {
                isSupportWatcherCount = true;
                doWatcherCount(onWatcherCountListener, device);
              } else {
                isSupportWatcherCount = false;
              }
            }
          }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
          });
    }
  }

  /**
   * Polls connection info right away and then every 3000 ms until unsubscribed. Each reply counts
   * the users whose status has the 0x2 bit set and passes the count and the id list to the
   * listener. An error logs once and ends the poll, because an Rx stream stops after onError.
   */
  private void doWatcherCount(final OnWatcherCountListener onWatcherCountListener,
      final Device device) {
    GetConnecitonInfoSubscribe = Observable.interval(0, 3000, TimeUnit.MILLISECONDS)
        .flatMap(new Func1<Long, Observable<GetConnecitonInfoResponse>>() {

          @Override
          public Observable<GetConnecitonInfoResponse> call(Long aLong) {
            return Velravik.get().getDeviceSdk().command().getConnectionInfo(device.getCmdDeviceInfo());
          }
        })
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<GetConnecitonInfoResponse>() {
          @Override
          public void call(GetConnecitonInfoResponse getConnecitonInfoResponse) {
            int[] user_avstatus = getConnecitonInfoResponse.getUser_avstatus();
            int nums = 0;
            // Only the first getUser_ids_count entries are read. For example, statuses {3, 1, 2}
            // give 2 watchers, because 3 & 2 and 2 & 2 are both 2.
            for (int i = 0; i < getConnecitonInfoResponse.getUser_ids_count(); i++) {
              if ((user_avstatus[i] & 0x2) >= 0x2) {
                nums++;
              }
            }
            if (onWatcherCountListener != null) {
              onWatcherCountListener.onWatcherCountChange(nums, getConnecitonInfoResponse.getUser_ids());
            }
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            Log.d("connectionInfo", throwable.getMessage());
          }
        });
  }

  @Override
  public void cancelMonitorWatcher() {
    super.cancelMonitorWatcher();
    // The field keeps the unsubscribed handle; startMonitorWatcher checks isUnsubscribed before
    // unsubscribing it again.
    if (GetConnecitonInfoSubscribe != null) {
      GetConnecitonInfoSubscribe.unsubscribe();
    }
  }

  @Override
  public void changeFishMode(FishMode mode) {
    super.changeFishMode(mode);
    // The mode goes to the player as a whole, not to a single uniqueId.
    sPlayer.changeFishMode(mode);
  }

  @Override public void setFourSplitAngleConfig(String jsonStr) {
    // The angle JSON is stored per uniqueId in the player, so the getter returns the config of
    // whichever stream is current.
    sPlayer.setFourSplitAngleConfig(uniqueId,jsonStr);
  }

  @Override public String getFourSplitAngleConfig() {
    return sPlayer.getFourSplitAngleConfig(uniqueId);
  }

  @Override public void onFishModeChanged(FishMode mode) {
    // Relays the player's fish mode change to the registered listener, if any.
    if(onFishModeChangedListener!=null)
      onFishModeChangedListener.onFishModeChanged(mode);
  }

  @Override
  public void setPspImage(String suffix) {
    String snapshotDir = FileUtils.getSnapshotDir(UserCache.getCache().getUser().getAccountName());
    String capturePath = FileUtils.getSavedPSPShotPath(snapshotDir, device) + "pspimage" + suffix;
    if (prepareData() && !TextUtils.isEmpty(capturePath)) {
      sPlayer.capture(uniqueId, capturePath, false, true);
    }
  }

  @Override
  public void startVideoNotVip(int index) {
    if(onVelravikVipPlayClickListener !=null) {
      onVelravikVipPlayClickListener.startVideoNotVip(index);
    }
  }

  @Override
  public void toOpenActivity(int index) {
    VelravikVipWebViewActivity.startActivityForAddService(VelravikApplication.mContext, device.
        getDeviceId(), DeviceHelper.getServiceType(device.getProductTypes().get(0)), device.getAlias(),
        ClassCodeUtil.convertClassCode(device.getDeviceType()),false,0);
  }

  @Override
  public void closeTip(int index) {
  }

  @Override
  public void onTimeout(int index) {

  }

  /**
   * Returns false when the file is missing or when building or checking the File throws; for
   * example, a null path makes the File constructor throw.
   */
  public boolean fileIsExists(String strFile) {
    try {
      File f = new File(strFile);
      if (!f.exists()) {
        return false;
      }
    } catch (Exception e) {
      return false;
    }
    return true;
  }


  @Override
  public void onVideoStateChanged(final UniqueId uniqueId, MediaState mediaState) {
    if( null !=  currentVideoDevice) {
      currentVideoDevice.setVideoState(currentVideoDevice.getChan_num(), mediaState);
    }

    //监听到streamstate改变，获取画面缩略图
    final String accountName = UserCache.getCache().getUser().getAccountName();
    if (mediaState == MediaState.RUNNING) {
      new Thread() {
        @Override
        public void run() {
          super.run();
          if (uniqueId instanceof DeviceId) {
            saveDevThumbnail(uniqueId);
          }
          if (videoDataType == VideoDataType.ONLINE_NVR) {
            // Integrated NVR caches "<deviceId>_<channel>.png" and captures only when that file is
            // missing; for example device "d1" on channel 3 gives "d1_3.png". The split layout
            // passes just the "<deviceId>_" prefix and always captures.
            if (sPlayer.isIntegrate()) {
              File file = FileUtil.getCacheDir(accountName);
              final String filepath = file.getAbsolutePath() + File.separator + device.getDeviceId() + "_" + sPlayer.getSelectedScreenChannel() + ".png";
              Log.d("zzq", "onVideoStateChanged:filepath " + filepath);
              if (!fileIsExists(filepath))
                sPlayer.nvrCapture(uniqueId, filepath, false, false, true);
            } else {
              File file = FileUtil.getCacheDir(accountName);
              final String filepath = file.getAbsolutePath() + File.separator + device.getDeviceId() + "_";
              Log.d("zzq", "onVideoStateChanged:filepath " + filepath);
              sPlayer.nvrCapture(uniqueId, filepath, false, false, true);
            }
          }
        }
      }.start();
      if (uniqueId instanceof UniqueId.DeviceId) {
        // Template refresh mode stores a changed template and pushes it to the render helper
        // without restarting the stream.
        String device_id = (String) uniqueId.getUniqueId();
        Device device = DeviceCache.getInstance().getDevice(device_id);
        if (DeviceHelper.isEapilDevice(device)) {
          getDeviceTemplate(false, device_id, true);
        }
      }
    }
    if (onMediaStateListener != null) {
      onMediaStateListener.onVideoStateChange(String.valueOf(uniqueId.getUniqueId()), mediaState);
    }

  }

  @Override
  public void onAudioStateChanged(UniqueId uniqueId, MediaState mediaState) {

    if( null !=  currentVideoDevice) {
      // Stores the audio state on the current channel before the listener reads it, so a following
      // clickAudio sees the updated state.
      currentVideoDevice.setAudioState(currentVideoDevice.getChan_num(), mediaState);
    }
    if (onMediaStateListener != null) {
      onMediaStateListener.onAudioStateChange(mediaState);
    }

  }

  @Override
  public void onCaptureStateChanged(UniqueId uniqueId, MediaState mediaState) {
    // Reports capturePath as last stored, which can be a record thumbnail or a snapshot path.
    if (onMediaStateListener != null) {
      onMediaStateListener.onCaptureStateChange(mediaState,capturePath);
    }
  }

  @Override
  public void onTalkStateChanged(UniqueId uniqueId, MediaState mediaState) {
    // Like audio, the talk state is stored first so that clickTalk's toggle follows the player's
    // latest report.
    if( null !=  currentVideoDevice) {
      currentVideoDevice.setTalkState(currentVideoDevice.getChan_num(), mediaState);
    }
    if (onMediaStateListener != null) {
      onMediaStateListener.onTalkStateChange(mediaState);
    }
  }

  @Override
  public void onVideoRecordStateChanged(UniqueId uniqueId, MediaState mediaState) {
    if( null !=  currentVideoDevice) {
      currentVideoDevice.setRecordState(currentVideoDevice.getChan_num(), mediaState);
    }
    switch (mediaState) {
      case STOPPED:
        //fall through
      case START_FAIL:
        //fall through
      case IDLE:
        if (onMediaStateListener != null) {
          onMediaStateListener.onRecordStateChange(mediaState, 0,recordFilePath);
        }
        if ((uniqueId instanceof DeviceId)) {
          if (mediaState == MediaState.STOPPED && !TextUtils.isEmpty(recordFilePath)) {
            String device_id = (String) uniqueId.getUniqueId();
            Device device = DeviceCache.getInstance().getDevice(device_id);
            if (DeviceHelper.isEapilDevice(device)) {

              String eapRecordFilePath = recordFilePath.replace(".mp4", "_eap.mp4");

              DbDevice dbDevice = DeviceDao.getInstance().getDeviceById(device_id);

            }
          }
        }
        stopTimer();
        break;
      default:
        break;
    }
  }

}
