/*
 * Plain bean for a push request. setActions keeps the caller's list itself, so later changes to
 * that list show through getActions; each entry must already be an action serialized as JSON text.
 */
package com.galnetec.meetlib.been;

import java.util.List;

/**
 * Contract actions to push: each action is its JSON text.
 */
public class Transaction {
    private List<String> actions;
    private String from;
    private String options;
    private String description;

    public List<String> getActions() {
        return actions;
    }

    public void setActions(List<String> actions) {
        this.actions = actions;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
