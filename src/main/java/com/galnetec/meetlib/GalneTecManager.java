/*
 * Sends wallet requests from the host app out to an external handler as URIs, and passes the
 * handler's answer back through callBack. Each request method checks its arguments and stores the
 * caller's listener in a shared field. It then serializes its bean to JSON with fastjson and hands
 * it to GalneTecHelp, or starts a view intent itself. Only one listener of each kind is kept, so a
 * later request replaces the earlier caller. callBack delivers to galneTecCallBack first, then
 * simpleWalletCallBack, then defaultCallBack, and the host must pass the returning URI to callBack
 * for any result to arrive.
 */
package com.galnetec.meetlib;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galnetec.meetlib.been.AppInfo;
import com.galnetec.meetlib.been.Authorize;
import com.galnetec.meetlib.been.CallBack;
import com.galnetec.meetlib.been.Signature;
import com.galnetec.meetlib.been.SimpleWalletLogin;
import com.galnetec.meetlib.been.SimpleWalletPay;
import com.galnetec.meetlib.been.Transaction;
import com.galnetec.meetlib.been.Transfer;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class GalneTecManager {

    public static final String tag = "GalneTecManager";

    private GalneTecManager() {
    }

    /**
     * Holder idiom: the instance is created the first time getInstance touches Holder, and JVM
     * class initialization guarantees exactly one instance across threads.
     */
    private final static class Holder {
        private static final GalneTecManager INSTANCE = new GalneTecManager();
    }

    public static final GalneTecManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 是否是在调试模式
     */
    boolean isDebug;

    /**
     * When true, outgoing simple-wallet URIs and incoming callback queries are written to the log.
     */
    public void setDebugMode(boolean isDebug) {
        this.isDebug = isDebug;
    }


    /**
     * 默认回调
     */
    ProtocolDefaultCallBack defaultCallBack;

    /**
     * This listener receives callBack results only when neither galneTecCallBack nor
     * simpleWalletCallBack is set.
     */
    public void setDefaultCallBack(ProtocolDefaultCallBack defaultCallBack) {
        this.defaultCallBack = defaultCallBack;
    }

    /**
     * GalneTec 回调
     */
    GalneTecCallBack galneTecCallBack;

    /**
     * 请求授权
     *
     * @param context
     * @param authorize
     * @param galneTecCallBack
     */
    public void requestAuthorize(Context context, Uri authorize, GalneTecCallBack galneTecCallBack) {
        // Any null argument makes the method return silently without storing the listener, so no
        // result will ever be delivered for this call.
        if (context == null || authorize == null || galneTecCallBack == null) {
            return;
        }
        // The listener is stored before launching, so it stays registered even if startActivity
        // fails below.
        this.galneTecCallBack = galneTecCallBack;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, authorize);
            // NEW_TASK lets a Context that is not an Activity start the activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取账户信息
     *
     * @param context
     * @param description
     * @param appInfo
     * @param galneTecCallBack
     */
    public void getAccountInfo(Context context, String description, AppInfo appInfo, GalneTecCallBack galneTecCallBack) {
        if (context == null || description == null || appInfo == null || galneTecCallBack == null) {
            return;
        }
        this.galneTecCallBack = galneTecCallBack;
        // The description is wrapped as a one-key JSON object and sent to the account_info path
        // together with the assembled app info.
        JSONObject jo = new JSONObject();
        jo.put("description", description);
        GalneTecHelp.common(context, "galnetec://eos/account_info", jo.toJSONString(), GalneTecHelp.assembleAppInfo(appInfo));
    }

    /**
     * 获取账户授权
     *
     * @param context
     * @param authorize
     * @param appInfo
     * @param galneTecCallBack
     */
    public void requestAuthorize(Context context, Authorize authorize, AppInfo appInfo, GalneTecCallBack galneTecCallBack) {
        if (context == null || authorize == null || appInfo == null || galneTecCallBack == null) {
            return;
        }
        this.galneTecCallBack = galneTecCallBack;
        GalneTecHelp.common(context, "galnetec://eos/authorize", JSONObject.toJSONString(authorize), GalneTecHelp.assembleAppInfo(appInfo));
    }


    /**
     * 实施转账
     *
     * @param context
     * @param transferTo
     * @param appInfo
     * @param galneTecCallBack
     */
    public void requestTransfer(Context context, Transfer transferTo, AppInfo appInfo, GalneTecCallBack galneTecCallBack) {
        if (context == null || transferTo == null || appInfo == null || galneTecCallBack == null) {
            return;
        }
        this.galneTecCallBack = galneTecCallBack;
        GalneTecHelp.common(context, "galnetec://eos/transfer", JSONObject.toJSONString(transferTo), GalneTecHelp.assembleAppInfo(appInfo));
    }

    /**
     * 字符串时资产签名
     *
     * @param context
     * @param signature
     * @param appInfo
     * @param galneTecCallBack
     */
    public void requestSignature(Context context, Signature signature, AppInfo appInfo, GalneTecCallBack galneTecCallBack) {
        // Unlike the authorize and transfer methods, this guard logs before returning.
        if (context == null || signature == null || appInfo == null || galneTecCallBack == null) {
            Log.d(tag, "context or signature or appInfo is null");

            return;
        }
        this.galneTecCallBack = galneTecCallBack;
        GalneTecHelp.common(context, "galnetec://eos/signature", JSONObject.toJSONString(signature), GalneTecHelp.assembleAppInfo(appInfo));
    }

    /**
     * 简易钱包回调
     */
    SimpleWalletCallBack simpleWalletCallBack;

    /**
     * 简易钱包登陆
     *
     * @param context
     * @param simpleWalletLogin
     * @param callBack
     */
    public void requestLogin(Context context, SimpleWalletLogin simpleWalletLogin, SimpleWalletCallBack callBack) {
        if (context == null || simpleWalletLogin == null || callBack == null) {
            Log.d(tag, "context or simpleWalletLogin or callBack  is null");
            return;
        }
        this.simpleWalletCallBack = callBack;
        // Clearing galneTecCallBack makes callBack route the reply to simpleWalletCallBack,
        // because galneTecCallBack is checked first there.
        this.galneTecCallBack = null;
        String json = JSONObject.toJSONString(simpleWalletLogin);

        StringBuilder uri = new StringBuilder("simplewallet://eos.io");
        uri.append("?");
        try {
            String param = Utils.encryption(json);
            uri.append("params").append("=").append(param);
            if (GalneTecManager.getInstance().isDebug) {
                Log.d(tag, "uri===> " + uri.toString());
            }
            GalneTecHelp.goGalneTec(context, Uri.parse(uri.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 简易钱包支付
     *
     * @param context
     * @param simpleWalletPay
     * @param callBack
     */
    public void requestPay(Context context, SimpleWalletPay simpleWalletPay, SimpleWalletCallBack callBack) {
        if (context == null || simpleWalletPay == null || callBack == null) {
            Log.d(tag, "context or simpleWalletPay or callBack  is null");
            return;
        }
        this.simpleWalletCallBack = callBack;
        // This uses the same listener routing and URI format as requestLogin, with the pay bean as
        // the payload.
        this.galneTecCallBack = null;
        String json = JSONObject.toJSONString(simpleWalletPay);
        StringBuilder uri = new StringBuilder("simplewallet://eos.io");
        uri.append("?");
        try {
            String param = Utils.encryption(json);
            uri.append("params").append("=").append(param);
            if (GalneTecManager.getInstance().isDebug) {
                Log.d(tag, "uri===> " + uri.toString());
            }
            GalneTecHelp.goGalneTec(context, Uri.parse(uri.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 实施任意合约交易
     *
     * @param context
     * @param transaction
     * @param appInfo
     * @param galneTecCallBack
     */
    public void requestTransaction(Context context, Transaction transaction, AppInfo appInfo, GalneTecCallBack galneTecCallBack) {
        if (context == null || transaction == null || appInfo == null || galneTecCallBack == null) {
            Log.d(tag, "context or transaction or appInfo is null");
            return;
        }
        // An empty action list aborts before the listener is stored, so whatever listener was set
        // earlier stays in place.
        if (transaction.getActions() == null || transaction.getActions().size() == 0) {
            Log.d(tag, "action is null");
            return;
        }
        this.galneTecCallBack = galneTecCallBack;
        JSONObject params = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        // Each action must be a JSON object string. A malformed one makes JSON.parseObject throw
        // out of this method after the listener has been stored.
        for (String action :
                transaction.getActions()) {
            jsonArray.add(JSON.parseObject(action));
        }
        // The payload is rebuilt from these four fields rather than by serializing the Transaction
        // bean.
        params.put("actions", jsonArray);
        params.put("from", transaction.getFrom());
        params.put("options", transaction.getOptions());
        params.put("description", transaction.getDescription());
        GalneTecHelp.common(context, "galnetec://eos/transaction", params.toJSONString(), GalneTecHelp.assembleAppInfo(appInfo));

    }


    /**
     * 回调
     *
     * @param uri
     */
    public void callBack(Uri uri) {
        // A null URI, or one without a scheme, is ignored and no listener fires.
        if (uri == null) {
            return;
        }
        if (TextUtils.isEmpty(uri.getScheme())) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        String query = uri.getQuery();
        if (!TextUtils.isEmpty(query)) {
            if (isDebug) {
                Log.d(tag, "回调值: " + query);
            }

            // A pair is kept only when splitting on '=' yields exactly two parts, so "a=b=c" is
            // skipped, and so is "a=" because split drops the trailing empty part. A later
            // duplicate key overwrites an earlier one, and values other than params and info are
            // stored without further decoding.
            String[] pairs = query.split("&");
            String[] keyValue;
            for (String pair : pairs) {
                keyValue = pair.split("=");
                if (keyValue.length == 2) {
                    if ("params".equals(keyValue[0]) || "info".equals(keyValue[0])) {
                        // params and info go through Utils.decrypt and are dropped when the result
                        // is empty, so listeners see them as absent.
                        String data = Utils.decrypt(keyValue[1]);
                        if (!TextUtils.isEmpty(data)) {
                            params.put(keyValue[0], data);
                        }

                    } else {
                        params.put(keyValue[0], keyValue[1]);
                    }
                }
            }
        }
        if (galneTecCallBack != null) {
            Object paramsData = params.get("params");
            CallBack callBack = null;
            // Without info, params is only URL-decoded as UTF-8 and passed in the map with a null
            // CallBack; otherwise params is parsed into a CallBack. For example, "params=X" alone
            // yields {params: decoded X} and null, while "params=X&info=Y" yields both decrypted
            // strings and a CallBack parsed from params.
            if (params.get("info") == null && paramsData != null && !TextUtils.isEmpty(paramsData.toString())) {
                //没有 info 时只对 params 做 URL 解码
                try {
                    params.put("params", URLDecoder.decode(paramsData.toString(), "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                if (paramsData != null && !TextUtils.isEmpty(paramsData.toString())) {
                    callBack = JSONObject.parseObject(String.valueOf(paramsData), CallBack.class);
                }
            }
            if (isDebug) {
                Log.d(tag, "回调值解码后: " + query);
            }
            // The listener fields are never cleared here, so a later callBack invocation reaches
            // the same listener again.
            galneTecCallBack.callBack(params, callBack);
        } else if (simpleWalletCallBack != null) {
            // Simple-wallet listeners receive the full URI string instead of a parsed CallBack.
            simpleWalletCallBack.callBack(params, uri.toString());
        } else if (defaultCallBack != null) {
            defaultCallBack.callback(params, uri);
        }
    }


}
