/*
 * Chooses the single account that should sign a batch of push actions, or returns an empty string
 * when none applies. resolveSigner reads the config cached in SharedPreferences under
 * "dappResourceConfig", starting a server fetch when it is missing, then resolves each action
 * through the recipient blacklist, the contract blacklist, the contract whitelist, the recipient
 * whitelist and finally the default signer. The default signer is used only when the per-dapp flag
 * set by enableTpResource is on. Every action must resolve to the same non-empty signer, otherwise
 * the result is empty.
 */
package com.drataro.opensdk.utils.payresource;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drataro.opensdk.innerwallet.model.PushAction;
import com.drataro.opensdk.net.api.ResourceConfigApi;
import com.drataro.opensdk.net.custom.Json;
import com.drataro.opensdk.utils.SpUtils;

import io.reactivex.functions.Consumer;

import java.util.List;

public class DappResourceManager {
    
    private static String resolveDefaultSigner(Context context, DappResourceConfig resourceConfig, String dappName) {
        boolean useTpResource = isTpResourceEnabled(context, dappName);
        // isEnabled always returns true, so only the per-dapp flag decides.
        boolean enable = isEnabled();

        if (useTpResource && enable) {
            return resourceConfig.getDefaultSignerAccount();
        }

        return "";
    }

    private static String resolveActionSigner(Context context, DappResourceConfig resourceConfig, String dappName, PushAction action) {
        final String accountName = action.getAccount();
        final String actionName = action.getName();

        //内部 transfer 检测
        if (TextUtils.equals(action.getName(), "transfer")) {
            // The recipient is read from the action data's "to" entry; a recipient in the
            // blacklist ends resolution here, before any whitelist is checked.
            final String to = (String) action.getData().get("to");
            if (isToBlacklisted(resourceConfig, to)) {
                return "";
            }
        }

        // The contract blacklist is checked before the whitelist, so an action on both lists gets
        // no signer.
        if (isBlacklisted(resourceConfig, accountName, actionName)) {
            return "";
        }

        return resolveWhiteListSigner(context, resourceConfig, dappName, action);
    }

    /**
     * contract is the transfer's token contract account. When nothing matches, this returns the
     * default signer, so the caller's empty check fails only when the default is empty too.
     */
    private static String resolveToWhitelistSigner(Context context, DappResourceConfig resourceConfig, String dappName, String contract, String to) {
        for (DappResourceConfig.ToWhitelistBean toWhitelistBean : resourceConfig.getToWhitelist()) {
            if (TextUtils.equals(toWhitelistBean.getAccount(), to)) {
                final List<String> contracts = toWhitelistBean.getContracts();
                // The first entry whose account equals the recipient and whose contract list is
                // empty or holds the token contract supplies the signer.
                if (contracts == null || contracts.size() == 0) {
                    return toWhitelistBean.getSignerAccount();
                }
                for (String contractName : contracts) {
                    if (TextUtils.equals(contract, contractName)) {
                        return toWhitelistBean.getSignerAccount();
                    }
                }
            }
        }
        return resolveDefaultSigner(context, resourceConfig, dappName);
    }

    public static String resolveSigner(Context context, String dappName, List<PushAction> actions) {
        final String json = (String) SpUtils.get(context, "dappResourceConfig", "");
        // With no cached config the fetch runs in the background and this call returns empty;
        // calls made after the response is saved use it.
        if (TextUtils.isEmpty(json)) {
            fetchResourceConfig(context);
            return "";
        }

        DappResourceConfig resourceConfig;
        try {
            resourceConfig = new Gson().fromJson(json, new TypeToken<DappResourceConfig>() {
            }.getType());
        } catch (Exception e) {
            // Malformed cached JSON also yields an empty signer; that value stays cached, so no
            // new fetch is started.
            return "";
        }
        if (resourceConfig == null) {
            return "";
        }
        String signer = "";
        for (PushAction action : actions) {
            // An action authorized by more than one permission makes the whole batch unsigned.
            if (action.getAuthorization().size() > 1) {
                return "";
            }
            final String resolvedSigner = resolveActionSigner(context, resourceConfig, dappName, action);
            if (TextUtils.isEmpty(resolvedSigner)) {
                return "";
            }
            // The first resolved signer fixes the expected value: actions resolving to "x" and "x"
            // give "x", while "x" and "y" give empty. An empty action list returns empty.
            if (TextUtils.isEmpty(signer)) {
                signer = resolvedSigner;
            } else if (!TextUtils.equals(signer, resolvedSigner)) {
                return "";
            }
        }
        return signer;
    }

    public static void fetchResourceConfig(Context context) {
        ResourceConfigApi.getResourceConfig().subscribe(new Consumer<Json>() {
            @Override
            public void accept(Json json) {
                // Only the data part of the response is cached, as the string resolveSigner later
                // parses; a failed request saves nothing, so the next resolveSigner call fetches
                // again.
                final Json dataJson = json.getObject("data", "{}");
                SpUtils.put(context, "dappResourceConfig", dataJson.toString());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {

            }
        });
    }

    public static boolean isEnabled() {
        return true;
    }

    public static boolean isTpResourceEnabled(Context context, String dappUrl) {
        // The flag is an int stored under the dapp URL plus "_useTPResource"; an absent key reads
        // as 0, so the default signer is off until enableTpResource stores 1.
        final int useTpResource = (int) SpUtils.get(context, dappUrl + "_useTPResource", 0);
        return useTpResource == 1;
    }

    private static boolean isToBlacklisted(DappResourceConfig resourceConfig, String to) {
        final List<String> toBlacklist = resourceConfig.getToBlacklist();
        if (toBlacklist == null || toBlacklist.size() == 0) {
            return false;
        }
        return toBlacklist.contains(to);
    }

    private static boolean isBlacklisted(DappResourceConfig resourceConfig, String accountName, String actionName) {
        for (DappBean dappBean : resourceConfig.getBlackList()) {
            // A blacklist entry without an action list never matches, unlike a whitelist entry.
            if (TextUtils.equals(dappBean.getAccount(), accountName) && dappBean.getActions() != null) {
                for (String action : dappBean.getActions()) {
                    if (TextUtils.equals(actionName, action)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static String resolveWhiteListSigner(Context context, DappResourceConfig resourceConfig, String dappName, PushAction action) {
        final String accountName = action.getAccount();
        final String actionName = action.getName();
        final List<DappBean> dappWhiteList = resourceConfig.getWhiteList();
        // With no contract whitelist the recipient whitelist is skipped and the default signer
        // decides.
        if (dappWhiteList == null || dappWhiteList.size() == 0) {
            return resolveDefaultSigner(context, resourceConfig, dappName);
        }
        for (DappBean dappBean : dappWhiteList) {
            if (TextUtils.equals(dappBean.getAccount(), accountName)) {
                final List<String> actions = dappBean.getActions();
                // An entry with no action list supplies its signer for every action of that
                // contract; the first matching entry wins.
                if (actions == null || actions.size() == 0) {
                    return dappBean.getSignerAccount();
                }
                for (String whitelistedAction : actions) {
                    if (TextUtils.equals(actionName, whitelistedAction)) {
                        return dappBean.getSignerAccount();
                    }
                }
            }
        }
        //内部 transfer 配置检测
        if (TextUtils.equals(actionName, "transfer")) {
            final String to = (String) action.getData().get("to");
            final String toSigner = resolveToWhitelistSigner(context, resourceConfig, dappName, action.getAccount(), to);
            if (!TextUtils.isEmpty(toSigner)) {
                return toSigner;
            }
        }
        return resolveDefaultSigner(context, resourceConfig, dappName);
    }

    public static void enableTpResource(Context context, String dappUrl) {
        SpUtils.put(context, dappUrl + "_useTPResource", 1);
    }

    public static void disableTpResource(Context context, String dappUrl) {
        SpUtils.put(context, dappUrl + "_useTPResource", 0);
    }
}
