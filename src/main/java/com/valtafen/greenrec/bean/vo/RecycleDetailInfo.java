/*
 * Detail view of one recycling order: identity, type and status codes with their display texts,
 * estimated points and weight, staff and customer contacts, address and elevator data, the
 * timeline from placement to finish, the item list and photo references. Every field is
 * independent state behind a getter and setter, with no checks or derived values; callers fill it
 * and read it back.
 */
package com.valtafen.greenrec.bean.vo;

import java.util.List;

public class RecycleDetailInfo {
    private String orderNo;//Y 订单编号
    private String orderType;//Y 订单类型
    private String orderTypeDescribe;//Y 订单类型文字描述

    /**
     * The status code and its description are stored independently, so update both together.
     */
    private String orderStatus;//Y String 订单运行状态
    private String orderStatusDescribe;//Y String 订单状态文字描述
    /**
     * Points and weight estimates are kept as ready-made strings, so this class does no numeric
     * work on them.
     */
    private String totalPointStr;//Y String 预计可回收积分
    private String totalWeightStr;//预计重量

    /**
     * Receiving staff contact.
     */
    private String orderReceiveUserPhone;
    /**
     * The name pairs with the phone field above; the two are set separately, and either may be
     * null.
     */
    private String orderReceiveUserName;

    private String orderContactName;//Y String 联系人姓名
    private String orderPhoneNum;//Y String 联系手机
    private String detailAddress;//详细地址/小区
    /**
     * Flag and description are separate fields; changing the flag does not update the text.
     */
    private String elevatorFlag; //是否有电梯标识
    private String elevatorDescribe;//是否有电梯描述
    private String floors;//楼层
    /**
     * The four timeline values below are strings in the producer's format, and no ordering between
     * them is checked here.
     */
    private String reservationDate;// 预约上门时间
    private String placeCreateTime;// 投入时间
    private String receiveTime;// 受理时间
    private String finishTime;// 完成时间
    /**
     * Item lines use the same element type as the category children in ResourcesInfo, and stay
     * null until set.
     */
    private List<ResourcesDetailInfo> residentOrderListVo;//回收物列表

    /**
     * Photo references as strings; the list is stored and returned as the same object, so a
     * caller's edits show through.
     */
    private List<String> photoImg;//照片

    public String getTotalWeightStr() {
        return totalWeightStr;
    }

    public void setTotalWeightStr(String totalWeightStr) {
        this.totalWeightStr = totalWeightStr;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderTypeDescribe() {
        return orderTypeDescribe;
    }

    public void setOrderTypeDescribe(String orderTypeDescribe) {
        this.orderTypeDescribe = orderTypeDescribe;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderStatusDescribe() {
        return orderStatusDescribe;
    }

    public void setOrderStatusDescribe(String orderStatusDescribe) {
        this.orderStatusDescribe = orderStatusDescribe;
    }

    public String getTotalPointStr() {
        return totalPointStr;
    }

    public void setTotalPointStr(String totalPointStr) {
        this.totalPointStr = totalPointStr;
    }

    public String getOrderReceiveUserPhone() {
        return orderReceiveUserPhone;
    }

    public void setOrderReceiveUserPhone(String orderReceiveUserPhone) {
        this.orderReceiveUserPhone = orderReceiveUserPhone;
    }

    public String getOrderReceiveUserName() {
        return orderReceiveUserName;
    }

    public void setOrderReceiveUserName(String orderReceiveUserName) {
        this.orderReceiveUserName = orderReceiveUserName;
    }

    public String getOrderContactName() {
        return orderContactName;
    }

    public void setOrderContactName(String orderContactName) {
        this.orderContactName = orderContactName;
    }

    public String getOrderPhoneNum() {
        return orderPhoneNum;
    }

    public void setOrderPhoneNum(String orderPhoneNum) {
        this.orderPhoneNum = orderPhoneNum;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getElevatorFlag() {
        return elevatorFlag;
    }

    public void setElevatorFlag(String elevatorFlag) {
        this.elevatorFlag = elevatorFlag;
    }

    public String getElevatorDescribe() {
        return elevatorDescribe;
    }

    public void setElevatorDescribe(String elevatorDescribe) {
        this.elevatorDescribe = elevatorDescribe;
    }

    public String getFloors() {
        return floors;
    }

    public void setFloors(String floors) {
        this.floors = floors;
    }

    public String getReservationDate() {
        return reservationDate;
    }

    public void setReservationDate(String reservationDate) {
        this.reservationDate = reservationDate;
    }

    public String getPlaceCreateTime() {
        return placeCreateTime;
    }

    public void setPlaceCreateTime(String placeCreateTime) {
        this.placeCreateTime = placeCreateTime;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public List<ResourcesDetailInfo> getResidentOrderListVo() {
        return residentOrderListVo;
    }

    /**
     * Replaces the list reference wholesale; passing null clears it.
     */
    public void setResidentOrderListVo(List<ResourcesDetailInfo> residentOrderListVo) {
        this.residentOrderListVo = residentOrderListVo;
    }

    public List<String> getPhotoImg() {
        return photoImg;
    }

    public void setPhotoImg(List<String> photoImg) {
        this.photoImg = photoImg;
    }
}
