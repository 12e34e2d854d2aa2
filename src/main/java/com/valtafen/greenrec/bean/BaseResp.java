package com.valtafen.greenrec.bean;

import com.framework.bus.bean.TagQuery;

/**
 * Response envelope: success flag and message; each subclass declares its own data field.
 */
public class BaseResp extends TagQuery {
    /**
     * A primitive, so a response without the flag reads as false, that is, as failure.
     */
    private boolean success;
    /**
     * Stays null unless the response carries a message.
     */
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
