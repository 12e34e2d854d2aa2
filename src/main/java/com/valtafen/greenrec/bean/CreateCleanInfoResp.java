/*
 * Response whose data is one String, paired with the request CreateCleanInfoReq, whose body
 * carries clean account, barrel count, car, garbage type and weight next to a sign string. The
 * request creates its own body, so callers can fill it through getBody() directly instead of
 * calling setBody.
 */
package com.valtafen.greenrec.bean;

import com.valtafen.greenrec.bean.req.BaseReq;

public class CreateCleanInfoResp extends BaseResp {
    String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public static class CreateCleanInfoReq extends BaseReq {
        CreateCleanInfoReqBody body=new CreateCleanInfoReqBody();
        String sign;
        public void setBody(CreateCleanInfoReqBody body) {
            this.body = body;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
        /**
         * Overrides BaseReq's getBody to return the concrete body type held here.
         */
        @Override
        public CreateCleanInfoReqBody getBody() {
            return body;
        }

        /**
         * Inner, not static: creating one outside the request needs an enclosing instance, as in
         * req.new CreateCleanInfoReqBody().
         */
        public class CreateCleanInfoReqBody{
            private String cleanAccount;
            /**
             * Primitive field: reads 0 if never set, unlike the String fields, which stay null.
             */
            private int cleanBarrel;
            private String cleanCar;
            private String garbageType;
            /**
             * Likewise reads 0.0 if never set.
             */
            private double garbageWeight;

            public String getCleanAccount() {
                return cleanAccount;
            }

            public void setCleanAccount(String cleanAccount) {
                this.cleanAccount = cleanAccount;
            }

            public int getCleanBarrel() {
                return cleanBarrel;
            }

            public void setCleanBarrel(int cleanBarrel) {
                this.cleanBarrel = cleanBarrel;
            }

            public String getCleanCar() {
                return cleanCar;
            }

            public void setCleanCar(String cleanCar) {
                this.cleanCar = cleanCar;
            }

            public String getGarbageType() {
                return garbageType;
            }

            public void setGarbageType(String garbageType) {
                this.garbageType = garbageType;
            }

            public double getGarbageWeight() {
                return garbageWeight;
            }

            public void setGarbageWeight(double garbageWeight) {
                this.garbageWeight = garbageWeight;
            }
        }
    }
}
