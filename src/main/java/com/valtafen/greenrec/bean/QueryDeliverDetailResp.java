/*
 * Defines the lookup of one delivery record by order number and type, and the reply whose data is
 * a single DeliverDetailInfo. The request's orderNo and type are set through getBody(); sign
 * travels beside the body as its own string.
 */
package com.valtafen.greenrec.bean;

import com.valtafen.greenrec.bean.req.BaseReq;
import com.valtafen.greenrec.bean.vo.DeliverDetailInfo;

/**
 * Detail of one delivery record.
 */
public class QueryDeliverDetailResp extends BaseResp {
    /**
     * A single object, not a list; null until setData is called or the reply is deserialised into
     * it.
     */
    DeliverDetailInfo data;

    public DeliverDetailInfo getData() {
        return data;
    }

    public void setData(DeliverDetailInfo data) {
        this.data = data;
    }

    /**
     * Request whose body starts as a fresh empty instance.
     */
    public static class QueryDeliverDetailReq extends BaseReq {
        QueryDeliverDetailReqBody body=new QueryDeliverDetailReqBody();
        String sign;

        public void setBody(QueryDeliverDetailReqBody body) {
            this.body = body;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
        @Override
        public QueryDeliverDetailReqBody getBody() {
            return body;
        }

        /**
         * Inner class, so an instance needs an enclosing QueryDeliverDetailReq.
         */
        public class QueryDeliverDetailReqBody{
            private String orderNo;
            /**
             * A free string with no default, so it stays null unless setType is called.
             */
            private String type;

            public String getOrderNo() {
                return orderNo;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
