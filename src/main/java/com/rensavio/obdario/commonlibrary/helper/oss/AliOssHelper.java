package com.rensavio.obdario.commonlibrary.helper.oss;

import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stores local files (pictures, voice, video) on the file server under an object key.
 * Keys are "dir/" + the MD5 of the file's content + its extension. The upload goes through
 * ServerConfig ("/oss_upload.php" with the upload type and the key; the answer's "name" is the stored
 * object's name, the key when it has none); the stored file's URL is
 * what the synchronous calls return and what the callbacks receive.
 */
public class AliOssHelper {

    /** Answer to upload(...) and uploadFile(..., UploadCallback). */
    public interface UploadCallback {
        /** @param fileUrl URL of the stored file; objectKey the key it was stored under; storedName the name the server gave it */
        void onSuccess(String fileUrl, String objectKey, String storedName);

        void onFailure(String code, String msg);
    }

    /** Like UploadCallback, for callers that name the failure onFail; its last argument is the URL again (what set_avatar takes). */
    public interface OssCallback {
        void onSuccess(String fileUrl, String objectKey, String url);

        void onFail(String code, String msg);
    }

    /** Answer that carries the local path and file name back to the caller. */
    public interface OssUploadCallback {
        void onSuccess(String url, String path, String fileName);

        void onFailed(String path, String fileName);
    }

    private static final String UPLOAD_PATH = "/oss_upload.php";

    private static volatile AliOssHelper instance;

    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private volatile String config = "";
    private volatile boolean initialized;

    private AliOssHelper() {
    }

    public static AliOssHelper getInstance() {
        if (instance == null) {
            synchronized (AliOssHelper.class) {
                if (instance == null) {
                    instance = new AliOssHelper();
                }
            }
        }
        return instance;
    }

    /** @param config the storage configuration the server handed out; "" keeps the default one */
    public void init(String config) {
        this.config = config == null ? "" : config;
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    // ------------------------------------------------------------------ keys

    /** MD5 (lower-case hex) of the file's content, without extension; of the path when the file can't be read. */
    public String generateFileName(String localPath) {
        if (localPath == null) {
            return md5(String.valueOf(System.currentTimeMillis()).getBytes());
        }
        File file = new File(localPath);
        if (file.isFile()) {
            InputStream in = null;
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                in = new FileInputStream(file);
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    digest.update(buffer, 0, n);
                }
                return hex(digest.digest());
            } catch (Exception ignored) {
                // falls back to the path below
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        return md5((localPath + "_" + System.currentTimeMillis()).getBytes());
    }

    /** "dir/" + generateFileName(localPath) + the local file's extension ("" dir: no prefix). */
    public String buildObjectKey(String dir, String localPath) {
        String name = generateFileName(localPath) + extension(localPath);
        if (dir == null || dir.isEmpty()) {
            return name;
        }
        return dir.endsWith("/") ? dir + name : dir + "/" + name;
    }

    public String createObjectKey(String dir, String localPath) {
        return buildObjectKey(dir, localPath);
    }

    public String getObjectKey(String dir, String localPath) {
        return buildObjectKey(dir, localPath);
    }

    /** The key a file of the given bucket directory is stored under. */
    public String getRemoteUrl(String bucket, String localPath) {
        return buildObjectKey(bucket, localPath);
    }

    // ------------------------------------------------------------------ synchronous uploads (worker threads)

    /** Uploads and returns the stored file's URL, or null when the upload failed. */
    public String uploadFile(String type, String objectKey, String localPath) {
        Result r = doUpload(type, objectKey, localPath);
        return r.ok ? r.url : null;
    }

    /** Uploads a video; a key without extension gets the local file's. Returns the URL or null. */
    public String uploadVideo(String type, String objectKey, String localPath) {
        String key = objectKey;
        if (key != null && key.lastIndexOf('.') <= key.lastIndexOf('/')) {
            key = key + extension(localPath);
        }
        return uploadFile(type, key, localPath);
    }

    // ------------------------------------------------------------------ asynchronous uploads

    public void upload(final String type, final String objectKey, final String localPath, final UploadCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Result r = doUpload(type, objectKey, localPath);
                if (callback == null) {
                    return;
                }
                if (r.ok) {
                    callback.onSuccess(r.url, objectKey, r.storedName);
                } else {
                    callback.onFailure(r.code, r.message);
                }
            }
        });
    }

    public void upload(final String type, final String objectKey, final String localPath, final OssCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Result r = doUpload(type, objectKey, localPath);
                if (callback == null) {
                    return;
                }
                if (r.ok) {
                    callback.onSuccess(r.url, objectKey, r.url);
                } else {
                    callback.onFail(r.code, r.message);
                }
            }
        });
    }

    public void uploadFile(String type, String objectKey, String localPath, UploadCallback callback) {
        upload(type, objectKey, localPath, callback);
    }

    public void upload(final String type, final String objectKey, final String localPath, final OssUploadCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Result r = doUpload(type, objectKey, localPath);
                if (callback == null) {
                    return;
                }
                String fileName = new File(localPath == null ? "" : localPath).getName();
                if (r.ok) {
                    callback.onSuccess(r.url, localPath, fileName);
                } else {
                    callback.onFailed(localPath, fileName);
                }
            }
        });
    }

    // ------------------------------------------------------------------ internals

    private static final class Result {
        boolean ok;
        String url;
        String storedName;
        String code;
        String message;
    }

    private Result doUpload(String type, String objectKey, String localPath) {
        Result result = new Result();
        if (localPath == null || !new File(localPath).isFile()) {
            result.code = "-1";
            result.message = "no file " + localPath;
            return result;
        }
        ApiModels.ParamBuilder params = new ApiModels.ParamBuilder()
                .add("type", type == null ? "" : type)
                .add("key", objectKey == null ? "" : objectKey);
        if (!config.isEmpty()) {
            params.add("config", config);
        }
        ApiModels.ApiResponse response = ServerConfig.upload(UPLOAD_PATH, localPath, params);
        if (response == null || !response.isOk()) {
            result.code = response == null ? "-1" : String.valueOf(response.code);
            result.message = response == null ? "" : (response.message != null ? response.message : response.data);
            return result;
        }
        org.json.JSONObject answer;
        try {
            answer = new org.json.JSONObject(response.data == null ? "" : response.data);
        } catch (org.json.JSONException e) {
            answer = null;
        }
        if (answer == null || answer.optInt("errno", -1) != 0) {
            result.code = answer == null ? "-1" : String.valueOf(answer.optInt("errno", -1));
            result.message = answer == null ? response.data : answer.optString("content", "");
            return result;
        }
        String stored = answer.optString("name", "");
        if (stored == null || stored.trim().isEmpty()) {
            stored = objectKey;
        }
        result.ok = true;
        result.storedName = stored.trim();
        result.url = ServerConfig.getFileUrl(result.storedName);
        return result;
    }

    private static String extension(String path) {
        if (path == null) {
            return "";
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(dot).toLowerCase(Locale.ROOT) : "";
    }

    private static String md5(byte[] bytes) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (Exception e) {
            return Integer.toHexString(java.util.Arrays.hashCode(bytes));
        }
    }

    private static String hex(byte[] digest) {
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            sb.append(String.format(Locale.ROOT, "%02x", b & 0xff));
        }
        return sb.toString();
    }
}
