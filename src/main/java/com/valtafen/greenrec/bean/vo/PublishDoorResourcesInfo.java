/*
 * One resource line of a door pickup order, linking an order number and a resource number to a
 * quantity.
 */
package com.valtafen.greenrec.bean.vo;

public class PublishDoorResourcesInfo {

    private String orderNo; // 订单编号
    private String resourceNo; // 子资源编号
    /**
     * Primitive double, so a line never given a quantity reports 0.0 rather than null.
     */
    private double resourceQuantity; // 资源重量

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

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
