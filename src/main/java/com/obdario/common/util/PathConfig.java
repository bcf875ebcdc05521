/*
 * Derives every folder path from one root through apply(), which fills the public static fields.
 * Many fields are aliases holding the same string, for example imageDir, IMAGE_DIR and IMAGE_PATH.
 * The static block runs apply() once, falling back to an "obdario" folder under the JVM temp dir
 * when AppStateManager has no context yet. init() applies the real root again and then creates the
 * folders, and createDirs() can also be called on its own. The remaining methods are file helpers:
 * copy a file, save a bitmap as JPEG, delete a file and read its size.
 */
package com.obdario.common.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.obdario.common.AppStateManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's folders on the device. All sit under one root: the app's external files folder when there is one, else
 * its own files folder. The values are set when the class loads and again by {@link #init(Context)} at start.
 * Names ending in "_DIR"/"Dir"/"Path" have no trailing slash, except AUDIO_DIR, GIFT_ROOT, ANIM_PATH and
 * ANIM_CACHE_DIR, which callers append a file name to directly.
 */
public final class PathConfig {

    private static final PathConfig INSTANCE = new PathConfig();

    public static String rootPath;
    public static String rootDir;
    public static String appCacheDir;

    public static String imageRootPath;
    public static String imageDir;
    public static String IMAGE_DIR;
    public static String IMAGE_PATH;
    public static String imageCachePath;
    public static String imageCacheDir;
    public static String chatImagePath;
    public static String chatImageDir;
    public static String cameraDir;
    public static String cropDir;
    public static String adBottomImage;

    public static String chatFileDir;
    public static String voiceDir;
    public static String VOICE_DIR;
    public static String SOUND_DIR;
    public static String SOUND_PATH;
    public static String soundCachePath;
    public static String signsoundDir;
    public static String audioDir;
    public static String audioCacheDir;
    public static String AUDIO_DIR;

    public static String smallVideoDir;
    public static String VIDEO_CACHE_DIR;

    public static String GIFT_ROOT;
    public static String ANIM_PATH;
    public static String ANIM_CACHE_DIR;

    static {
        Context context = AppStateManager.getInstance().getContext();
        // Runs before any field is read, so the paths are set from the start. They point under the
        // app's own folders only once a context is available.
        apply(context != null ? rootFor(context) : new File(System.getProperty("java.io.tmpdir"), "obdario"));
    }

    private PathConfig() {
    }

    public static PathConfig getInstance() {
        return INSTANCE;
    }

    /** Points every folder at the app's root and creates them. */
    public void init(Context context) {
        // apply must run first, because createDirs reads the fields it sets.
        apply(rootFor(context));
        createDirs();
    }

    private static File rootFor(Context context) {
        // getExternalFilesDir returns null when shared storage is unavailable, hence the fallback
        // to the internal files folder.
        File ext = context.getExternalFilesDir(null);
        return ext != null ? ext : context.getFilesDir();
    }

    private static void apply(File root) {
        rootPath = root.getAbsolutePath();
        rootDir = rootPath;
        appCacheDir = rootPath + "/cache";

        imageRootPath = rootPath + "/image";
        imageDir = imageRootPath;
        IMAGE_DIR = imageRootPath;
        IMAGE_PATH = imageRootPath;
        imageCachePath = appCacheDir + "/image";
        imageCacheDir = imageCachePath;
        chatImagePath = imageRootPath + "/chat";
        chatImageDir = chatImagePath;
        cameraDir = imageRootPath + "/camera";
        cropDir = imageRootPath + "/crop";
        adBottomImage = imageRootPath + "/video_thumb";

        chatFileDir = rootPath + "/chat_file";
        voiceDir = rootPath + "/voice";
        VOICE_DIR = voiceDir;
        SOUND_DIR = voiceDir;
        SOUND_PATH = rootPath + "/sound";
        soundCachePath = appCacheDir + "/sound";
        signsoundDir = rootPath + "/signsound";
        audioDir = rootPath + "/audio";
        audioCacheDir = appCacheDir + "/audio";
        AUDIO_DIR = audioDir + "/";

        // Small videos and the video cache share the video_thumb folder under image. This is not
        // getVideoCacheDir(), which is cache/video.
        smallVideoDir = adBottomImage;
        VIDEO_CACHE_DIR = adBottomImage;

        // The trailing slash is kept so that callers can append a file name directly, giving root
        // + "/gift/" + name.
        GIFT_ROOT = rootPath + "/gift/";
        ANIM_PATH = GIFT_ROOT;
        ANIM_CACHE_DIR = GIFT_ROOT;
    }

    /** Creates every folder that doesn't exist yet. */
    public static void createDirs() {
        // getVideoCacheDir() is included although no field holds it. Aliases are not listed
        // separately because they share these strings.
        String[] dirs = {rootPath, appCacheDir, imageRootPath, imageCachePath, chatImagePath, cameraDir, cropDir,
                adBottomImage, chatFileDir, voiceDir, SOUND_PATH, soundCachePath, signsoundDir, audioDir,
                audioCacheDir, GIFT_ROOT, getInstance().getVideoCacheDir()};
        for (String d : dirs) {
            File f = new File(d);
            if (!f.exists()) {
                // mkdirs also creates any missing parent folders. Its result is not checked.
                f.mkdirs();
            }
        }
    }

    public void ensureDirs() {
        createDirs();
    }

    public String getVideoCacheDir() {
        return appCacheDir + "/video";
    }

    /** Copies a file; false when the source is missing or the copy fails. */
    public static boolean copyFile(String from, String to) {
        File src = new File(from);
        if (!src.isFile()) {
            return false;
        }
        File dst = new File(to);
        File parent = dst.getParentFile();
        // The target's missing parent folders are created first, because FileOutputStream fails
        // when the folder does not exist.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            int n;
            // The loop runs until read returns -1 at end of file. A blocking read into the
            // 8192-byte buffer returns at least one byte before that.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Writes a bitmap as JPEG into dir/name and returns its path, or "" on failure. */
    public static String saveBitmap(String dir, String name, Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, name);
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 90 on JPEG's 0 to 100 scale. The name is used as given, and no extension is
            // added.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return "";
        }
    }

    public boolean deleteFile(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        File f = new File(path);
        // Returns false both when the path does not exist and when deletion fails. A directory is
        // deleted only if it is empty.
        return f.exists() && f.delete();
    }

    public long getFileSize(File file) {
        // Directories and missing files give 0.
        return file != null && file.isFile() ? file.length() : 0L;
    }
}
