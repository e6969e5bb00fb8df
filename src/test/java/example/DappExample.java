/*
 * Runs the sample dapp's calls into each SDK part once under Robolectric and prints what comes
 * back instead of asserting. It covers preferences and dates, the resource manager against a local
 * config server, a GalneTecManager transfer and its reply, BaseActivity's window, a NovaAuth
 * account request answered by broadcast, and Melvoza calls. All steps share one Application, so
 * preferences written early stay for the rest of the run. The resource step sets the server URL
 * before the first resolveSigner call, then waits for the stored config before closing the server.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.drataro.opensdk.innerwallet.model.PushAction;
import com.drataro.opensdk.net.api.ResourceConfigApi;
import com.drataro.opensdk.utils.DateUtils;
import com.drataro.opensdk.utils.SpUtils;
import com.drataro.opensdk.utils.payresource.DappResourceManager;
import com.galnetec.meetlib.GalneTecManager;
import com.galnetec.meetlib.Utils;
import com.galnetec.meetlib.been.AppInfo;
import com.galnetec.meetlib.been.Transfer;
import com.google.gson.Gson;
import com.welrevia.sdk.common.base.BaseActivity;

import org.cocos2dx.cpp.Config;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import configserver.ResourceConfigServer;
import io.welrilio.wallet.android.sdk.NovaAuth;
import melvoza.ApiRequestCallback;
import melvoza.Melvoza;

/**
 * Plays the sample dapp of org.cocos2dx.cpp.Config calling each SDK part, and the wallet apps and
 * the config server that answer it. Run: mvn -B test -Dtest=DappExample
 */
@RunWith(RobolectricTestRunner.class)
public class DappExample {

    public static class DappActivity extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // AppCompatActivity throws IllegalStateException at creation without an AppCompat
            // theme, so the theme is set before super.onCreate.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("dapp: " + Config.SAMPLE_DAPP_NAME + ", user " + Config.SAMPLE_DAPP_USER_ID);

        // DateUtils and SpUtils
        System.out.println("DateUtils.formatTime: " + DateUtils.formatTime(System.currentTimeMillis(), DateUtils.FORMAT_DATE_TIME_SECONDS));
        SpUtils.put(app, "userId", Config.SAMPLE_DAPP_USER_ID.toString());
        // Reads back the value just written; "" is the default it would print if the key were
        // absent.
        System.out.println("SpUtils.get userId: " + SpUtils.get(app, "userId", ""));

        // DappResourceManager against the config server stand-in
        List<PushAction> transfer = Collections.singletonList(new Gson().fromJson(
                "{\"account\":\"eosio.token\",\"name\":\"transfer\",\"authorization\":[{\"actor\":\"player\",\"permission\":\"active\"}],"
                        + "\"data\":{\"from\":\"player\",\"to\":\"dynastyshop1\",\"quantity\":\"1.0000 EOS\"}}", PushAction.class));
        try (ResourceConfigServer server = ResourceConfigServer.fromFile("stubs/resource-config.json")) {
            ResourceConfigApi.setUrl(server.url());
            // This first call runs while nothing is stored under dappResourceConfig yet, and its
            // output is printed as is.
            System.out.println("resolveSigner, nothing cached: \"" + DappResourceManager.resolveSigner(app, Config.SAMPLE_DAPP_NAME, transfer) + "\"");
            // Polls at most 50 times 100 ms, about five seconds, until dappResourceConfig is
            // stored. If it never appears, the loop just ends and the run goes on without failing.
            for (int i = 0; i < 50 && !SpUtils.contains2(app, "dappResourceConfig"); i++) {
                Thread.sleep(100);
            }
        }
        System.out.println("cached config: " + SpUtils.get(app, "dappResourceConfig", ""));
        // This call runs after close() has stopped the server.
        System.out.println("resolveSigner, eosio.token transfer: " + DappResourceManager.resolveSigner(app, Config.SAMPLE_DAPP_NAME, transfer));

        // GalneTecManager: a transfer request, and the wallet's reply link
        AppInfo appInfo = new AppInfo();
        appInfo.setName(Config.SAMPLE_DAPP_NAME);
        appInfo.setIcon(Config.SAMPLE_DAPP_ICON);
        appInfo.setCallback(Config.SAMPLE_DAPP_CALLBACK);
        Transfer transferTo = new Transfer();
        transferTo.setTo("dynastyshop1");
        transferTo.setAmount("1.0000");
        transferTo.setToken("EOS");
        GalneTecManager.getInstance().requestTransfer(app, transferTo, appInfo,
                (params, callBack) -> System.out.println("GalneTecCallBack: " + params + ", code " + callBack.getCode() + ", " + callBack.getMessage()));
        // If the request started nothing, getNextStartedActivity returns null and this line
        // throws.
        System.out.println("GalneTec link: " + shadowOf(app).getNextStartedActivity().getData());
        // The reply is built the way GalneTecManagerTest builds one: the dapp's callback link with
        // params and info passed through Utils.encryption. callBack then hands it to the lambda
        // given to requestTransfer.
        String reply = Config.SAMPLE_DAPP_CALLBACK + "?params=" + Utils.encryption("{\"code\":0,\"message\":\"transferred\",\"data\":\"tx1\"}")
                + "&info=" + Utils.encryption("{\"wallet\":\"galnetec\"}");
        System.out.println("wallet reply: " + reply);
        GalneTecManager.getInstance().callBack(Uri.parse(reply));

        // BaseActivity
        BaseActivity screen = Robolectric.buildActivity(BaseActivity.class).setup().get();
        View decor = screen.getWindow().getDecorView();
        // %08x prints the colour as eight hex digits with alpha first, so a transparent bar shows
        // #00000000.
        System.out.printf("BaseActivity: status bar colour #%08x, light status bar %b, top padding %d%n",
                screen.getWindow().getStatusBarColor(),
                (decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0, decor.getPaddingTop());

        // NovaAuth: the wallet app is installed, asked for the account, and replies by broadcast
        PackageInfo wallet = new PackageInfo();
        // With this package installed, NovaAuth opens the wallet's link; without it, the request
        // opens the store instead, as NovaAuthTest shows.
        wallet.packageName = "io.welrilio.wallet.android";
        shadowOf(app.getPackageManager()).installPackage(wallet);
        DappActivity activity = Robolectric.buildActivity(DappActivity.class).setup().get();
        NovaAuth.INSTANCE.requestAccount(activity, map -> System.out.println("OnNovaListener: " + map));
        System.out.println("NovaAuth link: " + shadowOf(activity).getNextStartedActivity().getData());
        // The idle below runs the main looper, so the receiver gets this broadcast and the
        // listener prints before the run moves on.
        app.sendBroadcast(new Intent("io.welrilio.wallet.android.sdk.receiver").putExtra("code", 0)
                .putExtra("raw", "{\"account_name\":\"player\",\"core_liquid_balance\":\"12.0000 EOS\"}"));
        shadowOf(Looper.getMainLooper()).idle();

        // Melvoza through the wallet-core stand-in
        System.out.println("Melvoza.createPrivate: " + Melvoza.createPrivate(Config.SAMPLE_DAPP_USER_ID.toString()));
        Melvoza.getBalance("player", "eosio.token", "EOS", new ApiRequestCallback() {
            @Override
            public void onError(long code, String message) {
                System.out.println("Melvoza.getBalance error " + code + ": " + message);
            }

            @Override
            public void onSuccess(String result) {
                System.out.println("Melvoza.getBalance: " + result);
            }
        });
    }
}
