package com.obdario.chat.manager;

import android.content.Context;

import com.obdario.chat.entity.ChatMessage;
import com.rensavio.android.sdk.config.base.SdkConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Media state shared by the chat screens: which messages' files are downloading, the quick-message
 * images and hot words the server gave, the greeting files the app ships for a male or female
 * partner (assets folders), and which call records are not shown.
 */
public class ChatImageResolver {
    public static final String ASSETS_MALE = "quick_message/male";
    public static final String ASSETS_FEMALE = "quick_message/female";
    /** A call still "calling" this long after it started was never ended; it is not shown. */
    private static final long STALE_CALL_MS = 2 * 60 * 1000L;
    private static final int STATE_CALLING = 14;

    private static final ChatImageResolver INSTANCE = new ChatImageResolver();

    private final Set<String> downloading = Collections.synchronizedSet(new HashSet<String>());
    private volatile List<String> hotList = new ArrayList<>();
    private volatile List<String> images = new ArrayList<>();
    private List<String> maleList;
    private List<String> femaleList;

    public static ChatImageResolver getInstance() {
        return INSTANCE;
    }

    public void setDownloading(String msgId, boolean isDownloading) {
        if (msgId == null) return;
        if (isDownloading) downloading.add(msgId);
        else downloading.remove(msgId);
    }

    public boolean isDownloading(String msgId) {
        return msgId != null && downloading.contains(msgId);
    }

    public void setHotList(List<String> hotList) {
        this.hotList = hotList == null ? new ArrayList<String>() : new ArrayList<>(hotList);
    }

    public List<String> getHotList() {
        return hotList;
    }

    public void setImages(List<String> images) {
        this.images = images == null ? new ArrayList<String>() : new ArrayList<>(images);
    }

    public List<String> getImages() {
        return images;
    }

    /** The greeting files shipped for a male partner. */
    public synchronized List<String> getMaleList() {
        if (maleList == null) maleList = listAssets(ASSETS_MALE);
        return maleList;
    }

    /** The greeting files shipped for a female partner. */
    public synchronized List<String> getFemaleList() {
        if (femaleList == null) femaleList = listAssets(ASSETS_FEMALE);
        return femaleList;
    }

    private static List<String> listAssets(String folder) {
        Context context = SdkConfig.getApplication();
        if (context == null) return new ArrayList<>();
        try {
            String[] names = context.getAssets().list(folder);
            return names == null ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(names));
        } catch (IOException e) {
            return new ArrayList<>();
        }
    }

    /** A call record (commType 3 or 16) left "calling" long after it started is not shown. */
    public boolean shouldHide(ChatMessage message) {
        if (message == null) return false;
        if (message.getCommType() != 3 && message.getCommType() != 16) return false;
        return message.getState() == STATE_CALLING
                && System.currentTimeMillis() - message.getCreateTime() > STALE_CALL_MS;
    }
}
