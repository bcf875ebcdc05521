/*
 * Stands in for the picture selector library's ImagesObservable: hands the list of media to page through from the
 * grid to the preview screen (too large for an intent).
 */
package com.luck.picture.lib.observable;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class ImagesObservable {
    private static ImagesObservable instance;
    private List<LocalMedia> medias = new ArrayList<>();

    private ImagesObservable() {
    }

    public static synchronized ImagesObservable getInstance() {
        if (instance == null) {
            instance = new ImagesObservable();
        }
        return instance;
    }

    /** Keeps the list for the preview screen. */
    public void saveLocalMedia(List<LocalMedia> list) {
        medias = list == null ? new ArrayList<LocalMedia>() : list;
    }

    /** The list saved last (empty when none). */
    public List<LocalMedia> readLocalMedias() {
        return medias;
    }
}
