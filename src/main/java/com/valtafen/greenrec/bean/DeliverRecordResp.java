/*
 * Defines a paged query of delivery records for one account and the reply that returns one page as
 * a list of DeliverRecordInfo. The request body is filled through getBody(), and sign travels
 * beside it as a separate string.
 */
package com.valtafen.greenrec.bean;

import com.valtafen.greenrec.bean.req.BaseReq;
import com.valtafen.greenrec.bean.vo.DeliverRecordInfo;

import java.util.List;

/**
 * One page of delivery records; pageNo is sent as a string.
 */
public class DeliverRecordResp extends BaseResp {
    /**
     * Null until setData is called or the reply is deserialised into it.
     */
    List<DeliverRecordInfo> data;

    public List<DeliverRecordInfo> getData() {
        return data;
    }

    public void setData(List<DeliverRecordInfo> data) {
        this.data = data;
    }

    /**
     * Request whose body starts as a fresh empty instance.
     */
    public static class DeliverRecordReq extends BaseReq {
        DeliverRecordReqBody body=new DeliverRecordReqBody();
        String sign;

        public void setBody(DeliverRecordReqBody body) {
            this.body = body;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
        @Override
        public DeliverRecordReqBody getBody() {
            return body;
        }

        /**
         * Inner class, so an instance needs an enclosing DeliverRecordReq.
         */
        public class DeliverRecordReqBody{
            private String account;
            /**
             * A string, so the caller converts the number, e.g. String.valueOf(2) gives "2"; left
             * unset it stays null, unlike the int pageNo of GrabOrderListReqBody, which reads 0.
             */
            private String pageNo;

            public String getAccount() {
                return account;
            }

            public void setAccount(String account) {
                this.account = account;
            }

            public String getPageNo() {
                return pageNo;
            }

            public void setPageNo(String pageNo) {
                this.pageNo = pageNo;
            }
        }
    }
}
