/*
 * Draws loaded images as circles using the image loader's circle displayer with its defaults.
 */
package com.obdario.common.imageloader;

import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

/** Avatars drawn as circles. */
public class RoundedBitmapDisplayerNew extends CircleBitmapDisplayer {

    public RoundedBitmapDisplayerNew() {
        super();
    }
}
