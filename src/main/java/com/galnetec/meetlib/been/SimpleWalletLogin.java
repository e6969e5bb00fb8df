/*
 * Plain bean holding one login request; with no logic, each field keeps its default, null or 0 for
 * expired, until its setter runs, and nothing here checks the values.
 */
package com.galnetec.meetlib.been;

/**
 * A SimpleWallet protocol login request.
 */
public class SimpleWalletLogin {
    private String protocol;
    private String version;
    private String dappName;
    private String dappIcon;
    private String action;
    /**
     * The accessors are getUuID and setUuID, so bean-property serializers name this property uuID,
     * not uuid.
     */
    private String uuID;
    private String loginUrl;
    /**
     * A primitive long, so an unset expiry is 0 and serializers still write it, unlike the null
     * String fields.
     */
    private long expired;
    private String callback;

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDappName() {
        return dappName;
    }

    public void setDappName(String dappName) {
        this.dappName = dappName;
    }

    public String getDappIcon() {
        return dappIcon;
    }

    public void setDappIcon(String dappIcon) {
        this.dappIcon = dappIcon;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getUuID() {
        return uuID;
    }

    public void setUuID(String uuID) {
        this.uuID = uuID;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    public long getExpired() {
        return expired;
    }

    public void setExpired(long expired) {
        this.expired = expired;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }
}
