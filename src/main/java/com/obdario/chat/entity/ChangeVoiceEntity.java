package com.obdario.chat.entity;

/** One voice of the voice changer: its icon, its icon when chosen, and its name (string resource). */
public class ChangeVoiceEntity {
    public int logoResId;
    public int selctedLogoResId;
    public int titleResId;

    public ChangeVoiceEntity(int logoResId, int selctedLogoResId, int titleResId) {
        this.logoResId = logoResId;
        this.selctedLogoResId = selctedLogoResId;
        this.titleResId = titleResId;
    }
}
