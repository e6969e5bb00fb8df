/*
 * Plain bean with no behaviour: every field starts null and changes only through its setter.
 * GalneTecHelp.assembleAppInfo writes it to JSON with fastjson, which reads the getters and by
 * default leaves out null fields, so an unset field is absent from the info value.
 */
package com.galnetec.meetlib.been;

/**
 * The calling dapp as the wallet shows it, and the link the wallet replies to.
 */
public class AppInfo {
    private String name;
    private String icon;
    private String version;
    private String description;
    private String callback;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }
}
