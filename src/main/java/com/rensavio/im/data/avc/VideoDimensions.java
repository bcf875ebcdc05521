/*
 * An immutable pixel size: width and height are final public fields set only by the constructors,
 * so the static presets can be shared freely, and toString gives the size as text.
 */
package com.rensavio.im.data.avc;

/** A video call's picture size in pixels (width x height), with the sizes the call engine offers. */
public class VideoDimensions {

    /**
     * Each preset's name gives width then height, so VD_424x240 is 424 wide and 240 high.
     */
    public static final VideoDimensions VD_120x120 = new VideoDimensions(120, 120);
    public static final VideoDimensions VD_160x120 = new VideoDimensions(160, 120);
    public static final VideoDimensions VD_180x180 = new VideoDimensions(180, 180);
    public static final VideoDimensions VD_240x180 = new VideoDimensions(240, 180);
    public static final VideoDimensions VD_320x180 = new VideoDimensions(320, 180);
    public static final VideoDimensions VD_240x240 = new VideoDimensions(240, 240);
    public static final VideoDimensions VD_320x240 = new VideoDimensions(320, 240);
    public static final VideoDimensions VD_360x360 = new VideoDimensions(360, 360);
    public static final VideoDimensions VD_424x240 = new VideoDimensions(424, 240);
    public static final VideoDimensions VD_480x360 = new VideoDimensions(480, 360);
    public static final VideoDimensions VD_480x480 = new VideoDimensions(480, 480);
    public static final VideoDimensions VD_640x360 = new VideoDimensions(640, 360);
    public static final VideoDimensions VD_640x480 = new VideoDimensions(640, 480);
    public static final VideoDimensions VD_840x480 = new VideoDimensions(840, 480);
    public static final VideoDimensions VD_960x720 = new VideoDimensions(960, 720);
    public static final VideoDimensions VD_1280x720 = new VideoDimensions(1280, 720);

    /**
     * Public and final, and read directly; the constructor checks nothing, so zero or negative
     * sizes are stored as given.
     */
    public final int width;
    public final int height;

    /** The engine's default size, 640x480. */
    public VideoDimensions() {
        this(640, 480);
    }

    public VideoDimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        // Width comes first, so VD_160x120 gives "160x120".
        return width + "x" + height;
    }
}
