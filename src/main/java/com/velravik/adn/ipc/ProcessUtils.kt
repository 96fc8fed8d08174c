package com.velravik.adn.ipc

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process

/**
 * Names the process this code runs in, e.g. "com.velravik.video" for the main process or
 * "com.velravik.video:push" for a sub-process.
 */
object ProcessUtils {

    fun getCurrentProcessName(context: Context): String {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Application.getProcessName()?.let { return it }
        }
        val pid = Process.myPid()
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        manager.runningAppProcesses?.forEach {
            if (it.pid == pid) return it.processName
        }
        // The main process carries the package name.
        return context.packageName
    }
}
