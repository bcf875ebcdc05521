package com.obdario.avatarframe.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/** An avatar frame's detail: the frame (data). Filled by Gson from the server's answer (errno, content and the fields below). */
public class AvatarFrameInfoResult extends BaseBean {
    private static final long serialVersionUID = 1L;

    /** The answer's data. */
    public static class Data implements java.io.Serializable {
        private static final long serialVersionUID = 1L;

        private String id;
        private String name;
        private String image;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
