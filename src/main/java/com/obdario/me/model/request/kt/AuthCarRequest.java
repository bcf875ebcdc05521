package com.obdario.me.model.request.kt;

/** A car verification: its pictures (local paths are uploaded first, then replaced by their addresses) and details. */
public class AuthCarRequest implements java.io.Serializable {
    private java.util.List<Pic> pic;
    private String brand;
    private String model;
    private String plate;

    public java.util.List<Pic> getPic() {
        return pic;
    }

    public void setPic(java.util.List<Pic> pic) {
        this.pic = pic;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getPlate() {
        return plate;
    }

    public void setPlate(String plate) {
        this.plate = plate;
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
