/*
 * Holds a payment-options answer: besides BaseBean's fields, data is a list of PayList entries,
 * each with type, name, price and tag strings.
 */
package com.obdario.me.model.result;

/** The ways to pay for a super number. */
public class SuperNumberPayResult extends com.rensavio.obdario.commonlibrary.bean.BaseBean {
    private java.util.List<PayList> data;

    public java.util.List<PayList> getData() {
        return data;
    }

    public void setData(java.util.List<PayList> data) {
        this.data = data;
    }

    /** One way to pay: its type, name and price. */
    public static class PayList implements java.io.Serializable {
        private String type;
        private String name;
        /**
         * The price is kept as a string, so any sum or comparison needs parsing and a check for
         * null or malformed text.
         */
        private String price;
        private String tag;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
