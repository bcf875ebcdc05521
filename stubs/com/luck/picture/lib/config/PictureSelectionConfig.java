/*
 * Stands in for the picture selector library's PictureSelectionConfig: the one shared set of options of the picker
 * now open (filled by PictureSelectionModel, read by the picker screens).
 */
package com.luck.picture.lib.config;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelectionConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    /** What the picker lists: PictureMimeType.ofAll/ofImage/ofVideo/ofAudio. */
    public int mimeType = PictureMimeType.ofAll();
    /** Camera only: the picker takes a shot and returns it. */
    public boolean camera;
    public String outputCameraPath;
    /** File name suffix for camera shots, e.g. ".jpg"; the default by kind when empty. */
    public String suffixType = "";
    public int themeStyleId;
    public int selectionMode = PictureConfig.MULTIPLE;
    public int maxSelectNum = 9;
    public int minSelectNum = 0;
    /** Video length limits for listing, in seconds (0: no limit). */
    public int videoMaxSecond;
    public int videoMinSecond;
    /** Longest recording the camera is asked for, in seconds. */
    public int recordVideoSecond = 60;
    /** 0 low, 1 high. */
    public int videoQuality = 1;
    public int imageSpanCount = 4;
    public int overrideWidth;
    public int overrideHeight;
    public int aspect_ratio_x;
    public int aspect_ratio_y;
    public float sizeMultiplier = 0.5f;
    /** Pictures at or under this size (KB) are not compressed. */
    public int minimumCompressSize = 100;
    public boolean zoomAnim = true;
    public boolean isCompress;
    public boolean isCamera = true;
    public boolean isGif;
    public boolean enablePreview = true;
    public boolean enPreviewVideo = true;
    public boolean enablePreviewAudio;
    public boolean checkNumMode;
    public boolean openClickSound;
    public boolean enableCrop;
    public boolean freeStyleCropEnabled;
    public boolean circleDimmedLayer;
    public boolean showCropFrame = true;
    public boolean showCropGrid = true;
    public boolean hideBottomControls = true;
    public boolean rotateEnabled;
    public boolean scaleEnabled;
    public boolean previewEggs;
    public boolean synOrAsy;
    /** Single picks crop with the given aspect ratio. */
    public boolean isUseAspect;
    /** Picker opened for a feed post (image and video pages, in-app recorder). */
    public boolean isDynamic;
    /** Picker opened by a chat screen (chat title bar, send button, private flag). */
    public boolean commTitle;
    public boolean multiOnlyPic;
    public boolean multiOnlyVideo;
    public boolean multiPicVideo;
    /** Several videos may be picked at once. */
    public boolean videoMulti;
    /** Plain choose (confirm button instead of send). */
    public boolean normalChoose;
    /** Page the tabbed picker opens on (0 pictures, 1 videos). */
    public int multiDefaultTab;
    /** Class name of the screen that opened the picker. */
    public String fromActivity = "";
    public List<LocalMedia> selectionMedias = new ArrayList<>();

    private static PictureSelectionConfig instance;

    private PictureSelectionConfig() {
    }

    public static synchronized PictureSelectionConfig getInstance() {
        if (instance == null) {
            instance = new PictureSelectionConfig();
        }
        return instance;
    }

    /** Resets the shared options to their defaults and returns them. */
    public static synchronized PictureSelectionConfig getCleanInstance() {
        instance = new PictureSelectionConfig();
        return instance;
    }
}
