/*
 * Single-field bean; description stays null until setDescription is called.
 */
package com.galnetec.meetlib.been;

/**
 * An authorization request.
 */
public class Authorize {
    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
