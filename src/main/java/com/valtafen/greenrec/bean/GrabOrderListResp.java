/*
 * Defines a paged query of door orders filtered by account, company, order status and order type,
 * and the reply carrying one page as a list of RecycleModel. The request body is reached through
 * the overriding getBody(), so filters are set in place on the body created with the request.
 */
package com.valtafen.greenrec.bean;

import com.valtafen.greenrec.bean.req.BaseReq;
import com.valtafen.greenrec.bean.vo.RecycleModel;

import java.util.List;

/**
 * One page of door orders for a status tab; pageNo is an int.
 */
public class GrabOrderListResp extends BaseResp {
    /**
     * Null until setData is called or the reply is deserialised into it.
     */
    List<RecycleModel> data;

    public List<RecycleModel> getData() {
        return data;
    }

    public void setData(List<RecycleModel> data) {
        this.data = data;
    }

    /**
     * Request whose body starts as a fresh empty instance.
     */
    public static class GrabOrderListReq extends BaseReq {
        GrabOrderListReqBody body=new GrabOrderListReqBody();
        String sign;

        public void setBody(GrabOrderListReqBody body) {
            this.body = body;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
        @Override
        public GrabOrderListReqBody getBody() {
            return body;
        }

        /**
         * Inner class, so an instance needs an enclosing GrabOrderListReq.
         */
        public class GrabOrderListReqBody{
            private String account;
            private String companyNo;
            /**
             * orderStatus and orderType are free strings; nothing here limits them to known
             * values, and each starts null.
             */
            private String orderStatus;
            private String orderType;
            /**
             * A primitive int, so getPageNo returns 0 when setPageNo was never called, whereas the
             * string pageNo of DeliverRecordReqBody stays null.
             */
            private int pageNo;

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

            public String getOrderStatus() {
                return orderStatus;
            }

            public void setOrderStatus(String orderStatus) {
                this.orderStatus = orderStatus;
            }

            public String getOrderType() {
                return orderType;
            }

            public void setOrderType(String orderType) {
                this.orderType = orderType;
            }

            public int getPageNo() {
                return pageNo;
            }

            public void setPageNo(int pageNo) {
                this.pageNo = pageNo;
            }
        }
    }
}
