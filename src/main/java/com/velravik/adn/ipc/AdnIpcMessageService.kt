/*
 * Bound service that collects foreground and background reports from app processes over a
 * Messenger and works out whether the app as a whole is in the foreground. Messages are handled on
 * the main looper by MessageHandler. It records each process's state by name and treats the app as
 * foreground if any process is. Only a change in that overall result is passed to
 * AdNetworkManager.updateForegroundState, together with the reporting component.
 */
package com.velravik.adn.ipc

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger

import com.velravik.adn.AdNetworkManager
import com.velravik.sdk.utils.LogUtil

class AdnIpcMessageService : Service() {

    private val messenger = Messenger(MessageHandler())

    override fun onBind(intent: Intent): IBinder {
        return messenger.binder
    }

    private class MessageHandler : Handler(Looper.getMainLooper()) {

        /**
         * Keyed by process name; entries are never removed, only switched between true and false.
         */
        private val processForegroundMap = HashMap<String, Boolean>()
        /**
         * Starts as true, so a first foreground report triggers no update while a first background
         * report does.
         */
        private var lastIsForeground = true

        private fun determineAppForeground(componentName: String) {
            var isForeground = false
            processForegroundMap.entries.forEach {
                LogUtil.i(TAG, "determineAppForeground ${it.key} foreground -> ${it.value}")
                if (it.value) isForeground = true
            }
            LogUtil.i(TAG, "determineAppForeground result: $isForeground, $lastIsForeground")
            // Example: processes a and b are foreground. When a goes background the result stays
            // true and nothing is called. When b then goes background the result becomes false and
            // an update is sent.
            if (lastIsForeground != isForeground) {
                AdNetworkManager.updateForegroundState(isForeground, componentName)
            }
            lastIsForeground = isForeground
        }

        override fun handleMessage(msg: Message) {
            val processName = msg.data.getString(DATA_PROCESS_NAME, "")
            val componentName = msg.data.getString(DATA_COMPONENT_NAME, "")
            LogUtil.i(TAG, "handleMessage p:[$processName] c:[$componentName] -> ${msg.what}")
            when (msg.what) {
                WHAT_PROCESS_BACKGROUND -> {
                    processForegroundMap[processName!!] = false
                }
                WHAT_PROCESS_FOREGROUND -> {
                    processForegroundMap[processName!!] = true
                }
                else -> {}
            }

            determineAppForeground(componentName!!)
        }
    }

    companion object {

        /**
         * Offsets the message codes to 20481 for background and 20482 for foreground.
         */
        private const val WHAT_BASE = 20 * 1024

        const val WHAT_PROCESS_BACKGROUND = WHAT_BASE + 1
        const val WHAT_PROCESS_FOREGROUND = WHAT_BASE + 2

        const val DATA_PROCESS_NAME = "AdnIpcMessageService.Data.ProcessName"
        const val DATA_COMPONENT_NAME = "AdnIpcMessageService.Data.ComponentName"

        private const val TAG = "AdNetwork/IpcMessageService"
    }
}
