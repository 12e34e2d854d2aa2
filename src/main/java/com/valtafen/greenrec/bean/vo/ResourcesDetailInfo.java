/*
 * Holds one sub-resource of a category. Its code, name, price and unit are as received, and the
 * quantity is the weight entered for it. ResourcesChooseActivity reads the quantity on submit and
 * sends only entries above zero. Implementing Serializable lets instances be put in an Intent or
 * Bundle.
 */
package com.valtafen.greenrec.bean.vo;

import java.io.Serializable;

/**
 * One sub-resource of a category, with its price and the quantity weighed for it.
 */
public class ResourcesDetailInfo implements Serializable {
    private String resourceNo; // 子资源编码
    private String resourceName; // 子资源名称
    private String resourcePrice; // 单价
    /**
     * A double that defaults to 0, which the submit step treats as not entered; negative values
     * are left out the same way.
     */
    private double resourceQuantity; // 重量
    private String resourceUnit; // 单位

    public String getResourceNo() {
        return resourceNo;
    }

    public void setResourceNo(String resourceNo) {
        this.resourceNo = resourceNo;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getResourcePrice() {
        return resourcePrice;
    }

    public void setResourcePrice(String resourcePrice) {
        this.resourcePrice = resourcePrice;
    }

    public double getResourceQuantity() {
        return resourceQuantity;
    }

    public void setResourceQuantity(double resourceQuantity) {
        this.resourceQuantity = resourceQuantity;
    }

    public String getResourceUnit() {
        return resourceUnit;
    }

    public void setResourceUnit(String resourceUnit) {
        this.resourceUnit = resourceUnit;
    }
}
