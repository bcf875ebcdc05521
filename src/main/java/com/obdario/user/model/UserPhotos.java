package com.obdario.user.model;

import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.UserAlbumInfo;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A user's photos (album entries) as a list screen or a post editor holds them. */
public class UserPhotos implements Serializable {
    private static final long serialVersionUID = 1L;

    private ArrayList<DragUserAlbumInfo> albumInfos = new ArrayList<>();

    public ArrayList<DragUserAlbumInfo> getAlbumInfos() {
        return albumInfos;
    }

    /**
     * Takes the caller's list itself when it holds only DragUserAlbumInfo entries (so later changes
     * to it show here too); plain album entries are copied into DragUserAlbumInfo ones.
     */
    @SuppressWarnings("unchecked")
    public void setAlbumInfos(List<? extends UserAlbumInfo> infos) {
        if (infos == null) {
            this.albumInfos = new ArrayList<>();
            return;
        }
        boolean allDrag = infos instanceof ArrayList;
        for (UserAlbumInfo info : infos) {
            if (info != null && !(info instanceof DragUserAlbumInfo)) {
                allDrag = false;
                break;
            }
        }
        if (allDrag) {
            this.albumInfos = (ArrayList<DragUserAlbumInfo>) infos;
            return;
        }
        ArrayList<DragUserAlbumInfo> list = new ArrayList<>(infos.size());
        for (UserAlbumInfo info : infos) {
            list.add(info instanceof DragUserAlbumInfo || info == null ? (DragUserAlbumInfo) info : toDrag(info));
        }
        this.albumInfos = list;
    }

    /** The same, under the type of {@link #getAlbumInfos()} (the albumInfos property of Kotlin callers). */
    public void setAlbumInfos(ArrayList<DragUserAlbumInfo> infos) {
        setAlbumInfos((List<? extends UserAlbumInfo>) infos);
    }

    private static DragUserAlbumInfo toDrag(UserAlbumInfo info) {
        DragUserAlbumInfo d = new DragUserAlbumInfo();
        d.m_id = info.m_id;
        d.userid = info.userid;
        d.m_icoNetWorkUrl = info.m_icoNetWorkUrl;
        d.m_imageNetWorkUrl = info.m_imageNetWorkUrl;
        d.thumb = info.thumb;
        d.m_saveName = info.m_saveName;
        d.m_ord = info.m_ord;
        d.m_type = info.m_type;
        d.m_praiseCount = info.m_praiseCount;
        d.m_myPraiseCount = info.m_myPraiseCount;
        d.m_myTreadCount = info.m_myTreadCount;
        d.is_praise = info.is_praise;
        d.status = info.status;
        d.blog_id = info.blog_id;
        return d;
    }
}
