/*
 * Has one abstract method, so a dapp may pass a lambda; check callBack for null before reading it.
 */
package com.galnetec.meetlib;

import com.galnetec.meetlib.been.CallBack;

import java.util.Map;

/**
 * The dapp's answer to a GalneTec request: the reply's decoded values, and the params parsed into
 * CallBack when the reply has info (else null).
 */
public interface GalneTecCallBack {
    void callBack(Map<String, Object> params, CallBack callBack);
}
