/*
 * Serializable record for one row of an order list: order identity, the recycling station, type
 * and status codes each paired with a display description, location hints such as distance, floor
 * and elevator, and money and timing values. The class only stores and returns values; code
 * elsewhere fills it, and no field is computed from another.
 */
package com.valtafen.greenrec.bean.vo;

import java.io.Serializable;

/**
 * All fields are String or double, so default Java serialization can write the whole record
 * without custom handling.
 */
public class DeliverRecordInfo implements Serializable {
    private String orderId;//订单id
    private String orderNo;// 订单编号
    private String companyName;// 回收站点名称
    private String companyNo;// 回收站点编码
    /**
     * Each code field here has a separate description field, and nothing keeps a code and its text
     * in step, so set both when changing either.
     */
    private String orderType;// 订单类型
    private String orderTypeDescribe;//订单类型文字描述
    private String orderStatus;// 订单运行状态
    private String orderStatusDescribe;//订单状态文字描述
    private String orderAppointTime;//订单受理时间
    /**
     * Text form of distance; the numeric range field below is a separate value and is not derived
     * from this one.
     */
    private String distance;//距离
    private String floors;// 楼层
    private String elevatorFlagDescribe;// 是否有电梯描述
    /**
     * Numeric distance, 0.0 when never set, so an unset value cannot be told apart from a true
     * zero.
     */
    private double range;// 距离
    private String finishTime;//结束时间
    private String orderDescribe;//订单描述
    /**
     * Numeric total, while orderAmount and redEnveAmount further down are text; none of them is
     * computed from the others.
     */
    private double totalMoney;//总金额
    private String orderAddress;//订单地址
    private String orderCommunity;//社区名称

    /**
     * Date and amount fields in this group are plain strings with no parsing, so their format is
     * whatever the producer wrote.
     */
    private String reservationDate;//预约上门日期
    private String orderAmount;//订单实付金额
    private String redEnveAmount;//补贴金额
    private String thirdName;//第三方回收公司简称

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyNo() {
        return companyNo;
    }

    public void setCompanyNo(String companyNo) {
        this.companyNo = companyNo;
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

    public String getOrderAppointTime() {
        return orderAppointTime;
    }

    public void setOrderAppointTime(String orderAppointTime) {
        this.orderAppointTime = orderAppointTime;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getFloors() {
        return floors;
    }

    public void setFloors(String floors) {
        this.floors = floors;
    }

    public String getElevatorFlagDescribe() {
        return elevatorFlagDescribe;
    }

    public void setElevatorFlagDescribe(String elevatorFlagDescribe) {
        this.elevatorFlagDescribe = elevatorFlagDescribe;
    }

    public double getRange() {
        return range;
    }

    public void setRange(double range) {
        this.range = range;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public String getOrderDescribe() {
        return orderDescribe;
    }

    public void setOrderDescribe(String orderDescribe) {
        this.orderDescribe = orderDescribe;
    }

    public double getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getOrderAddress() {
        return orderAddress;
    }

    public void setOrderAddress(String orderAddress) {
        this.orderAddress = orderAddress;
    }

    public String getOrderCommunity() {
        return orderCommunity;
    }

    public void setOrderCommunity(String orderCommunity) {
        this.orderCommunity = orderCommunity;
    }

    public String getReservationDate() {
        return reservationDate;
    }

    public void setReservationDate(String reservationDate) {
        this.reservationDate = reservationDate;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getRedEnveAmount() {
        return redEnveAmount;
    }

    public void setRedEnveAmount(String redEnveAmount) {
        this.redEnveAmount = redEnveAmount;
    }

    /**
     * Kept apart from companyName and companyNo; setting one does not touch the others.
     */
    public String getThirdName() {
        return thirdName;
    }

    public void setThirdName(String thirdName) {
        this.thirdName = thirdName;
    }
}
