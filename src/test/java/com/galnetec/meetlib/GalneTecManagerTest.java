/*
 * Checks the links GalneTecManager opens for each request type, and how it routes a wallet's reply
 * link to the callback waiting for it. Each request test takes the one ACTION_VIEW intent
 * Robolectric recorded. It decrypts the link's info and params values with Utils.decrypt and
 * compares the parsed JSON with what was set. The reply tests pass encrypted links to callBack and
 * inspect what reached a recording callback. Setup clears the manager's three callback fields and
 * debug mode, so nothing set in one test carries into the next.
 */
package com.galnetec.meetlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnetec.meetlib.been.AppInfo;
import com.galnetec.meetlib.been.Authorize;
import com.galnetec.meetlib.been.CallBack;
import com.galnetec.meetlib.been.Signature;
import com.galnetec.meetlib.been.SimpleWalletLogin;
import com.galnetec.meetlib.been.SimpleWalletPay;
import com.galnetec.meetlib.been.Transaction;
import com.galnetec.meetlib.been.Transfer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GalneTecManagerTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final GalneTecManager manager = GalneTecManager.getInstance();
    private final AppInfo appInfo = new AppInfo();
    /**
     * Each entry is one call to galneTecCallBack: index 0 holds the params map, index 1 the
     * CallBack, which may be null.
     */
    private final List<Object[]> replies = new ArrayList<>();
    private final GalneTecCallBack galneTecCallBack = (params, callBack) -> replies.add(new Object[]{params, callBack});

    @Before
    public void noCallbackWaits() {
        manager.galneTecCallBack = null;
        manager.simpleWalletCallBack = null;
        manager.defaultCallBack = null;
        manager.setDebugMode(false);
        // requestParams expects this name back out of the decrypted info value of every link.
        appInfo.setName("Crypto Dynasty");
        appInfo.setCallback("sampledappToMyKey://con.mykey.sdk");
    }

    /**
     * The link of the one ACTION_VIEW intent that the request started.
     */
    private Uri opened() {
        // If the request started nothing, intent is null and the next line throws
        // NullPointerException rather than failing an assertion. The null check after it proves
        // that exactly one intent was started.
        Intent intent = shadowOf(context).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertNull(shadowOf(context).getNextStartedActivity());
        return intent.getData();
    }

    private static JSONObject decoded(Uri link, String name) {
        // Decryption comes before parsing, so the link carries params and info as Utils.encryption
        // output, not as readable JSON.
        return JSON.parseObject(Utils.decrypt(link.getQueryParameter(name)));
    }

    private JSONObject requestParams(Uri link, String path) {
        assertEquals("galnetec", link.getScheme());
        assertEquals("eos", link.getHost());
        assertEquals(path, link.getPath());
        assertEquals("Crypto Dynasty", decoded(link, "info").getString("name"));
        return decoded(link, "params");
    }

    @Test
    public void authorizeLinkOpensAsGiven() {
        // The Uri overload builds no link: it opens the given one unchanged.
        Uri link = Uri.parse("galnetec://eos/authorize?params=abc");
        manager.requestAuthorize(context, link, galneTecCallBack);
        assertEquals(link, opened());
    }

    @Test
    public void getAccountInfo() {
        manager.getAccountInfo(context, "log in", appInfo, galneTecCallBack);
        assertEquals("log in", requestParams(opened(), "/account_info").getString("description"));
    }

    @Test
    public void requestAuthorize() {
        Authorize authorize = new Authorize();
        authorize.setDescription("play");
        manager.requestAuthorize(context, authorize, appInfo, galneTecCallBack);
        assertEquals("play", requestParams(opened(), "/authorize").getString("description"));
    }

    @Test
    public void requestTransfer() {
        Transfer transfer = new Transfer();
        transfer.setTo("dynastyshop1");
        transfer.setAmount("1.0000");
        transfer.setToken("EOS");
        manager.requestTransfer(context, transfer, appInfo, galneTecCallBack);
        JSONObject params = requestParams(opened(), "/transfer");
        assertEquals("dynastyshop1", params.getString("to"));
        assertEquals("EOS", params.getString("token"));
    }

    @Test
    public void requestSignature() {
        Signature signature = new Signature();
        signature.setMessage("sign me");
        manager.requestSignature(context, signature, appInfo, galneTecCallBack);
        assertEquals("sign me", requestParams(opened(), "/signature").getString("message"));
    }

    @Test
    public void requestTransaction() {
        Transaction transaction = new Transaction();
        transaction.setFrom("player");
        // The first call has no actions set and the second has an empty list; the null check below
        // shows that neither started an activity.
        manager.requestTransaction(context, transaction, appInfo, galneTecCallBack);
        transaction.setActions(Collections.<String>emptyList());
        manager.requestTransaction(context, transaction, appInfo, galneTecCallBack);
        assertNull(shadowOf(context).getNextStartedActivity());

        // Each action is JSON text, and the assertion below reads it back as an object in a JSON
        // array, so the manager embeds it as JSON rather than as a quoted string.
        transaction.setActions(Collections.singletonList("{\"account\":\"dynastygame1\",\"name\":\"play\"}"));
        manager.requestTransaction(context, transaction, appInfo, galneTecCallBack);
        JSONObject params = requestParams(opened(), "/transaction");
        assertEquals("player", params.getString("from"));
        assertEquals("play", params.getJSONArray("actions").getJSONObject(0).getString("name"));
    }

    @Test
    public void requestLoginAndPay() {
        SimpleWalletLogin login = new SimpleWalletLogin();
        login.setAction("login");
        login.setUuID("38400000-8cf0-11bd-b23e-10b96e4ef00d");
        manager.requestLogin(context, login, (params, uri) -> { });
        Uri link = opened();
        // Simple-wallet requests use another scheme and host, and their info value is not checked.
        assertEquals("simplewallet://eos.io", link.getScheme() + "://" + link.getHost());
        assertEquals("38400000-8cf0-11bd-b23e-10b96e4ef00d", decoded(link, "params").getString("uuID"));

        SimpleWalletPay pay = new SimpleWalletPay();
        pay.setAction("transfer");
        pay.setTo("dynastyshop1");
        manager.requestPay(context, pay, (params, uri) -> { });
        assertEquals("dynastyshop1", decoded(opened(), "params").getString("to"));
    }

    @Test
    public void nullArgumentsStartNothing() {
        // A null link, null appInfo, null callback and null context are each dropped without an
        // exception, and none starts an activity.
        manager.requestAuthorize(context, (Uri) null, galneTecCallBack);
        manager.getAccountInfo(context, "log in", null, galneTecCallBack);
        manager.requestTransfer(context, new Transfer(), appInfo, null);
        manager.requestLogin(null, new SimpleWalletLogin(), (params, uri) -> { });
        assertNull(shadowOf(context).getNextStartedActivity());
    }

    @Test
    public void replyReachesTheWaitingCallback() throws Exception {
        // Debug mode makes the manager log; the last assertion counts at least four lines under
        // GalneTecManager.tag from these three replies.
        manager.setDebugMode(true);
        manager.getAccountInfo(context, "log in", appInfo, galneTecCallBack);
        // The encrypted params become a CallBack with code, message and data. The encrypted info
        // is decrypted into the map under "info", and extra, which is not encrypted, is passed
        // through as "1".
        manager.callBack(Uri.parse("sampledapp://reply?params=" + Utils.encryption("{\"code\":0,\"message\":\"ok\",\"data\":\"player\"}")
                + "&info=" + Utils.encryption("{\"name\":\"wallet\"}") + "&extra=1"));
        Map<?, ?> params = (Map<?, ?>) replies.get(0)[0];
        CallBack callBack = (CallBack) replies.get(0)[1];
        assertEquals("{\"name\":\"wallet\"}", params.get("info"));
        assertEquals("1", params.get("extra"));
        assertEquals("ok", callBack.getMessage());
        assertEquals("player", callBack.getData());

        // params alone: URL-decoded, and no CallBack
        manager.callBack(Uri.parse("sampledapp://reply?params=" + Utils.encryption("a%20b")));
        // The callback set by getAccountInfo stays in place after the first reply, since this
        // second reply reaches it as entry 1.
        assertEquals("a b", ((Map<?, ?>) replies.get(1)[0]).get("params"));
        assertNull(replies.get(1)[1]);
        // a value that does not decode is left out
        manager.callBack(Uri.parse("sampledapp://reply?info=!!!"));
        assertTrue(((Map<?, ?>) replies.get(2)[0]).isEmpty());
        assertTrue(ShadowLog.getLogsForTag(GalneTecManager.tag).size() >= 4);
    }

    @Test
    public void replyWithoutGalneTecCallbackGoesToSimpleWalletThenDefault() throws Exception {
        List<Object> seen = new ArrayList<>();
        manager.setDefaultCallBack((params, uri) -> seen.add("default " + params.get("params")));
        // This link has no scheme, and the expected list at the end holds nothing from it, so it
        // reaches no callback, not even the default.
        manager.callBack(Uri.parse("reply?params=x"));
        Uri reply = Uri.parse("sampledapp://reply?params=" + Utils.encryption("{\"result\":1}"));
        // With no request callback waiting, this reply goes to the default callback, which sees
        // params decrypted.
        manager.callBack(reply);
        // an earlier GalneTec request that got no reply does not take the simple wallet's
        manager.getAccountInfo(context, "log in", appInfo, galneTecCallBack);
        // requestLogin registers the simple-wallet callback. The next reply reaches it alone, with
        // the decrypted params and the reply Uri itself. So seen ends with exactly two entries,
        // and the GalneTec callback, though still set, records nothing.
        manager.requestLogin(context, new SimpleWalletLogin(), (params, uri) -> seen.add(params.get("params") + " " + uri));
        manager.callBack(reply);
        assertEquals(Arrays.asList("default {\"result\":1}", "{\"result\":1} " + reply), seen);
        assertTrue(replies.isEmpty());
    }
}
