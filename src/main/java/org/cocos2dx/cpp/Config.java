/*
 * Constants describing a sample dapp: app key, callback scheme, icon URL, display name and a fixed
 * user UUID.
 */
package org.cocos2dx.cpp;

import java.util.UUID;

public interface Config {
    String DAPP_CALLBACK_URL = "";
    String SAMPLE_DAPP_APP_KEY = "YOUR_APP_KEY";
    String SAMPLE_DAPP_CALLBACK = "sampledappToMyKey://con.mykey.sdk";
    String SAMPLE_DAPP_ICON = "https://dapp.example/icon/icon.png";
    String SAMPLE_DAPP_NAME = "Crypto Dynasty";
    /**
     * Parsed when the interface is initialized, and a malformed string would throw there.
     */
    UUID SAMPLE_DAPP_USER_ID = UUID.fromString("38400000-8cf0-11bd-b23e-10b96e4ef00d");
}
