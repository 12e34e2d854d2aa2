/*
 * Defines the request that changes an account's phone number, carrying the new number and a
 * verification code, and a reply with no data field. The outcome is read only from success and msg
 * in BaseResp.
 */
package com.valtafen.greenrec.bean;

import com.valtafen.greenrec.bean.req.BaseReq;

/**
 * Change of the phone number; no data is read.
 */
public class ModifyPhoneResp extends BaseResp {
    /**
     * Request whose body starts as a fresh empty instance.
     */
    public static class ModifyPhoneReq extends BaseReq {
        /**
         * Fields are set in place through getBody(); a replacement body is built as req.new
         * ModifyPhoneReqBody() and passed to setBody.
         */
        ModifyPhoneReqBody body=new ModifyPhoneReqBody();
        String sign;

        public void setBody(ModifyPhoneReqBody body) {
            this.body = body;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
        @Override
        public ModifyPhoneReqBody getBody() {
            return body;
        }

        /**
         * Inner class, so an instance needs an enclosing ModifyPhoneReq.
         */
        public class ModifyPhoneReqBody{
            /**
             * phoneNo, account and verificationCode all start null, and nothing here checks their
             * format or presence.
             */
            private String phoneNo;
            private String account;
            private String verificationCode;

            public String getPhoneNo() {
                return phoneNo;
            }

            public void setPhoneNo(String phoneNo) {
                this.phoneNo = phoneNo;
            }

            public String getAccount() {
                return account;
            }

            public void setAccount(String account) {
                this.account = account;
            }

            public String getVerificationCode() {
                return verificationCode;
            }

            public void setVerificationCode(String verificationCode) {
                this.verificationCode = verificationCode;
            }
        }
    }
}
