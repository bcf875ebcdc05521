package com.obdario.model.entity;

import java.io.Serializable;

/** One picture of a user's album, as the server sends it and the photo pages show it. */
public class UserAlbumInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Picture id (0 for a picture that isn't on the server, e.g. a chat picture). */
    public long m_id;
    /** Owner's user id. */
    public String userid;
    /** Small and large picture urls. */
    public String m_icoNetWorkUrl;
    public String m_imageNetWorkUrl;
    public String thumb;
    /** Local file of the picture, when it was picked on this device. */
    public String m_saveName;
    /** Position in the album. */
    public int m_ord;
    /** 0 a photo, otherwise another kind (e.g. video cover). */
    public int m_type;
    public int m_praiseCount;
    public int m_myPraiseCount;
    public int m_myTreadCount;
    /** "1" when the signed-in user praised it. */
    public String is_praise = "0";
    /** "1" shown, other values under review or hidden. */
    public String status;
    public String blog_id;
}
