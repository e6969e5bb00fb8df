package io.welrilio.wallet.android.sdk.model

/**
 * The text the wallet is asked to sign.
 */
data class NovaSignature(val message: String)
