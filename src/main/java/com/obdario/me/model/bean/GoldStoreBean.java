package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;
import java.util.List;

/** The gold coin store: errno, content and its items (data), each an image that opens its tag. */
public class GoldStoreBean extends BaseBean {
    private List<ListBean> data;

    public List<ListBean> getData() {
        return data;
    }

    public void setData(List<ListBean> data) {
        this.data = data;
    }

    /** A store item: its image and the link it opens. */
    public static class ListBean implements Serializable {
        private String img_url;
        private String tag;

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
