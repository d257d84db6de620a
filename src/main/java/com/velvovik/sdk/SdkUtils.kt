package com.velvovik.sdk

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process

object SdkUtils {

    /**
     * True when this process carries the name of the application's main process. A process whose
     * name cannot be read counts as the main one.
     */
    fun isMainProcess(application: Application): Boolean {
        val name = if (Build.VERSION.SDK_INT >= 28) {
            Application.getProcessName()
        } else {
            val manager = application.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            manager?.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName
        }
        return name == null || name == application.applicationInfo.processName
    }
}
