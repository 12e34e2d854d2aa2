/*
 * Defines a query of recycled totals for an account between a start and end date, and the reply
 * listing one QueryRecycleData per resource type. The request body is an inner class reached
 * through getBody(), while QueryRecycleData is a static nested class that carries the resource
 * number, name and quantity. Dates travel as strings.
 */
package com.valtafen.greenrec.bean;

import com.valtafen.greenrec.bean.req.BaseReq;

import java.util.List;

/**
 * Recycled quantities per resource type for an account and a period.
 */
public class QueryRecycleDataResp extends BaseResp {
    /**
     * Null until setData is called or the reply is deserialised into it.
     */
    List<QueryRecycleData> data;

    public List<QueryRecycleData> getData() {
        return data;
    }

    public void setData(List<QueryRecycleData> data) {
        this.data = data;
    }

    /**
     * Request whose body starts as a fresh empty instance.
     */
    public static class QueryRecycleDataReq extends BaseReq {
        QueryRecycleDataReqBody body=new QueryRecycleDataReqBody();
        String sign;

        public void setBody(QueryRecycleDataReqBody body) {
            this.body = body;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
        @Override
        public QueryRecycleDataReqBody getBody() {
            return body;
        }

        /**
         * Inner class, so an instance needs an enclosing QueryRecycleDataReq.
         */
        public class QueryRecycleDataReqBody{
            /**
             * Dates are plain strings; nothing here parses them or checks that startDate comes
             * before endDate.
             */
            private String startDate;
            private String endDate;
            private String account;

            public String getStartDate() {
                return startDate;
            }

            public void setStartDate(String startDate) {
                this.startDate = startDate;
            }

            public String getEndDate() {
                return endDate;
            }

            public void setEndDate(String endDate) {
                this.endDate = endDate;
            }

            public String getAccount() {
                return account;
            }

            public void setAccount(String account) {
                this.account = account;
            }
        }
    }

    /**
     * Recycled quantity of one resource type in the queried period.
     */
    public static class QueryRecycleData {
        /**
         * QueryRecycleData is static, unlike the request bodies, so new QueryRecycleData() needs
         * no enclosing object.
         */
        private String resourceNo;
        private String resourceName;
        /**
         * A primitive double, so a quantity never set reads as 0.0 rather than null.
         */
        private double resourceQuantity;

        public String getResourceNo() {
            return resourceNo;
        }

        public void setResourceNo(String resourceNo) {
            this.resourceNo = resourceNo;
        }

        public String getResourceName() {
            return resourceName;
        }

        public void setResourceName(String resourceName) {
            this.resourceName = resourceName;
        }

        public double getResourceQuantity() {
            return resourceQuantity;
        }

        public void setResourceQuantity(double resourceQuantity) {
            this.resourceQuantity = resourceQuantity;
        }
    }
}
