/*
 * Callback through which each reply from the wallet app reaches the caller as a string map.
 */
package io.welrilio.wallet.android.sdk

interface OnNovaListener {
    fun callback(map: HashMap<String, String>)
}
