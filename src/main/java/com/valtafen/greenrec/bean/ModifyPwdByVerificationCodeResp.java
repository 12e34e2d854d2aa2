package com.valtafen.greenrec.bean;

import com.valtafen.greenrec.bean.req.BaseReq;

/**
 * Change of the password after a checked verification code; no data is read.
 */
public class ModifyPwdByVerificationCodeResp extends BaseResp {
    /**
     * Request whose body starts as a fresh empty instance.
     */
    public static class ModifyPwdByVerificationCodeReq extends BaseReq {
        /**
         * Fill the default body through getBody(). A replacement must be created as req.new
         * ModifyPwdByVerificationCodeReqBody().
         */
        ModifyPwdByVerificationCodeReqBody body=new ModifyPwdByVerificationCodeReqBody();
        String sign;

        public void setBody(ModifyPwdByVerificationCodeReqBody body) {
            this.body = body;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
        /**
         * Narrows BaseReq's return type, so body fields are set without a cast.
         */
        @Override
        public ModifyPwdByVerificationCodeReqBody getBody() {
            return body;
        }

        /**
         * Inner class, so an instance needs an enclosing ModifyPwdByVerificationCodeReq.
         */
        public class ModifyPwdByVerificationCodeReqBody{
            /**
             * There is no code field; the body holds only the phone number and the new password.
             */
            private String phoneNumber;
            private String newPassword;

            public String getPhoneNumber() {
                return phoneNumber;
            }

            public void setPhoneNumber(String phoneNumber) {
                this.phoneNumber = phoneNumber;
            }

            public String getNewPassword() {
                return newPassword;
            }

            public void setNewPassword(String newPassword) {
                this.newPassword = newPassword;
            }
        }
    }
}
