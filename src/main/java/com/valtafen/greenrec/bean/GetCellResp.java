/*
 * Defines the lookup of communities under one committee of a company and the reply listing them as
 * CellItem entries. The caller fills companyNo and committeeNo through getBody(); both start null.
 */
package com.valtafen.greenrec.bean;

import com.valtafen.greenrec.bean.req.BaseReq;
import com.valtafen.greenrec.bean.vo.CellItem;

import java.util.List;

/**
 * Communities of one committee.
 */
public class GetCellResp extends BaseResp {
    /**
     * Null until setData is called or the reply is deserialised into it.
     */
    List<CellItem> data;

    public List<CellItem> getData() {
        return data;
    }

    public void setData(List<CellItem> data) {
        this.data = data;
    }

    /**
     * Request whose body starts as a fresh empty instance.
     */
    public static class GetCellReq extends BaseReq {
        /**
         * The body exists from construction, so getBody() never returns null unless setBody(null)
         * is called; a replacement is built as req.new GetCellReqBody().
         */
        GetCellReqBody body=new GetCellReqBody();
        String sign;

        public void setBody(GetCellReqBody body) {
            this.body = body;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
        @Override
        public GetCellReqBody getBody() {
            return body;
        }

        /**
         * Inner class, so an instance needs an enclosing GetCellReq.
         */
        public class GetCellReqBody{
            private String companyNo;
            private String committeeNo;

            public String getCompanyNo() {
                return companyNo;
            }

            public void setCompanyNo(String companyNo) {
                this.companyNo = companyNo;
            }

            public String getCommitteeNo() {
                return committeeNo;
            }

            public void setCommitteeNo(String committeeNo) {
                this.committeeNo = committeeNo;
            }
        }
    }
}
