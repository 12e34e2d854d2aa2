/*
 * Response whose data is a SendVerificationCodeData holding one status String, paired with
 * SendVerificationCodeReq, whose body carries phoneNum and vadidateType next to a sign string.
 */
package com.valtafen.greenrec.bean;

import com.valtafen.greenrec.bean.req.BaseReq;

public class SendVerificationCodeResp extends BaseResp {
    SendVerificationCodeData data;

    public SendVerificationCodeData getData() {
        return data;
    }

    public void setData(SendVerificationCodeData data) {
        this.data = data;
    }

    public static class SendVerificationCodeReq extends BaseReq {
        /**
         * Created with the request so the body can be filled through getBody() directly.
         */
        SendVerificationCodeReqBody body=new SendVerificationCodeReqBody();
        String sign;

        @Override
        public SendVerificationCodeReqBody getBody() {
            return body;
        }

        public void setBody(SendVerificationCodeReqBody body) {
            this.body = body;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        /**
         * Inner class: a separate instance needs an enclosing SendVerificationCodeReq.
         */
        public class SendVerificationCodeReqBody{
            String phoneNum;
            /**
             * These fields are package-private, unlike the private fields of the other bodies, so
             * same-package code can read them without getters.
             */
            String vadidateType;

            public String getPhoneNum() {
                return phoneNum;
            }

            public void setPhoneNum(String phoneNum) {
                this.phoneNum = phoneNum;
            }

            public String getVadidateType() {
                return vadidateType;
            }

            public void setVadidateType(String vadidateType) {
                this.vadidateType = vadidateType;
            }
        }
    }

    /**
     * Inner, not static, so each instance needs an enclosing SendVerificationCodeResp.
     */
    public class SendVerificationCodeData{
        String status;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
