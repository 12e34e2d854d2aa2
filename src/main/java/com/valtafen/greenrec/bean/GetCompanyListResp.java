package com.valtafen.greenrec.bean;

import com.valtafen.greenrec.bean.req.BaseReq;
import com.valtafen.greenrec.bean.vo.CompanyItem;

import java.util.List;

/**
 * All companies open for registration.
 */
public class GetCompanyListResp extends BaseResp {
    /**
     * Stays null unless the response fills it.
     */
    List<CompanyItem> data;

    public List<CompanyItem> getData() {
        return data;
    }

    public void setData(List<CompanyItem> data) {
        this.data = data;
    }

    /**
     * Nothing sets the body; its one default property keeps it serialisable (Jackson refuses an
     * empty bean).
     */
    public static class GetCompanyListReq extends BaseReq {
        /**
         * A replacement passed to setBody also starts with type "0".
         */
        GetCompanyListReqBody body=new GetCompanyListReqBody();
        String sign;

        public void setBody(GetCompanyListReqBody body) {
            this.body = body;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
        @Override
        public GetCompanyListReqBody getBody() {
            return body;
        }

        /**
         * Inner class, so an instance needs an enclosing GetCompanyListReq.
         */
        public class GetCompanyListReqBody{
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
