package com.valtafen.greenrec.bean;

import com.valtafen.greenrec.bean.req.BaseReq;
import com.valtafen.greenrec.bean.vo.PublishDoorOrderInfo;

/**
 * Submission of the weighed resources of a door order; no data is read.
 */
public class PublishDoorOrderResp extends BaseResp {

    /**
     * Request whose body is the publish payload itself.
     */
    public static class PublishDoorOrderReq extends BaseReq {
        /**
         * The body is a top-level PublishDoorOrderInfo, so it can be built without an enclosing
         * request and handed to setBody.
         */
        PublishDoorOrderInfo body=new PublishDoorOrderInfo();
        String sign;

        public void setBody(PublishDoorOrderInfo body) {
            this.body = body;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
        @Override
        public PublishDoorOrderInfo getBody() {
            return body;
        }
    }
}
