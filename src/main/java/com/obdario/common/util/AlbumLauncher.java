package com.obdario.common.util;

import android.app.Activity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.VideoConfig;

/**
 * Opens the media picker for the screens. The picked items come back to the activity's onActivityResult with
 * request code {@link PictureConfig#CHOOSE_REQUEST} (188) unless another code is given, and are read there with
 * PictureSelector.obtainMultipleResult.
 */
public final class AlbumLauncher {

    /** Most items picked at once in chats and web pages. */
    public static final int MAX_MULTI_SELECT = 9;
    /** Chat media types: pictures, and pictures with videos. */
    public static final int CHAT_TYPE_PICTURE = 2;

    private AlbumLauncher() {
    }

    /** One picture for an avatar: camera offered if camera, square crop if crop. */
    public static void openAlbum(Activity activity, boolean camera, boolean crop) {
        PictureSelector.create(activity).openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1).minSelectNum(1).imageSpanCount(4).selectionMode(PictureConfig.SINGLE)
                .isCamera(camera).isZoomAnim(true).enableCrop(crop).compress(false).withAspectRatio(1, 1)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /** One picture cropped to the given proportions (a cover or photo of width x height). */
    public static void openAlbum(Activity activity, int width, int height) {
        PictureSelector.create(activity).openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1).minSelectNum(1).imageSpanCount(4).selectionMode(PictureConfig.SINGLE)
                .isCamera(true).isZoomAnim(true).enableCrop(true).compress(false)
                .withAspectRatio(Math.max(1, width), Math.max(1, height))
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * The chat picker: type "1" pictures, "2" videos, anything else both; camera offered if camera; several items
     * if multiple. The video limits (config) are the partner's; the result comes with requestCode.
     */
    public static void openAlbum(Activity activity, String type, boolean camera, VideoConfig config, boolean multiple,
            int requestCode) {
        int mime = "1".equals(type) ? PictureMimeType.ofImage()
                : "2".equals(type) ? PictureMimeType.ofVideo() : PictureMimeType.ofAll();
        PictureSelector.create(activity).openGallery(mime)
                .maxSelectNum(multiple ? MAX_MULTI_SELECT : 1).minSelectNum(1).imageSpanCount(4)
                .selectionMode(multiple ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)
                .isCamera(camera).isZoomAnim(true).enableCrop(false).compress(false)
                .forResult(requestCode);
    }

    /** The chat album: pictures only for type 2, else pictures and videos; several at once; the result comes with type as its code. */
    public static void launch(Activity activity, int type) {
        int mime = type == CHAT_TYPE_PICTURE ? PictureMimeType.ofImage() : PictureMimeType.ofAll();
        PictureSelector.create(activity).openGallery(mime)
                .maxSelectNum(MAX_MULTI_SELECT).minSelectNum(1).imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE).isCamera(true).isZoomAnim(true).enableCrop(false)
                .compress(false).forResult(type);
    }

    /** Pictures for a web page: several if multiple, camera offered if camera. */
    public static void openImagePicker(Activity activity, boolean multiple, boolean camera) {
        PictureSelector.create(activity).openGallery(PictureMimeType.ofImage())
                .maxSelectNum(multiple ? MAX_MULTI_SELECT : 1).minSelectNum(1).imageSpanCount(4)
                .selectionMode(multiple ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)
                .isCamera(camera).isZoomAnim(true).enableCrop(false).compress(false)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /** One video for a web page. */
    public static void openVideoPicker(Activity activity) {
        PictureSelector.create(activity).openGallery(PictureMimeType.ofVideo())
                .maxSelectNum(1).minSelectNum(1).imageSpanCount(4).selectionMode(PictureConfig.SINGLE)
                .isCamera(true).isZoomAnim(true).enableCrop(false).compress(false)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }
}
