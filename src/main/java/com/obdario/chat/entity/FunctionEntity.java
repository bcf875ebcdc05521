package com.obdario.chat.entity;

import java.io.Serializable;

/**
 * One entry of the chat's function panel (location, game, voice change...). {@link #key} names the
 * function, {@link #tag} carries its link, {@link #logoResId} a local icon or {@link #path} (with
 * {@link #path_h} as the pressed icon) a remote one.
 */
public class FunctionEntity implements Serializable {
    public String key;
    public String titleName;
    public String tag;
    public int logoResId;
    public String path;
    public String path_h;
    public boolean isNew;
    public boolean isNewStyle;

    public FunctionEntity() {
    }

    public FunctionEntity(String key, String titleName, int logoResId) {
        this.key = key;
        this.titleName = titleName;
        this.logoResId = logoResId;
    }

    public FunctionEntity(String key, String titleName, String path, String path_h, String tag) {
        this.key = key;
        this.titleName = titleName;
        this.path = path;
        this.path_h = path_h;
        this.tag = tag;
    }
}
