/*
 * Describes the registration call for a cleaner. The nested request carries a sign and a body with
 * the company, login name, user name, gender and list of chosen communities. The response adds
 * nothing to BaseResp, so only its common status fields can be read. The body object is created
 * with the request and filled in place through getBody().
 */
package com.valtafen.greenrec.bean;

import com.valtafen.greenrec.bean.req.BaseReq;
import com.valtafen.greenrec.bean.vo.ChooseCommunityInfo;

import java.util.List;

/**
 * Registration of a cleaner; no data is read.
 */
public class RegisterResp extends BaseResp {
    /**
     * Request whose body starts as a fresh empty instance.
     */
    public static class RegisterReq extends BaseReq {
        /**
         * Created with the request so getBody() works without a setBody call; setBody replaces it.
         */
        RegisterReqBody body=new RegisterReqBody();
        String sign;

        public void setBody(RegisterReqBody body) {
            this.body = body;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
        /**
         * Covariant override of BaseReq's getBody(), returning the typed body so its setters are
         * reachable.
         */
        @Override
        public RegisterReqBody getBody() {
            return body;
        }

        /**
         * Inner class, so an instance needs an enclosing RegisterReq.
         */
        public class RegisterReqBody{
            private String companyNo;
            private String loginName;
            private String userName;
            private String gender;
            /**
             * Communities chosen for the cleaner; the setter stores the given list reference, so
             * later changes to that list show up here.
             */
            private List<ChooseCommunityInfo> cleanerAddress;

            public String getCompanyNo() {
                return companyNo;
            }

            public void setCompanyNo(String companyNo) {
                this.companyNo = companyNo;
            }

            public String getLoginName() {
                return loginName;
            }

            public void setLoginName(String loginName) {
                this.loginName = loginName;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getGender() {
                return gender;
            }

            public void setGender(String gender) {
                this.gender = gender;
            }

            public List<ChooseCommunityInfo> getCleanerAddress() {
                return cleanerAddress;
            }

            public void setCleanerAddress(List<ChooseCommunityInfo> cleanerAddress) {
                this.cleanerAddress = cleanerAddress;
            }
        }
    }
}
