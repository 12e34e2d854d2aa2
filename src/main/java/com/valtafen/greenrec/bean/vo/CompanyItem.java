package com.valtafen.greenrec.bean.vo;

/**
 * A company that can be chosen at registration.
 */
public class CompanyItem {
    /**
     * Same field names as companyNo in RegisterReqBody and UserInfo.
     */
    private String companyNo; // 企业编码
    private String companyName; // 企业名称

    public String getCompanyNo() {
        return companyNo;
    }

    public void setCompanyNo(String companyNo) {
        this.companyNo = companyNo;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}
