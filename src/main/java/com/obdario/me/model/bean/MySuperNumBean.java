package com.obdario.me.model.bean;

import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;

/**
 * One super number the user owns: the number, its description and validity, and its button (text
 * and link; "obdario://tag_confirm" means "use it"). dialog, when set, is shown before using it;
 * toast, when set, is shown instead of acting.
 */
public class MySuperNumBean implements Serializable {
    private String id;
    private String number;
    private String desc;
    private String expire_text;
    private String button_text;
    private String button_tag;
    private String toast;
    private DialogButton dialog;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getExpire_text() {
        return expire_text;
    }

    public void setExpire_text(String expire_text) {
        this.expire_text = expire_text;
    }

    public String getButton_text() {
        return button_text;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public String getButton_tag() {
        return button_tag;
    }

    public void setButton_tag(String button_tag) {
        this.button_tag = button_tag;
    }

    public String getToast() {
        return toast;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    public DialogButton getDialog() {
        return dialog;
    }

    public void setDialog(DialogButton dialog) {
        this.dialog = dialog;
    }
}
