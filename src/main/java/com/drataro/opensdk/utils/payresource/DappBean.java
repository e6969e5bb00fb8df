/*
 * Gson-mapped entry of the contract black and white lists in DappResourceConfig, holding a
 * contract account, the action names it covers and the account meant to sign them, read from the
 * JSON key "signer". DappResourceManager treats a missing or empty action list as covering every
 * action in the white list, but as matching nothing in the black list.
 */
package com.drataro.opensdk.utils.payresource;

import com.google.gson.annotations.SerializedName;
import com.drataro.opensdk.NoProguardBase;

import java.util.List;

public class DappBean implements NoProguardBase {
    private String account;
    private List<String> actions;
    @SerializedName("signer")
    private String signerAccount;

    public DappBean() {

    }

    public DappBean(String account, List<String> actions, String signerAccount) {
        this.account = account;
        this.actions = actions;
        this.signerAccount = signerAccount;
    }

    public String getAccount() {
        return account;
    }

    public List<String> getActions() {
        return actions;
    }

    public String getSignerAccount() {
        return signerAccount;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setActions(List<String> actions) {
        this.actions = actions;
    }

    public void setSignerAccount(String signerAccount) {
        this.signerAccount = signerAccount;
    }
}
