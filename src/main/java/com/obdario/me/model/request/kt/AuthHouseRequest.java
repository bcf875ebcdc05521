package com.obdario.me.model.request.kt;

/** A house verification: its pictures (local paths are uploaded first, then replaced by their addresses) and details. */
public class AuthHouseRequest implements java.io.Serializable {
    private java.util.List<Pic> pic;
    private String address;
    private String area;

    public java.util.List<Pic> getPic() {
        return pic;
    }

    public void setPic(java.util.List<Pic> pic) {
        this.pic = pic;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    /** One picture: its path or address, and the uploaded key. */
    public static class Pic implements java.io.Serializable {
        private String url;
        private String data;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }
}
