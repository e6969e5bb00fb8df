/*
 * Sends account, signature and transaction requests to the wallet app as view intents, and turns
 * the reply broadcast into a string map for the caller's listener. Each public request calls
 * initCheck first. initCheck opens the store if the app is missing; otherwise it clears the
 * listener and registers the receiver again against the given activity's lifecycle. Only after
 * that is the new listener stored and the URI started, so the reset cannot drop the new listener.
 * All state lives in this singleton, so only the latest request's listener gets a reply.
 */
package io.welrilio.wallet.android.sdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.google.gson.JsonParser
import io.welrilio.wallet.android.sdk.model.NovaAction
import io.welrilio.wallet.android.sdk.model.NovaSignature
import io.welrilio.wallet.android.sdk.model.NovaStake
import io.welrilio.wallet.android.sdk.model.NovaTransfer
import io.welrilio.wallet.android.sdk.utils.AutoClearedBroadcast
import io.welrilio.wallet.android.sdk.utils.Utils

object NovaAuth {

    /**
     * Package that Utils.isInstalled checks for and that Utils.goStore opens when it is absent.
     */
    private const val packageNameNova = "io.welrilio.wallet.android"
    /**
     * Broadcast action the receiver listens for; a reply must carry it to reach onReceive.
     */
    private const val action = "io.welrilio.wallet.android.sdk.receiver"

    /**
     * Listener of the most recent request; each new request replaces it, and initCheck nulls it
     * first.
     */
    private var novaListener: OnNovaListener? = null

    /**
     * Previous registration, kept so the next initCheck can detach it before it creates a new one.
     */
    private var autoClearedBroadcast: AutoClearedBroadcast? = null

    /**
     * Copied into every request URI as the test query value at the time makeUri runs.
     */
    var test = false

    private val receiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(
                context: Context?,
                intent: Intent
            ) {

                // Maps the reply code to a message; any unlisted code, including the -1 default
                // for a missing extra, gives null, so no msg entry is added.
                val message = intent.getIntExtra("code", -1).let {
                    when (it) {
                        0 -> {
                            "success"
                        }

                        100 -> {
                            "user cancel"
                        }

                        201 -> {
                            "can't find account"
                        }

                        400 -> {
                            "signature fail"
                        }

                        300 -> {
                            "transaction fail"
                        }

                        200 -> {
                            "account size 0"
                        }


                        else -> {
                            null
                        }
                    }
                }

                val raw = intent.getStringExtra("raw")

                // The code entry is always present as a string; msg, the parsed fields and raw are
                // added only when available.
                val result = HashMap<String, String>().apply {
                    put("code", intent.getIntExtra("code", -1).toString())
                    message?.let {
                        put("msg", it)
                    }

                    // Only a success reply is parsed. raw is read as a JSON object, and each known
                    // field is copied only if present. An account reply therefore yields name and
                    // balance, while a transaction reply yields transaction_id.
                    if (message == "success") {
                        val obj = JsonParser().parse(raw).asJsonObject
                        obj.get("account_name")?.let {
                            put("name", it.asString)
                        }
                        obj.get("core_liquid_balance")?.let {
                            put("balance", it.asString)
                        }
                        obj.get("transaction_id")?.let {
                            put("transaction_id", it.asString)
                        }
                    }

                    // The unparsed reply is passed on as well, so callers can read fields that are
                    // not copied above.
                    raw?.let {
                        put("raw", it)
                    }

                }


                // If no listener is set, the reply is dropped.
                novaListener?.callback(result)

            }
        }

    /**
     *
     * @return boolean true면 initFail
     */
    private fun initCheck(activity: AppCompatActivity): Boolean {
        // A true result means the wallet app is absent and the store was opened; the caller must
        // then return without sending.
        if (!Utils.isInstalled(activity, packageNameNova)) {
            Utils.goStore(activity, packageNameNova)
            return true
        }

        // Cleared before the new registration so a late reply to an older request finds no
        // listener; the caller sets the new one afterwards.
        novaListener = null

        // receiver is bound to the activity lifecycle and cleared with it; an earlier request's
        // registration goes first, or each reply arrives once per request
        this.autoClearedBroadcast?.detachSelf()
        val autoClearedBroadcast =
            AutoClearedBroadcast(
                activity.lifecycle,
                activity,
                receiver
            )
        this.autoClearedBroadcast = autoClearedBroadcast

        // Filters on the reply action; the observer added next lets the lifecycle clear the
        // registration.
        autoClearedBroadcast.add(action)
        activity.lifecycle.addObserver(autoClearedBroadcast)
        return false
    }

    /**
     * Builds the base deep link. path selects account, signature or transaction, and the query
     * carries the caller's package name, fixed protocol and sdk values, and the current test flag.
     * For example, path account with test false gives
     * auth/account?packageName=<caller>&protocol=nova&os=android&sdk_version=1.0.0&test=false,
     * then the test_url parameter.
     */
    private fun makeUri(activity: AppCompatActivity, path: String): StringBuilder {
        return StringBuilder().apply {
            append("welrilio://auth")
            append("/")
            append(path)
            append("?packageName=")
            append(activity.applicationInfo.packageName)
            append("&protocol=nova")
            append("&os=android")
            append("&sdk_version=1.0.0")
            append("&test=")
            append(test)
            append("&test_url=http://dev.cryptolions.io:38888")
        }
    }

    //client -> nova auth 데이터 보내기용
    private fun send2Nova(activity: AppCompatActivity, path: String, data: String) {
        // data goes last and is percent-encoded, so JSON characters such as & or = cannot split
        // the query.
        val uri = makeUri(activity, path).apply {
            append("&data=")
            append(Uri.encode(data))
        }
        send2Nova(activity, uri)
    }

    private fun send2Nova(activity: AppCompatActivity, sb: StringBuilder) {
        // The view intent goes to whichever activity handles the URI scheme.
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(sb.toString())))
    }

    /**
     * nova 계정 요청
     * @see OnNovaListener
     */
    fun requestAccount(activity: AppCompatActivity, listener: OnNovaListener) {
        // Sends no data; the name and balance in the reply come from the success parsing in the
        // receiver.
        if (initCheck(activity)) return
        novaListener = listener
        send2Nova(activity, makeUri(activity, "account"))
    }

    /**
     *
     * @param signature 사인할 데이터
     * @param listener
     * @see OnNovaListener
     */
    fun requestSignature(
        activity: AppCompatActivity,
        signature: NovaSignature,
        listener: OnNovaListener
    ) {
        if (initCheck(activity)) return
        novaListener = listener
        // The signature model is serialized with Gson into the data parameter.
        send2Nova(activity, "signature", Gson().toJson(signature))
    }

    /**
     * stake 액션 전송
     * @param stake stake 정보
     */
    fun requestStake(
        activity: AppCompatActivity,
        stake: NovaStake,
        listener: OnNovaListener
    ) {
        // The stake is turned into one action and sent as a transaction.
        requestTransaction(activity, stake.toAction(), listener)
    }

    /**
     * 트랜잭션 정보 전송
     * @param action NovaAction action object
     * @see requestTransaction
     */
    fun requestTransaction(
        activity: AppCompatActivity,
        action: NovaAction,
        listener: OnNovaListener
    ) {
        // Wraps the single action in a one-element list so every transaction takes the same path.
        requestTransaction(
            activity, ArrayList<NovaAction>().apply {
                add(action)
            }, listener
        )
    }

    /**
     * 트랜잭션 정보 전송
     * @param action NovaAction 리스트
     * @see OnNovaListener
     */
    fun requestTransaction(
        activity: AppCompatActivity,
        action: List<NovaAction>,
        listener: OnNovaListener
    ) {
        // An empty list sends nothing and leaves no listener, because initCheck has already run
        // and cleared it.
        if (initCheck(activity) || action.isEmpty()) return
        novaListener = listener
        // The whole list is serialized as one JSON array in the data parameter.
        send2Nova(activity, "transaction", Gson().toJson(action))
    }

    /**
     * eosio.token:transfer 전송
     * @param transfer eosio.token:transfer
     */
    fun requestTransfer(
        activity: AppCompatActivity,
        transfer: NovaTransfer,
        listener: OnNovaListener
    ) {
        // A transfer is likewise turned into a single action.
        requestTransaction(activity, transfer.toAction(), listener)
    }


}
