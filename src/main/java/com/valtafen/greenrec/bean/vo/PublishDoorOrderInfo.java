/*
 * Payload for publishing a door pickup order: the order number, the cleaner account, and the
 * weight of each resource.
 */
package com.valtafen.greenrec.bean.vo;

import java.util.List;

public class PublishDoorOrderInfo {

    private String orderNo; // 订单编号
    private String cleanerAccount; // 保洁员工号

    /**
     * Each child also carries its own orderNo, and nothing here checks that it matches this
     * order's number.
     */
    private List<PublishDoorResourcesInfo> resourceInfo;///订单详情

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getCleanerAccount() {
        return cleanerAccount;
    }

    public void setCleanerAccount(String cleanerAccount) {
        this.cleanerAccount = cleanerAccount;
    }

    public List<PublishDoorResourcesInfo> getResourceInfo() {
        return resourceInfo;
    }

    public void setResourceInfo(List<PublishDoorResourcesInfo> resourceInfo) {
        this.resourceInfo = resourceInfo;
    }
}
