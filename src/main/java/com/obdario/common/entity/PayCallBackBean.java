/*
 * Models the response after a payment: data holds one PayCallBackData that fills the success page.
 * Fields are set from the response without checks, so data and any field may be null.
 */
package com.obdario.common.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;
import java.util.List;

/** What the server says after a payment: the success page's texts, lines, picture and page, and a popup. */
public class PayCallBackBean extends BaseBean {
    private PayCallBackData data;

    public PayCallBackData getData() {
        return data;
    }

    public void setData(PayCallBackData data) {
        this.data = data;
    }

    /** The success page's content. */
    public static class PayCallBackData implements Serializable {
        private String title;
        private String subtitle;
        /**
         * Address of the picture on the success page; may be null, as nothing defaults it.
         */
        private String img_url;
        /**
         * Address of the page the success screen offers; may be null, as nothing defaults it.
         */
        private String web_url;
        /**
         * Title-and-text lines listed on the page, one DescListBean each, in server order; may be
         * null or empty.
         */
        private List<DescListBean> desc_list;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getWeb_url() {
            return web_url;
        }

        public void setWeb_url(String web_url) {
            this.web_url = web_url;
        }

        public List<DescListBean> getDesc_list() {
            return desc_list;
        }

        public void setDesc_list(List<DescListBean> desc_list) {
            this.desc_list = desc_list;
        }
    }
}
