/*
 * Plain data holder for the detail view of one delivered order: order identity and type, the user
 * who placed it, the station and its staff contact, the list of item lines, and how and when it
 * was paid and finished. Every value is a string or a list that callers set and read through
 * paired accessors, with no validation or derivation.
 */
package com.valtafen.greenrec.bean.vo;

import java.util.List;

public class DeliverDetailInfo {
    private String orderNo;
    private String type;
    private String placeUserName;
    private String stationName;
    private String stationWaiterName;
    private String stationWaiterPhone;
    private String stationFullAddress;
    /**
     * Item lines of the order, null until setDetails is called; getDetails hands back that same
     * list object rather than a copy.
     */
    private List<RecycleOrderDetail> details;
    /**
     * The payment method and the two amount fields below are held as text, so any summing or
     * formatting happens in callers, not here.
     */
    private String paymentMethod;
    private String cashPayment;
    private String linePayment;
    /**
     * Completion time is also kept as text, in whatever format the source supplied.
     */
    private String finishTime;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPlaceUserName() {
        return placeUserName;
    }

    public void setPlaceUserName(String placeUserName) {
        this.placeUserName = placeUserName;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getStationWaiterName() {
        return stationWaiterName;
    }

    public void setStationWaiterName(String stationWaiterName) {
        this.stationWaiterName = stationWaiterName;
    }

    public String getStationWaiterPhone() {
        return stationWaiterPhone;
    }

    public void setStationWaiterPhone(String stationWaiterPhone) {
        this.stationWaiterPhone = stationWaiterPhone;
    }

    public String getStationFullAddress() {
        return stationFullAddress;
    }

    public void setStationFullAddress(String stationFullAddress) {
        this.stationFullAddress = stationFullAddress;
    }

    public List<RecycleOrderDetail> getDetails() {
        return details;
    }

    public void setDetails(List<RecycleOrderDetail> details) {
        this.details = details;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getCashPayment() {
        return cashPayment;
    }

    public void setCashPayment(String cashPayment) {
        this.cashPayment = cashPayment;
    }

    public String getLinePayment() {
        return linePayment;
    }

    public void setLinePayment(String linePayment) {
        this.linePayment = linePayment;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }
}
