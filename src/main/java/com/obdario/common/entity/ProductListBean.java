/*
 * Collects a product-list result: banners, a bulletin, flags for the buy-button corner badge, a
 * product count and list, payment-method data, the selected payment, a sub-text block and a tip.
 * All values are stored and returned as given; any conversion of the flag or count strings is left
 * to callers.
 */
package com.obdario.common.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.List;

public class ProductListBean extends BaseBean {

    /**
     * 推送弹窗的banner
     */
    private List<CommonBannerBean> banner_list;

    /**
     * 消息弹幕
     */
    private BulletinBean bulletin;


    /**
     * 是否展示，1：购买按钮显示角标，0：不显示
     */
    private String button_corner;

    /**
     * 控制角标是否展示动画标识。0-展示静图 1-展示svga动图
     */
    private String button_corner_svga;

    /**
     * 商品数量
     */
    private String count;


    /**
     * 商品列表
     */
    private List<ProductListDataBean> data;

    /**
     * 跳转到个人充值的标签
     */
    private String gold_detail_tag;


    /**
     * 支付方式列表
     */
    private PayListBean pay_list;


    /**
     * 支付方式说明
     */
    private String pay_modes;

    /**
     * 字段描述：选中的支付方式
     */
    private String selected_pay;


    /**
     * SubTextBean is used without an import, as are CommonBannerBean, BulletinBean and
     * PayListBean, so all four live in this same package.
     */
    private SubTextBean sub_text;



    /**
     * 字段描述：小提示
     */
    private String tips_content;

    public List<CommonBannerBean> getBanner_list() {
        return banner_list;
    }

    public void setBanner_list(List<CommonBannerBean> banner_list) {
        this.banner_list = banner_list;
    }

    public BulletinBean getBulletin() {
        return bulletin;
    }

    public void setBulletin(BulletinBean bulletin) {
        this.bulletin = bulletin;
    }

    /**
     * Returned unchanged as text, so a caller tests it against "1" or "0" by string comparison
     * rather than as a number or boolean.
     */
    public String getButton_corner() {
        return button_corner;
    }

    public void setButton_corner(String button_corner) {
        this.button_corner = button_corner;
    }

    public String getButton_corner_svga() {
        return button_corner_svga;
    }

    public void setButton_corner_svga(String button_corner_svga) {
        this.button_corner_svga = button_corner_svga;
    }

    /**
     * count is a separate String and is not tied to data.size(); nothing in this class keeps the
     * two in step.
     */
    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    /**
     * Returns the stored list itself, so changes through the result change this bean.
     */
    public List<ProductListDataBean> getData() {
        return data;
    }

    public void setData(List<ProductListDataBean> data) {
        this.data = data;
    }

    public String getGold_detail_tag() {
        return gold_detail_tag;
    }

    public void setGold_detail_tag(String gold_detail_tag) {
        this.gold_detail_tag = gold_detail_tag;
    }

    public PayListBean getPay_list() {
        return pay_list;
    }

    public void setPay_list(PayListBean pay_list) {
        this.pay_list = pay_list;
    }

    public String getPay_modes() {
        return pay_modes;
    }

    public void setPay_modes(String pay_modes) {
        this.pay_modes = pay_modes;
    }

    /**
     * selected_pay is held apart from pay_list and pay_modes, and nothing here checks that it
     * names one of their entries.
     */
    public String getSelected_pay() {
        return selected_pay;
    }

    public void setSelected_pay(String selected_pay) {
        this.selected_pay = selected_pay;
    }

    public SubTextBean getSub_text() {
        return sub_text;
    }

    public void setSub_text(SubTextBean sub_text) {
        this.sub_text = sub_text;
    }

    public String getTips_content() {
        return tips_content;
    }

    public void setTips_content(String tips_content) {
        this.tips_content = tips_content;
    }
}
