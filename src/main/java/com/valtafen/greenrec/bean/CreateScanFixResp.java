/*
 * Defines the request that creates a scan-recycle order from an account, a company account and a
 * list of ResourceItem entries, plus a reply with no data field. Success is read from the success
 * and msg fields inherited from BaseResp.
 */
package com.valtafen.greenrec.bean;

import com.valtafen.greenrec.bean.req.BaseReq;

import java.util.List;

/**
 * Creation of a scan-recycle order; no data is read.
 */
public class CreateScanFixResp extends BaseResp {
    /**
     * Request whose body starts as a fresh empty instance.
     */
    public static class CreateScanFixReq extends BaseReq {
        /**
         * Created eagerly, so getBody() is non-null unless setBody(null) is called; its three
         * fields start null.
         */
        CreateScanFixReqBody body=new CreateScanFixReqBody();
        String sign;

        public void setBody(CreateScanFixReqBody body) {
            this.body = body;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
        @Override
        public CreateScanFixReqBody getBody() {
            return body;
        }

        /**
         * Inner class, so an instance needs an enclosing CreateScanFixReq.
         */
        public class CreateScanFixReqBody{
            private String account;
            private String compAccount;
            private List<ResourceItem> resources;

            public String getAccount() {
                return account;
            }

            public void setAccount(String account) {
                this.account = account;
            }

            public String getCompAccount() {
                return compAccount;
            }

            public void setCompAccount(String compAccount) {
                this.compAccount = compAccount;
            }

            public List<ResourceItem> getResources() {
                return resources;
            }

            /**
             * Stores the given list reference, not a copy, so later changes to the caller's list
             * show in this body.
             */
            public void setResources(List<ResourceItem> resources) {
                this.resources = resources;
            }
        }
    }
}
