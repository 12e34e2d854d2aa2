/*
 * Compact order summary holding the order number, reservation time, address, elevator flag, floor
 * and status, all as strings with plain accessors.
 */
package com.valtafen.greenrec.bean.vo;

public class RecycleModel {

    private String orderNo;// 订单编号
    /**
     * Unlike RecycleDetailInfo, this model names the slot reservationTime rather than
     * reservationDate.
     */
    private String reservationTime; // 预约时间
    private String placeUserAddress; // 投递用户地址
    /**
     * The elevator flag is kept as text, not boolean, so its values are whatever the source sends.
     */
    private String elevatorFlag; // 是否有电梯
    private String floors; // 楼层
    /**
     * Status is a raw string code with no description field here, unlike the detail classes.
     */
    private String orderStatus; // 订单受理状态

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getReservationTime() {
        return reservationTime;
    }

    public void setReservationTime(String reservationTime) {
        this.reservationTime = reservationTime;
    }

    public String getPlaceUserAddress() {
        return placeUserAddress;
    }

    public void setPlaceUserAddress(String placeUserAddress) {
        this.placeUserAddress = placeUserAddress;
    }

    public String getElevatorFlag() {
        return elevatorFlag;
    }

    public void setElevatorFlag(String elevatorFlag) {
        this.elevatorFlag = elevatorFlag;
    }

    public String getFloors() {
        return floors;
    }

    public void setFloors(String floors) {
        this.floors = floors;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }
}
