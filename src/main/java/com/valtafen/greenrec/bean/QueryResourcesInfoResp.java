package com.valtafen.greenrec.bean;

import com.valtafen.greenrec.bean.req.BaseReq;
import com.valtafen.greenrec.bean.vo.ResourcesInfo;

import java.util.List;

/**
 * Resource categories with their sub-resources, for weighing a door order.
 */
public class QueryResourcesInfoResp extends BaseResp {
    /**
     * Stays null unless the response fills it.
     */
    List<ResourcesInfo> data;

    public List<ResourcesInfo> getData() {
        return data;
    }

    public void setData(List<ResourcesInfo> data) {
        this.data = data;
    }

    /**
     * Request whose body starts as a fresh empty instance.
     */
    public static class QueryResourcesInfoReq extends BaseReq {
        /**
         * Fill the default body through getBody(). A replacement must be created as req.new
         * QueryResourcesInfoReqBody().
         */
        QueryResourcesInfoReqBody body=new QueryResourcesInfoReqBody();
        String sign;

        public void setBody(QueryResourcesInfoReqBody body) {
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
        public QueryResourcesInfoReqBody getBody() {
            return body;
        }

        /**
         * Inner class, so an instance needs an enclosing QueryResourcesInfoReq.
         */
        public class QueryResourcesInfoReqBody{
            /**
             * Sent under the key orderNo, while QueryDoorOrderDetailReqBody uses "order".
             */
            private String orderNo;

            public String getOrderNo() {
                return orderNo;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }
        }
    }
}
