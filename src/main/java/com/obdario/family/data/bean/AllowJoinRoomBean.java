package com.obdario.family.data.bean;

import com.rensavio.obdario.commonlibrary.bean.CommonFamilyRecommendBean;
import java.io.Serializable;

/**
 * Whether the user may join a chat square room (EVENT_CODE_0086): status "1" yes, "0" full, with
 * other rooms to recommend (popo_info).
 */
public class AllowJoinRoomBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String roomid;
    private String status;
    private CommonFamilyRecommendBean popo_info;

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public CommonFamilyRecommendBean getPopo_info() {
        return popo_info;
    }

    public void setPopo_info(CommonFamilyRecommendBean popo_info) {
        this.popo_info = popo_info;
    }

}
