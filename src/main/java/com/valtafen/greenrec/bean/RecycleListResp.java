/*
 * List query: RecycleListReq's body carries account, companyNo, pageNo, compAccount, orderStatus
 * and orderType next to a sign string. The response's data is a list of RecycleInfo rows with
 * order number, green card number, creator, points, finish time, receiver name and account.
 */
package com.valtafen.greenrec.bean;

import com.valtafen.greenrec.bean.req.BaseReq;

import java.util.List;

public class RecycleListResp extends BaseResp {
    /**
     * Null until set, so callers must tell an unset list from an empty one.
     */
    List<RecycleInfo> data;

    public List<RecycleInfo> getData() {
        return data;
    }

    public void setData(List<RecycleInfo> data) {
        this.data = data;
    }

    public static class RecycleListReq extends BaseReq {
        /**
         * The body exists from construction, so fields can be set through getBody() straight away.
         */
        RecycleListReqBody body=new RecycleListReqBody();
        String sign;

        public void setBody(RecycleListReqBody body) {
            this.body = body;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
        /**
         * Overrides BaseReq's getBody with the body held here.
         */
        @Override
        public RecycleListReqBody getBody() {
            return body;
        }

        /**
         * Inner class: a standalone body needs an enclosing RecycleListReq, e.g. req.new
         * RecycleListReqBody().
         */
        public class RecycleListReqBody{
            private String account;
            private String companyNo;
            /**
             * pageNo is a String, not a number, so the caller formats it before setting.
             */
            private String pageNo;
            private String compAccount;
            /**
             * orderStatus and orderType are free Strings; no allowed values are checked here.
             */
            private String orderStatus;
            private String orderType;

            /**
             * Accessors in this body store and return fields unchanged, with no validation; unset
             * fields stay null.
             */
            public String getCompAccount() {
                return compAccount;
            }

            public void setCompAccount(String compAccount) {
                this.compAccount = compAccount;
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

            public String getPageNo() {
                return pageNo;
            }

            public void setPageNo(String pageNo) {
                this.pageNo = pageNo;
            }
        }
    }
    /**
     * Static nested, unlike the request body, so rows can be created without any enclosing
     * instance.
     */
    public static class RecycleInfo{
        private String orderNo;
        private String greenCardNo;
        private String orderCreateUser;
        /**
         * orderPoints and orderFinshTime are plain Strings; nothing here parses them as numbers or
         * times.
         */
        private String orderPoints;
        private String orderFinshTime;
        private String orderReceiveName;
        private String account;

        /**
         * Each accessor below returns or replaces one field as given; unset fields read null.
         */
        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getGreenCardNo() {
            return greenCardNo;
        }

        public void setGreenCardNo(String greenCardNo) {
            this.greenCardNo = greenCardNo;
        }

        public String getOrderCreateUser() {
            return orderCreateUser;
        }

        public void setOrderCreateUser(String orderCreateUser) {
            this.orderCreateUser = orderCreateUser;
        }

        public String getOrderPoints() {
            return orderPoints;
        }

        public void setOrderPoints(String orderPoints) {
            this.orderPoints = orderPoints;
        }

        public String getOrderFinshTime() {
            return orderFinshTime;
        }

        public void setOrderFinshTime(String orderFinshTime) {
            this.orderFinshTime = orderFinshTime;
        }

        public String getOrderReceiveName() {
            return orderReceiveName;
        }

        public void setOrderReceiveName(String orderReceiveName) {
            this.orderReceiveName = orderReceiveName;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }
    }
}
