/*
 * Carries what the products block binds: the product list, whose default_selected flags hold the
 * choice; show_arrow, which decides whether the arrow shows; and arrow_tag, the link handed on
 * when the arrow is tapped.
 */
package com.obdario.pay.model;

/** The products block of the recharge dialog: the products and the "more" arrow. */
public class PayDataBean implements java.io.Serializable {
    private String arrow_tag;
    /**
     * Read as set only when it is exactly "1".
     */
    private String show_arrow;
    private java.util.List<com.obdario.common.entity.ProductListDataBean> dataBeans;

    public String getArrow_tag() {
        return arrow_tag;
    }

    public void setArrow_tag(String arrow_tag) {
        this.arrow_tag = arrow_tag;
    }

    public String getShow_arrow() {
        return show_arrow;
    }

    public void setShow_arrow(String show_arrow) {
        this.show_arrow = show_arrow;
    }

    public java.util.List<com.obdario.common.entity.ProductListDataBean> getDataBeans() {
        return dataBeans;
    }

    public void setDataBeans(java.util.List<com.obdario.common.entity.ProductListDataBean> dataBeans) {
        this.dataBeans = dataBeans;
    }
}
