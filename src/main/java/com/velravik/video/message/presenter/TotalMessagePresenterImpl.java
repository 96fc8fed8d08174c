/*
 * Builds the rows of the message overview screen: one row from the system message abstract and one
 * row per device push message abstract. Both loaders call a platform service, move delivery to the
 * Android main thread, convert inside map, and hand the result to a weakly held view. System rows
 * get their text from SystemMessagePresenterImpl.messageContent and a fixed system icon and title.
 * Device rows take their title and icon from the cached device and their text from
 * WarningMessage.getWarnMsgDesc, and rows for devices missing from DeviceCache are left out.
 */
package com.velravik.video.message.presenter;

import android.content.Context;

import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.constant.v3.message.PushMsgType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.sdk.platform.message.system.SdkBaseSysMsg;
import com.velravik.sdk.platform.message.system.SystemMessageService;
import com.velravik.sdk.platform.result.v5.message.GetDevMsgAbstractResult;
import com.velravik.sdk.platform.result.v5.message.GetSysMsgAbstractResultV5;
import com.velravik.sdk.platform.service.v5.MessageService;
import com.velravik.video.message.model.TotalMessage;
import com.velravik.video.message.model.WarningMessage;
import com.velravik.video.message.view.TotalMessageViewInterface;
import com.velravik.video.sharedevice.util.ShareUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class TotalMessagePresenterImpl {

    /**
     * Weak so a pending request does not keep the view alive; callbacks check both the reference
     * and its referent before calling the view.
     */
    private WeakReference<TotalMessageViewInterface> totalMessageViewInterface;
    /**
     * Used to resolve icons and strings for the rows; the device icon helper also receives it.
     */
    private Context context;

    public TotalMessagePresenterImpl(TotalMessageViewInterface systemMessageViewInterface, Context mContext) {
        this.totalMessageViewInterface = new WeakReference<>(systemMessageViewInterface);
        this.context = mContext;
    }

    /**
     * The view gets onLoadSystemMsgAbstract(null) both when the result or its abstract is null and
     * when the request fails, so it must treat null as "no system row" rather than tell the two
     * apart.
     */
    public void loadSystemMsgAbstract() {
        SystemMessageService.getService()
                .getSysMsgAbstractV5(10)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<GetSysMsgAbstractResultV5, TotalMessage>() {
                    @Override
                    public TotalMessage call(GetSysMsgAbstractResultV5 getSysMsgAbstractResultV5) {
                        // Under RxJava 1 map may emit null, which is what makes the null result
                        // reach the view here.
                        if (getSysMsgAbstractResultV5 != null && getSysMsgAbstractResultV5.sysMsgAbstract() != null) {
                            return sdkSysAbstractMsg2AppTotalMsg(getSysMsgAbstractResultV5.sysMsgAbstract());
                        }
                        return null;
                    }
                })
                .subscribe(new Action1<TotalMessage>() {
                               @Override
                               public void call(TotalMessage totalMessage) {
                                   if (totalMessageViewInterface != null && totalMessageViewInterface.get() != null) {
                                       totalMessageViewInterface.get().onLoadSystemMsgAbstract(totalMessage);
                                   }

                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (totalMessageViewInterface != null && totalMessageViewInterface.get() != null) {
                                    totalMessageViewInterface.get().onLoadSystemMsgAbstract(null);
                                }
                            }
                        });
    }

    /**
     * Requests abstracts of all push message types for every device id that
     * ShareUtil.getAllAlarmDeviceIdList returns.
     */
    public void loadAllMyDeviceMsgAbstract() {
        MessageService.getService()
                .getDevMsgAbstract(11,
                        ShareUtil.getAllAlarmDeviceIdList(), PushMsgType.ALL)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<GetDevMsgAbstractResult, List<TotalMessage>>() {
                    @Override
                    public List<TotalMessage> call(GetDevMsgAbstractResult getDevMsgAbstractResult) {
                        List<TotalMessage> messages = new ArrayList<TotalMessage>();
                        if (getDevMsgAbstractResult != null
                                && getDevMsgAbstractResult.getPushMsgAbstractList() != null) {
                            for (PushMsg pushMsg : getDevMsgAbstractResult.getPushMsgAbstractList()) {
                                // Messages whose device is not in the cache convert to null and
                                // are skipped, so the list can be shorter than the server's.
                                TotalMessage totalMessage = pushMsg2TotalMsg(pushMsg);
                                if (totalMessage != null) {
                                    messages.add(totalMessage);
                                }
                            }
                        }
                        return messages;
                    }
                })
                .subscribe(new Action1<List<TotalMessage>>() {
                    @Override
                    public void call(List<TotalMessage> totalMessages) {
                        if (totalMessageViewInterface != null && totalMessageViewInterface.get() != null) {
                            totalMessageViewInterface.get().onLoad(totalMessages);
                        }
                    }
                }, new Action1<Throwable>() {
                    // The error callback is empty, so on failure the view gets no onLoad call and
                    // keeps whatever it showed before.
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    /**
     * Returns null when DeviceCache has no device for the message's device id; otherwise every row
     * starts with hasNewMsg set to false.
     */
    private TotalMessage pushMsg2TotalMsg(PushMsg msg) {
        TotalMessage message = new TotalMessage();
        message.setId(msg.getPushId());
        message.setUtcTime(msg.getCreateTime());
        message.setDeviceId(msg.getDeviceId());
        message.setHasNewMsg(false);
        Device device = DeviceCache.getInstance().getDevice(msg.getDeviceId());
        if (device != null) {
            message.setTitle(device.getAlias());
            // Only the first product type picks the icon; a device with types [X, Y] gets X's
            // icon, and a null or empty list passes null so the helper chooses its own icon for an
            // unknown type.
            if (device.getProductTypes() != null && device.getProductTypes().size() != 0) {
                message.setIcon(ShareUtil.getProductIconByType(device.getProductTypes().get(0), context));
            } else {
                message.setIcon(ShareUtil.getProductIconByType(null, context));
            }
        } else {
            return null;
        }
        // The row text is the warning description built by WarningMessage for this push message,
        // not the device name.
        String contentTitle = WarningMessage.getWarnMsgDesc(msg);
        message.setContent(contentTitle);
        return message;
    }

    /**
     * Every system row gets the same icon and title; only id, time and content vary, and content
     * is an empty string when the message kind cannot be converted.
     */
    private TotalMessage sdkSysAbstractMsg2AppTotalMsg(SdkBaseSysMsg sdkMsg) {
        TotalMessage message = new TotalMessage();
        message.setId(sdkMsg.msgId);
        message.setUtcTime(sdkMsg.createTime);
        message.setIcon(context.getResources().getDrawable(com.velravik.superapp.R.drawable.message_system));
        message.setTitle(context.getResources().getString(com.velravik.video.R.string.system_message));
        String content = SystemMessagePresenterImpl.messageContent(sdkMsg);
        message.setContent(content);
        return message;
    }



}
