/*
 * Holds one line of a delivery record with every value as a string, so values are shown as
 * received and no arithmetic is done here.
 */
package com.valtafen.greenrec.bean.vo;

/**
 * One resource line of a delivery record: name, unit price, weight and amount.
 */
public class RecycleOrderDetail {
    private String resourceName; // 资源名称
    /**
     * Price, weight and amount are all strings, so any total over several lines means parsing each
     * value first.
     */
    private String unitPrice; // 单价
    private String afterEditCount; // 重量
    private String totalMoney; // 金额

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getAfterEditCount() {
        return afterEditCount;
    }

    public void setAfterEditCount(String afterEditCount) {
        this.afterEditCount = afterEditCount;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }
}
