/*
 * Runs in an app process and tells AdnIpcMessageService when this process gains or loses visible
 * activities. On construction it binds the service, keeps the service's Messenger once connected,
 * and registers activity lifecycle callbacks that count started activities. The first start sends
 * a foreground message at once. The last stop schedules a background message 500 ms later, which
 * is sent only if nothing has started in the meantime. close reverses the binding and the callback
 * registration.
 */
package com.velravik.adn.ipc

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger

import com.velravik.sdk.utils.LogUtil

import java.io.Closeable
import java.util.concurrent.atomic.AtomicInteger

class AdnSubProcessServiceConnection(
    private val application: Application,
) : Closeable {

    /**
     * Sent with every message so the service can track this process separately.
     */
    private val processName: String = ProcessUtils.getCurrentProcessName(application)

    /**
     * Number of activities between onActivityStarted and onActivityStopped; zero means no activity
     * in this process is started.
     */
    private val startedActivityCount = AtomicInteger(0)

    /**
     * Null until the service connects and again after it disconnects; sends made during those
     * times do nothing.
     */
    private var messenger: Messenger? = null
    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            messenger = Messenger(service)
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            messenger = null
        }
    }

    /**
     * Main-looper handler used to delay background reports.
     */
    private val delayedHandler = Handler(Looper.getMainLooper())

    private val lifeCycleCallback = object : Application.ActivityLifecycleCallbacks {

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

        override fun onActivityDestroyed(activity: Activity) {}

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivityResumed(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityStarted(activity: Activity) {
            // This is the value before the increment, so 0 marks the 0 to 1 transition, when the
            // process comes to the foreground.
            val startedBeforeCount = startedActivityCount.getAndIncrement()
            LogUtil.i(
                TAG, "onActivityStarted started before act: $startedBeforeCount, " +
                        "this activity ${activity.componentName.flattenToString()}"
            )
            if (startedBeforeCount == 0) {
                reportForeground(activity)
            }
        }

        override fun onActivityStopped(activity: Activity) {
            // This is the value after the decrement, so 0 means the last started activity has
            // stopped.
            val startedCount = startedActivityCount.decrementAndGet()
            LogUtil.i(
                TAG, "onActivityStopped started after act: $startedCount, " +
                        "this activity ${activity.componentName.flattenToString()}"
            )
            if (startedCount == 0) {
                reportBackground(activity)
            }
        }
    }

    init {
        val service = Intent(application, AdnIpcMessageService::class.java)
        // BIND_AUTO_CREATE starts the service if it is not already running.
        application.bindService(service, connection, Context.BIND_AUTO_CREATE)

        application.registerActivityLifecycleCallbacks(lifeCycleCallback)

        LogUtil.i(TAG, "init, current process name $processName")
    }

    private fun reportForeground(activity: Activity) {
        val msg = Message.obtain()
        msg.what = AdnIpcMessageService.WHAT_PROCESS_FOREGROUND
        msg.data.putString(AdnIpcMessageService.DATA_PROCESS_NAME, processName)
        msg.data.putString(AdnIpcMessageService.DATA_COMPONENT_NAME, activity.componentName.flattenToString())

        try {
            messenger?.send(msg)
        } catch (e: Exception) {
            LogUtil.i(TAG, "reportForeground messenger error $e")
        }
    }

    private fun reportBackground(activity: Activity) {
        val msg = Message.obtain()
        msg.what = AdnIpcMessageService.WHAT_PROCESS_BACKGROUND
        msg.data.putString(AdnIpcMessageService.DATA_PROCESS_NAME, processName)
        msg.data.putString(AdnIpcMessageService.DATA_COMPONENT_NAME, activity.componentName.flattenToString())

        // Example: activity A stops and the count drops to 0, then B starts 100 ms later. The
        // count is 1 when the 500 ms task runs, so no background message is sent.
        delayedHandler.postDelayed(
            {
                try {
                    if (startedActivityCount.get() == 0) {
                        messenger?.send(msg)
                    }
                } catch (e: Exception) {
                    LogUtil.i(TAG, "reportForeground messenger error $e")
                }
            },
            500L,
        )
    }

    /**
     * Reverses both registrations made in init.
     */
    override fun close() {
        application.unregisterActivityLifecycleCallbacks(lifeCycleCallback)
        application.unbindService(connection)
    }

    companion object {
        const val TAG = "AdNetwork/ProcessFgBgObs"
    }
}
