/*
 * Abstract request base: every instance starts with its own SimpleHead, and subclasses supply the
 * payload through getBody.
 */
package com.valtafen.greenrec.bean.req;

import com.framework.util.JsonGUtil;
import com.framework.util.Md5Util;
import com.valtafen.greenrec.bean.req.head.SimpleHead;

public abstract class BaseReq {
    SimpleHead head = new SimpleHead();

    public SimpleHead getHead() {
        return head;
    }

    public void setHead(SimpleHead head) {
        this.head = head;
    }

    public abstract Object getBody();

    public String genSign() {
        String bodyJson = null;
        try {
            bodyJson = JsonGUtil.generate(getBody());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The signature is the MD5 of the body's JSON followed directly by the head's request
        // code, with no separator.
        return Md5Util.md5Now(bodyJson + getHead().getReqCode());
    }
}
