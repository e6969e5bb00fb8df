package io.welrilio.wallet.android.sdk.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.os.Build

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class AutoClearedBroadcast(private val lifecycle: Lifecycle,
                           val activity: AppCompatActivity,
                           private val receiver: BroadcastReceiver) : LifecycleObserver {

    fun add(action: String) {
        val filter = IntentFilter(action)
        filter.priority = IntentFilter.SYSTEM_HIGH_PRIORITY // 1000
        // the reply comes from the wallet, another app: Android 14 asks for the flag
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
        } else {
            activity.registerReceiver(receiver, filter)
        }
    }

    @Suppress("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun detachSelf() {
        try {
            activity.unregisterReceiver(receiver)
            lifecycle.removeObserver(this)
        } catch (ignored: Exception) {
        }
    }
}
