package com.rensavio.obdario.module.match.bean;

import java.io.Serializable;

/**
 * One quick message offered in a chat (read by Gson from the quick-message list, or made from
 * a default text). content is the text shown and sent; value/type come with the chat's own quick
 * replies (type 1 only fills the input box, any other type sends value at once).
 */
public class MatchQuickMessageBean implements Serializable {

    public String id;
    public String content;
    public String value;
    public int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "MatchQuickMessageBean{id='" + id + "', content='" + content + "', value='" + value + "', type=" + type + "}";
    }
}
