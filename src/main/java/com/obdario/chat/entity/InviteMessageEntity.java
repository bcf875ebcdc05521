/*
 * Serializable holder for one invite message: content text plus tag, tag_text and type strings,
 * all null until their setters are called.
 */
package com.obdario.chat.entity;

import java.io.Serializable;

/**
 * 邀请消息实体
 */
public class InviteMessageEntity implements Serializable {
    
    /**
     * Fixed version id, so serialized instances stay readable after compatible field edits as long
     * as this value is kept; changing it makes older serialized forms fail to load.
     */
    private static final long serialVersionUID = 2534577993567245836L;
    
    private String content;
    private String tag;
    private String tag_text;
    private String type;
    
    public String getContent() {
        return content;
    }
    
    public String getTag() {
        return tag;
    }
    
    public String getTag_text() {
        return tag_text;
    }
    
    public String getType() {
        return type;
    }
    
    public void setContent(String content) {
        this.content = content;
    }
    
    public void setTag(String tag) {
        this.tag = tag;
    }
    
    public void setTag_text(String tag_text) {
        this.tag_text = tag_text;
    }
    
    public void setType(String type) {
        this.type = type;
    }
}
