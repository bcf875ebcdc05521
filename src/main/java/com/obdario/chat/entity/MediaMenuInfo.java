package com.obdario.chat.entity;

/** One entry of the chat's media menu (photo, capture): its icon, title, media id and new mark. */
public class MediaMenuInfo {
    public final int m_IconResId;
    public final String m_Title;
    public final int m_MidiaId;
    public boolean m_IsNew;

    public MediaMenuInfo(int iconResId, String title, int mediaId, boolean isNew) {
        this.m_IconResId = iconResId;
        this.m_Title = title;
        this.m_MidiaId = mediaId;
        this.m_IsNew = isNew;
    }
}
