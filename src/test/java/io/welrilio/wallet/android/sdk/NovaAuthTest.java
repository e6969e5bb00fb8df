/*
 * Checks NovaAuth and NovaAuthCompat. Each request opens one ACTION_VIEW link with the request's
 * JSON in its data value. The wallet answers with a broadcast whose code and raw extras become a
 * string map for the listener. Replies reach a listener only while its screen lives: NovaAuth
 * stops at the activity's destroy, and NovaAuthCompat stops at unregister and refuses requests
 * before register.
 */
package io.welrilio.wallet.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import io.welrilio.wallet.android.sdk.model.NovaAction;
import io.welrilio.wallet.android.sdk.model.NovaSignature;
import io.welrilio.wallet.android.sdk.model.NovaStake;
import io.welrilio.wallet.android.sdk.model.NovaTransfer;

@RunWith(RobolectricTestRunner.class)
public class NovaAuthTest {
    private final List<HashMap<String, String>> replies = new ArrayList<>();
    /**
     * The listener only records each reply map, so replies.size() counts how many replies were
     * delivered.
     */
    private final OnNovaListener listener = replies::add;

    public static class DappActivity extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }
    }

    /** As Android 14 does for an app that targets it. */
    @Before
    public void receiversMustSayTheyAreExported() {
        // With this property true, Robolectric requires a receiver registered at run time to state
        // whether it is exported, and fails the registration otherwise.
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
    }

    @After
    public void reset() {
        // Cleared so the check does not stay on for other test classes run in the same JVM.
        System.clearProperty("robolectric.validateReceiverExportFlags");
    }

    private static void installWallet() {
        PackageInfo wallet = new PackageInfo();
        // The store link opened when the wallet is not installed carries this same package name.
        wallet.packageName = "io.welrilio.wallet.android";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wallet);
    }

    /** The wallet's reply broadcast. */
    private static void walletReplies(int code, String raw) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("io.welrilio.wallet.android.sdk.receiver")
                .putExtra("code", code).putExtra("raw", raw));
        // Broadcasts are delivered on the main looper; idling it runs the receiver now, so the
        // listener has been called before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Uri opened(Activity activity) {
        // Unlike the helper in GalneTecManagerTest, this one does not check that nothing else was
        // started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getData();
    }

    @Test
    public void requestAccountReplyReachesTheListenerUntilDestroy() {
        installWallet();
        ActivityController<DappActivity> controller = Robolectric.buildActivity(DappActivity.class).setup();
        NovaAuth.INSTANCE.requestAccount(controller.get(), listener);
        Uri link = opened(controller.get());
        assertTrue(link.toString().startsWith("welrilio://auth/account?packageName=com.welrevia.sdk&protocol=nova"));

        walletReplies(0, "{\"account_name\":\"player\",\"core_liquid_balance\":\"1.0000 EOS\"}");
        // The code comes back as the string "0". account_name and core_liquid_balance are copied
        // to name and balance, and the whole JSON is kept under raw.
        assertEquals("success", replies.get(0).get("msg"));
        assertEquals("0", replies.get(0).get("code"));
        assertEquals("player", replies.get(0).get("name"));
        assertEquals("1.0000 EOS", replies.get(0).get("balance"));
        assertTrue(replies.get(0).get("raw").contains("account_name"));

        // a second request from the same screen gets its reply once
        NovaAuth.INSTANCE.requestAccount(controller.get(), listener);
        opened(controller.get());
        // Code 100 maps to "user cancel" with no name, and the size of 2 shows the reply went to
        // only one pending request, not also to the first.
        walletReplies(100, "{}");
        assertEquals("user cancel", replies.get(1).get("msg"));
        assertFalse(replies.get(1).containsKey("name"));
        assertEquals(2, replies.size());

        // After destroy, a reply adds nothing: the size stays 2.
        controller.destroy();
        walletReplies(0, "{\"account_name\":\"player\"}");
        assertEquals(2, replies.size());
    }

    @Test
    public void requestsSendTheirJson() {
        installWallet();
        DappActivity activity = Robolectric.buildActivity(DappActivity.class).setup().get();
        NovaAuth.INSTANCE.requestSignature(activity, new NovaSignature("sign #1 + 2"), listener);
        Uri signature = opened(activity);
        assertTrue(signature.toString().startsWith("welrilio://auth/signature?"));
        // getQueryParameter decodes the value, so getting "sign #1 + 2" back intact shows '#' and
        // '+' were escaped in the link rather than cutting the query short or turning into a
        // space.
        assertEquals("{\"message\":\"sign #1 + 2\"}", signature.getQueryParameter("data"));

        NovaAction action = new NovaTransfer("player", "dynastyshop1", "1.0000 EOS", "item", "eosio.token").toAction();
        NovaAuth.INSTANCE.requestTransaction(activity, action, listener);
        assertTrue(opened(activity).getQueryParameter("data").contains("\"name\":\"transfer\""));
        NovaAuth.INSTANCE.requestTransaction(activity, Collections.<NovaAction>emptyList(), listener);
        assertNull(shadowOf(activity).getNextStartedActivity());

        NovaAuth.INSTANCE.requestTransfer(activity, new NovaTransfer("player", "dynastyshop1", "1.0000 EOS", "item", "eosio.token"), listener);
        String transfer = opened(activity).getQueryParameter("data");
        assertTrue(transfer.contains("\"account\":\"eosio.token\"") && transfer.contains("\"to\":\"dynastyshop1\""));

        // Only the fourth amount is checked: "2.0000 EOS" comes out as stake_cpu_quantity, in an
        // eosio delegatebw action.
        NovaAuth.INSTANCE.requestStake(activity, new NovaStake("player", "player", "1.0000 EOS", "2.0000 EOS", false), listener);
        String stake = opened(activity).getQueryParameter("data");
        assertTrue(stake.contains("\"account\":\"eosio\"") && stake.contains("\"name\":\"delegatebw\"")
                && stake.contains("\"stake_cpu_quantity\":\"2.0000 EOS\""));
    }

    @Test
    public void missingWalletOpensTheStore() {
        DappActivity activity = Robolectric.buildActivity(DappActivity.class).setup().get();
        // With no wallet package installed, the request opens the store page for the wallet, and
        // only that page.
        NovaAuth.INSTANCE.requestAccount(activity, listener);
        assertEquals("market://details?id=io.welrilio.wallet.android", opened(activity).toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void compatNeedsRegisterAndStopsAtUnregister() {
        installWallet();
        // A plain Activity rather than an AppCompat one: NovaAuthCompat serves it once register
        // has been called.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Unregister before any register does not throw; requestAccount afterwards throws "Please
        // Register first." on the calling thread.
        NovaAuthCompat.INSTANCE.unregister(activity);
        RuntimeException error = assertThrows(RuntimeException.class,
                () -> NovaAuthCompat.INSTANCE.requestAccount(activity, listener));
        assertEquals("Please Register first.", error.getMessage());

        NovaAuthCompat.INSTANCE.register(activity);
        NovaAuthCompat.INSTANCE.requestAccount(activity, listener);
        assertTrue(opened(activity).toString().startsWith("welrilio://auth/account?"));
        walletReplies(0, "{\"account_name\":\"player\"}");
        assertEquals("player", replies.get(0).get("name"));
        NovaAuthCompat.INSTANCE.requestTransfer(activity, new NovaTransfer("player", "dynastyshop1", "1.0000 EOS", "#1 + 2", "eosio.token"), listener);
        assertTrue(opened(activity).getQueryParameter("data").contains("\"memo\":\"#1 + 2\""));

        NovaAuthCompat.INSTANCE.unregister(activity);
        // After unregister, the reply is not delivered, so only the first account reply counts;
        // the transfer request before it never got a reply.
        walletReplies(0, "{\"account_name\":\"player\"}");
        assertEquals(1, replies.size());
    }
}
