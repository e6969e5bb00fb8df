/*
 * Tests how DappResourceManager fetches and caches the resource config and uses it to pick one
 * signer for a dapp's actions. Each test serves a config from a local ResourceConfigServer and
 * points ResourceConfigApi at it; the cache sits in SpUtils under dappResourceConfig, and
 * resolveSigner returns an empty string when no signer applies.
 */
package com.drataro.opensdk.utils.payresource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.drataro.opensdk.innerwallet.model.PushAction;
import com.drataro.opensdk.net.api.ResourceConfigApi;
import com.drataro.opensdk.utils.SpUtils;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import configserver.ResourceConfigServer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class DappResourceManagerTest {
    private static final String DAPP = "https://dynasty.example";
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void fetchOnTheCallersThread() {
        // getResourceConfig subscribes on the io scheduler; trampoline runs the request on the
        // test thread, so the fetch is done when fetchResourceConfig returns.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void reset() {
        // Restores the real schedulers so the override does not reach other tests.
        RxJavaPlugins.reset();
    }

    private static List<PushAction> actions(String... json) {
        PushAction[] actions = new PushAction[json.length];
        for (int i = 0; i < json.length; i++) {
            // Gson writes PushAction's private fields directly, so it needs no setters.
            actions[i] = new Gson().fromJson(json[i], PushAction.class);
        }
        return Arrays.asList(actions);
    }

    private static String action(String account, String name, String to) {
        // One action with a single player@active authorization; to lands in data, so an empty to
        // still gives the key with an empty value.
        return "{\"account\":\"" + account + "\",\"name\":\"" + name + "\","
                + "\"authorization\":[{\"actor\":\"player\",\"permission\":\"active\"}],"
                + "\"data\":{\"from\":\"player\",\"to\":\"" + to + "\",\"quantity\":\"1.0000 EOS\"}}";
    }

    private String signer(String... json) {
        return DappResourceManager.resolveSigner(context, DAPP, actions(json));
    }

    private static String stubConfig() throws Exception {
        return new String(Files.readAllBytes(Paths.get("stubs/resource-config.json")), StandardCharsets.UTF_8);
    }

    private void fetchFrom(String config) throws Exception {
        // The server closes after the fetch, so later lookups read only the cached config.
        try (ResourceConfigServer server = new ResourceConfigServer(config)) {
            ResourceConfigApi.setUrl(server.url());
            DappResourceManager.fetchResourceConfig(context);
        }
    }

    @Test
    public void firstResolveFetchesAndCachesTheConfig() throws Exception {
        try (ResourceConfigServer server = new ResourceConfigServer(stubConfig())) {
            ResourceConfigApi.setUrl(server.url());
            // With nothing cached, the first lookup returns empty while the fetch it triggers
            // fills the cache.
            assertEquals("", signer(action("eosio.token", "transfer", "someone")));
        }
        assertTrue(((String) SpUtils.get(context, "dappResourceConfig", "")).contains("tokensigner1"));
        // The server is closed by now, so this answer comes from the cache; a contract whitelist
        // applies without enableTpResource.
        assertEquals("tokensigner1", signer(action("eosio.token", "transfer", "someone")));
    }

    @Test
    public void fetchCachesEmptyDataAndKeepsTheCacheOnFailure() throws Exception {
        fetchFrom("{\"code\":1}");
        // A reply without data caches {}, an empty config, rather than nothing.
        assertEquals("{}", SpUtils.get(context, "dappResourceConfig", ""));

        // This fetch fails to connect; neither it nor the unparseable body below may replace the
        // cached {}.
        ResourceConfigApi.setUrl("http://localhost:1/resource/config");
        DappResourceManager.fetchResourceConfig(context);
        fetchFrom("not json");
        assertEquals("{}", SpUtils.get(context, "dappResourceConfig", ""));
    }

    @Test
    public void defaultSignerOnlyWhileTheDappEnablesIt() throws Exception {
        fetchFrom("{\"data\":{\"default_signer\":\"defaultsign1\"}}");
        // default_signer applies only to dapps enabled one by one, so it is ignored here.
        assertFalse(DappResourceManager.isTpResourceEnabled(context, DAPP));
        assertEquals("", signer(action("any.contract", "act", "")));
        DappResourceManager.enableTpResource(context, DAPP);
        assertTrue(DappResourceManager.isTpResourceEnabled(context, DAPP));
        assertEquals("defaultsign1", signer(action("any.contract", "act", "")));
        DappResourceManager.disableTpResource(context, DAPP);
        assertEquals("", signer(action("any.contract", "act", "")));
    }

    @Test
    public void listsChooseTheSigner() throws Exception {
        fetchFrom(stubConfig());
        DappResourceManager.enableTpResource(context, DAPP);
        // contract whitelist: listed action, or every action for an empty list
        assertEquals("tokensigner1", signer(action("eosio.token", "transfer", "someone")));
        assertEquals("gamesigner11", signer(action("dynastygame1", "play", "")));
        // blacklists come first
        assertEquals("", signer(action("dynastygame1", "withdraw", "")));
        // badrecipient is blacklisted as a recipient, which overrides the eosio.token whitelist.
        assertEquals("", signer(action("eosio.token", "transfer", "badrecipient")));
        // recipient whitelist for a transfer of any token contract, else the default signer
        assertEquals("shopsigner11", signer(action("other.token", "transfer", "dynastyshop1")));
        assertEquals("defaultsign1", signer(action("other.token", "transfer", "someone")));
        // No list matches any.contract, so the enabled dapp gets the default signer.
        assertEquals("defaultsign1", signer(action("any.contract", "act", "")));
        // a blacklist entry without actions blocks nothing
        fetchFrom("{\"data\":{\"contract_black_list\":[{\"account\":\"any.contract\"}],\"default_signer\":\"defaultsign1\"}}");
        assertEquals("defaultsign1", signer(action("any.contract", "act", "")));
    }

    @Test
    public void actionsMustAgreeOnOneSigner() throws Exception {
        // The dapp is never enabled here, so only whitelist signers can come back.
        fetchFrom(stubConfig());
        assertEquals("gamesigner11", signer(action("dynastygame1", "play", ""), action("dynastygame1", "buy", "")));
        // play resolves to gamesigner11 and the transfer to tokensigner1; actions that disagree
        // give no signer.
        assertEquals("", signer(action("dynastygame1", "play", ""), action("eosio.token", "transfer", "someone")));
        // A second actor in one authorization list leaves the action with no signer.
        String twoAuthorizations = action("dynastygame1", "play", "").replace("}],",
                "},{\"actor\":\"friend\",\"permission\":\"active\"}],");
        assertEquals("", signer(twoAuthorizations));
    }
}
