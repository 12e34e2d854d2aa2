/*
 * Defines the phone-number-and-password login request and its reply, whose data is a single
 * UserInfo rather than a list. The caller sets phoneNumber and password through getBody(); the
 * reply's success and msg come from BaseResp.
 */
package com.valtafen.greenrec.bean;

import com.valtafen.greenrec.bean.req.BaseReq;
import com.valtafen.greenrec.bean.vo.UserInfo;

/**
 * Login by phone number and password; data is the logged-in user.
 */
public class LoginByPhoneNumberResp extends BaseResp {
    /**
     * A single object, not a list; null until setData is called or the reply is deserialised into
     * it.
     */
    UserInfo data;

    public UserInfo getData() {
        return data;
    }

    public void setData(UserInfo data) {
        this.data = data;
    }

    /**
     * Request whose body starts as a fresh empty instance.
     */
    public static class LoginByPhoneNumberReq extends BaseReq {
        /**
         * The body exists from construction, so getBody() is non-null unless setBody(null) is
         * called; its fields start null.
         */
        LoginByPhoneNumberReqBody body=new LoginByPhoneNumberReqBody();
        String sign;

        public void setBody(LoginByPhoneNumberReqBody body) {
            this.body = body;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
        @Override
        public LoginByPhoneNumberReqBody getBody() {
            return body;
        }

        /**
         * Inner class, so an instance needs an enclosing LoginByPhoneNumberReq.
         */
        public class LoginByPhoneNumberReqBody{
            private String phoneNumber;
            private String password;

            public String getPhoneNumber() {
                return phoneNumber;
            }

            public void setPhoneNumber(String phoneNumber) {
                this.phoneNumber = phoneNumber;
            }

            public String getPassword() {
                return password;
            }

            public void setPassword(String password) {
                this.password = password;
            }
        }
    }
}
