/*
 * Maps the reply for the user's rings. data carries the worn ring and the full list, and data_tips
 * carries what the empty page shows, using the tip type of the super-number reply.
 */
package com.obdario.ring.entity;

import com.obdario.me.model.result.MySuperNumResult;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/** The user's rings: the one worn and the others, and what the empty page says and offers. */
public class MineDataBean extends BaseBean {
    private DataBean data;
    /**
     * Typed as MySuperNumResult.DataTipsBean, so this tip JSON must have the same shape as in that
     * reply.
     */
    private MySuperNumResult.DataTipsBean data_tips;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public MySuperNumResult.DataTipsBean getData_tips() {
        return data_tips;
    }

    public void setData_tips(MySuperNumResult.DataTipsBean data_tips) {
        this.data_tips = data_tips;
    }

    public static class DataBean implements Serializable {
        /**
         * Either field stays null when the reply omits it; nothing here supplies a default.
         */
        private RingInfoBean wear_ring;
        private List<RingInfoBean> ring_list;

        public RingInfoBean getWear_ring() {
            return wear_ring;
        }

        public void setWear_ring(RingInfoBean wear_ring) {
            this.wear_ring = wear_ring;
        }

        public List<RingInfoBean> getRing_list() {
            return ring_list;
        }

        public void setRing_list(List<RingInfoBean> ring_list) {
            this.ring_list = ring_list;
        }
    }
}
