/*
 * toAction builds contract's transfer action, authorised by from@active; memo defaults to empty,
 * so the data map always has all four keys.
 */
package io.welrilio.wallet.android.sdk.model

/**
 * A token transfer, by the eosio.token contract unless another is given.
 */
data class NovaTransfer(
    val from: String,
    val to: String,
    val quantity: String,
    val memo: String = "",
    val contract: String = "eosio.token"
) {
    fun toAction() = NovaAction(
        contract, "transfer",
        listOf(mapOf("actor" to from, "permission" to "active")),
        mapOf("from" to from, "to" to to, "quantity" to quantity, "memo" to memo)
    )
}
