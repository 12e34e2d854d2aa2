/*
 * Response whose data is a ResidentInformation built from greenCardNo, addNum, dryWetPoint and a
 * list of RecyclePointInfo. It is paired with QueryResidentInfoReq, whose body holds only
 * greenCardNo next to a sign string.
 */
package com.valtafen.greenrec.bean;

import com.valtafen.greenrec.bean.req.BaseReq;
import com.valtafen.greenrec.bean.vo.RecyclePointInfo;

import java.util.List;

public class QueryResidentInfoResp extends BaseResp {
    ResidentInformation data;

    public ResidentInformation getData() {
        return data;
    }

    public void setData(ResidentInformation data) {
        this.data = data;
    }

    public static class QueryResidentInfoReq extends BaseReq {
        /**
         * Created with the request, so getBody() returns null only after setBody(null).
         */
        QueryResidentInfoReqBody body=new QueryResidentInfoReqBody();
        String sign;

        public void setBody(QueryResidentInfoReqBody body) {
            this.body = body;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
        @Override
        public QueryResidentInfoReqBody getBody() {
            return body;
        }

        public class QueryResidentInfoReqBody{
            private String greenCardNo;

            public String getGreenCardNo() {
                return greenCardNo;
            }

            public void setGreenCardNo(String greenCardNo) {
                this.greenCardNo = greenCardNo;
            }
        }
    }
    /**
     * Inner class of the response, not static, so each instance needs an enclosing
     * QueryResidentInfoResp.
     */
    public class ResidentInformation{
        private String greenCardNo;
        /**
         * addNum and dryWetPoint are held as Strings, with no parsing here.
         */
        private String addNum;
        private String dryWetPoint;
        /**
         * Stays null until set; the getter hands back the stored list itself, not a copy.
         */
        private List<RecyclePointInfo> addInfoMap;

        public String getGreenCardNo() {
            return greenCardNo;
        }

        public void setGreenCardNo(String greenCardNo) {
            this.greenCardNo = greenCardNo;
        }

        public String getAddNum() {
            return addNum;
        }

        public void setAddNum(String addNum) {
            this.addNum = addNum;
        }

        public String getDryWetPoint() {
            return dryWetPoint;
        }

        public void setDryWetPoint(String dryWetPoint) {
            this.dryWetPoint = dryWetPoint;
        }

        public List<RecyclePointInfo> getAddInfoMap() {
            return addInfoMap;
        }

        public void setAddInfoMap(List<RecyclePointInfo> addInfoMap) {
            this.addInfoMap = addInfoMap;
        }
    }
}
