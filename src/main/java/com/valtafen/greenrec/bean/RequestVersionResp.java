/*
 * Models the version check. The nested request sends a platform code and the installed version
 * number with a sign. The response returns a VersionInfo with the latest version, the lowest
 * supported one and the download address. The body exists from construction and is filled through
 * getBody() before the request is signed.
 */
package com.valtafen.greenrec.bean;

import com.valtafen.greenrec.bean.req.BaseReq;

/**
 * Version check; os 0 is Android, version the installed versionCode.
 */
public class RequestVersionResp extends BaseResp {
    /**
     * Null until set, so a caller must check it before reading the version fields.
     */
    VersionInfo data;

    public VersionInfo getData() {
        return data;
    }

    public void setData(VersionInfo data) {
        this.data = data;
    }

    /**
     * Request whose body starts as a fresh empty instance.
     */
    public static class RequestVersionReq extends BaseReq {
        /**
         * Made with the request, so getBody() can be filled without calling setBody first.
         */
        RequestVersionReqBody body=new RequestVersionReqBody();
        String sign;

        public void setBody(RequestVersionReqBody body) {
            this.body = body;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
        @Override
        public RequestVersionReqBody getBody() {
            return body;
        }

        /**
         * Inner class, so an instance needs an enclosing RequestVersionReq.
         */
        public class RequestVersionReqBody{
            /**
             * Both fields are ints that default to 0, so an os that was never set is sent the same
             * as an explicit 0.
             */
            private int os;
            private int version;

            public int getOs() {
                return os;
            }

            public void setOs(int os) {
                this.os = os;
            }

            public int getVersion() {
                return version;
            }

            public void setVersion(int version) {
                this.version = version;
            }
        }
    }

    /**
     * Latest and minimum supported version codes (numeric strings) and the APK address.
     */
    public static class VersionInfo {
        /**
         * Version numbers are kept as strings, so comparing them with the installed int version
         * means parsing them first.
         */
        private String minVersionNo;
        private String versionNo;
        private String appUrl;

        public String getMinVersionNo() {
            return minVersionNo;
        }

        public void setMinVersionNo(String minVersionNo) {
            this.minVersionNo = minVersionNo;
        }

        public String getVersionNo() {
            return versionNo;
        }

        public void setVersionNo(String versionNo) {
            this.versionNo = versionNo;
        }

        public String getAppUrl() {
            return appUrl;
        }

        public void setAppUrl(String appUrl) {
            this.appUrl = appUrl;
        }
    }
}
