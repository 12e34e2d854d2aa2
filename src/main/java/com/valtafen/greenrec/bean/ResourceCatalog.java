package com.valtafen.greenrec.bean;

/**
 * One recyclable resource type of the scan-recycle catalogue, with the weight typed in for it.
 */
public class ResourceCatalog {
    private String resourceNo;
    private String resourceName;
    /**
     * A primitive double, so an entry with no weight typed reads as 0.0, never as null.
     */
    private double resourceWeight;

    public String getResourceNo() {
        return resourceNo;
    }

    public void setResourceNo(String resourceNo) {
        this.resourceNo = resourceNo;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public double getResourceWeight() {
        return resourceWeight;
    }

    public void setResourceWeight(double resourceWeight) {
        this.resourceWeight = resourceWeight;
    }
}
