/*
 * Stands in for the picture selector library's PictureSelectionModel: the option builder PictureSelector.openGallery
 * returns. It fills the shared PictureSelectionConfig and starts the tabbed picker screen
 * (com.luck.picture.lib.ChatMultiPictureSelectorActivity) for a result.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.config.VideoConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {
    static final String PICKER_ACTIVITY = "com.luck.picture.lib.ChatMultiPictureSelectorActivity";
    static final String EXTRA_VIDEO_CONFIG = "common_key_video_config";

    private static final String[] CHAT_SCREENS = {
            "com.obdario.chat.activity.NewChatActivity",
            "com.obdario.chatroom.activity.ChatRoomChatActivity"
    };

    private final PictureSelectionConfig config;
    private final PictureSelector selector;

    PictureSelectionModel(PictureSelector selector, int mimeType, boolean camera) {
        this.selector = selector;
        this.config = PictureSelectionConfig.getCleanInstance();
        config.mimeType = mimeType;
        config.camera = camera;
    }

    public PictureSelectionModel theme(int themeStyleId) {
        config.themeStyleId = themeStyleId;
        return this;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        config.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        config.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        config.minSelectNum = minSelectNum;
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        config.imageSpanCount = imageSpanCount;
        return this;
    }

    public PictureSelectionModel previewImage(boolean enablePreview) {
        config.enablePreview = enablePreview;
        return this;
    }

    public PictureSelectionModel previewVideo(boolean enPreviewVideo) {
        config.enPreviewVideo = enPreviewVideo;
        return this;
    }

    public PictureSelectionModel isCamera(boolean isCamera) {
        config.isCamera = isCamera;
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean zoomAnim) {
        config.zoomAnim = zoomAnim;
        return this;
    }

    public PictureSelectionModel isGif(boolean isGif) {
        config.isGif = isGif;
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enableCrop) {
        config.enableCrop = enableCrop;
        return this;
    }

    public PictureSelectionModel compress(boolean isCompress) {
        config.isCompress = isCompress;
        return this;
    }

    public PictureSelectionModel synOrAsy(boolean synOrAsy) {
        config.synOrAsy = synOrAsy;
        return this;
    }

    public PictureSelectionModel glideOverride(int width, int height) {
        config.overrideWidth = width;
        config.overrideHeight = height;
        return this;
    }

    /** The crop's aspect ratio. */
    public PictureSelectionModel withAspectRatio(int x, int y) {
        config.aspect_ratio_x = x;
        config.aspect_ratio_y = y;
        return this;
    }

    /** Crop a single pick to the aspect ratio (set anyway when cropping is on and a ratio is given). */
    public PictureSelectionModel isUseAspect(boolean isUseAspect) {
        config.isUseAspect = isUseAspect;
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int kb) {
        config.minimumCompressSize = kb;
        return this;
    }

    public PictureSelectionModel selectionMedia(List<LocalMedia> selectionMedia) {
        config.selectionMedias = selectionMedia == null ? new ArrayList<LocalMedia>() : selectionMedia;
        return this;
    }

    public PictureSelectionModel fromActivity(String fromActivity) {
        config.fromActivity = fromActivity == null ? "" : fromActivity;
        return this;
    }

    /** Opens the picker; the picked items come back to onActivityResult with requestCode. */
    public void forResult(int requestCode) {
        start(requestCode, null, false);
    }

    /** Opens the picker for a feed post (picture and video pages); items come back with requestCode. */
    public void forMultiResult(int requestCode) {
        start(requestCode, null, true);
    }

    /** As {@link #forMultiResult(int)}, with the allowed video lengths. */
    public void forMultiResult(int requestCode, VideoConfig videoConfig) {
        start(requestCode, videoConfig, true);
    }

    private void start(int requestCode, VideoConfig videoConfig, boolean dynamic) {
        Activity activity = selector.getActivity();
        if (activity == null) {
            return;
        }
        String caller = activity.getClass().getName();
        if (config.fromActivity == null || config.fromActivity.length() == 0) {
            config.fromActivity = caller;
        }
        boolean chat = false;
        for (String screen : CHAT_SCREENS) {
            if (screen.equals(caller)) {
                chat = true;
            }
        }
        if (config.enableCrop && config.aspect_ratio_x > 0 && config.aspect_ratio_y > 0) {
            config.isUseAspect = true;
        }
        config.isDynamic = dynamic;
        config.commTitle = chat && !dynamic;
        config.multiOnlyPic = config.mimeType == PictureMimeType.ofImage();
        config.multiOnlyVideo = config.mimeType == PictureMimeType.ofVideo();
        config.multiPicVideo = config.mimeType == PictureMimeType.ofAll();
        config.multiDefaultTab = 0;
        config.videoMulti = config.commTitle && config.selectionMode == PictureConfig.MULTIPLE
                && config.multiOnlyVideo;
        Intent intent = new Intent();
        intent.setClassName(activity, PICKER_ACTIVITY);
        if (videoConfig != null) {
            intent.putExtra(EXTRA_VIDEO_CONFIG, videoConfig);
        }
        selector.startForResult(intent, requestCode);
    }
}
