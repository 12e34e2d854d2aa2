/*
 * Holds one resource line of a scan recycling order: the resource number and weight copied from a
 * catalog entry before the order is submitted.
 */
package com.valtafen.greenrec.bean;

public class ResourceItem {
    private String resourceNo;
    private double weight;

    public String getResourceNo() {
        return resourceNo;
    }

    public void setResourceNo(String resourceNo) {
        this.resourceNo = resourceNo;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }
}
