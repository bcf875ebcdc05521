/*
 * Stands in for the picture selector library's media loader as the app's chat picker uses it: reads the device's
 * pictures and/or videos from MediaStore off the main thread, newest first, and groups them by directory. The
 * first folder holds everything ("所有图片" / "所有视频"); the answer comes on the main thread. The phone's pictures
 * a tester gives (Java property picker.pictures: image files separated by the path separator, which the tester's
 * file key "pictures" sets) and its videos (picker.videos, key "videos") are listed with them, in their own folders.
 */
package com.luck.picture.lib.model;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.LocalMediaFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * query builds one MediaStore selection from the loader's type and skips rows whose path is empty
 * or whose file is gone. A row with an unknown MIME type is treated as audio for an audio loader
 * and as an image otherwise. GIFs are dropped unless isGif, and videos outside the length limits
 * are dropped too. The tester files are appended after the MediaStore rows, so they come last in
 * the first folder. add puts each item both in that whole list and in its directory's folder. When
 * nothing is found, the listener gets an empty list.
 */
public class ChatLocalMediaLoader {
    private static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
            "duration",
            MediaStore.MediaColumns.SIZE,
    };

    private final Context context;
    private final int type;
    private final boolean isGif;
    private final long videoMaxS;
    private final long videoMinS;
    private final Handler main = new Handler(Looper.getMainLooper());

    public interface LocalMediaLoadListener {
        void loadComplete(List<LocalMediaFolder> folders);
    }

    /**
     * type is PictureMimeType.ofAll/ofImage/ofVideo/ofAudio; GIFs are listed when isGif; videos outside
     * [videoMinS, videoMaxS] seconds are left out (0 = no limit).
     */
    public ChatLocalMediaLoader(Context context, int type, boolean isGif, long videoMaxS, long videoMinS,
                                boolean unused) {
        this.context = context.getApplicationContext();
        this.type = type;
        this.isGif = isGif;
        this.videoMaxS = videoMaxS;
        this.videoMinS = videoMinS;
    }

    public void loadAllMedia(final LocalMediaLoadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<LocalMediaFolder> folders = query();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.loadComplete(folders);
                        }
                    }
                });
            }
        }, "media-loader").start();
    }

    private List<LocalMediaFolder> query() {
        List<LocalMedia> all = new ArrayList<>();
        Map<String, LocalMediaFolder> byDir = new LinkedHashMap<>();
        Uri uri = type == PictureMimeType.ofAudio() ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Files.getContentUri("external");
        String selection;
        if (type == PictureMimeType.ofAudio()) {
            selection = MediaStore.MediaColumns.SIZE + ">0";
        } else if (type == PictureMimeType.ofImage()) {
            selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                    + " AND " + MediaStore.MediaColumns.SIZE + ">0";
        } else if (type == PictureMimeType.ofVideo()) {
            selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                    + " AND " + MediaStore.MediaColumns.SIZE + ">0";
        } else {
            selection = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "="
                    + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE + " OR "
                    + MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                    + ") AND " + MediaStore.MediaColumns.SIZE + ">0";
        }
        Cursor c = null;
        try {
            c = context.getContentResolver().query(uri, PROJECTION, selection, null,
                    MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
            if (c != null) {
                int iData = c.getColumnIndex(MediaStore.MediaColumns.DATA);
                int iMime = c.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE);
                int iW = c.getColumnIndex(MediaStore.MediaColumns.WIDTH);
                int iH = c.getColumnIndex(MediaStore.MediaColumns.HEIGHT);
                int iDur = c.getColumnIndex("duration");
                while (c.moveToNext()) {
                    String path = iData >= 0 ? c.getString(iData) : null;
                    if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                        continue;
                    }
                    String mime = iMime >= 0 ? c.getString(iMime) : null;
                    int kind = PictureMimeType.isPictureType(mime);
                    if (kind == 0) {
                        kind = type == PictureMimeType.ofAudio() ? PictureMimeType.ofAudio() : PictureMimeType.ofImage();
                        mime = kind == PictureMimeType.ofAudio() ? "audio/mpeg" : PictureMimeType.createImageType(path);
                    }
                    if (!isGif && PictureMimeType.isGif(mime)) {
                        continue;
                    }
                    long duration = iDur >= 0 ? c.getLong(iDur) : 0;
                    if (kind == PictureMimeType.ofVideo()) {
                        if (videoMaxS > 0 && duration > videoMaxS * 1000) {
                            continue;
                        }
                        if (videoMinS > 0 && duration < videoMinS * 1000) {
                            continue;
                        }
                    }
                    int w = iW >= 0 ? c.getInt(iW) : 0;
                    int h = iH >= 0 ? c.getInt(iH) : 0;
                    LocalMedia media = new LocalMedia(path, duration, kind, mime, w, h);
                    add(media, all, byDir);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        if (type != PictureMimeType.ofVideo() && type != PictureMimeType.ofAudio()) {
            for (String path : testerPictures()) {
                LocalMedia media = new LocalMedia(path, 0, PictureMimeType.ofImage(),
                        PictureMimeType.createImageType(path), 0, 0);
                add(media, all, byDir);
            }
        }
        if (type == PictureMimeType.ofVideo() || type == PictureMimeType.ofAll()) {
            for (String path : testerFiles("picker.videos")) {
                long duration = PictureMimeType.getLocalVideoDuration(path);
                if ((videoMaxS > 0 && duration > videoMaxS * 1000) || (videoMinS > 0 && duration < videoMinS * 1000)) {
                    continue;
                }
                add(new LocalMedia(path, duration, PictureMimeType.ofVideo(), PictureMimeType.createVideoType(path), 0, 0),
                        all, byDir);
            }
        }
        List<LocalMediaFolder> folders = new ArrayList<>();
        if (!all.isEmpty()) {
            LocalMediaFolder allFolder = new LocalMediaFolder();
            allFolder.setName(type == PictureMimeType.ofVideo() ? "\u6240\u6709\u89c6\u9891"
                    : type == PictureMimeType.ofAudio() ? "\u6240\u6709\u97f3\u9891" : "\u6240\u6709\u56fe\u7247");
            allFolder.setPath("");
            allFolder.setFirstImagePath(all.get(0).getPath());
            allFolder.setImages(all);
            allFolder.setImageNum(all.size());
            folders.add(allFolder);
            folders.addAll(byDir.values());
        }
        return folders;
    }

    /** The picture files a tester put on the phone (picker.pictures) that exist. */
    public static List<String> testerPictures() {
        return testerFiles("picker.pictures");
    }

    /** The files a tester put on the phone under the property (picker.pictures, picker.videos) that exist. */
    private static List<String> testerFiles(String property) {
        List<String> found = new ArrayList<>();
        for (String path : System.getProperty(property, "").split(File.pathSeparator)) {
            if (!path.isEmpty() && new File(path).isFile()) {
                found.add(path);
            }
        }
        return found;
    }

    /** Adds the media to the whole list and to the folder of its directory. */
    private static void add(LocalMedia media, List<LocalMedia> all, Map<String, LocalMediaFolder> byDir) {
        all.add(media);
        File dir = new File(media.getPath()).getParentFile();
        String dirPath = dir == null ? "" : dir.getAbsolutePath();
        LocalMediaFolder folder = byDir.get(dirPath);
        if (folder == null) {
            folder = new LocalMediaFolder();
            folder.setName(dir == null ? "" : dir.getName());
            folder.setPath(dirPath);
            folder.setFirstImagePath(media.getPath());
            byDir.put(dirPath, folder);
        }
        folder.getImages().add(media);
        folder.setImageNum(folder.getImages().size());
    }
}
