/*
 * Publishes a video post on a background thread. The constructor fixes every detail of the post.
 * doInBackground then uploads the cover frame and the video under one generated name, builds the
 * media JSON from the uploaded addresses and the clip's measurements, and publishes it with the
 * text, place and topic. onPostExecute broadcasts the outcome on the main thread. Like any
 * AsyncTask, one instance runs once, so each post needs a new task.
 */
package com.obdario.blog.task;

import android.content.Intent;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.entity.DynamicPositionEntity;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Publishes a video post: uploads the video file and its first frame, then posts their addresses, size, rotation, bitrate and length, the text, the place
 * and the topic, plus pictures when given. When it is done the list screens are told (ACTION_BLOG_LIST_UPDATE,
 * with "success").
 */
public class PublishBlogTask extends AsyncTask<String, Integer, Boolean> {
    private final String topicType;
    private final int videoWidth;
    private final int videoHeight;
    private final String duration;
    private final String content;
    private final int rotation;
    private final int bitrate;
    private final String videoPath;
    private final String coverPath;
    private final DynamicPositionEntity position;
    private final List<String> pictures;

    public PublishBlogTask(String topicType, int videoWidth, int videoHeight, String duration, String content, int rotation,
                           int bitrate, String videoPath, String coverPath, DynamicPositionEntity position,
                           List<String> pictures) {
        this.topicType = topicType;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.duration = duration;
        this.content = content;
        this.rotation = rotation;
        this.bitrate = bitrate;
        this.videoPath = videoPath;
        this.coverPath = coverPath;
        this.position = position;
        this.pictures = pictures;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // the video and its first frame go up first, as the module's video posts do; the post carries their addresses
        String name = AliOssHelper.getInstance().generateFileName(videoPath);
        // The cover is stored as the generated name plus .jpg, so the cover and the video share
        // one name. Without a coverPath the cover address is empty and the post still goes ahead.
        String cover = coverPath == null ? "" : AliOssHelper.getInstance().uploadFile("type_blog", name + ".jpg", coverPath);
        String url = AliOssHelper.getInstance().uploadVideo("type_blog", name, videoPath);
        // Only the video upload is required: a null or empty address ends the task with false
        // before anything is published.
        if (url == null || url.isEmpty()) {
            return false;
        }
        // These keys form the post's media JSON. The values pass through unchanged; for example, a
        // 720x1280 clip with rotation 90 is sent as width 720, height 1280, rotation 90, without
        // swapping the sides.
        Map<String, Object> video = new HashMap<>();
        video.put("path", url);
        video.put("cover", cover);
        video.put("width", videoWidth);
        video.put("height", videoHeight);
        video.put("rotation", rotation);
        video.put("bitrate", bitrate);
        video.put("duration", duration);
        // With no place chosen, location is an empty string rather than a JSON null.
        String location = position == null ? "" : new Gson().toJson(position);
        ApiModels.ApiResponse response = ServerConfig.publishDynamic(UserManager.getInstance().getUserId(), "video",
                new Gson().toJson(video), location, content, pictures, "", topicType == null ? "" : topicType);
        // The result is true only when an answer came back and it reports success; a null answer
        // counts as failure.
        return response != null && response.success;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // If the application instance is not set, no broadcast is sent. Boolean.TRUE.equals turns
        // a null result into false.
        if (ApplicationBase.instance != null) {
            Intent intent = new Intent(BroadcastActions.ACTION_BLOG_LIST_UPDATE);
            intent.putExtra("success", Boolean.TRUE.equals(success));
            ApplicationBase.instance.sendBroadcast(intent);
        }
    }
}
