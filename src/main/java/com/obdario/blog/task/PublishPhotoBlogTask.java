package com.obdario.blog.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.obdario.blog.dao.BlogDao;
import com.obdario.blog.dao.TaskDao;
import com.obdario.blog.manager.BlogManager;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.DynamicPositionEntity;
import com.obdario.dynamic.entity.TaskEntity;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.weihua.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Publishes a photo post the publish screen stored on the device (BlogDao, TaskDao, under its local id): uploads
 * its pictures (the cover first) and its voice clip, then publishes the text, pictures, place and topic; the voice
 * goes in the media field as {"sound", "soundtime"}. A published post leaves the tables; the list screens are told
 * as after a video post (ACTION_BLOG_LIST_UPDATE, with "success").
 */
public class PublishPhotoBlogTask extends AsyncTask<String, Integer, Boolean> {

    /** Hears the publish screen's ACTION_BLOG_EVENT; event_tag 9 sends the post stored under blogTaskId. */
    public static class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String localId = intent.getStringExtra("blogTaskId");
            if (intent.getIntExtra("event_tag", -1) == 9 && localId != null) {
                new PublishPhotoBlogTask().execute(localId);
            }
        }
    }

    @Override
    protected Boolean doInBackground(String... params) {
        String localId = params[0];
        String owner = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        BlogDao blogDao = BlogDao.getInstance(owner);
        BlogEntity blog = blogDao == null ? null : blogDao.get(localId);
        if (blog == null) {
            return false;
        }
        List<String> pictures = new ArrayList<>();
        Map<String, Object> media = new HashMap<>();
        for (TaskEntity task : TaskDao.getInstance(owner).list(localId)) {
            String path = task.getLocalPath();
            String url = AliOssHelper.getInstance().uploadFile("type_blog", AliOssHelper.getInstance().buildObjectKey("", path), path);
            if (url == null) {
                return false;
            }
            if (task.getFiletype() == 1) {
                media.put("sound", url);
                media.put("soundtime", blog.getSoundtime());
            } else if (task.getIsFirstBlog() == 1) {
                pictures.add(0, url);
            } else {
                pictures.add(url);
            }
        }
        DynamicPositionEntity position = BlogManager.getInstance().getPosition(localId);
        String location = position == null ? "" : new Gson().toJson(position);
        ApiModels.ApiResponse response = ServerConfig.publishDynamic(UserManager.getInstance().getUserId(), "image",
                media.isEmpty() ? "" : new Gson().toJson(media), location,
                blog.getDescription() == null ? "" : blog.getDescription(), pictures, "",
                blog.getTopicType() == null ? "" : blog.getTopicType());
        if (response == null || !response.success) {
            return false;
        }
        blogDao.delete(localId);
        BlogManager.getInstance().putPosition(localId, null);
        return true;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (ApplicationBase.instance != null) {
            Intent intent = new Intent(BroadcastActions.ACTION_BLOG_LIST_UPDATE);
            intent.putExtra("success", Boolean.TRUE.equals(success));
            ApplicationBase.instance.sendBroadcast(intent);
        }
    }
}
