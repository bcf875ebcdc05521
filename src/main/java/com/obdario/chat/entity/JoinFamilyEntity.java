package com.obdario.chat.entity;

/** Answer of joining a family from a chat invite: a link to follow, families to recommend instead, or the text (content) to show. */
public class JoinFamilyEntity extends com.rensavio.obdario.commonlibrary.bean.BaseBean {
    private String tag;
    /** The family joined. */
    private String familyId;

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }
    private com.rensavio.obdario.commonlibrary.bean.CommonFamilyRecommendBean popo_info;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public com.rensavio.obdario.commonlibrary.bean.CommonFamilyRecommendBean getPopo_info() {
        return popo_info;
    }

    public void setPopo_info(com.rensavio.obdario.commonlibrary.bean.CommonFamilyRecommendBean popo_info) {
        this.popo_info = popo_info;
    }
}
