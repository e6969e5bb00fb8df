/*
 * Bean with two text fields, message for the text to sign and description beside it; both start
 * null and change only through their setters.
 */
package com.galnetec.meetlib.been;

/**
 * A request to sign a text.
 */
public class Signature {
    private String message;
    private String description;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
