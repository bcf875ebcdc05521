/*
 * Describes one product in a product list as twenty-two String fields, each with a plain getter
 * and setter. Identity, price and currency, tags, and font size, weight and colour values for the
 * title, subtitle and price text all stay as raw text. A caller must parse any numeric or colour
 * value before using it, and every field is null until set.
 */
package com.obdario.common.entity;

import java.io.Serializable;

/**
 * <p>Description: 商品列表项<p>
 */

public class ProductListDataBean implements Serializable {

    /**
     * 由appstore商家后台配置
     */
    private String appstore_buyid;
    /**
     * Currency and price are Strings, so a price such as "6.00" keeps its exact text. Parsing it
     * to a double would print it as 6.0, while new BigDecimal("6.00") keeps the scale.
     */
    private String currency;
    /**
     * A flag kept as text; callers compare the string itself.
     */
    private String default_selected;
    private String description;
    private String dynamic_tag;
    private String icon;
    /**
     * id and appstore_buyid are separate fields, and nothing here links or checks one against the
     * other.
     */
    private String id;
    private String list_title;
    /**
     * Bold flag and font size are text; Integer.parseInt on a null or non-numeric size such as
     * "14sp" throws NumberFormatException, so a reader must guard the parse.
     */
    private String list_title_font_bold;
    private String list_title_font_size;
    /**
     * A per-item pay_modes value, separate from ProductListBean.pay_modes; setting one does not
     * change the other.
     */
    private String pay_modes;
    private String price;
    /**
     * price_text and its tag each carry their own font-size string, so the two parts of the price
     * line can be sized independently.
     */
    private String price_text;
    private String price_text_font_size;
    private String price_text_tag;
    private String price_text_tag_font_size;
    /**
     * static_tag and dynamic_tag are two independent strings; either, both or neither may be set.
     */
    private String static_tag;
    private String subtitle;
    /**
     * Colour values stay as raw strings; Android's Color.parseColor accepts forms like "#RRGGBB"
     * and throws IllegalArgumentException on anything it cannot read.
     */
    private String subtitle_color;
    private String subtitle_font_size;
    private String title;
    private String title_color;

    public String getAppstore_buyid() {
        return appstore_buyid;
    }

    public void setAppstore_buyid(String appstore_buyid) {
        this.appstore_buyid = appstore_buyid;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getDefault_selected() {
        return default_selected;
    }

    public void setDefault_selected(String default_selected) {
        this.default_selected = default_selected;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDynamic_tag() {
        return dynamic_tag;
    }

    public void setDynamic_tag(String dynamic_tag) {
        this.dynamic_tag = dynamic_tag;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getList_title() {
        return list_title;
    }

    public void setList_title(String list_title) {
        this.list_title = list_title;
    }

    public String getList_title_font_bold() {
        return list_title_font_bold;
    }

    public void setList_title_font_bold(String list_title_font_bold) {
        this.list_title_font_bold = list_title_font_bold;
    }

    public String getList_title_font_size() {
        return list_title_font_size;
    }

    public void setList_title_font_size(String list_title_font_size) {
        this.list_title_font_size = list_title_font_size;
    }

    public String getPay_modes() {
        return pay_modes;
    }

    public void setPay_modes(String pay_modes) {
        this.pay_modes = pay_modes;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice_text() {
        return price_text;
    }

    public void setPrice_text(String price_text) {
        this.price_text = price_text;
    }

    public String getPrice_text_font_size() {
        return price_text_font_size;
    }

    public void setPrice_text_font_size(String price_text_font_size) {
        this.price_text_font_size = price_text_font_size;
    }

    public String getPrice_text_tag() {
        return price_text_tag;
    }

    public void setPrice_text_tag(String price_text_tag) {
        this.price_text_tag = price_text_tag;
    }

    public String getPrice_text_tag_font_size() {
        return price_text_tag_font_size;
    }

    public void setPrice_text_tag_font_size(String price_text_tag_font_size) {
        this.price_text_tag_font_size = price_text_tag_font_size;
    }

    public String getStatic_tag() {
        return static_tag;
    }

    public void setStatic_tag(String static_tag) {
        this.static_tag = static_tag;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSubtitle_color() {
        return subtitle_color;
    }

    public void setSubtitle_color(String subtitle_color) {
        this.subtitle_color = subtitle_color;
    }

    public String getSubtitle_font_size() {
        return subtitle_font_size;
    }

    public void setSubtitle_font_size(String subtitle_font_size) {
        this.subtitle_font_size = subtitle_font_size;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle_color() {
        return title_color;
    }

    public void setTitle_color(String title_color) {
        this.title_color = title_color;
    }
}
