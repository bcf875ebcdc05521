package com.rensavio.android.sdk.image;

/**
 * The SDK's image loader under its short name, as the game views import it: the same loader as
 * ImageLoader2 (Universal Image Loader underneath), with the style name of plain rounded corners.
 */
public class ImageLoader extends ImageLoader2 {

    /** The style of displayImage(context, source, view, sizePx, cornerPx, style, placeholder, listener) for plain corners. */
    public static final String DEFAULT_CORNER_TYPE = DEFAULT_STYLE;

    private static volatile ImageLoader instance;

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }
}
