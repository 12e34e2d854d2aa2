package com.valtafen.greenrec.bean;

import com.valtafen.greenrec.bean.req.BaseReq;

/**
 * Change of the user name; no data is read.
 */
public class ModifyNameResp extends BaseResp {
    /**
     * Request whose body starts as a fresh empty instance.
     */
    public static class ModifyNameReq extends BaseReq {
        /**
         * Fill the default body through getBody(). A replacement must be created as req.new
         * ModifyNameReqBody().
         */
        ModifyNameReqBody body=new ModifyNameReqBody();
        String sign;

        public void setBody(ModifyNameReqBody body) {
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
        public ModifyNameReqBody getBody() {
            return body;
        }

        /**
         * Inner class, so an instance needs an enclosing ModifyNameReq.
         */
        public class ModifyNameReqBody{
            /**
             * Both fields start null; nothing here checks them.
             */
            private String account;
            private String userName;

            public String getAccount() {
                return account;
            }

            public void setAccount(String account) {
                this.account = account;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }
        }
    }
}
