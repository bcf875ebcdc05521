/*
 * Publishes a video post in the background. The task may re-encode the local video, uploads a
 * cover image and the video to object storage, optionally uploads a wedding photo, then calls the
 * publish endpoint and parses its reply into a DynamicResult. doInBackground runs the whole
 * sequence and returns null on any failed upload or rejected response. onPostExecute turns that
 * result into a toast and, when there is a result, an event. The videoPath field switches between
 * the original and the compressed copy during the run, and originalPath is the fallback each
 * failed step returns to.
 */
package dynamic.publish;

import android.media.MediaMetadataRetriever;

import com.rensavio.android.data.util.CollectionUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.log.ErrorLogger;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.video.videocompress.listener.VideoCompressCallback;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.PathConfig;
import com.obdario.dynamic.bean.DynamicResult;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;

public class DynamicVideoPublishAsyncTask extends BaseAsyncTask<String, Integer, DynamicResult> {
    private static final String TAG = "DynamicVideoPublishAsyncTask";

    private String            storyId;
    private String            description;
    /**
     * Holds the image URLs sent with the publish call; doInBackground adds only the cover URL.
     */
    private LinkedList<String> uploadedUrls = new LinkedList<>();
    private String            storyStatus;
    /**
     * Keeps the path passed in, so later steps can drop back to it after compression or the size
     * check fails.
     */
    private String            originalPath;
    private String            videoPath;//视频
    private String            coverPath;


    /**
     * Starts true and becomes false only when compression succeeded, validation is enabled and the
     * compressed copy fails it; false later triggers an error log after upload.
     */
    private             boolean compressed = true;

    private String       content;
    private int          userId;
    private int          dynamicType;
    private String       location;
    private List<String> imagePaths;
    private int          rotation;
    private int          bitrate;
    private String       weddingPhotoPath;
    private String       remark;

    /**
     * The first entry of imagePaths becomes the cover; with a null or empty list coverPath stays
     * null. z_images is stored as the wedding photo path and is uploaded only when non-empty.
     */
    public DynamicVideoPublishAsyncTask(String storyStatus, int userId, int dynamicType, String location, String videoPath, String content, List<String> imagePaths, int rotation, int bitrate, String z_images, String remark, AsyncCallback<DynamicResult> callback) {
        super(callback);
        this.storyStatus = storyStatus;
        this.videoPath = videoPath;
        originalPath = videoPath;
        this.content = content;
        this.userId = userId;
        this.dynamicType = dynamicType;
        this.location = location;
        this.rotation = rotation;
        this.bitrate = bitrate;
        if (CollectionUtils.isNotEmpty(imagePaths)) {
            coverPath = imagePaths.get(0);
            this.imagePaths = imagePaths;
        }
        uploadedUrls.clear();
        this.weddingPhotoPath = z_images;
        this.remark = remark;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected DynamicResult doInBackground(String... params) throws JSONException {
        Logger.d(TAG, "videoCover:" + coverPath);
        Logger.d(TAG, "videoPath:" + videoPath);
        Logger.d(TAG, "bitrate:" + (bitrate / 1000));


        // 需要压缩的情况1.角度不对 2.码率大于2000Kbps或码率未知

        boolean isNeedCompress = false;//是否需要压缩
        boolean deleteCompressed = false;//上传后是否删除压缩后的视频


        StringBuilder sb = new StringBuilder();
        sb.append("ffmpeg -y -i ");
        sb.append(videoPath);
        // The compressed copy sits beside the source with _f before the extension, e.g.
        // /sd/clip.mp4 becomes /sd/clip_f.mp4; a path with no dot skips compression and only logs.
        int index = videoPath.lastIndexOf(".");
        String compressVp = "";//需要压缩的目标地址
        if (index > -1) {


            String suffix = videoPath.substring(index);
            compressVp = videoPath.substring(0, index) + "_f" + suffix;


            // Rotation 90 takes priority for the command options, so a rotated video above 2000
            // kbps gets only the rotate option, though the next check still marks it for
            // compression.
            if (rotation == 90) {
                Logger.d(TAG, "动态视频上传", "rotation 不为0:" + rotation);
                sb.append(" -metadata:s:v rotate=0 ");
                isNeedCompress = true;
            } else if ((bitrate / 1000) > 2000) {
                sb.append(" -b:v 2000k -bufsize 2000k ");
                isNeedCompress = true;
            }


            // bitrate is divided by 1000 before comparing: 2,500,000 gives 2500 and compresses,
            // 1,800,000 gives 1800 and does not, and 0 counts as unknown and compresses.
            if ((bitrate / 1000) > 2000 || bitrate == 0) {
                //大于2Mb，就压缩
                isNeedCompress = true;
            }
            sb.append(compressVp);

            // A stored value of 0 overrides every reason above; when the key is missing, the
            // default of 1 leaves the decision unchanged.
            if ("0".equals(PreferenceHelper.getInstance().getString("KEY_VIDEO_MODEL_TYPE", "1"))) {
                //配置为0时不压缩
                isNeedCompress = false;
            }

            if (isNeedCompress) {
                Logger.d(TAG, "动态视频上传", "准备执行命令" + sb.toString());
                //压缩视频
                boolean flag = CommonUtils.compressVideo(videoPath, compressVp, (VideoCompressCallback) null);
                //判断压缩是否成功，如果不成功，则转换成原文件
                if (!flag) {
                    Logger.d(TAG, "动态视频上传", "压缩失败");
                    ErrorLogger.logError("ffmepg 压缩失败");
                    videoPath = originalPath;
                } else {
                    //成功的话，校验下视频是否可用
                    if (CommonUtils.isVideoCompressEnabled()) {
                        // Validation runs only when this setting is on; otherwise compressed keeps
                        // its value and the copy is accepted.
                        compressed = CommonUtils.isValidVideo(compressVp);
                    }
                    if (!compressed) {
                        videoPath = originalPath;
                        //删除压缩后视频
                        try {
                            // The invalid copy is removed here because deleteCompressed stays
                            // false on this path.
                            PathConfig.getInstance().deleteFile(compressVp);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Logger.d(TAG, "动态视频上传", "压缩失败");

                    } else {
                        videoPath = compressVp;
                        Logger.d(TAG, "动态视频上传", "压缩成功");
                        //记录压缩后视频码率
                        MediaMetadataRetriever retriever = null;
                        try {

                            //媒体元数据检索
                            retriever = new MediaMetadataRetriever();

                            //设置数据源
                            retriever.setDataSource(videoPath);
                            // extractMetadata can return null when no bitrate is available, making
                            // parseInt throw; the catch keeps this logging step from stopping the
                            // publish.
                            int rate = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
                            ErrorLogger.logMessage("视频码率", bitrate + "  原视频码率 " + "  脱单故事 " + " 压缩后视频码率  " + rate);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (retriever != null) {
                                try {
                                    // Release sits in finally so the retriever is freed whether or
                                    // not reading metadata failed.
                                    retriever.release();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Marks the copy for deletion, which happens only after the video upload
                        // returns a URL, since the upload reads from this file.
                        deleteCompressed = true;

                    }
                }
            } else {
                Logger.d(TAG, "动态视频上传", "不压缩");
            }
        } else {
            ErrorLogger.logMessage("动态", "DynamicVideoPublishAsyncTask index -1,上传文件名:" + videoPath);
        }


        //校验文件大小，异常时使用原文件
        try {
            File videoFile = new File(videoPath);
            long fileSize = PathConfig.getInstance().getFileSize(videoFile);
            // A size below 5 from getFileSize, or any exception while checking, sends the upload
            // back to the original file.
            if (fileSize < 5) {
                videoPath = originalPath;
                ErrorLogger.logError("文件大小异常------->fileSize：" + fileSize);
            }
        } catch (Exception e) {
            e.printStackTrace();
            videoPath = originalPath;
        }

        // The name comes from whichever path survived the checks above; the cover is stored under
        // it with .jpg added and the video under it as is.
        String md5 = AliOssHelper.getInstance().generateFileName(videoPath);
        String videoCoverName = md5 + ".jpg";

        Logger.d(TAG, "动态视频上传", "封面图上传" + videoCoverName);
        String videoCover = AliOssHelper.getInstance().uploadFile("type_blog", videoCoverName, coverPath);
        Logger.d(TAG, "动态视频上传", "封面图上传完成:" + videoCover);
        // The cover goes up before the video; an empty URL returns null, which onPostExecute
        // reports as a failure.
        if (StringUtils2.isEmpty(videoCover)) return null;
        uploadedUrls.add(videoCover);
        String videoName = md5;
        Logger.d(TAG, "动态视频上传", "准备上传视频文件:" + videoName + ",path:" + videoPath);
        String video = AliOssHelper.getInstance().uploadVideo("type_blog", videoName, videoPath);
        Logger.d(TAG, "动态视频上传", "videoUrl:" + video);
        // An empty video URL returns before the temporary copy is deleted.
        if (StringUtils2.isEmpty(video)) return null;
        //删除压缩后的临时视频
        if (deleteCompressed) {
            PathConfig.getInstance().deleteFile(compressVp);
        }


        // Reached only after a successful upload, so the log pairs the uploaded URL with the local
        // path, which here is the original file.
        if (!compressed) {
            ErrorLogger.logError("视频不可用", video + "     脱单故事 " + "本地路径" + videoPath);
            ErrorLogger.logMessage("视频不可用", "脱单故事");
        }

        String wedding_photo = "";
        // When a wedding photo is given, a failed upload aborts the whole publish; when absent, an
        // empty string is sent.
        if (StringUtils2.isNotEmpty(weddingPhotoPath)) {
            String weddingPhotoName = AliOssHelper.getInstance().generateFileName(weddingPhotoPath);
            Logger.d(TAG, "订婚照片或者结婚照片上传", weddingPhotoPath + "," + "图上传" + weddingPhotoName);
            wedding_photo = AliOssHelper.getInstance().uploadFile("type_blog", weddingPhotoName, weddingPhotoPath);
            if (StringUtils2.isEmpty(wedding_photo)) {
                Logger.d(TAG, "订婚照片或者结婚照片上传失败");
                return null;
            }
        }


        Logger.d(TAG, "准备调用发布动态接口, videoUrl:" + video + ",story_status:" + storyStatus);
        ApiModels.ApiResponse response = ServerConfig.publishDynamic(String.valueOf(userId), String.valueOf(dynamicType), video, location, content, storyStatus, uploadedUrls, wedding_photo,remark);
        // Both the success flag and code 200 are required; anything else yields null.
        if (!response.success   || response.code != 200 ) return null;
        String result = response.data;
        Logger.d(TAG, "====发布结果====" + result);
        // Parses the response data with the gson field from the base task.
        return gson.fromJson(result, DynamicResult.class);

    }

    @Override
    protected void onPostExecute(DynamicResult integer) {
        super.onPostExecute(integer);
        if (null != integer) {
            ToastUtil.show(integer.content);
            EventMessage eventMessage = new EventMessage("EVENT_CODE_0029", Boolean.valueOf(integer.errno == 0));
            EventBusManager.getInstance().sendEvent(eventMessage);
        } else {

            ToastUtil.show("发布失败，请重试");
        }

    }
}
