package io.welrilio.wallet.android.sdk.model

/**
 * One action as the wallet reads it: the contract, the action name, its actor/permission levels and
 * the action's fields.
 */
data class NovaAction(
    val account: String,
    val name: String,
    val authorization: List<Map<String, String>>,
    val data: Map<String, Any>
)
