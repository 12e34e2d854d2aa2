/*
 * Defines the lookup of one door order for an account and the reply whose data is a single
 * RecycleDetailInfo. The request body's getBody() override returns the inner body type, so account
 * and order are set on it directly.
 */
package com.valtafen.greenrec.bean;

import com.valtafen.greenrec.bean.req.BaseReq;
import com.valtafen.greenrec.bean.vo.RecycleDetailInfo;

/**
 * Detail of one door order; the order number is sent as "order".
 */
public class QueryDoorOrderDetailResp extends BaseResp {
    /**
     * Null until setData is called or the reply is deserialised into it.
     */
    RecycleDetailInfo data;

    public RecycleDetailInfo getData() {
        return data;
    }

    public void setData(RecycleDetailInfo data) {
        this.data = data;
    }

    /**
     * Request whose body starts as a fresh empty instance.
     */
    public static class QueryDoorOrderDetailReq extends BaseReq {
        QueryDoorOrderDetailReqBody body=new QueryDoorOrderDetailReqBody();
        String sign;

        public void setBody(QueryDoorOrderDetailReqBody body) {
            this.body = body;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
        @Override
        public QueryDoorOrderDetailReqBody getBody() {
            return body;
        }

        /**
         * Inner class, so an instance needs an enclosing QueryDoorOrderDetailReq.
         */
        public class QueryDoorOrderDetailReqBody{
            private String account;
            /**
             * Bean-style serialisers name this property from getOrder and setOrder, so the order
             * number travels under the key order, not orderNo.
             */
            private String order;

            public String getAccount() {
                return account;
            }

            public void setAccount(String account) {
                this.account = account;
            }

            public String getOrder() {
                return order;
            }

            public void setOrder(String order) {
                this.order = order;
            }
        }
    }
}
