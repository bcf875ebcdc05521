/*
 * Holds one cached row with a nullable Long id, an int animationIndex and two String ids, userId
 * and fromId, read and written only through plain getters and setters. Neither constructor checks
 * its arguments, so null or empty ids are stored as given.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * One row of table "tab_msg_ext_cache" (greenDAO entity; the DAO is greendao.ChatUserExtCacheEntityDao).
 */
public class ChatUserExtCacheEntity extends DBEntity {

    /**
     * Fixed serialization version; when this class is serialized, a stream written under another
     * value is rejected on reading with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Boxed Long, so it can be null, unlike animationIndex, which is 0 until it is set.
     */
    private Long id;
    private int animationIndex;
    private String userId;
    private String fromId;

    public ChatUserExtCacheEntity() {
    }

    /**
     * Arguments follow the field order; userId and fromId are both Strings, so a call that swaps
     * them still compiles.
     */
    public ChatUserExtCacheEntity(Long id, int animationIndex, String userId, String fromId) {
        this.id = id;
        this.animationIndex = animationIndex;
        this.userId = userId;
        this.fromId = fromId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getAnimationIndex() {
        return animationIndex;
    }

    public void setAnimationIndex(int animationIndex) {
        this.animationIndex = animationIndex;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

}
