package com.valtafen.greenrec.bean.vo;

/**
 * The logged-in user as the server returns it (kept in Cache); isLogin "" makes Home warn of a
 * weak password.
 */
public class UserInfo {
    /**
     * Used as the content of the barcode and QR code in CodeActivity, and as cleanerAccount when
     * weights are submitted.
     */
    private String account; // 账号
    private String loginName; // 登录名(手机号)
    private String userName; // 姓名
    private String gender; // 性别 1男 2女
    private String companyNo; // 企业编码
    private String companyName; // 企业名称
    /**
     * A string flag. Compare it with equals, never with ==.
     */
    private String isLogin; // 是否修改过初始密码

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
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

    public String getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(String isLogin) {
        this.isLogin = isLogin;
    }
}
