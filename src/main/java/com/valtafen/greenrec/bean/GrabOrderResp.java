/*
 * Response that adds nothing to BaseResp, paired with GrabOrderReq, whose body carries an orderNo
 * and a takingAccount next to a sign string; the body is created with the request.
 */
package com.valtafen.greenrec.bean;

import com.valtafen.greenrec.bean.req.BaseReq;

public class GrabOrderResp extends BaseResp {


    public static class GrabOrderReq extends BaseReq {
        GrabOrderReqBody body=new GrabOrderReqBody();
        String sign;

        public void setBody(GrabOrderReqBody body) {
            this.body = body;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
        /**
         * Returns the body built at construction unless setBody replaced it.
         */
        @Override
        public GrabOrderReqBody getBody() {
            return body;
        }

        /**
         * Inner class: building one separately needs a GrabOrderReq instance.
         */
        public class GrabOrderReqBody{
            private String orderNo;
            private String takingAccount;

            public String getOrderNo() {
                return orderNo;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public String getTakingAccount() {
                return takingAccount;
            }

            public void setTakingAccount(String takingAccount) {
                this.takingAccount = takingAccount;
            }
        }
    }
}
