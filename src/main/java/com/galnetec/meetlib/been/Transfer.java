/*
 * Plain bean for a token transfer; amount is a String so its decimal digits stay exact, and to,
 * token and memo start null, with no default filled in here.
 */
package com.galnetec.meetlib.been;

/**
 * A token transfer request.
 */
public class Transfer {
    private String to;
    private String amount;
    private String token;
    private String memo;

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
