/*
 * Holds one airdrop command as plain serializable data, so it can travel as an Intent extra or
 * inside an event. Field names keep the snake_case spelling of the command's keys. Every value,
 * including ids, price and count, is a String. Each getter and setter pair just stores or returns
 * the field, with no parsing or checks.
 */
package com.obdario.airdrop.entity;

import java.io.Serializable;

/**
 * The "airdrop" command a room receives when someone got a gift out of an air drop: the room, the gift
 * (id, name, picture, price, count, animation) and who sent and who received it. It comes as the
 * "airdrop_cmd_data" extra or with EVENT_CODE_0077.
 */
public class AirDropCmdData implements Serializable {
    /**
     * A fixed version id lets a serialized copy be read back into this class as long as the fields
     * stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Any field the command did not carry stays null.
     */
    private String roomid;
    private String airdrop_id;
    private String gift_id;
    private String gift_name;
    private String gift_image;
    /**
     * The price is text and must be parsed by the caller before any arithmetic.
     */
    private String gift_price;
    /**
     * The count is text too, for example "3".
     */
    private String gift_num;
    /**
     * The animation type is kept exactly as sent, and nothing here maps it to an animation.
     */
    private String anim_type;
    /**
     * The sender's id, name and avatar go together, like the receiver's three fields below.
     */
    private String sender_userid;
    private String sender_name;
    private String sender_avatar;
    private String receive_userid;
    private String receive_name;
    private String receive_avatar;

    /**
     * Getters return the stored reference, which is null until set.
     */
    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getAirdrop_id() {
        return airdrop_id;
    }

    public void setAirdrop_id(String airdrop_id) {
        this.airdrop_id = airdrop_id;
    }

    public String getGift_id() {
        return gift_id;
    }

    public void setGift_id(String gift_id) {
        this.gift_id = gift_id;
    }

    public String getGift_name() {
        return gift_name;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public String getGift_image() {
        return gift_image;
    }

    public void setGift_image(String gift_image) {
        this.gift_image = gift_image;
    }

    public String getGift_price() {
        return gift_price;
    }

    public void setGift_price(String gift_price) {
        this.gift_price = gift_price;
    }

    public String getGift_num() {
        return gift_num;
    }

    public void setGift_num(String gift_num) {
        this.gift_num = gift_num;
    }

    public String getAnim_type() {
        return anim_type;
    }

    public void setAnim_type(String anim_type) {
        this.anim_type = anim_type;
    }

    public String getSender_userid() {
        return sender_userid;
    }

    public void setSender_userid(String sender_userid) {
        this.sender_userid = sender_userid;
    }

    public String getSender_name() {
        return sender_name;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }

    public String getSender_avatar() {
        return sender_avatar;
    }

    public void setSender_avatar(String sender_avatar) {
        this.sender_avatar = sender_avatar;
    }

    public String getReceive_userid() {
        return receive_userid;
    }

    public void setReceive_userid(String receive_userid) {
        this.receive_userid = receive_userid;
    }

    public String getReceive_name() {
        return receive_name;
    }

    public void setReceive_name(String receive_name) {
        this.receive_name = receive_name;
    }

    public String getReceive_avatar() {
        return receive_avatar;
    }

    /**
     * No setter trims, checks or copies its value.
     */
    public void setReceive_avatar(String receive_avatar) {
        this.receive_avatar = receive_avatar;
    }

}
