package com.obdario.chat.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;

/** Answer of checking a summon: errno, content and what to do (data). */
public class SummonCheckBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * show_unpopup "1"/"2": the dialog may be skipped; hasMoney "0": not enough balance, "1": the summon
     * (summonBean) may be sent at once; tag: the link to open instead.
     */
    public static class DataBean implements Serializable {
        private String show_unpopup;
        private String hasMoney;
        private String tag;
        private SummonBean.DataBean summonBean;

        public String getShow_unpopup() {
            return show_unpopup;
        }

        public void setShow_unpopup(String show_unpopup) {
            this.show_unpopup = show_unpopup;
        }

        public String getHasMoney() {
            return hasMoney;
        }

        public void setHasMoney(String hasMoney) {
            this.hasMoney = hasMoney;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public SummonBean.DataBean getSummonBean() {
            return summonBean;
        }

        public void setSummonBean(SummonBean.DataBean summonBean) {
            this.summonBean = summonBean;
        }
    }
}
