/*
 * A resource number and its quantity as one line of a published order; the quantity defaults to
 * 0.0 when unset.
 */
package com.valtafen.greenrec.bean.vo;

public class PublishOrderResourcesInfo {
    private String resourceNo; // 子资源编号
    private double resourceQuantity; // 资源重量

    public String getResourceNo() {
        return resourceNo;
    }

    public void setResourceNo(String resourceNo) {
        this.resourceNo = resourceNo;
    }

    public double getResourceQuantity() {
        return resourceQuantity;
    }

    public void setResourceQuantity(double resourceQuantity) {
        this.resourceQuantity = resourceQuantity;
    }
}
