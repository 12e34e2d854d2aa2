package com.valtafen.greenrec.bean.vo;

/**
 * A community (小区) that can be chosen at registration.
 */
public class CellItem {
    /**
     * Same fields as ChooseCommunityInfo. A chosen item travels in RegisterReqBody as that type.
     */
    private String communityNo; // 小区编码
    private String communityName; // 小区名称

    public String getCommunityNo() {
        return communityNo;
    }

    public void setCommunityNo(String communityNo) {
        this.communityNo = communityNo;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }
}
