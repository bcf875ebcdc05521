package com.obdario.user.model;

import com.obdario.model.entity.DragUserAlbumInfo;
import java.io.Serializable;
import java.util.ArrayList;

/** A user's photos (album entries) as a list screen or a post editor holds them. */
public class UserPhotos implements Serializable {
    private static final long serialVersionUID = 1L;

    private ArrayList<DragUserAlbumInfo> albumInfos = new ArrayList<>();

    public ArrayList<DragUserAlbumInfo> getAlbumInfos() {
        return albumInfos;
    }

    public void setAlbumInfos(ArrayList<DragUserAlbumInfo> albumInfos) {
        this.albumInfos = albumInfos == null ? new ArrayList<DragUserAlbumInfo>() : albumInfos;
    }
}
