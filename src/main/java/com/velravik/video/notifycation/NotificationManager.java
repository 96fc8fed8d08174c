/*
 * Posts notifications for pushed messages, with device alarms on a high-importance channel and
 * system messages on a default-importance one, and each notification opens its matching message
 * screen when tapped. One instance is built lazily from the application context. On Android O and
 * later its constructor registers both channels, so every post made through getInstance finds
 * them. notifyAlarmMsg and notifySysMsg work out the title, text and target Intent, then pass them
 * to the private notify, which turns the message id into both the notification id and the
 * PendingIntent request code. The into-app calls reuse the same Intent builders but start the
 * screens directly.
 */
package com.velravik.video.notifycation;

import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.sdk.platform.message.system.SdkBaseSysMsg;
import com.velravik.video.R;
import com.velravik.video.base.context.BaseApplication;
import com.velravik.video.message.SystemMessageActivity;
import com.velravik.video.message.WarningMessageActivity;
import com.velravik.video.message.model.WarningMessageType;

/**
 * The app's notifications of pushed messages: a device alarm opens the device's alarm messages, a
 * system message the system messages. The "into app" calls come from a tap on a push
 * notification and open those screens at once.
 */
public class NotificationManager {
    /**
     * Channel ids used by the builder in notify; they must match the ids registered in the
     * constructor.
     */
    private static final String CHANNEL_ALARM = "alarm_msg";
    private static final String CHANNEL_SYSTEM = "system_msg";

    /**
     * volatile is needed for the double-checked locking in getInstance, so no thread can see a
     * half-built instance.
     */
    private static volatile NotificationManager sInstance;

    private final Context mContext;

    private NotificationManager(Context context) {
        // Keeping the application context means the singleton never holds on to an Activity.
        mContext = context.getApplicationContext();
        // Notification channels exist only from API 26; on older releases NotificationCompat
        // ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            android.app.NotificationManager manager =
                    (android.app.NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ALARM,
                    mContext.getString(R.string.notify_channel_alarm), android.app.NotificationManager.IMPORTANCE_HIGH));
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_SYSTEM,
                    mContext.getString(R.string.notify_channel_system), android.app.NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    /**
     * BaseApplication.mContext must already be set before the first call, because the constructor
     * reads it at once.
     */
    public static NotificationManager getInstance() {
        if (sInstance == null) {
            synchronized (NotificationManager.class) {
                if (sInstance == null) {
                    sInstance = new NotificationManager(BaseApplication.mContext);
                }
            }
        }
        return sInstance;
    }

    /**
     * Titled with the device's name (its id when it is not in the device list), with the kind of
     * alarm as text.
     */
    public void notifyAlarmMsg(PushMsg pushMsg) {
        Device device = DeviceCache.getInstance().getDevice(pushMsg.getDeviceId());
        // For example, a cached device with a null alias, or no cached device at all, gives the
        // raw device id as the title.
        String title = device != null && device.getAlias() != null ? device.getAlias() : pushMsg.getDeviceId();
        String text = mContext.getString(WarningMessageType.getWarningMessageType(pushMsg).getRInt());
        // The push's create time becomes the shown timestamp, and its message id picks the
        // notification slot.
        notify(CHANNEL_ALARM, pushMsg.getMsgId(), title, text, alarmIntent(pushMsg), pushMsg.getCreateTime());
    }

    public void notifySysMsg(SdkBaseSysMsg sysMsg) {
        notify(CHANNEL_SYSTEM, sysMsg.msgId, mContext.getString(R.string.app_name),
                mContext.getString(R.string.notify_new_system_message), systemIntent(), sysMsg.createTime);
    }

    /**
     * Android requires FLAG_ACTIVITY_NEW_TASK to start an Activity from an application context,
     * and alarmIntent sets it.
     */
    public void notifyIntoAppAlarm(PushMsg pushMsg) {
        mContext.startActivity(alarmIntent(pushMsg));
    }

    public void notifyIntoAppSys(SdkBaseSysMsg sysMsg) {
        mContext.startActivity(systemIntent());
    }

    /**
     * On logout: no message of the old account stays in the shade.
     */
    public void cancelAllNotifications() {
        // This removes every notification this app has posted, on both channels.
        NotificationManagerCompat.from(mContext).cancelAll();
    }

    private Intent alarmIntent(PushMsg pushMsg) {
        Intent intent = new Intent(mContext, WarningMessageActivity.class);
        // The alarm screen must read the "device_id" key to know whose alarms to open.
        intent.putExtra("device_id", pushMsg.getDeviceId());
        // SINGLE_TOP reuses the screen if it is already on top instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    private Intent systemIntent() {
        Intent intent = new Intent(mContext, SystemMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    /**
     * One notification per message id; a message pushed twice replaces its notification.
     */
    private void notify(String channel, String msgId, String title, String text, Intent intent, long when) {
        // A null id maps to 0, so all messages without an id share one slot and replace each
        // other; two ids with equal hash codes also share a slot.
        int id = msgId == null ? 0 : msgId.hashCode();
        // The request code equals the notification id and Intent equality ignores extras, so
        // UPDATE_CURRENT refreshes the extras of an existing PendingIntent rather than reusing
        // stale ones.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // FLAG_IMMUTABLE exists only from API 23, hence the version check.
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, id, intent, flags);
        // The app icon id is 0 when no icon is set, which triggers the stock fallback icon.
        int icon = mContext.getApplicationInfo().icon;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, channel)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // A create time of 0 or less keeps the builder's default time.
        if (when > 0) {
            builder.setWhen(when).setShowWhen(true);
        }
        NotificationManagerCompat.from(mContext).notify(id, builder.build());
    }
}
