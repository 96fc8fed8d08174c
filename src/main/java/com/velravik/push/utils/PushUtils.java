/*
 * Installs and routes push notifications for the SDK. installPush asks the push status service
 * which platforms to use, reorders the answer with getFinalPlatforms, builds a PushDog whose
 * watcher from buildPushDog receives incoming push intents, and registers it. Each intent passes
 * through handleNewMsg, which drops a repeat of the previous message id and hands Velravik and FCM
 * intents to handleVelravikAndFCMMsg and Huawei ones to handleHwMsg. The handlers record a
 * PushMsgTAG per message id and receiving platform in the local database, broadcast some messages
 * in-process on their first arrival, and report receipt to the service. Static fields hold
 * process-wide flags and the last handled message id.
 */
package com.velravik.push.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velravik.push.Push;
import com.velravik.push.PushDog;
import com.velravik.push.PushPlatform;
import com.velravik.push.listener.PushWatcher;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.database.xutils.exception.DbException;
import com.velravik.sdk.database.xutils.sqlite.Selector;
import com.velravik.sdk.database.xutils.util.DbUtils;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.push.PushChanel;
import com.velravik.sdk.platform.constant.push.PushPipe;
import com.velravik.sdk.platform.constant.v3.message.PushMsgType;
import com.velravik.sdk.platform.constant.v3.message.ShareActionType;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.sdk.platform.entity.v5.PushPlatformInfo;
import com.velravik.sdk.platform.message.system.SdkBaseSysMsg;
import com.velravik.sdk.platform.message.system.SdkShareSysMsg;
import com.velravik.sdk.platform.message.system.SdkSysMsgHandleStatus;
import com.velravik.sdk.platform.message.system.SdkSysMsgType;
import com.velravik.sdk.platform.request.push.ReportPushReceivedRequest.PushMsgTAG;
import com.velravik.sdk.platform.result.push.ReportPushMetaDataResult;
import com.velravik.sdk.platform.result.push.SelectPushPlatformResult;
import com.velravik.sdk.platform.service.PushStatusService;
import com.velravik.sdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PushUtils {

    /**
     * Extra key under which both the incoming push intents and the local broadcasts sent from here
     * carry the PushMsg or SdkBaseSysMsg.
     */
    public static final String EXTRA_MSG = "extra_msg";

    /**
     * These incoming actions tell alarm pushes (PushMsg extra) from system pushes (SdkBaseSysMsg
     * extra) in getMsgId and handleVelravikAndFCMMsg; with any other action those methods find no
     * message.
     */
    public static final String INTENT_ACTION_ALARM_MSG = "com.velravik.video.sdk.intent.ACTION_ALARM_MSG";
    public static final String INTENT_ACTION_SYS_MSG = "com.velravik.video.sdk.intent.ACTION_SYS_MSG";

    public static final String INTENT_NEW_MSG = "INTENT_NEW_MSG";

    static volatile boolean hw_supported = false;

    /**
     * Process-wide flag read and written only through the accessors below; installPush and
     * getSupportedPlatform take their own boolean instead of reading it.
     */
    private static boolean isSupportGoogleServices;

    public static boolean isIsSupportGoogleServices() {
        return isSupportGoogleServices;
    }

    public static void setIsSupportGoogleServices(boolean isSupportGoogleServices) {
        PushUtils.isSupportGoogleServices = isSupportGoogleServices;
    }

    /**
     * Velravik is always first and FCM is appended only when the flag is set, so the result is
     * [Velravik] or [Velravik, FCM].
     */
    public static List<Integer> getSupportedPlatform(Context context, boolean isSupportGoogleServices) {
        List<Integer> list = new ArrayList<>();
        list.add(PushPlatform.Velravik.value());
        if (isSupportGoogleServices) {
            LogUtil.d("dog","supported google service");
            list.add(PushPlatform.FCM.value());
        }
        return list;
    }

    /**
     * Read here only for logging in filterPushPlatform, where it does not change the platforms
     * chosen.
     */
    private static boolean isOverSea;

    public static boolean isIsOverSea() {
        return isOverSea;
    }

    public static void setIsOverSea(boolean isOverSea) {
        PushUtils.isOverSea = isOverSea;
    }

    /**
     * Only whether the input holds FCM matters. A list with FCM gives [FCM, Velravik] and anything
     * else gives [Velravik]. For example, [Velravik, FCM, Huawei] becomes [FCM, Velravik], and an empty
     * list becomes [Velravik].
     */
    public static List<Integer> filterPushPlatform(Context context, List<Integer> list) {
        LogUtil.d("dog", "isIsOverSea==" + isIsOverSea());
        List<Integer> finalPlatform = new ArrayList<>();
        String BRAND = Build.BRAND;
        // The order built here becomes the order in which getPushDogBuilder adds Push entries to
        // the PushDog builder.
        if (list.contains(PushPlatform.FCM.value())) {
            finalPlatform.add(PushPlatform.FCM.value());
        } else {
            finalPlatform.add(PushPlatform.Velravik.value());
        }
        // Velravik ends up in the result exactly once in either branch.
        if (!finalPlatform.contains(PushPlatform.Velravik.value())) {
            finalPlatform.add(PushPlatform.Velravik.value());
        }
        for (int i : finalPlatform) {
            LogUtil.d("dog", "filterPushPlatform=" + i);
        }
        return finalPlatform;
    }


    /**
     * Same as the four-argument overload with a null callback, so neither success nor failure is
     * signalled to the caller.
     */
    public static void installPush(final Context context, final String isoCountryCode, final boolean isSupportGoogleServices) {
        installPush(context, isoCountryCode, isSupportGoogleServices, null);
    }

    public static void installPush(final Context ctx, final String isoCountryCode, final boolean isSupportGoogleServices, final InstallCallback callback) {

        // The selection runs inside map on a new thread from subscribeOn, so installPush returns
        // at once. The outer subscriber ignores both the value and any error, so an exception
        // thrown in this map body is dropped and no callback is called for it.
        Observable.just(null).map(new Func1<Object, Object>() {
            @Override
            public Object call(Object o) {
                List<Integer> supportedPlatform = getSupportedPlatform(ctx, isSupportGoogleServices);
                // The supported list tells the service which platforms this device can use, sent
                // along with the device brand and the given country code; the chosen platforms
                // arrive in onNext.
                PushStatusService.getInstance().selectPushPlatform(0,
                        PushChanel.PUSH_NEW_VERSION.getChanel(),
                        Build.BRAND,
                        isoCountryCode,
                        supportedPlatform).subscribe(new Subscriber<SelectPushPlatformResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only an error from the selection request reaches the callback on this
                        // path.
                        if (callback != null) {
                            callback.onInstallFailure();
                        }
                    }

                    @Override
                    public void onNext(SelectPushPlatformResult result) {
                        int[] platform = result.getPlatform();
                        LogUtil.d("dog","SelectPushPlatformResult"+ Arrays.toString(platform));
                        // The service answer is reduced by filterPushPlatform to FCM first when
                        // offered, then Velravik.
                        int[] finalPlatform = getFinalPlatforms(ctx, platform);
                        LogUtil.d("dog","finalPlatform"+ Arrays.toString(finalPlatform));
                        PushDog.Builder builder = getPushDogBuilder(ctx, finalPlatform);
                        // The watcher is attached inside buildPushDog, before register is called
                        // on the built PushDog.
                        buildPushDog(builder).register();
                        if (callback != null) {
                            callback.onInstallSuccess();
                        }
                    }
                });
                return null;
            }
        }).subscribeOn(Schedulers.newThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    /**
     * Copies the array into a list, filters it and copies back in the filter's order. For example,
     * {Velravik, FCM} in gives {FCM, Velravik} out.
     */
    public static int[] getFinalPlatforms(Context ctx, int[] platform) {
        List<Integer> list = new ArrayList<>();
        for (int i : platform) {
            list.add(i);
        }
        List<Integer> finalPlatform = filterPushPlatform(ctx, list);
        int[] finalPlatforms = new int[finalPlatform.size()];
        for (int i = 0; i < finalPlatform.size(); i++) {
            finalPlatforms[i] = finalPlatform.get(i);
        }
        return finalPlatforms;
    }

    /**
     * Each platform code becomes one Push added to the builder in array order; how a code maps to
     * a platform is left to PushPlatform.getPlatform.
     */
    public static PushDog.Builder getPushDogBuilder(Context context, int[] platform) {
        PushDog.Builder builder = new PushDog.Builder(context);
        for (int i : platform) {
            PushPlatform pushPlatform = PushPlatform.getPlatform(i);
            Push push = new Push.Builder().platform(pushPlatform).build();
            builder.push(push);
        }
        return builder;
    }

    /**
     * 华为、FCM、SDK
     *
     * @param builder
     */
    public static PushDog buildPushDog(PushDog.Builder builder) {
        // The watcher routes each push intent by its push_platform extra. The == tests work
        // because enum constants are singletons, also after a Serializable enum is read back from
        // an intent; intents from any other platform are ignored.
        return builder
                .watcher(new PushWatcher() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (intent.getSerializableExtra("push_platform") == PushPlatform.Velravik) {
                            LogUtil.d("dog","buildPushDog push_platform = Velravik");

                            handleNewMsg(context, intent);
                        } else if (intent.getSerializableExtra("push_platform") == PushPlatform.Huawei) {
                            LogUtil.d("dog","HW method=="+intent.getStringExtra("method"));
                            // Huawei intents are split further by their method extra into token
                            // registration, message arrival, notification click and pass-through
                            // message; any other method is ignored.
                            if (Utils.isEquals("onToken", intent.getStringExtra("method"))) {
                                // 注册华为push成功
                                handleHwRegisterResult(intent);
                            } else if (Utils.isEquals("onPushMsg", intent.getStringExtra("method"))) {
                                // 华为推送消息
                                handleNewMsg(context, intent);
                            } else if (Utils.isEquals("onEvent", intent.getStringExtra("method"))) {
                                // 华为推送，点击消息
                                notifyHwMsgClick(context, intent);
                            } else if (Utils.isEquals("onReceivePassThroughMessage", intent.getStringExtra("method"))) {
                                // 华为透传消息
                                handleNewMsg(context, intent);
                            }
                        } else if (intent.getSerializableExtra("push_platform") == PushPlatform.FCM) {
                            handleNewMsg(context, intent);
                        }
                    }
                })
                .build();
    }

    /**
     * Reports a Huawei token to the service on the notify pipe; a null or empty token is not
     * reported.
     */
    public static void handleHwRegisterResult(Intent intent) {
        String token = intent.getStringExtra("token");
        if (!TextUtils.isEmpty(token)) {
            reportPushMetaData(PushChanel.HUAWEI.getChanel(), token, PushPipe.NOTIFY_PIPE);
        }
    }

    // 上一条处理的消息ID
    static private String lastMsgId = "";

    /**
     * 处理消息，与上一条消息ID相同（忽略大小写）的不再处理
     *
     * @param context
     * @param intent
     */
    private static void handleNewMsg(final Context context, final Intent intent) {

        // Only the id of the directly previous message is remembered and compared ignoring case,
        // so "m1" then "M1" drops the second, but A, B, A handles A twice here and leaves the
        // second A to the tag checks in the database.
        String currentMsgId = getMsgId(intent);
        LogUtil.d("dog","handleNewMsg lastMsgId="+lastMsgId+";currentMsgId="+currentMsgId+";isSameMsg="+lastMsgId.equalsIgnoreCase(currentMsgId)
                +";platform="+intent.getSerializableExtra("push_platform"));
        if (lastMsgId == null || lastMsgId.equalsIgnoreCase(currentMsgId)) {
            return;
        }
        // The id is stored before handling starts, so a message whose handling then fails still
        // counts as seen by the next call.
        lastMsgId = currentMsgId;
        LogUtil.d("dog","handleNewMsg start handle msg--");
        if (intent.getSerializableExtra("push_platform") == PushPlatform.Velravik
                || intent.getSerializableExtra("push_platform") == PushPlatform.FCM
                ) {
            handleVelravikAndFCMMsg(context, intent);
        } else if (intent.getSerializableExtra("push_platform") == PushPlatform.Huawei) {
            handleHwMsg(context, intent);
        }
    }

    /**
     * Reads the id the way each handler later reads its message: from the Serializable extra for
     * Velravik and FCM, chosen by action, and from the msg_id field of the JSON bundle for Huawei.
     * A missing extra, an unknown action, another platform or unparsable JSON returns the initial
     * empty value.
     */
    private static String getMsgId(Intent intent) {
        String msgId = "";
        if (intent.getSerializableExtra("push_platform") == PushPlatform.Velravik
                || intent.getSerializableExtra("push_platform") == PushPlatform.FCM) {
            if (INTENT_ACTION_ALARM_MSG.equals(intent.getAction())) {
                PushMsg pushMsg = ((PushMsg) intent.getSerializableExtra("extra_msg"));
                if (pushMsg == null) {
                    return msgId;
                }
                msgId = pushMsg.getMsgId();
            } else if (INTENT_ACTION_SYS_MSG.equals(intent.getAction())) {
                SdkBaseSysMsg item = (SdkBaseSysMsg) intent.getSerializableExtra("extra_msg");
                if (item == null) {
                    return msgId;
                }
                msgId = item.msgId;
            }
        } else if (intent.getSerializableExtra("push_platform") == PushPlatform.Huawei) {
            String bundle = intent.getStringExtra("bundle");
            if (!TextUtils.isEmpty(bundle)) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(bundle);
                    msgId=jsonObject.getString("msg_id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return msgId;
    }

    /**
     * Parses the Huawei bundle as one JSON object whose msg_type picks the path: 0 builds an alarm
     * PushMsg, 1 builds a share system message, other values do nothing. A JSONException from any
     * missing or mistyped field abandons the message with no tag saved and no report sent.
     */
    private static void handleHwMsg(final Context ctx, final Intent intent) {
        String bundle = intent.getStringExtra("bundle");
        if (!TextUtils.isEmpty(bundle)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(bundle);
                DbUtils db = DbUtils.create(ctx);
                int msgType = jsonObject.getInt("msg_type");
                if (msgType == 0) {
                    //报警推送消息
                    PushMsg msg = new PushMsg();
                    // Here receiver_id fills the push id, and alert_device_id fills both the alarm
                    // device id and the device id.
                    msg.setCreateTime(jsonObject.getLong("create_time"));
                    msg.setPushId(jsonObject.getString("receiver_id"));

                    msg.setMsgId(jsonObject.getString("msg_id"));
                    JSONObject msg_body = jsonObject.getJSONObject("msg_body");
                    msg.setAlarmDeviceId(msg_body.getString("alert_device_id"));
                    msg.setDeviceId(msg_body.getString("alert_device_id"));
                    msg.setMsgType(PushMsgType.getMsgType(msg_body.getInt("alert_type")));

                    // The tag keys the local record by message id and receiving platform, and the
                    // same object is later sent in the receipt report.
                    PushMsgTAG pushMsgTAG = new PushMsgTAG(msg.getMsgId(), UserCache.getCache().getUser().getUserId(),
                            2, PushPlatform.Huawei.value(), msg.getDeviceId());
                    try {
                        // Alarms on this path are only recorded, because saveMsg sends no local
                        // broadcast, unlike the Velravik and FCM path.
                        saveMsg(ctx, db, msg, pushMsgTAG);
                    } catch (DbException e) {
                        e.printStackTrace();
                        LogUtil.d("dog", "save failure");
                    }
                    // The receipt is reported even when saving the tag failed;
                    // ReportPushReceivedSubscriber then may find no stored tag to count against.
                    reportPushReceived(pushMsgTAG, db);
                } else if (msgType == 1) {
                    // 分享信息或授权为好友身份信息
                    SdkShareSysMsg msg = new SdkShareSysMsg();
                    msg.msgId = jsonObject.getString("msg_id");
                    msg.createTime = jsonObject.getLong("create_time");
                    // msgType is 1 on this branch, so the system message type is always
                    // SdkSysMsgType.type(1).
                    msg.msgType = SdkSysMsgType.type(msgType);
                    JSONObject msgBody = jsonObject.getJSONObject("msg_body");
                    msg.status = SdkSysMsgHandleStatus.UNHANDLED;
                    msg.deviceId = msgBody.getString("device_id");
                    msg.deviceName = msgBody.getString("device_name");
                    msg.senderId = msgBody.getString("sender_id");
                    msg.senderName = msgBody.getString("sender_name");
                    msg.receiverName = msgBody.getString("receiver_name");
                    msg.shareType = ShareActionType.type(msgBody.getInt("action"));

                    PushMsgTAG pushMsgTAG = new PushMsgTAG(msg.msgId, UserCache.getCache().getUser().getUserId(),
                            2, PushPlatform.Huawei.value(), msg.deviceId);
                    try {
                        // Same rule as filterMsg: the first tag for this id is saved and the share
                        // message is broadcast; a later arrival through a platform not yet tagged
                        // only adds its tag, and a repeat through an already tagged platform saves
                        // nothing.
                        List<PushMsgTAG> tags = (List<PushMsgTAG>) db.findAll(Selector.from(PushMsgTAG.class)
                                .where("msg_id", "=", msg.msgId)
                        );
                        if (tags == null || tags.size() == 0) {
                            LogUtil.d("dog", "save msg tag");
                            db.save(pushMsgTAG);
                            notifySysMsg(ctx, msg);
                        } else {
                            boolean isNewMsg = false;
                            for (PushMsgTAG tmpTag : tags) {
                                if (Utils.isEquals(pushMsgTAG.getReceived_platform(), tmpTag.getReceived_platform())) {
                                    isNewMsg = true;
                                }
                            }
                            if (!isNewMsg) {
                                db.save(pushMsgTAG);
                            }
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                        LogUtil.d("dog", "save failure");
                    }
                    reportPushReceived(pushMsgTAG, db);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles Velravik and FCM intents by action. Being synchronized static, it locks on the
     * PushUtils class, the same lock filterMsg and saveMsg take, so the find-then-save tag steps
     * below do not interleave with other calls holding that lock.
     */
    private synchronized static void handleVelravikAndFCMMsg(final Context ctx, final Intent intent) {
        {

            DbUtils db = DbUtils.create(ctx);
            if (INTENT_ACTION_ALARM_MSG.equals(intent.getAction())) {
                PushMsg pushMsg = (PushMsg) intent.getSerializableExtra(EXTRA_MSG);
                // A missing extra ends handling with no tag saved and no report sent.
                if (pushMsg == null) {
                    return;
                }
                // The cast holds because handleNewMsg calls this only for Velravik and FCM intents.
                PushMsgTAG pushMsgTAG = new PushMsgTAG(pushMsg.getMsgId(), UserCache.getCache().getUser().getUserId(),
                        2, ((PushPlatform) intent.getSerializableExtra("push_platform")).value(), pushMsg.getDeviceId());
                try {
                    // filterMsg stores the tag and broadcasts the alarm only on the first arrival
                    // of this id; a DbException is printed and the receipt is still reported.
                    filterMsg(ctx, db, pushMsg, pushMsgTAG);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                // Reported whether or not a tag was added, so each arrival that gets this far is
                // reported once from here.
                reportPushReceived(pushMsgTAG, db);
            } else if (INTENT_ACTION_SYS_MSG.equals(intent.getAction())) {
                SdkBaseSysMsg item = (SdkBaseSysMsg) intent.getSerializableExtra(EXTRA_MSG);
                if (item == null) {
                    return;
                }
                // System messages carry no device here, so the tag gets an empty device id.
                PushMsgTAG pushMsgTAG = new PushMsgTAG(item.msgId, UserCache.getCache().getUser().getUserId(),
                        2, ((PushPlatform) intent.getSerializableExtra("push_platform")).value(), "");
                try {
                    // Inline copy of the filterMsg tag rule that broadcasts through notifySysMsg
                    // instead of notifyAlarmMsg.
                    List<PushMsgTAG> tags = (List<PushMsgTAG>) db.findAll(Selector.from(PushMsgTAG.class)
                            .where("msg_id", "=", item.msgId)
                    );
                    if (tags == null || tags.size() == 0) {
                        LogUtil.d("dog", "save msg tag");
                        db.save(pushMsgTAG);
                        notifySysMsg(ctx, item);
                    } else {
                        boolean isNewMsg = false;
                        for (PushMsgTAG tmpTag : tags) {
                            if (Utils.isEquals(pushMsgTAG.getReceived_platform(), tmpTag.getReceived_platform())) {
                                isNewMsg = true;
                            }
                        }
                        if (!isNewMsg) {
                            db.save(pushMsgTAG);
                        }
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
                reportPushReceived(pushMsgTAG, db);
            }
        }
    }

    /**
     * Worked case: "m1" via FCM saves an FCM tag and broadcasts. "m1" via Velravik then finds only
     * the FCM tag, saves a Velravik tag and does not broadcast. "m1" via FCM again finds a matching
     * tag and saves nothing.
     */
    private synchronized static void filterMsg(Context context, DbUtils db, PushMsg pushMsg, PushMsgTAG pushMsgTAG) throws DbException {
        // The lookup is by message id only; the loop then compares each stored tag's received
        // platform, and a tag is added only when no stored tag for this id has the same platform.
        List<PushMsgTAG> tags = (List<PushMsgTAG>) db.findAll(Selector.from(PushMsgTAG.class)
                .where("msg_id", "=", pushMsg.getMsgId())
        );
        // Only the first arrival of an id, through whichever platform delivers it first,
        // broadcasts the alarm.
        if (tags == null || tags.size() == 0) {
            LogUtil.d("dog", "save msg tag");
            db.save(pushMsgTAG);
            notifyAlarmMsg(context, pushMsg);
        } else {
            boolean isNewMsg = false;
            for (PushMsgTAG tmpTag : tags) {
                if (Utils.isEquals(pushMsgTAG.getReceived_platform(), tmpTag.getReceived_platform())) {
                    isNewMsg = true;
                }
            }
            if (!isNewMsg) {
                db.save(pushMsgTAG);
            }
        }
    }

    /**
     * Same find-then-save tag rule as filterMsg, but nothing is broadcast. It locks on the
     * PushUtils class like filterMsg and throws DbException to the caller, which decides whether
     * to still report receipt.
     */
    public synchronized static void saveMsg(Context context, DbUtils db, PushMsg pushMsg, PushMsgTAG pushMsgTAG) throws DbException {
        List<PushMsgTAG> tags = (List<PushMsgTAG>) db.findAll(Selector.from(PushMsgTAG.class)
                .where("msg_id", "=", pushMsg.getMsgId())
        );
        if (tags == null || tags.size() == 0) {
            LogUtil.d("dog", "save msg tag");
            db.save(pushMsgTAG);
        } else {
            boolean isNewMsg = false;
            for (PushMsgTAG tmpTag : tags) {
                if (Utils.isEquals(pushMsgTAG.getReceived_platform(), tmpTag.getReceived_platform())) {
                    isNewMsg = true;
                }
            }
            if (!isNewMsg) {
                db.save(pushMsgTAG);
            }
        }
    }

    private static void notifyAlarmMsg(Context context, PushMsg pushMsg) {
        // Uses its own action, distinct from INTENT_ACTION_ALARM_MSG; LocalBroadcastManager
        // delivers it only to receivers registered in this process.
        Intent local = new Intent("com.velravik.video.sdk.intent.ACTION_ALARM_MSG_2");
        local.putExtra(EXTRA_MSG, pushMsg);
        LocalBroadcastManager.getInstance(context).sendBroadcast(local);
    }

    private static void notifySysMsg(Context context, SdkBaseSysMsg item) {
        // Own action distinct from INTENT_ACTION_SYS_MSG, delivered in-process only like
        // notifyAlarmMsg.
        Intent local = new Intent("com.velravik.video.sdk.intent.ACTION_SYS_MSG_2");
        local.putExtra(EXTRA_MSG, item);
        LocalBroadcastManager.getInstance(context).sendBroadcast(local);
    }

    /**
     * Turns a Huawei notification click into a local broadcast that opens the message. Unlike
     * handleHwMsg, the bundle here is a JSON array whose first element holds the message under
     * body.
     */
    private static void notifyHwMsgClick(final Context context, final Intent intent) {
        final Intent clickIntent = new Intent();

        {
            String bundle = intent.getStringExtra("bundle");
            if (TextUtils.isEmpty(bundle)) {
                return;
            }

            LogUtil.d("notifyHwMsgClick", bundle);

            try {
                // Blocks the calling thread for 1.2 seconds before parsing the bundle.
                Thread.sleep(1200);
                JSONArray jsonArray = new JSONArray(bundle);
                JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                JSONObject body = jsonObject1.getJSONObject("body");

                DbUtils db = DbUtils.create(context);
                int msgType = body.getInt("msg_type");
                // Alarm clicks only fill the click intent; no tag is saved and no receipt is
                // reported on this branch.
                if (msgType == 0) {
                    //报警推送消息
                    PushMsg msg = new PushMsg();
                    msg.setCreateTime(body.getLong("create_time"));
                    msg.setPushId(body.getString("receiver_id"));

                    msg.setMsgId(body.getString("msg_id"));

                    JSONObject msg_body = body.getJSONObject("msg_body");
                    msg.setAlarmDeviceId(msg_body.getString("alert_device_id"));
                    msg.setDeviceId(msg_body.getString("alert_device_id"));
                    msg.setMsgType(PushMsgType.getMsgType(msg_body.getInt("alert_type")));
                    clickIntent.setAction("com.velravik.video.sdk.intent.ACTION_INTO_ALARM_MSG_2");
                    clickIntent.putExtra(EXTRA_MSG, msg);
                } else if (msgType == 1) {
                    // 分享信息或授权为好友身份信息
                    SdkShareSysMsg msg = new SdkShareSysMsg();
                    msg.msgId = body.getString("msg_id");
                    msg.createTime = body.getLong("create_time");
                    msg.msgType = SdkSysMsgType.type(msgType);
                    JSONObject msgBody = body.getJSONObject("msg_body");
                    msg.status = SdkSysMsgHandleStatus.UNHANDLED;
                    msg.deviceId = msgBody.getString("device_id");
                    msg.deviceName = msgBody.getString("device_name");
                    msg.senderId = msgBody.getString("sender_id");
                    msg.senderName = msgBody.getString("sender_name");
                    msg.receiverName = msgBody.getString("receiver_name");
                    msg.shareType = ShareActionType.type(msgBody.getInt("action"));

                    // Share clicks record a tag with the filterMsg tag rule and report receipt,
                    // but send no notifySysMsg broadcast.
                    PushMsgTAG pushMsgTAG = new PushMsgTAG(msg.msgId, UserCache.getCache().getUser().getUserId(),
                            2, PushPlatform.Huawei.value(), msg.deviceId);
                    try {
                        List<PushMsgTAG> tags = (List<PushMsgTAG>) db.findAll(Selector.from(PushMsgTAG.class)
                                .where("msg_id", "=", msg.msgId)
                        );
                        if (tags == null || tags.size() == 0) {
                            LogUtil.d("dog", "save msg tag");
                            db.save(pushMsgTAG);
                        } else {
                            boolean isNewMsg = false;
                            for (PushMsgTAG tmpTag : tags) {
                                if (Utils.isEquals(pushMsgTAG.getReceived_platform(), tmpTag.getReceived_platform())) {
                                    isNewMsg = true;
                                }
                            }
                            if (!isNewMsg) {
                                db.save(pushMsgTAG);
                            }
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                        LogUtil.d("dog", "save failure");
                    }
                    reportPushReceived(pushMsgTAG, db);

                    clickIntent.setAction("com.velravik.video.sdk.intent.ACTION_INTO_SYS_MSG_2");
                    clickIntent.putExtra(EXTRA_MSG, msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached for every non-empty bundle, including one with another msg_type or one that
        // failed part way through parsing.
        LocalBroadcastManager.getInstance(context).sendBroadcast(clickIntent);
    }

    /**
     * 上报推送 token
     *
     * @param push_id
     * @param pushToken
     * @param pushPipe
     */
    public static void reportPushMetaData(final String push_id, final String pushToken, final PushPipe pushPipe) {
        // push_id is passed on as the platform id; handleHwRegisterResult supplies the Huawei
        // channel here.
        List<PushPlatformInfo> list = new ArrayList<>();
        PushPlatformInfo info = new PushPlatformInfo();
        info.setPushToken(pushToken);
        info.setPlatformId(push_id);
        // The package name from the Velravik builder context fills both the app package and the
        // intent URI.
        info.setAppPackageName(Velravik.get().getBuilder().getContext().getPackageName());
        info.setIntentUri(Velravik.get().getBuilder().getContext().getPackageName());
        info.setPushPipe(pushPipe);
        list.add(info);
        // Errors are ignored and a result is only logged, so a failed report is not retried from
        // here.
        PushStatusService.getInstance().reportPushMetaData(
                1,
                list).subscribe(new Subscriber<ReportPushMetaDataResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ReportPushMetaDataResult result) {
                LogUtil.d("ReportPushMetaDataResult", "push_id:" + push_id + ";result" + result.getReportedResult());
            }
        });
    }

    /** Tells the platform that this push arrived; each success is counted on the stored tag. */
    public static void reportPushReceived(final PushMsgTAG msg, final DbUtils db) {
        // Runs on a new thread; a failed report is only logged by ReportPushReceivedSubscriber and
        // not retried, and the stored tag is found again by message id and platform.
        PushStatusService.getInstance().reportPushReceived(1, Arrays.asList(msg))
                .subscribeOn(Schedulers.newThread())
                .subscribe(new ReportPushReceivedSubscriber(msg, db));
    }

    /**
     * Used only by installPush: success after the PushDog is registered, failure when the platform
     * selection request errors.
     */
    public interface InstallCallback {
        void onInstallSuccess();

        void onInstallFailure();
    }

}
