/*
 * Stands in for the picture selector library's PictureLibraryCallBack: screens that register here are asked by the
 * video player to show the delete confirmation.
 */
package com.luck.picture.lib.tools;

import com.luck.picture.lib.PictureVideoPlayActivity;

import java.util.ArrayList;
import java.util.List;

public interface PictureLibraryCallBack {
    /** The registered screens, in registration order. */
    List<PictureLibraryCallBack> PictureLibraryCallBacks = new ArrayList<>();

    /** Shows the "delete this video?" dialog over the player. */
    void showDialog(PictureVideoPlayActivity ctx);
}
