/*
 * Holds one gift as a serializable bundle of mostly string fields: catalog data such as id, name,
 * image, price and description, display and behaviour switches such as multi, anim_type and the
 * ask and share fields, blind-box data, and two runtime values, indexFrom and isPlaying. Apart
 * from plain accessors, the only logic is getGift, which builds an instance from a MyGift by
 * copying part of its fields, and toString, which prints a fixed subset. Numeric-looking values
 * stay strings, so any parsing or comparison is left to callers.
 */
package com.obdario.chat.entity;

import com.obdario.nearby.entity.MyGift;

import java.io.Serializable;

/**
 * 礼物
 */
public class Gift implements Serializable {

    /**
     * No initializer, so this stays null until setGift_type; compare it with the GIFT_TYPE_*
     * constants using equals, and note that getGift never sets it, so a gift built from a MyGift
     * matches none of them.
     */
    private String gift_type; //礼物类型: 0普通礼物; 1盲盒礼物; 2红包盲盒; 3空投盲盒
    /**
     * A plain int with default 0, set only through setIndexFrom; it is the only numeric value that
     * toString prints.
     */
    private int indexFrom = 0; //礼物的来源
    /**
     * Runtime flag with default false, changed only through setPlaying; the field is not
     * transient, so it is written along with the rest when the object is serialized.
     */
    private boolean isPlaying;
    public static final String GIFT_TYPE_COMMON = "0";
    public static final String GIFT_TYPE_BLIND_BOX = "1";
    public static final String GIFT_TYPE_RED_PACKAGE = "2";
    public static final String GIFT_TYPE_AIR_DROP = "3";


    /**
     * Each catalog field below is a String with no default, so each is null until set, including
     * values that look numeric such as price, sold, displayorder and dateline.
     */
    private String id;
    private String name;
    private String desc;
    /**
     * getGift fills type from the MyGift's category and never calls setCategory, so on a converted
     * gift type carries the category and category itself stays null.
     */
    private String type; //礼物分类
    private String category;
    private String enable;
    private String displayorder;
    private String dateline;
    private String sold;
    private String image;
    private String price;
    private String jifen;
    private String friendly;
    private String is_new;
    private String tag;
    
    /**
     * Unlike the catalog fields these three start non-null, but getGift overwrites multi and
     * anim_type with whatever MyGift returns, so those defaults only hold for instances created
     * another way.
     */
    private String multi = "0";  //是否支持多送
    private String anim_type = "0";  //动画类型
    private String func = "";  //礼物的payload

    /**
     * The ask and share fields default to the empty string rather than null and are not touched by
     * getGift.
     */
    private String allow_ask = "";  //是否允许追问
    private String ask_message = ""; //追问的内容
    private String allow_share = "";  //是否允许分享到动态
    private String share_title = "";  //分享Item的Title
    
    /**
     * The three blind-box fields have no default and are neither copied by getGift nor printed by
     * toString.
     */
    private String blind_box_id;  //盲盒id
    private String blind_box_image;  //盲盒图片地址
    private String blind_box_price;  //盲盒价格
    
    private String vcheck;
    


    /**
     * Creates a fresh Gift and copies ten values from the MyGift: anim_type, id, name, image,
     * multi, price, jifen, category (into type), desc and friendly; every other field keeps its
     * declared default. A null argument throws NullPointerException at the first getter call.
     */
    public static Gift getGift(MyGift myGift) {
        Gift gift = new Gift();
        gift.setAnim_type(myGift.getAnim_type());
        gift.setId(myGift.getId());
        gift.setName(myGift.getName());
        gift.setImage(myGift.getImage());
        gift.setMulti(myGift.getMulti());
        gift.setPrice(myGift.getPrice());
        gift.setJifen(myGift.getJifen());
        gift.setType(myGift.getCategory());//app礼物分类存放在了category字段中
        gift.setDesc(myGift.getDesc());
        gift.setFriendly(myGift.getFriendly());
        return gift;
    }

    public String getBottom_desc() {
        return bottom_desc;
    }

    public void setBottom_desc(String bottom_desc) {
        this.bottom_desc = bottom_desc;
    }

    public String getHongbao_desc() {
        return hongbao_desc;
    }

    public void setHongbao_desc(String hongbao_desc) {
        this.hongbao_desc = hongbao_desc;
    }

    /**
     * Declared after the accessors that use them, which makes no difference in Java; both start
     * null.
     */
    private String bottom_desc;
    private String hongbao_desc;

    public String getAllow_ask() {
        return allow_ask;
    }

    public void setAllow_ask(String allow_ask) {
        this.allow_ask = allow_ask;
    }

    public String getAsk_message() {
        return ask_message;
    }

    public void setAsk_message(String ask_message) {
        this.ask_message = ask_message;
    }

    public String getAllow_share() {
        return allow_share;
    }

    public void setAllow_share(String allow_share) {
        this.allow_share = allow_share;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getFunc() {
        return func;
    }

    public void setFunc(String func) {
        this.func = func;
    }

    public String getMulti() {
        return multi;
    }

    public void setMulti(String multi) {
        this.multi = multi;
    }

    public String getAnim_type() {
        return anim_type;
    }

    public void setAnim_type(String anim_type) {
        this.anim_type = anim_type;
    }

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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getEnable() {
        return enable;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public String getDisplayorder() {
        return displayorder;
    }

    public void setDisplayorder(String displayorder) {
        this.displayorder = displayorder;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public String getSold() {
        return sold;
    }

    public void setSold(String sold) {
        this.sold = sold;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getJifen() {
        return jifen;
    }

    public void setJifen(String jifen) {
        this.jifen = jifen;
    }

    public String getFriendly() {
        return friendly;
    }

    public void setFriendly(String friendly) {
        this.friendly = friendly;
    }

    public String getIs_new() {
        return is_new;
    }

    public String getVcheck() {
        return vcheck;
    }

    public void setVcheck(String vcheck) {
        this.vcheck = vcheck;
    }

    public String getCp_value_desc() {
        return cp_value_desc;
    }

    public void setCp_value_desc(String cp_value_desc) {
        this.cp_value_desc = cp_value_desc;
    }

    /**
     * CP坐骑属性:CP值
     */
    private String cp_value;

    public String getCp_value() {
        return cp_value;
    }

    public void setCp_value(String cp_value) {
        this.cp_value = cp_value;
    }

    /**
     * CP坐骑属性:标签描述
     */
    private String cp_value_desc;

    private String motion_accost;

    public String getMotion_accost() {
        return motion_accost;
    }

    public void setMotion_accost(String motion_accost) {
        this.motion_accost = motion_accost;
    }

    public String getButton_text() {
        return button_text;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    private String button_text;

    /**
     * Setter for is_new, placed apart from its getter; is_new is one of the fields toString
     * prints.
     */
    public void setIs_new(String is_new) {
        this.is_new = is_new;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag_img() {
        return tag_img;
    }

    public void setTag_img(String tag_img) {
        this.tag_img = tag_img;
    }

    private String tag_img;

    /**
     * comefrom is a string kept separately from the int indexFrom; the two are set independently
     * and nothing here keeps them in step.
     */
    private String comefrom;  //资源来源

    public String getComefrom() {
        return comefrom;
    }

    public void setComefrom(String comefrom) {
        this.comefrom = comefrom;
    }

    public int getIndexFrom() {
        return indexFrom;
    }

    public void setIndexFrom(int indexFrom) {
        this.indexFrom = indexFrom;
    }

    private String tag_url;

    /**
     * num is kept as a String with no default, so a caller needing a number must parse it and
     * handle null.
     */
    private String num;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getTag_url() {
        return tag_url;
    }

    public void setTag_url(String tag_url) {
        this.tag_url = tag_url;
    }

    public String getSend_self() {
        return send_self;
    }

    public void setSend_self(String send_self) {
        this.send_self = send_self;
    }

    /**
     * 是否发给自己看
     */
    private String send_self;

    public String getBlind_box_price() {
        return blind_box_price;
    }

    public void setBlind_box_price(String blind_box_price) {
        this.blind_box_price = blind_box_price;
    }

    public String getBlind_box_image() {
        return blind_box_image;
    }

    public void setBlind_box_image(String blind_box_image) {
        this.blind_box_image = blind_box_image;
    }

    public String getBlind_box_id() {
        return blind_box_id;
    }

    public void setBlind_box_id(String blind_box_id) {
        this.blind_box_id = blind_box_id;
    }

    public String getGift_type() {
        return gift_type;
    }

    public void setGift_type(String gift_type) {
        this.gift_type = gift_type;
    }

    /**
     * Prints indexFrom plus seventeen string fields; gift_type, category, the blind-box, CP,
     * tag_img, tag_url, num, ask and share fields, among others, are left out, so the output alone
     * cannot tell gift types apart.
     */
    @Override
    public String toString() {
        return "Gift{" +
                "indexFrom=" + indexFrom +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", desc='" + desc + '\'' +
                ", type='" + type + '\'' +
                ", enable='" + enable + '\'' +
                ", displayorder='" + displayorder + '\'' +
                ", dateline='" + dateline + '\'' +
                ", sold='" + sold + '\'' +
                ", image='" + image + '\'' +
                ", price='" + price + '\'' +
                ", jifen='" + jifen + '\'' +
                ", friendly='" + friendly + '\'' +
                ", is_new='" + is_new + '\'' +
                ", tag='" + tag + '\'' +
                ", multi='" + multi + '\'' +
                ", anim_type='" + anim_type + '\'' +
                ", func='" + func + '\'' +
                '}';
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }


}
