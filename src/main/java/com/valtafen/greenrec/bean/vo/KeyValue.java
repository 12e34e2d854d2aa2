package com.valtafen.greenrec.bean.vo;

/**
 * A shown text (key) with the value it stands for.
 */
public class KeyValue {
    private String key;
    private String value;

    /**
     * There is no no-arg constructor, so both parts must be given at creation.
     */
    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
