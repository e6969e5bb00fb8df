/*
 * Calls each Melvoza binding once and checks that the answers come back as strings: key creation,
 * signing and verifying, parameter encoding, and three account queries through ApiRequestCallback.
 */
package melvoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs under Robolectric like the other tests: the native stand-in loads into one class loader only.
 */
@RunWith(RobolectricTestRunner.class)
public class MelvozaTest {

    @Test
    public void boundCoreLoadsAndAnswers() {
        Melvoza.touch();
        assertEquals("", Melvoza.init(new InitEntity()));
        String key = Melvoza.createPrivate("seed");
        String publicKey = Melvoza.requestPubKey();
        String signature = Melvoza.sign("data", key);
        // verifySign answers with the text "true" or "false", not a boolean, and the second call
        // shows that a changed message fails.
        assertEquals("true", Melvoza.verifySign("data", signature, publicKey));
        assertEquals("false", Melvoza.verifySign("other", signature, publicKey));
        // The answer is the hex of the UTF-8 bytes: '{' is 0x7b and '}' is 0x7d.
        assertEquals("7b7d", Melvoza.encodeParam("{}"));
        assertTrue(Melvoza.ethJsonToBinary("eosio.token", "transfer", "{}").startsWith("eosio.token"));

        List<String> answers = new ArrayList<>();
        ApiRequestCallback callback = new ApiRequestCallback() {
            @Override
            public void onError(long code, String message) {
                answers.add("error " + code);
            }

            @Override
            public void onSuccess(String result) {
                answers.add(result);
            }
        };
        Melvoza.getBalance("player", "eosio.token", "EOS", callback);
        Melvoza.getUnlockList("player", "eosio.token", "EOS", callback);
        Melvoza.getBindInfo(callback);
        // The size is checked right after the calls, with no waiting, so all three answers arrive
        // before the calls return.
        assertEquals(3, answers.size());
        assertTrue(answers.get(0).contains("\"account\":\"player\""));
        // The bind info answer carries the same public key that requestPubKey gave.
        assertTrue(answers.get(2).contains(publicKey));
    }
}
