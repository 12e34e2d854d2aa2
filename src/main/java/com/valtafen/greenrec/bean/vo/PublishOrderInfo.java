/*
 * Payload for publishing a recycling order from a receiving staff code and a user's card number,
 * with the resource lines it covers.
 */
package com.valtafen.greenrec.bean.vo;

import java.util.List;

public class PublishOrderInfo {

    private String receiveUserCode; // 回收员工号
    private String placeUserGreenCardNo; // 投递用户绿卡编号
    /**
     * Resource lines, null until set; unlike the door variant, these lines carry no order number
     * of their own.
     */
    private List<PublishOrderResourcesInfo> detailList;

    public String getPlaceUserGreenCardNo() {
        return placeUserGreenCardNo;
    }

    public void setPlaceUserGreenCardNo(String placeUserGreenCardNo) {
        this.placeUserGreenCardNo = placeUserGreenCardNo;
    }

    public String getReceiveUserCode() {
        return receiveUserCode;
    }

    public void setReceiveUserCode(String receiveUserCode) {
        this.receiveUserCode = receiveUserCode;
    }

    public List<PublishOrderResourcesInfo> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<PublishOrderResourcesInfo> detailList) {
        this.detailList = detailList;
    }
}
