package com.obdario.live.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/** The state of a live room: its state (fettle) and background picture. Filled by Gson from the server's answer (errno, content and the fields below). */
public class CheckLiveStatusBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    private String fettle;
    private String bgpic;

    public String getFettle() {
        return fettle;
    }

    public void setFettle(String fettle) {
        this.fettle = fettle;
    }

    public String getBgpic() {
        return bgpic;
    }

    public void setBgpic(String bgpic) {
        this.bgpic = bgpic;
    }
}
