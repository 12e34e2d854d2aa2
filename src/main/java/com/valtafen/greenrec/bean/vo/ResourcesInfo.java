/*
 * Serializable top-level resource category with its name, code, image and total weight, plus the
 * sub-resources under it.
 */
package com.valtafen.greenrec.bean.vo;

import java.io.Serializable;
import java.util.List;

public class ResourcesInfo implements Serializable {
    private String parentName;// 大类资源名称
    private String parentNo;// 大类资源编码
    private String parentImage;// 大类照片
    /**
     * Stored as given and not summed from the children, so keeping it consistent with the list
     * falls to the caller.
     */
    private double parentWeight; //大类资源总重量

    /**
     * Sub-resource entries of this category, null until set and returned as the same list object.
     */
    private List<ResourcesDetailInfo> resourceCatalogVoList;

    public double getParentWeight() {
        return parentWeight;
    }

    public void setParentWeight(double parentWeight) {
        this.parentWeight = parentWeight;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getParentNo() {
        return parentNo;
    }

    public void setParentNo(String parentNo) {
        this.parentNo = parentNo;
    }

    public String getParentImage() {
        return parentImage;
    }

    public void setParentImage(String parentImage) {
        this.parentImage = parentImage;
    }

    public List<ResourcesDetailInfo> getResourceCatalogVoList() {
        return resourceCatalogVoList;
    }

    public void setResourceCatalogVoList(List<ResourcesDetailInfo> resourceCatalogVoList) {
        this.resourceCatalogVoList = resourceCatalogVoList;
    }
}
