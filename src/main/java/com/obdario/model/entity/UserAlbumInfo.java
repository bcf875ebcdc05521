package com.obdario.model.entity;

import com.obdario.model.net.entry.NetWorkImageInfoBase;

/**
 * One picture of a user's album, as the server sends it and the photo pages show it. Its small and
 * large urls (m_icoNetWorkUrl, m_imageNetWorkUrl) are those of NetWorkImageInfoBase.
 */
public class UserAlbumInfo extends NetWorkImageInfoBase {
    private static final long serialVersionUID = 1L;

    /** Picture id (0 for a picture that isn't on the server, e.g. a chat picture). */
    public long m_id;
    /** Owner's user id. */
    public String userid;
    public String thumb;
    /** Local file of the picture, when it was picked on this device. */
    public String m_saveName;
    /** Position in the album. */
    public int m_ord;
    /** 0 a photo, otherwise another kind (e.g. video cover). */
    public int m_type;
    public long m_praiseCount;
    public long m_myPraiseCount;
    public long m_myTreadCount;
    /** "1" when the signed-in user praised it. */
    public String is_praise = "0";
    /** "1" shown, other values under review or hidden. */
    public String status;
    public String blog_id;
    /** Coins it takes to unlock the picture when it is locked (status not "1"). */
    public String price;
    /** How often the picture was shared (a count as text). */
    public String share;
    /** How often the picture was unlocked (a count as text, "" when unknown). */
    public String unlock_times = "";
}
