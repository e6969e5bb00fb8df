/*
 * Stateless helpers: isInstalled probes a package, goStore opens its store page, and
 * registerReceiver picks the registration call that the Android version allows.
 */
package io.welrilio.wallet.android.sdk.utils

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build

object Utils {

    /**
     * getPackageInfo throws NameNotFoundException for an absent package; on Android 11 and later a
     * package hidden by package visibility also counts as absent.
     */
    fun isInstalled(context: Context, packageName: String): Boolean = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /**
     * Opens the store's page for the package.
     */
    fun goStore(activity: Activity, packageName: String) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
    }

    /**
     * Registers the wallet's reply receiver. The reply comes from the wallet, another app: Android 14
     * asks for the exported flag.
     */
    fun registerReceiver(context: Context, receiver: BroadcastReceiver, filter: IntentFilter) {
        // RECEIVER_EXPORTED and the three-argument overload exist from API 33; earlier versions
        // take no flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
        } else {
            context.registerReceiver(receiver, filter)
        }
    }
}
