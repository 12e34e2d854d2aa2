package com.valtafen.greenrec.bean;

import com.valtafen.greenrec.bean.req.BaseReq;

import java.util.List;

/**
 * The recyclable resource types for a scan-recycle order.
 */
public class QueryResCatalogResp extends BaseResp {
    /**
     * Stays null unless the response fills it.
     */
    List<ResourceCatalog> data;

    public List<ResourceCatalog> getData() {
        return data;
    }

    public void setData(List<ResourceCatalog> data) {
        this.data = data;
    }

    /**
     * Nothing sets the body; its one default property keeps it serialisable (Jackson refuses an
     * empty bean).
     */
    public static class QueryResCatalogReq extends BaseReq {
        /**
         * A replacement passed to setBody also starts with type "0".
         */
        QueryResCatalogReqBody body=new QueryResCatalogReqBody();
        String sign;

        public void setBody(QueryResCatalogReqBody body) {
            this.body = body;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
        @Override
        public QueryResCatalogReqBody getBody() {
            return body;
        }

        /**
         * Inner class, so an instance needs an enclosing QueryResCatalogReq.
         */
        public class QueryResCatalogReqBody{
            /**
             * No setter and a fixed initialiser, so every body sends "0". Change it here to change
             * every request.
             */
            private String type = "0";

            public String getType() {
                return type;
            }
        }
    }
}
