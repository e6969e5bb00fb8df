/*
 * Static entry points into a native library reached through go.Seq. Loading the class runs
 * Seq.touch and then _init before any of its static methods can run. The native calls take and
 * return strings, and three of them also take an ApiRequestCallback. The nested proxy wraps a
 * callback held on the native side, identified by a reference number.
 */
package melvoza;

import go.Seq;

public abstract class Melvoza {
    private Melvoza() {
    }

    public static void touch() {
    }

    private static native void _init();

    static {
        // Seq is initialized first so that the bridge exists when _init runs.
        Seq.touch();
        _init();
    }

    public static native String createPrivate(String input);

    public static native String encodeParam(String param);

    public static native String ethJsonToBinary(String contract, String action, String json);

    public static native String getBalance(String account, String contract, String symbol, ApiRequestCallback callback);

    public static native String getBindInfo(ApiRequestCallback callback);

    public static native String getUnlockList(String account, String contract, String symbol, ApiRequestCallback callback);

    public static native String init(InitEntity initEntity);

    public static native String requestPubKey();

    public static native String sign(String data, String key);

    public static native String verifySign(String data, String signature, String publicKey);

    private static final class proxyApiRequestCallback implements Seq.Proxy, ApiRequestCallback {
        /**
         * Handle for the native-side object that onError and onSuccess act on.
         */
        private final int refnum;

        @Override
        public final int incRefnum() {
            Seq.incGoRef(this.refnum, this);
            return this.refnum;
        }

        /**
         * Registers this proxy with Seq under its reference number as soon as it is built.
         */
        proxyApiRequestCallback(int refnum) {
            this.refnum = refnum;
            Seq.trackGoRef(refnum, this);
        }

        @Override
        public native void onError(long code, String message);

        @Override
        public native void onSuccess(String result);
    }
}
