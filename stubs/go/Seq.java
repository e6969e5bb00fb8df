/*
 * Both ref methods only store the proxy by its number, and nothing ever removes one.
 */
package go;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the mobile binding's runtime (the real one ships with the wallet core, which cannot be
 * had here): it loads the native library "gojni" once and keeps each proxy by its reference number.
 */
public class Seq {
    private static final Map<Integer, Proxy> proxies = new HashMap<>();

    static {
        System.loadLibrary("gojni");
    }

    private Seq() {
    }

    /**
     * Empty: calling it runs the static setup, which loads the native library once.
     */
    public static void touch() {
    }

    public static synchronized void trackGoRef(int refnum, Proxy proxy) {
        proxies.put(refnum, proxy);
    }

    public static synchronized void incGoRef(int refnum, Proxy proxy) {
        proxies.put(refnum, proxy);
    }

    public interface Proxy {
        int incRefnum();
    }
}
