/*
 * Gson sets the four private fields directly from an action's JSON; with no setters, the getters
 * return only what was parsed, and any key missing from the JSON leaves its field null.
 */
package com.drataro.opensdk.innerwallet.model;

import com.drataro.opensdk.NoProguardBase;

import java.util.List;
import java.util.Map;

/**
 * One action of a transaction to push, as Gson reads it: the contract account, the action name, its
 * actor/permission levels and the action's fields.
 */
public class PushAction implements NoProguardBase {
    private String account;
    private String name;
    private List<Map<String, String>> authorization;
    private Map<String, Object> data;

    public String getAccount() {
        return account;
    }

    public String getName() {
        return name;
    }

    public List<Map<String, String>> getAuthorization() {
        return authorization;
    }

    public Map<String, Object> getData() {
        return data;
    }
}
