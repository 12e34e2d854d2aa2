/*
 * Holds one address row: an id to refer to it, the text to show and a string flag that marks the
 * default.
 */
package com.valtafen.greenrec.bean.vo;

/**
 * One service address of a cleaner; defaultFlag "1" marks the default.
 */
public class AddressInfo {
    private String id; // 地址id
    private String fullAddress; // 完整地址
    /**
     * A string rather than a boolean, and null until set, so checks should compare text.
     */
    private String defaultFlag; // 是否默认地址

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public void setFullAddress(String fullAddress) {
        this.fullAddress = fullAddress;
    }

    public String getDefaultFlag() {
        return defaultFlag;
    }

    public void setDefaultFlag(String defaultFlag) {
        this.defaultFlag = defaultFlag;
    }
}
