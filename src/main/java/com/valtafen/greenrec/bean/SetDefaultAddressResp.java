package com.valtafen.greenrec.bean;

import com.valtafen.greenrec.bean.req.BaseReq;

/**
 * Makes one address the default; no data is read.
 */
public class SetDefaultAddressResp extends BaseResp {
    /**
     * Request whose body starts as a fresh empty instance.
     */
    public static class SetDefaultAddressReq extends BaseReq {
        /**
         * Created with this request as its enclosing instance, so getBody() is non-null unless
         * setBody(null) is called.
         */
        SetDefaultAddressReqBody body=new SetDefaultAddressReqBody();
        String sign;

        public void setBody(SetDefaultAddressReqBody body) {
            this.body = body;
        }

        public String getSign() {
            return sign;
        }

        /**
         * Set from genSign() once the id is filled in.
         */
        public void setSign(String sign) {
            this.sign = sign;
        }
        /**
         * Covariant override of BaseReq.getBody(), so callers can fill body fields without a cast.
         */
        @Override
        public SetDefaultAddressReqBody getBody() {
            return body;
        }

        /**
         * Inner class, so an instance needs an enclosing SetDefaultAddressReq.
         */
        public class SetDefaultAddressReqBody{
            private String id;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }
        }
    }
}
