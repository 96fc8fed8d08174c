/*
 * Loads, marks read, deletes and answers system messages for a view, and converts the SDK's system
 * message objects into display-ready SystemMessage objects with localized title, content, icon and
 * state. Each public action starts an Rx call on a platform service, moves delivery to the Android
 * main thread, and reports back through a weakly held view, so results that arrive after the view
 * has been collected are dropped. Loading converts and sorts a page, then marks the first sorted
 * message as read before passing the list to the view. The static converters read resources from
 * the application singleton rather than the stored context, so other classes can call them without
 * a presenter.
 */
package com.velravik.video.message.presenter;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import app.VelravikApplication;

import com.velravik.sdk.platform.constant.v3.message.HandleShareType;
import com.velravik.sdk.platform.constant.v3.message.ShareActionType;
import com.velravik.sdk.platform.message.system.SdkBaseSysMsg;
import com.velravik.sdk.platform.message.system.SdkPaySysMsg;
import com.velravik.sdk.platform.message.system.SdkShareSysMsg;
import com.velravik.sdk.platform.message.system.SdkSysMsgType;
import com.velravik.sdk.platform.message.system.SystemMessageService;
import com.velravik.sdk.platform.result.v5.deviceinfo.HandleUserDeviceShareResult;
import com.velravik.sdk.platform.result.v5.message.DeleteSystemMsgResultV5;
import com.velravik.sdk.platform.result.v5.message.GetSysMsgListResultV5;
import com.velravik.sdk.platform.result.v5.message.SetSysMsgReadResultV5;
import com.velravik.sdk.platform.service.v5.DeviceInfoService;
import com.velravik.sdk.throwable.PlatformApiError;
import com.velravik.video.R;
import com.velravik.video.message.model.SystemMessage;
import com.velravik.video.message.model.SystemMessageType;
import com.velravik.video.message.view.SystemMessageViewInterface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class SystemMessagePresenterImpl implements SystemMessagePresenterInterface {
    private Context mContext;
    /**
     * Held weakly so a pending request does not keep the view alive; every callback re-reads get()
     * and skips the view call when it returns null.
     */
    private WeakReference<SystemMessageViewInterface> mViewInterface;

    public SystemMessagePresenterImpl(Context context, SystemMessageViewInterface systemMessageViewInterface) {
        mContext = context;
        mViewInterface = new WeakReference<>(systemMessageViewInterface);
    }

    /**
     * Forwards account and pageNum to getSysMsgListV5 together with the fixed first argument, then
     * converts, sorts and delivers the page.
     */
    @Override
    public void loadSystemMessage(final long account, final int pageNum) {
        // observeOn comes before map, so the conversion, which loads drawables and strings, and
        // the sort both run on the main thread.
        SystemMessageService.getService()
                .getSysMsgListV5(20, account, pageNum)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<GetSysMsgListResultV5, List<SystemMessage>>() {
                    @Override
                    public List<SystemMessage> call(GetSysMsgListResultV5 getSysMsgListResultV5) {
                        List<SystemMessage> messages = new ArrayList<SystemMessage>();
                        // A null result or a null message list is not treated as an error; it
                        // yields an empty list, so the view still gets onLoadSystemMessage and no
                        // read call is made.
                        if (getSysMsgListResultV5 != null && getSysMsgListResultV5.messages() != null) {
                            for (SdkBaseSysMsg sdkMessage : getSysMsgListResultV5.messages()) {
                                // sdkMsg2AppMsg returns null for message kinds or actions it does
                                // not handle; those are dropped, so a page can hold fewer items
                                // than the server sent.
                                SystemMessage appMessage = sdkMsg2AppMsg(sdkMessage);
                                if (appMessage != null) messages.add(appMessage);
                            }
                        }
                        // The order comes from SystemMessage's own compareTo; whichever message
                        // that ordering puts at index 0 is the one marked read below.
                        Collections.sort(messages);
                        return messages;
                    }
                })
                .subscribe(new Action1<List<SystemMessage>>() {
                               @Override
                               public void call(List<SystemMessage> systemMessages) {
                                   if (systemMessages != null && systemMessages.size() > 0) {
                                       // Only the first message's id is sent; any effect on the
                                       // other messages depends on the server's handling of that
                                       // id.
                                       setSysMsgRead(systemMessages.get(0).getId());
                                   }
                                   if (mViewInterface.get() != null) {
                                       mViewInterface.get().onLoadSystemMessage(systemMessages);
                                   }
                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Failures are logged under the "SysMsg" tag and passed on as
                                // getMessage(), which can be null for exceptions created without a
                                // message.
                                Log.e("SysMsg", "load failed", throwable);
                                if (mViewInterface.get() != null) {
                                    mViewInterface.get().onHandleFailed(throwable.getMessage());
                                }
                            }
                        });
    }


    /**
     * Neither callback does anything, so the view learns nothing about the outcome; the error
     * callback is still needed because RxJava 1 throws OnErrorNotImplementedException for an error
     * with no handler.
     */
    public void setSysMsgRead(String messageId) {
        SystemMessageService.getService()
                .setSysMsgReadV5(23, messageId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SetSysMsgReadResultV5>() {
                    @Override
                    public void call(SetSysMsgReadResultV5 setSysMsgReadResultV5) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    /**
     * isRejoin true sends AGREE and false sends REFUSE; the message id is passed along with the
     * device id so the reply is tied to that share message.
     */
    public void handleSharedDevice(String deviceId, String messageId, boolean isRejoin) {
        DeviceInfoService.getDeviceInfoService()
                .handleUserDeviceShare(21, deviceId,
                        isRejoin ? HandleShareType.AGREE : HandleShareType.REFUSE, messageId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HandleUserDeviceShareResult>() {
                    @Override
                    public void call(HandleUserDeviceShareResult handleUserDeviceShareResult) {
                        // success
                        if (mViewInterface.get() != null) {
                            // Success reports only that the action finished; refreshing the list
                            // to show the new state is left to the view.
                            mViewInterface.get().onHandleSuccess();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        //fail
                        if (mViewInterface.get() != null && throwable instanceof PlatformApiError) {
                            mViewInterface.get().onHandleFailed(((PlatformApiError) throwable).getErrorDescription());
                        }
                    }
                });
    }

    /**
     * Sends the boolean flag true with an empty id list, so the request names no single message;
     * the view gets onClearAllMessage(true, "") on success and (false, description) for a
     * PlatformApiError.
     */
    public void deleteAllSysMsg() {
        SystemMessageService.getService()
                .deleteSysMsgV5(22, true, Collections.<String>emptyList())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DeleteSystemMsgResultV5>() {
                    @Override
                    public void call(DeleteSystemMsgResultV5 deleteSystemMsgResultV5) {
                        if (mViewInterface.get() != null) {
                            mViewInterface.get().onClearAllMessage(true, "");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (mViewInterface.get() != null && throwable instanceof PlatformApiError) {
                            mViewInterface.get().onClearAllMessage(false, ((PlatformApiError) throwable).getErrorDescription());
                        }
                    }
                });
    }

    /**
     * Gives the converted content text, or an empty string when sdkMsg2AppMsg returns null, so
     * callers such as the overview screen never see a null from this path.
     */
    public static String messageContent(SdkBaseSysMsg sdkMsg) {
        SystemMessage appMsg = sdkMsg2AppMsg(sdkMsg);
        if (appMsg != null)
            return appMsg.getContent();
        else
            return "";
    }

    /**
     * Id and creation time are copied for every message, but only share and pay messages produce a
     * result; any other subclass returns null after that work. Icons and strings are read from the
     * application's resources, not from the presenter's context.
     */
    public static SystemMessage sdkMsg2AppMsg(SdkBaseSysMsg sdkMsg) {
        Resources res = VelravikApplication.get().getResources();
        SystemMessage appMsg = new SystemMessage();
        appMsg.setId(sdkMsg.msgId);
        appMsg.setUtcTime(sdkMsg.createTime);

        if (sdkMsg instanceof SdkShareSysMsg) {
            SdkShareSysMsg shareSysMsg = (SdkShareSysMsg) sdkMsg;
            // The drawable comes from the superapp module's R class while the strings come from
            // this module's R class.
            appMsg.setIcon(res.getDrawable(com.velravik.superapp.R.drawable.messages_share));
            appMsg.setDeviceId(shareSysMsg.deviceId);
            appMsg.setTitle(res.getString(R.string.system_message_device_sharing));
            String sender = shareSysMsg.senderName;
            String receiver = shareSysMsg.receiverName;
            String deviceName = shareSysMsg.deviceName;
            ShareActionType actionType = shareSysMsg.shareType;
            String contentText = "";
            // OWN_SHARE_DEVICE is a share offered to the current user; its status picks the
            // content text, the state label and whether agree and reject buttons are shown.
            if (actionType == ShareActionType.OWN_SHARE_DEVICE) {
                appMsg.setMessageType(SystemMessageType.OTHER_SHARE_DEVICE_TO_ME);
                // With a null status or a status not listed below, the type is still set but
                // contentText stays empty and no state or button flag is set, and the message is
                // still returned.
                if (shareSysMsg.status != null) {
                    switch (shareSysMsg.status) {
                        case UNHANDLED:
                            // Pieces are joined with single spaces: sender "S" and device "D" give
                            // "S <share> D <to me>" in the current locale's words.
                            contentText = sender + " " + res.getString(R.string.system_message_share) + " " + deviceName + " " + res.getString(R.string.system_message_to_me);
                            // UNHANDLED is the only status that turns the agree and reject buttons
                            // on; every other branch sets them off.
                            appMsg.setShowAgreeReject(true);
                            break;
                        case AGREED:
                            contentText = res.getString(R.string.system_message_i_agree) + " " + sender + " " + res.getString(R.string.system_message_shared) + " " + deviceName;
                            appMsg.setShowAgreeReject(false);
                            appMsg.setState(res.getString(R.string.system_message_accepted));
                            break;
                        case REFUSED:
                            contentText = res.getString(R.string.system_message_i_reject) + " " + sender + " " + res.getString(R.string.system_message_shared) + " " + deviceName;
                            appMsg.setShowAgreeReject(false);
                            appMsg.setState(res.getString(R.string.system_message_rejected));
                            break;
                        case TIMEOUT:
                            // TIMEOUT reuses the UNHANDLED wording and appends the expired text,
                            // with the invalid state label instead of buttons.
                            contentText = sender + " " + res.getString(R.string.system_message_share) + " " + deviceName + " " + res.getString(R.string.system_message_to_me)
                                    + " " + res.getString(R.string.system_message_expired);
                            appMsg.setShowAgreeReject(false);
                            appMsg.setState(res.getString(R.string.system_message_invalid));
                            break;
                    }
                }
            } else if (actionType == ShareActionType.OWNER_CANNEL_SHARE) {
                appMsg.setMessageType(SystemMessageType.OTHER_CANCEL_SHARE_TO_ME);
                contentText = sender + " " + res.getString(R.string.system_message_cancel_share) + " " + deviceName + " " + res.getString(R.string.system_message_to_me);
                appMsg.setShowAgreeReject(false);
                appMsg.setState(res.getString(R.string.system_message_canceled));
            } else if (actionType == ShareActionType.RECIEVER_ACCEPT) {
                appMsg.setMessageType(SystemMessageType.OTHER_ACCEPT_MY_SHARE);
                contentText = sender + " " + res.getString(R.string.system_message_agree_share) + " " + deviceName;
                appMsg.setShowAgreeReject(false);
                appMsg.setState(res.getString(R.string.system_message_accepted));
            } else if (actionType == ShareActionType.RECIEVER_REFUSE) {
                appMsg.setMessageType(SystemMessageType.OTHER_REJECT_MY_SHARE);
                contentText = sender + " " + res.getString(R.string.system_message_reject_share) + " " + deviceName;
                appMsg.setShowAgreeReject(false);
                appMsg.setState(res.getString(R.string.system_message_rejected));
            } else if (actionType == ShareActionType.SHARER_CANNEL_SHARE) {
                appMsg.setMessageType(SystemMessageType.OTHER_ACCEPT_THEN_CANCEL);
                contentText = sender + " " + res.getString(R.string.system_message_delete_share) + " " + deviceName;
                appMsg.setShowAgreeReject(false);
                appMsg.setState(res.getString(R.string.system_message_canceled));
            } else {
                // Share actions not covered above return null, which drops them from loaded lists
                // and makes messageContent return an empty string.
                return null;
            }
            appMsg.setContent(contentText);
            return appMsg;
        }

        // Pay messages all get the cloud icon, no agree or reject buttons and a null state; the
        // title and text depend on msgType.
        if (sdkMsg instanceof SdkPaySysMsg) {
            SdkPaySysMsg payMsg = (SdkPaySysMsg) sdkMsg;
            appMsg.setIcon(res.getDrawable(com.velravik.superapp.R.drawable.messages_cloud));
            appMsg.setShowAgreeReject(false);
            appMsg.setState(null);

            String contentText = "";
            if (sdkMsg.msgType == SdkSysMsgType.SUBSCRIBE_PAY_SUCCESS) {
                appMsg.setTitle(res.getString(R.string.system_message_pay_subscribe_complete_title));
                // A positive trial size picks the format with five arguments (device, service,
                // trial size, trial unit, pay day); zero or a negative size picks the
                // three-argument format (device, service, pay day). Argument positions must match
                // the placeholders in those string resources.
                if (payMsg.trailTimeSize > 0) {
                    contentText = res.getString(R.string.system_message_pay_subscribe_successfully_with_trial,
                            payMsg.deviceName, payMsg.serviceName, payMsg.trailTimeSize, payMsg.trailTimeUnit, payMsg.payDay);
                } else {
                    contentText = res.getString(R.string.system_message_pay_subscribe_successfully_without_trial,
                            payMsg.deviceName, payMsg.serviceName, payMsg.payDay);
                }
            } else if (sdkMsg.msgType == SdkSysMsgType.SUBSCRIBE_CANCEL_SUCCESS) {
                appMsg.setTitle(res.getString(R.string.system_message_pay_subscribe_cancel_title));
                contentText = res.getString(R.string.system_message_pay_subscribe_cancel_successfully, payMsg.deviceName, payMsg.serviceName);
            } else if (sdkMsg.msgType == SdkSysMsgType.SUBSCRIBE_ARREARS) {
                appMsg.setTitle(res.getString(R.string.system_message_pay_subscribe_arrears_title));
                contentText = res.getString(R.string.system_message_pay_subscribe_arrears, payMsg.deviceName, payMsg.serviceName);
            } else if (sdkMsg.msgType == SdkSysMsgType.SUBSCRIBE_CHARGE_SUCCESS) {
                appMsg.setTitle(res.getString(R.string.system_message_pay_subscribe_charge_title));
                // Payment method is matched by exact string: "credit_card" formats service, card
                // number and amount, "paypal_account" formats service and amount, and any other
                // value, including null, returns null.
                if ("credit_card".equals(payMsg.payMethod)) {
                    contentText = res.getString(R.string.system_message_pay_subscribe_charge_successfully_creditcard,
                            payMsg.serviceName, payMsg.cardNumber, payMsg.money);
                } else if ("paypal_account".equals(payMsg.payMethod)) {
                    contentText = res.getString(R.string.system_message_pay_subscribe_charge_successfully_paypal,
                            payMsg.serviceName, payMsg.money);
                } else return null;
            } else return null;
            appMsg.setContent(contentText);
            return appMsg;
        }

        // Reached for any message that is neither a share nor a pay message.
        return null;
    }
}
