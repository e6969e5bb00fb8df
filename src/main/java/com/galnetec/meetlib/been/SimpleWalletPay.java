/*
 * Plain bean holding one transfer request; with no logic, each field keeps its default until its
 * setter runs, and no field is checked against another, such as amount against precision.
 */
package com.galnetec.meetlib.been;

/**
 * A SimpleWallet protocol transfer request.
 */
public class SimpleWalletPay {
    /**
     * protocol and version are stored as given; nothing here fills in or validates them.
     */
    private String protocol;
    private String version;
    private String dappName;
    private String dappIcon;
    private String action;
    /**
     * from may be left null; the bean requires no field to be set.
     */
    private String from;
    private String to;
    /**
     * A String, so the amount keeps its exact decimal digits, e.g. "1.0000", where a float or
     * double would round.
     */
    private String amount;
    private String contract;
    private String symbol;
    /**
     * A primitive int, so an unset precision reads 0 and cannot be told from an explicit 0, while
     * every String field starts null.
     */
    private int precision;
    private String dappData;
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

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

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

    public String getContract() {
        return contract;
    }

    public void setContract(String contract) {
        this.contract = contract;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public int getPrecision() {
        return precision;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }

    public String getDappData() {
        return dappData;
    }

    public void setDappData(String dappData) {
        this.dappData = dappData;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }
}
