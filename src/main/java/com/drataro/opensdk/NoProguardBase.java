package com.drataro.opensdk;

/**
 * Marker for the beans that Gson reads and writes, so that obfuscation keeps their fields.
 */
public interface NoProguardBase {
}
