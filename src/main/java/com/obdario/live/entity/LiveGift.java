/*
 * Describes one gift: its own fields (id, name, image, price, multi, anim_type, gift_type,
 * version), two counts, its sender's and receiver's details, and two flags. The accessors store
 * and return every value as given, with no checks or copies.
 */
package com.obdario.live.entity;

/**
 * There is no fixed serial version, so the JVM derives it from the class shape; adding, removing
 * or retyping any of these twenty fields breaks reading copies serialized before.
 */
public class LiveGift implements java.io.Serializable {
    private String id;
    private String name;
    private String image;
    /**
     * Price is text, so callers parse it before doing sums; a null or non-numeric price must be
     * handled there, since nothing here checks it.
     */
    private String price;
    private String multi;
    private String anim_type;
    private String gift_type;
    private String version;
    /**
     * giftCount and giftNum are kept independently, and nothing here relates one to the other, so
     * callers set each of them.
     */
    private String giftCount;
    private String giftNum;
    /**
     * The receiver's name, avatar and id are three separate fields, so a half-filled receiver
     * results if only some of their setters are called.
     */
    private String giftReceiver;
    private String giftReceiverAvatar;
    private String giftReceiverId;
    /**
     * The sender's three fields follow the same pattern as the receiver's and can be filled just
     * as partly.
     */
    private String giftSender;
    private String giftSenderAvatar;
    private String giftSenderId;
    private String desc;
    private String sendAnchorOrViceA;
    /**
     * Both flags start as false when the object is built, while every string field starts as null.
     */
    private boolean fromBlindBox;
    private boolean mustPlay;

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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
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

    public String getGift_type() {
        return gift_type;
    }

    public void setGift_type(String gift_type) {
        this.gift_type = gift_type;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(String giftCount) {
        this.giftCount = giftCount;
    }

    public String getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(String giftNum) {
        this.giftNum = giftNum;
    }

    public String getGiftReceiver() {
        return giftReceiver;
    }

    public void setGiftReceiver(String giftReceiver) {
        this.giftReceiver = giftReceiver;
    }

    public String getGiftReceiverAvatar() {
        return giftReceiverAvatar;
    }

    public void setGiftReceiverAvatar(String giftReceiverAvatar) {
        this.giftReceiverAvatar = giftReceiverAvatar;
    }

    public String getGiftReceiverId() {
        return giftReceiverId;
    }

    public void setGiftReceiverId(String giftReceiverId) {
        this.giftReceiverId = giftReceiverId;
    }

    public String getGiftSender() {
        return giftSender;
    }

    public void setGiftSender(String giftSender) {
        this.giftSender = giftSender;
    }

    public String getGiftSenderAvatar() {
        return giftSenderAvatar;
    }

    public void setGiftSenderAvatar(String giftSenderAvatar) {
        this.giftSenderAvatar = giftSenderAvatar;
    }

    public String getGiftSenderId() {
        return giftSenderId;
    }

    public void setGiftSenderId(String giftSenderId) {
        this.giftSenderId = giftSenderId;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getSendAnchorOrViceA() {
        return sendAnchorOrViceA;
    }

    public void setSendAnchorOrViceA(String sendAnchorOrViceA) {
        this.sendAnchorOrViceA = sendAnchorOrViceA;
    }

    public boolean isFromBlindBox() {
        return fromBlindBox;
    }

    public void setFromBlindBox(boolean fromBlindBox) {
        this.fromBlindBox = fromBlindBox;
    }

    public boolean isMustPlay() {
        return mustPlay;
    }

    public void setMustPlay(boolean mustPlay) {
        this.mustPlay = mustPlay;
    }

}
