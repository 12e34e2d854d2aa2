/*
 * Defines the request that changes a password by sending the phone number with the old and new
 * passwords, and a reply with no data field. The caller fills the three fields through getBody();
 * the result comes only from success and msg in BaseResp.
 */
package com.valtafen.greenrec.bean;

import com.valtafen.greenrec.bean.req.BaseReq;

/**
 * Change of the password given the old one; no data is read.
 */
public class ModifyPwdByOldPwdResp extends BaseResp {
    /**
     * Request whose body starts as a fresh empty instance.
     */
    public static class ModifyPwdByOldPwdReq extends BaseReq {
        /**
         * Created eagerly, so getBody() is non-null unless setBody(null) is called; a replacement
         * is built as req.new ModifyPwdByOldPwdReqBody().
         */
        ModifyPwdByOldPwdReqBody body=new ModifyPwdByOldPwdReqBody();
        String sign;

        public void setBody(ModifyPwdByOldPwdReqBody body) {
            this.body = body;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
        @Override
        public ModifyPwdByOldPwdReqBody getBody() {
            return body;
        }

        /**
         * Inner class, so an instance needs an enclosing ModifyPwdByOldPwdReq.
         */
        public class ModifyPwdByOldPwdReqBody{
            /**
             * All three fields start null; nothing here compares the old and new passwords or
             * checks their length.
             */
            private String phoneNumber;
            private String oldPassword;
            private String newPassword;

            public String getPhoneNumber() {
                return phoneNumber;
            }

            public void setPhoneNumber(String phoneNumber) {
                this.phoneNumber = phoneNumber;
            }

            public String getOldPassword() {
                return oldPassword;
            }

            public void setOldPassword(String oldPassword) {
                this.oldPassword = oldPassword;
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
