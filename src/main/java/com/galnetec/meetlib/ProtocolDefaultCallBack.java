/*
 * Gets the raw Uri beside the parsed values, so any part of the link stays readable.
 */
package com.galnetec.meetlib;

import android.net.Uri;

import java.util.Map;

/**
 * Receives a reply link when no request callback is waiting.
 */
public interface ProtocolDefaultCallBack {
    void callback(Map<String, Object> params, Uri uri);
}
