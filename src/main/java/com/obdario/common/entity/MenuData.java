package com.obdario.common.entity;

/** One item of the chat's bottom function menu, as the server's config lists them (userchat_bottom_menu). */
public class MenuData {
    private String key;
    private String name;
    private String icon;
    private String icon_h;
    private String url;
    private String is_new;
    private String is_new_style;
}
