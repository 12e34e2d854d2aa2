/*
 * Carries the query for one user's data: the nested request holds a body with the account to look
 * up plus a sign, and the response holds the UserInfo returned in data. The body object exists
 * from construction and is filled in place through getBody(), after which a sign is set on the
 * request.
 */
package com.valtafen.greenrec.bean;

import com.valtafen.greenrec.bean.req.BaseReq;
import com.valtafen.greenrec.bean.vo.UserInfo;

/**
 * The current data of one user.
 */
public class QueryUserInfoResp extends BaseResp {
    /**
     * Null until set, so callers must check it before reading any user field.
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
    public static class QueryUserInfoReq extends BaseReq {
        /**
         * Created with the request so getBody() can be used at once; setBody replaces this
         * instance.
         */
        QueryUserInfoReqBody body=new QueryUserInfoReqBody();
        String sign;

        public void setBody(QueryUserInfoReqBody body) {
            this.body = body;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
        /**
         * Covariant override of BaseReq's getBody(), so callers get the typed body without a cast.
         */
        @Override
        public QueryUserInfoReqBody getBody() {
            return body;
        }

        /**
         * Inner class, so an instance needs an enclosing QueryUserInfoReq.
         */
        public class QueryUserInfoReqBody{
            /**
             * The account whose data the server is asked to return.
             */
            private String account;

            public String getAccount() {
                return account;
            }

            public void setAccount(String account) {
                this.account = account;
            }
        }
    }
}
