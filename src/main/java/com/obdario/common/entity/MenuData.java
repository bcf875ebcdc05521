package com.obdario.common.entity;

/** One item of the chat's bottom function menu, as the server's config lists them (userchat_bottom_menu). */
public class MenuData {
}
