/*
 * Stands in for the picture selector library's EventEntity: a message on the picker's RxBus (what = event code,
 * with the media list and grid position it concerns).
 */
package com.luck.picture.lib.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EventEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public int what;
    public int position;
    public List<LocalMedia> medias = new ArrayList<>();

    public EventEntity() {
    }

    public EventEntity(int what) {
        this.what = what;
    }

    public EventEntity(int what, List<LocalMedia> medias) {
        this.what = what;
        this.medias = medias;
    }

    public EventEntity(int what, int position) {
        this.what = what;
        this.position = position;
    }

    public EventEntity(int what, List<LocalMedia> medias, int position) {
        this.what = what;
        this.medias = medias;
        this.position = position;
    }
}
