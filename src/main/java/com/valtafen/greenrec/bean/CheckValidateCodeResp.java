/*
 * Defines the reply and request for checking a verification code against a phone number. The reply
 * adds no data field, so a caller learns the outcome only from success and msg in BaseResp; the
 * request exposes its body through the overriding getBody.
 */
package com.valtafen.greenrec.bean;

import com.valtafen.greenrec.bean.req.BaseReq;

/**
 * Check of a verification code; no data is read.
 */
public class CheckValidateCodeResp extends BaseResp {
    /**
     * Request whose body starts as a fresh empty instance.
     */
    public static class CheckValidateCodeReq extends BaseReq {
        /**
         * Filled in place through getBody(); setBody swaps in another body, which must be built as
         * req.new CheckValidateCodeReqBody().
         */
        CheckValidateCodeReqBody body=new CheckValidateCodeReqBody();
        String sign;

        public void setBody(CheckValidateCodeReqBody body) {
            this.body = body;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
        @Override
        public CheckValidateCodeReqBody getBody() {
            return body;
        }

        /**
         * Inner class, so an instance needs an enclosing CheckValidateCodeReq.
         */
        public class CheckValidateCodeReqBody{
            private String phoneNum;
            /**
             * Bean-style serialisers name this property from its getter and setter, so it travels
             * as vadidateType.
             */
            private String vadidateType;
            private String validateCode;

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

            public String getValidateCode() {
                return validateCode;
            }

            public void setValidateCode(String validateCode) {
                this.validateCode = validateCode;
            }
        }
    }
}
