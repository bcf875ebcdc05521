package com.obdario.chat.model.bean;

/** TODO(hchat): skeleton only (name and nested types); members not written yet. */
public class GameListBean {
}
