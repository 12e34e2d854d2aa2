/*
 * Pairs the reply carrying the address list with the request that fetches it for an account and
 * company. The request overrides getBody with its own body type, so callers fill fields through
 * getBody() without a cast, and keeps sign as a separate string beside the body.
 */
package com.valtafen.greenrec.bean;

import com.valtafen.greenrec.bean.req.BaseReq;
import com.valtafen.greenrec.bean.vo.AddressInfo;

import java.util.List;

/**
 * The cleaner's service addresses; one of them is the default.
 */
public class AddressListResp extends BaseResp {
    /**
     * Stays null until setData is called or the reply is deserialised into it.
     */
    List<AddressInfo> data;

    public List<AddressInfo> getData() {
        return data;
    }

    public void setData(List<AddressInfo> data) {
        this.data = data;
    }

    /**
     * Request whose body starts as a fresh empty instance.
     */
    public static class AddressListReq extends BaseReq {
        /**
         * Because the body exists from construction, getBody() returns non-null unless
         * setBody(null) is called; a replacement must be made as req.new AddressListReqBody().
         */
        AddressListReqBody body=new AddressListReqBody();
        String sign;

        public void setBody(AddressListReqBody body) {
            this.body = body;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
        @Override
        public AddressListReqBody getBody() {
            return body;
        }

        /**
         * Inner class, so an instance needs an enclosing AddressListReq.
         */
        public class AddressListReqBody{
            private String account;
            private String companyNo;
            private String companyName;

            public String getAccount() {
                return account;
            }

            public void setAccount(String account) {
                this.account = account;
            }

            public String getCompanyNo() {
                return companyNo;
            }

            public void setCompanyNo(String companyNo) {
                this.companyNo = companyNo;
            }

            public String getCompanyName() {
                return companyName;
            }

            public void setCompanyName(String companyName) {
                this.companyName = companyName;
            }
        }
    }
}
