/*
 * Serializable pair of a company short name and its recoverable points, both held as strings.
 */
package com.valtafen.greenrec.bean.vo;

import java.io.Serializable;

public class RecyclePointInfo implements Serializable {
    private String companyAbbreviation; // 公司简称
    /**
     * Points are kept as text, so callers must parse them before any arithmetic.
     */
    private String recoverablePoint; // 可回收积分

    public String getCompanyAbbreviation() {
        return companyAbbreviation;
    }

    public void setCompanyAbbreviation(String companyAbbreviation) {
        this.companyAbbreviation = companyAbbreviation;
    }

    public String getRecoverablePoint() {
        return recoverablePoint;
    }

    public void setRecoverablePoint(String recoverablePoint) {
        this.recoverablePoint = recoverablePoint;
    }
}
