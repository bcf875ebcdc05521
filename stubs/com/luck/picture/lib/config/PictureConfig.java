/*
 * Stands in for the picture selector library's PictureConfig: selection modes and the default request code.
 */
package com.luck.picture.lib.config;

public final class PictureConfig {
    /** One item at a time. */
    public static final int SINGLE = 1;
    /** Several items. */
    public static final int MULTIPLE = 2;
    /** The picker's default request code. */
    public static final int CHOOSE_REQUEST = 188;
    /** Intent extra holding the picked items. */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";

    private PictureConfig() {
    }
}
