package com.valtafen.greenrec.bean.req.head;

import com.framework.util.GlobalUtils;
import com.framework.util.RandomTokenUtil;

/**
 * Request head: a random request code (also part of the sign) and the request time, both filled
 * on construction.
 */
public class SimpleHead {
    /**
     * Field initializers run on every construction, so each new head gets a new code and time.
     * Reusing one head object repeats both values.
     */
    private String reqCode = RandomTokenUtil.getRandomToken();
    private String reqTime = GlobalUtils.getCurrentTime();

    public String getReqCode() {
        return reqCode;
    }

    public void setReqCode(String reqCode) {
        this.reqCode = reqCode;
    }

    public String getReqTime() {
        return reqTime;
    }

    public void setReqTime(String reqTime) {
        this.reqTime = reqTime;
    }
}
