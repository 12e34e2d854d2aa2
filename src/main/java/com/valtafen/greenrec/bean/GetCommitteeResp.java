/*
 * Response whose data is a list of JsonBean, paired with GetCommitteeReq, whose body holds only a
 * companyNo next to a sign string; the body is created with the request.
 */
package com.valtafen.greenrec.bean;

import com.valtafen.greenrec.bean.req.BaseReq;
import com.valtafen.greenrec.ui.view.pickerviewb.JsonBean;

import java.util.List;

public class GetCommitteeResp extends BaseResp {
   /**
    * Stays null until set; no empty list is created here.
    */
   List<JsonBean> data;


    public List<JsonBean> getData() {
        return data;
    }

    public void setData(List<JsonBean> data) {
        this.data = data;
    }

    public static class GetCommitteeReq extends BaseReq {
        GetCommitteeReqBody body=new GetCommitteeReqBody();
        String sign;

        public void setBody(GetCommitteeReqBody body) {
            this.body = body;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
        @Override
        public GetCommitteeReqBody getBody() {
            return body;
        }

        /**
         * Inner class, so a body needs an enclosing GetCommitteeReq instance.
         */
        public class GetCommitteeReqBody{
            private String companyNo;

            public String getCompanyNo() {
                return companyNo;
            }

            public void setCompanyNo(String companyNo) {
                this.companyNo = companyNo;
            }
        }
    }
}
