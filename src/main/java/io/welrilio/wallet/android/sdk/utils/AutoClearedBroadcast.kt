/*
 * Registers a receiver for actions through add and unregisters it when the observed lifecycle
 * reaches ON_DESTROY; callers must add this object to lifecycle as an observer themselves.
 */
package io.welrilio.wallet.android.sdk.utils

import android.content.BroadcastReceiver
import android.content.IntentFilter

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class AutoClearedBroadcast(private val lifecycle: Lifecycle,
                           val activity: AppCompatActivity,
                           private val receiver: BroadcastReceiver) : LifecycleObserver {

    fun add(action: String) {
        val filter = IntentFilter(action)
        // High priority makes this receiver run before lower-priority ones for ordered broadcasts.
        filter.priority = IntentFilter.SYSTEM_HIGH_PRIORITY
        Utils.registerReceiver(activity, receiver, filter)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun detachSelf() {
        // If unregistering throws, removeObserver is skipped and the exception is dropped.
        try {
            activity.unregisterReceiver(receiver)
            lifecycle.removeObserver(this)
        } catch (ignored: Exception) {
        }
    }
}
