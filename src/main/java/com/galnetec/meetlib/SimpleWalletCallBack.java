/*
 * The reply link arrives as a String here, unlike ProtocolDefaultCallBack, which gets a Uri.
 */
package com.galnetec.meetlib;

import java.util.Map;

/**
 * The dapp's answer to a SimpleWallet login or pay: the reply's values and the whole reply link.
 */
public interface SimpleWalletCallBack {
    void callBack(Map<String, Object> params, String uri);
}
