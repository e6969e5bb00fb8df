/*
 * Gson model of the resource configuration that DappResourceManager parses from the cached server
 * JSON. The contract lists match by contract and action name, while the recipient lists match the
 * "to" field of transfer actions; defaultSignerAccount is the fallback signer when no list
 * decides.
 */
package com.drataro.opensdk.utils.payresource;

import com.google.gson.annotations.SerializedName;
import com.drataro.opensdk.NoProguardBase;

import java.util.ArrayList;
import java.util.List;

public class DappResourceConfig implements NoProguardBase {
    @SerializedName("contract_black_list")
    private List<DappBean> blackList;
    @SerializedName("default_signer")
    private String defaultSignerAccount;
    /**
     * Recipient accounts; a transfer sent to any of them gets no signer at all.
     */
    @SerializedName("to_black_list")
    private List<String> toBlacklist;
    @SerializedName("to_white_list")
    private List<ToWhitelistBean> toWhitelist;
    @SerializedName("contract_white_list")
    private List<DappBean> whiteList;

    public List<DappBean> getBlackList() {
        // Each list getter returns a new empty list instead of null, so callers can loop without
        // null checks; items added to that empty list are not kept in the config.
        return blackList == null ? new ArrayList<DappBean>() : blackList;
    }

    public String getDefaultSignerAccount() {
        return defaultSignerAccount;
    }

    public List<String> getToBlacklist() {
        return toBlacklist == null ? new ArrayList<String>() : toBlacklist;
    }

    public List<ToWhitelistBean> getToWhitelist() {
        return toWhitelist == null ? new ArrayList<ToWhitelistBean>() : toWhitelist;
    }

    public List<DappBean> getWhiteList() {
        return whiteList == null ? new ArrayList<DappBean>() : whiteList;
    }

    public void setBlackList(List<DappBean> blackList) {
        this.blackList = blackList;
    }

    public void setDefaultSignerAccount(String defaultSignerAccount) {
        this.defaultSignerAccount = defaultSignerAccount;
    }

    public void setToBlacklist(List<String> toBlacklist) {
        this.toBlacklist = toBlacklist;
    }

    public void setToWhitelist(List<ToWhitelistBean> toWhitelist) {
        this.toWhitelist = toWhitelist;
    }

    public void setWhiteList(List<DappBean> whiteList) {
        this.whiteList = whiteList;
    }

    /**
     * Recipient whitelist entry: account is compared with a transfer's "to" field, contracts
     * limits which token contracts qualify, and signerAccount is returned on a match.
     */
    public static class ToWhitelistBean implements NoProguardBase {
        private String account;
        @SerializedName("contracts")
        private List<String> contracts;
        @SerializedName("signer")
        private String signerAccount;

        public String getAccount() {
            return account;
        }

        public List<String> getContracts() {
            // Empty or absent contracts means transfers of any token to this account match.
            return contracts == null ? new ArrayList<String>() : contracts;
        }

        public String getSignerAccount() {
            return signerAccount;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setContract(List<String> contracts) {
            this.contracts = contracts;
        }

        public void setSignerAccount(String signerAccount) {
            this.signerAccount = signerAccount;
        }
    }
}
