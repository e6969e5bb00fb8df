/*
 * toAction turns the stake into the eosio contract's delegatebw action, authorised by from@active,
 * renaming the properties to snake_case keys, e.g. stakeNetQuantity to stake_net_quantity;
 * transfer stays a Boolean in data.
 */
package io.welrilio.wallet.android.sdk.model

/**
 * A stake of net and cpu for receiver, paid by from; transfer gives the stake to receiver.
 */
data class NovaStake(
    val from: String,
    val receiver: String,
    val stakeNetQuantity: String,
    val stakeCpuQuantity: String,
    val transfer: Boolean = false
) {
    fun toAction() = NovaAction(
        "eosio", "delegatebw",
        listOf(mapOf("actor" to from, "permission" to "active")),
        mapOf(
            "from" to from,
            "receiver" to receiver,
            "stake_net_quantity" to stakeNetQuantity,
            "stake_cpu_quantity" to stakeCpuQuantity,
            "transfer" to transfer
        )
    )
}
