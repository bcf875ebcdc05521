/*
 * Lets the user compose a post of text with either a grid of up to nine images or a single video,
 * plus an optional recorded voice clip, a location and three share toggles, and then publishes it.
 * onCreate reads the media from the intent or from PublishCacheHelper, builds the views, restores
 * the draft text and voice, and mirrors imageList into displayImages for the drag-sortable grid.
 * imageList and the album list inside userPhotos are kept in the same order and are edited
 * together by picker results, broadcasts, drags and deletions. AudioPlayer callbacks and clicks
 * become numbered messages on handler, whose cases drive recording, playback and updateRecordUi. A
 * video post is handed to PublishBlogTask, while an image post goes through publishAndExit, which
 * stores a BlogEntity and its TaskEntity rows under a time-based local id and broadcasts that id.
 */
package com.obdario.dynamic.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import media.audio.player.AudioPlayer;

import com.rensavio.android.data.db.cache.DynamicDraftCache;
import com.rensavio.android.data.db.table.entity.DynamicDraftEntity;
import com.rensavio.android.data.util.CollectionUtils;
import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.log.ErrorLogger;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.utils.RensaVioItemDragAndSwipeCallback;
import com.obdario.common.util.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.FileHelper;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration;
import com.rensavio.obdario.commonlibrary.view.ScrollViewEditText;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureVideoPlayActivity;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.config.VideoConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureLibraryCallBack;
import com.obdario.R;
import com.obdario.app.base.BroadcastConstants;
import com.obdario.app.base.ImagePreviewLauncher;
import com.obdario.blog.dao.BlogDao;
import com.obdario.blog.dao.TaskDao;
import com.obdario.blog.manager.BlogManager;
import com.obdario.blog.presenter.BlogContract;
import com.obdario.blog.presenter.BlogPresenterImpl;
import com.obdario.blog.task.PublishBlogTask;
import com.obdario.picture.util.PicSizeUtil;
import com.obdario.blog.util.PublishCacheHelper;
import com.obdario.chat.view.RoundProgressBar;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.player.PlaybackHelper;
import com.obdario.common.util.BitmapUtils2;
import com.obdario.common.util.DurationUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.NetworkUtils;
import com.obdario.common.util.PathConfig;
import com.obdario.common.util.PermissionChecker2;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.BitmapScaler;
import com.obdario.control.util.CompressConfig;
import com.obdario.control.util.ToastUtils;
import com.obdario.dynamic.adapter.DynamicMultilImageAdapter;
import com.obdario.dynamic.circle.MultiImageView;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.entity.BlogPosterInitEntity;
import com.obdario.dynamic.entity.DynamicImageEntity;
import com.obdario.dynamic.entity.DynamicPositionEntity;
import com.obdario.dynamic.entity.Pic_Size;
import com.obdario.dynamic.entity.TaskEntity;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.common.interfaces.TaskCallback;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserPhotos;
import com.obdario.view.ImageConstants;
import com.weihua.tools.SharePreferenceHelp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 发表动态页
 */
@Route(path = "/app/Dynamic_PublicActivity")
public class Dynamic_PublicActivity extends BaseActivity implements View.OnClickListener, TaskCallback, PictureLibraryCallBack, MultiImageView.OnImageClickListener, BlogContract.BlogView {
    public final static String TAG = "Dynamic_PublicActivity";
    /**
     * Serves two roles: a record-panel state for updateRecordUi, and the request code passed to
     * PermissionChecker2 for the storage and microphone request, which handleRecordPermission
     * later compares against.
     */
    public final static int STATE_RECORD = 1;
    /**
     * Album entries for the picked images, kept index-parallel to imageList: removeImageAt drops
     * the same position from both, so any change to one list must be made to the other in the same
     * order. It stays null until the intent, the cache or an add-image click creates it, and
     * onDestroy nulls it.
     */
    private UserPhotos userPhotos = null;
    /**
     * Source of the image grid; refreshImageList copies it into displayImages, and an entry whose
     * local path is empty is drawn as an add button (item type 1). Lookups that test its size
     * treat 9 as full. onDestroy clears it and sets it to null, which the broadcast receiver
     * checks before touching it.
     */
    private List<BlogImageEntity> imageList = null;
    /**
     * Applied to audioPlayer when it is created and again before each playVoice call.
     */
    private boolean speakerOn = true;
    /**
     * Set by RecordEventActivated; on success its file path is what message 1 stores in voicePath.
     */
    private AudioPlayer.RecordEvent recordEvent = null;
    private AudioPlayer audioPlayer = null;
    /**
     * Local file of the finished voice clip; empty means there is no clip. It is set by message 1
     * or loadDraft, cleared by the re-record click and by deleting the video, and read by
     * publishBlog, saveDraftToDb and the play toggle.
     */
    private String voicePath = "";
    /**
     * Playback flag set by track events and flipped by message 13. The updateRecordUi parameter
     * with the same name shadows this field inside that method.
     */
    private boolean isPlaying = false;
    /**
     * True from the start branch of message 12 until the stop branch or a failure message;
     * publishAndExit waits while this is true and voicePath is still blank.
     */
    private boolean isRecording = false;
    /**
     * In topic mode it always shows typed/max, for example 23/140; otherwise it is only made
     * visible when the text exceeds the limit, and then shows the negative remainder.
     */
    private TextView textCountView;
    private ScrollViewEditText contentEdit;
    private ImageView audioStartButton = null;
    private ImageView recordButton = null;
    private ImageView audioIconImage = null;
    private ImageView recordAnimImage = null;
    private ImageView audioPlayButton = null;
    private ImageView waveLeftImage = null;
    private ImageView waveRightImage = null;
    private AnimationDrawable waveLeftAnim = null;
    private AnimationDrawable waveRightAnim = null;
    private RoundProgressBar playProgressBar = null;
    private LinearLayout reRecordLayout = null;
    private LinearLayout publishAudioLayout = null;
    private RelativeLayout audioPlayLayout = null;
    private RelativeLayout recordLayout = null;
    /**
     * Current record-panel state; the layoutRecord click starts or stops recording while it is
     * STATE_HIDDEN or STATE_RECORD, and toggles playback in any other state.
     */
    private int recordState = STATE_HIDDEN;
    /**
     * Whole seconds at which RecordTimerChange sends message 12 to stop the recording, so a clip
     * ends at 180 s.
     */
    private long maxRecordSeconds = 180L;
    /**
     * When non-empty, saveDraftToDb marks the image task whose path equals this value as the first
     * one; when empty, the image at index 0 is marked first.
     */
    private String firstImagePath = null;
    private TextView publishAudioText;
    private RelativeLayout leftButtonLayout;
    /**
     * Timestamp of the last message let through by sendThrottled; 0 means none has been sent yet.
     */
    private long lastClickTime = 0;
    /**
     * 0 while the text is within the limit, otherwise limit minus length, so 150 characters
     * against 140 gives -10. publishBlog shows the over-limit dialog whenever this is negative.
     */
    private int remainingChars = 0;
    /**
     * The three share toggles; buildShareTotal writes them as the digits 1, 2 and 3 and
     * initShareButtons reads them back from AppConfig.
     */
    private boolean shareMoments = false;
    private boolean shareQzone = false;
    private boolean shareWeibo = false;
    /**
     * Progress dialog shown by showSavingProgress or showLoadingDialog; dismissLoadingDialog
     * dismisses it and sets it back to null.
     */
    private CustomizecLoadingProgress loadingProgress;
    /**
     * Set by publishAndExit when it has to wait for a recording to finish; messages 1, 6 and 10
     * check it and call publishAndExit again once the recording has ended.
     */
    private boolean publishPending = false;
    private RelativeLayout videoPlayBox;
    // 视频信息，以#分隔：[1]时长 [2]视频本地路径
    private String videoInfo = "";
    private VideoView videoView;
    private ImageView videoPlayButton;
    private ImageView videoCoverImage;
    private RelativeLayout picIntroBox;
    /**
     * Parsed from field 1 of videoInfo in publishBlog and compared against maxVideoDuration, which
     * is in milliseconds, before being divided by 1000 into the duration string.
     */
    private long videoDuration;
    private int videoWidth;//视频的宽度
    private int videoHeight;//视频的高度
    private int videoRotation;//视频旋转角度
    private int videoBitrate;//视频码率
    /**
     * Filled by generateVideoCover once the thumbnail is written as a JPEG; it stays null when no
     * thumbnail could be made or saving failed, and is passed to PublishBlogTask as the cover.
     */
    private String coverPath;//视频首帧的地址
    /**
     * Taken from the topic_type extra; a non-empty value switches on topic mode through
     * isTopicMode, which changes the text limit, hints and toasts.
     */
    private String topicType;
    /**
     * Holds milliseconds while recording, because RecordTimerChange stores the raw elapsed time,
     * and whole seconds once message 1 divides it by 1000; a draft restored by loadDraft supplies
     * its own value.
     */
    private long voiceTime;
    private TextView audioTimeText;
    /**
     * Topic settings from the topic_init extra or from onTopicInitLoaded; its text_max and
     * video_time_max strings are parsed as the text limit and the video limit in seconds.
     */
    private BlogPosterInitEntity topicInitEntity;
    /**
     * Assigned through setPresenter; readIntentExtras calls requestTopicInit on it in topic mode,
     * so it has to be set before that call in onCreate.
     */
    private BlogContract.BlogPresenter presenter;
    private RecyclerView imageRecyclerView;
    /**
     * Created once in setupImageAdapter and bound to displayImages, so the grid changes only after
     * displayImages is rebuilt and the adapter is notified.
     */
    private DynamicMultilImageAdapter imageAdapter;
    private TextView shareWeiboText;
    /**
     * Image cap; the picker limits and the list-full checks elsewhere use the literal 9, which has
     * the same value.
     */
    public static final int MAX_IMAGE_COUNT = 9;
    /**
     * Request code for the image preview screen; a RESULT_OK carrying current_num removes that
     * index from both image lists.
     */
    private static final int REQUEST_IMAGE_PREVIEW_AND_DELETE = 1000;
    /**
     * Activity request code for the location picker. It shares the value 1 with STATE_RECORD, but
     * that one travels as a permission request code, so the two are never compared to each other.
     */
    private static final int REQUEST_LOCATION = 1;
    private static final int STATE_HIDDEN = 0;
    private static final int STATE_PAUSE = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PLAYING_KEYBOARD_UP = 4;
    /**
     * Request code for the video preview screen started by the video play button; its result can
     * delete the attached video.
     */
    private static final int REQUEST_VIDEO_PREVIEW_AND_DELETE = 2000;

    /**
     * Registered in onCreate for ACTION_PUBLISH_PICTURE_CHANGED and unregistered in onDestroy.
     */
    private ImageBroadcastReceiver imageReceiver;

    /**
     * Backing list of imageAdapter; refreshImageList rebuilds it from imageList, while dragging
     * reorders it in place and onItemDragEnd then copies the new order back into imageList and
     * userPhotos.
     */
    private List<DynamicImageEntity> displayImages = new ArrayList<>();
    /**
     * Minimum height in pixels for the spacer below the grid; onCreate replaces 32 with 32 dp in
     * pixels, and adjustPaddingHeight may raise it to 132 dp, after which it stays raised.
     */
    int paddingMinHeight = 32;

    /**
     * Whether the grid shows delete icons; a drag start turns it on, and a tap on the blank area
     * or on the grid turns it off.
     */
    private boolean deleteMode = false;
    /**
     * Callbacks from AudioPlayer; every view change they need is sent as a message to handler
     * rather than made here.
     */
    AudioPlayer.AudioPlayerListener audioListener = new AudioPlayer.AudioPlayerListener() {
        @Override
        public void RecordTimerChange(AudioPlayer.RecordEvent event, long milliTime, float recordVolume) {
            voiceTime = milliTime;
            long time = voiceTime / 1000;
            handler.sendMessage(handler.obtainMessage(0, DurationUtils.formatDuration(time)));
            // At exactly 1 s, message 2 switches the panel to its recording look; from
            // maxRecordSeconds on, each tick sends message 12, which stops the recording while
            // isRecording is true.
            if (time == 1) {
                handler.sendMessage(handler.obtainMessage(2, Boolean.valueOf(true)));
            } else if (time >= maxRecordSeconds) {
                handler.sendMessage(handler.obtainMessage(12, Boolean.valueOf(false)));
            }
        }

        @Override
        public void RecordEventActivated(AudioPlayer.RecordEvent event, boolean success) {
            // The recorded length comes from the last RecordTimerChange value in voiceTime. A
            // successful clip longer than 1000 ms sends its path and milliseconds in message 1, so
            // an 800 ms clip goes to message 10 with the too-short text; a failed recording sends
            // message 6.
            recordEvent = event;
            if (success) {
                //录音时长
                long milliTime = voiceTime;
                if (milliTime > 1000) {
                    Object[] result = {recordEvent.getFilePath(), milliTime};
                    handler.sendMessage(handler.obtainMessage(1, result));
                } else {
                    isRecording = false;
                    Message msg = new Message();
                    msg.what = 10;
                    msg.obj = NetworkUtils.getString(R.string.record_time_too_short);
                    handler.sendMessage(msg);
                }
            } else {
                Message msg = new Message();
                msg.what = 6;
                msg.obj = NetworkUtils.getString(R.string.chating_recording_text2);
                handler.sendMessage(msg);
            }
        }

        @Override
        public void TrackTimerChange(AudioPlayer.TrackEvent trackEvent, long milliTime, float trackPositionPercent) {
            // Forwards the playback position in milliseconds as message 9, which updates the
            // progress ring and time text.
            handler.sendMessage(handler.obtainMessage(9, Long.valueOf(milliTime)));
        }

        @Override
        public void TrackEventActivated(AudioPlayer.TrackEvent trackEvent, int event) {
            // Events -1 and 2 are both handled as the end of playback: the flag is cleared and
            // message 3 with false restores the finished-clip controls. Event 1 marks playback as
            // running, and other values are ignored.
            if (event == -1 || event == 2) {
                isPlaying = false;
                Message msg = new Message();
                msg.what = 3;
                msg.obj = false;
                handler.sendMessage(msg);
            } else if (event == 1) {
                isPlaying = true;
            }
        }
    };

    /**
     * Writes an image post to the local database under a new local id: one BlogEntity, one
     * TaskEntity per album entry with a non-empty path, and one for the voice clip, all linked
     * through the id as task type. Nothing is written when userPhotos is null or its album list is
     * empty, but blogLocalId is still replaced.
     */
    private void saveDraftToDb() {
        Logger.debug(TAG, "先写入数据库");
        // Both DAOs are looked up by the user id stored in shared preferences, so the rows belong
        // to the logged-in user.
        TaskDao taskDao = TaskDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        BlogDao blogDao = BlogDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        // The current time in milliseconds becomes the post's local id; publishAndExit later sends
        // the same value in its intent and broadcast.
        blogLocalId = System.currentTimeMillis();
        UserPhotos photos = userPhotos;
        if (photos != null) {
            // pic_nums is the full album size, counted before the loop below skips null entries or
            // ones with an empty path.
            int picCount = photos.getAlbumInfos().size();
            if (picCount > 0) {
                BlogEntity entity = new BlogEntity();
                entity.setLocalid(String.valueOf(blogLocalId));
                entity.setPic_nums(picCount);
                // buildShareTotal also saves the chosen channels to AppConfig as a side effect.
                entity.setSharetotal(buildShareTotal());
                entity.setIsUploadSuccess(1);
                entity.setTopicType(topicType);
                AppLogs.print("===Pic_nums====" + picCount + "  =写声音文件数据voicePath====" + voicePath);
                if (StringUtils2.isNotEmpty(voicePath)) {
                    // The voice task uses file type 1 and image tasks file type 0; its length is
                    // voiceTime, which is in seconds once message 1 has run.
                    TaskEntity voiceTask = new TaskEntity();
                    voiceTask.setTaskType(String.valueOf(blogLocalId));
                    voiceTask.setLocalPath(voicePath);
                    voiceTask.setFilelengh(String.valueOf(voiceTime));
                    voiceTask.setFiletype(1);
                    if (taskDao != null) {
                        taskDao.insert(voiceTask);
                    }
                    entity.setSoundtime(String.valueOf(voiceTime));
                    entity.setSoundPath(voicePath);
                }
                UserAlbumInfo singleAlbumInfo = null;
                for (int i = 0; i < picCount; i++) {
                    UserAlbumInfo albumInfo = userPhotos.getAlbumInfos().get(i);
                    if (albumInfo == null || !StringUtils2.isNotEmpty(albumInfo.m_saveName)) {
                        continue;
                    }
                    TaskEntity imageTask = new TaskEntity();
                    imageTask.setTaskType(String.valueOf(blogLocalId));
                    imageTask.setLocalPath(albumInfo.m_saveName);
                    imageTask.setFiletype(0);
                    // A picture size is stored only for a single-image post; with more images
                    // singleAlbumInfo stays null.
                    if (picCount == 1) {
                        singleAlbumInfo = albumInfo;
                    }
                    // Exactly one task gets the first flag when the paths are distinct. With an
                    // empty firstImagePath and three images the flags come out 1, 0, 0; with
                    // firstImagePath equal to the second image they come out 0, 1, 0.
                    if (StringUtils2.isNotEmpty(firstImagePath)) {
                        if (firstImagePath.equals(albumInfo.m_saveName)) {
                            imageTask.setIsFirstBlog(1);
                        } else {
                            imageTask.setIsFirstBlog(0);
                        }
                    } else {
                        if (i != 0) {
                            imageTask.setIsFirstBlog(0);
                        } else {
                            imageTask.setIsFirstBlog(1);
                        }
                    }
                    if (taskDao != null) {
                        taskDao.insert(imageTask);
                    }
                }

                if (singleAlbumInfo != null) {
                    Pic_Size picSize = BitmapScaler.getPicSize(singleAlbumInfo.m_saveName);
                    entity.setPicture_size(picSize);
                }
                // The raw editor text is stored, not trimmed; an empty text leaves the description
                // unset.
                String text = contentEdit.getText().toString();
                if (StringUtils2.isNotEmpty(text)) {
                    entity.setDescription(text);
                }
                if (entity.getPicture_size() != null) {
                    Logger.debug(TAG, "先写入数据库，Width:" + entity.getPicture_size().getWidth() + ",Height:" + entity.getPicture_size().getHeight());
                }
                blogDao.insert(entity);
                // Maps the local id to the chosen location, which is null when none was picked;
                // publishAndExit stores the same mapping again.
                BlogManager.getInstance().putPosition(String.valueOf(blogLocalId), positionEntity);
            }
        }
    }

    /**
     * Keeps the two image lists in step with ACTION_PUBLISH_PICTURE_CHANGED broadcasts: event_tag
     * 1 adds pic_path, event_tag 2 removes it, and any other tag is ignored.
     */
    private class ImageBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BroadcastConstants.ACTION_PUBLISH_PICTURE_CHANGED.equals(intent.getAction())) {
                int eventType = intent.getIntExtra("event_tag", -1);
                String pic_path = intent.getStringExtra("pic_path");
                // Nothing happens without a path, or after onDestroy has set imageList to null.
                if (StringUtils2.isNotEmpty(pic_path) && imageList != null) {
                    if (eventType == 1) {//添加图片
                        BlogImageEntity item = new BlogImageEntity("", pic_path, pic_path);
                        // At nine entries the last one is replaced, so the count stays at
                        // MAX_IMAGE_COUNT. Otherwise the item is appended, in the same order as
                        // the album entry added below.
                        if (imageList.size() == 9) {
                            imageList.remove(8);
                            imageList.add(item);
                        } else {
                            imageList.add(item);
                        }
                        // The grid is refreshed before the album entry is appended;
                        // refreshImageList reads only imageList, so that order does not change
                        // what is shown.
                        refreshImageList();
                        if (userPhotos != null) {
                            DragUserAlbumInfo albumInfo = new DragUserAlbumInfo();
                            albumInfo.m_saveName = pic_path;
                            userPhotos.getAlbumInfos().add(albumInfo);
                        }
                    } else if (eventType == 2) {//删除图片
                        // Removal is by matching path rather than by index, once in imageList (by
                        // the large path) and once in the album list, so both lose the same image
                        // even if their indexes differ; each loop stops at the first match, so a
                        // path listed twice loses one copy per broadcast.
                        if (imageList.size() > 0) {
                            for (int i = 0; i < imageList.size(); i++) {
                                BlogImageEntity item = imageList.get(i);
                                if (item != null && item.getLarge().equals(pic_path)) {
                                    imageList.remove(i);
                                    refreshImageList();
                                    break;
                                }
                            }
                        }
                        if (userPhotos != null && userPhotos.getAlbumInfos().size() > 0) {
                            ArrayList<DragUserAlbumInfo> list = userPhotos.getAlbumInfos();
                            if (list != null) {
                                int dataCount = list.size();
                                if (dataCount > 0) {
                                    for (int i = 0; i < dataCount; i++) {
                                        UserAlbumInfo userAlbumInfo = list.get(i);
                                        if (userAlbumInfo != null && StringUtils2.isNotEmpty(userAlbumInfo.m_saveName)) {
                                            if (userAlbumInfo.m_saveName.equals(pic_path)) {
                                                list.remove(i);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Looks up the views, applies the topic-mode limits and hints, and wires the listeners. It
     * reads topicInitEntity and videoInfo, so it must run after readIntentExtras, and loadDraft
     * and setupImageAdapter depend on the views it sets.
     */
    private void initView() {
        textCountView = (TextView) findViewById(R.id.tv_text_nums);
        contentEdit = (ScrollViewEditText) findViewById(R.id.dynamic_publish_edit);
        contentEdit.setOnClickListener(this);
        picIntroText = (TextView) findViewById(R.id.tv_pic_intro);

        if(isTopicMode()){
            textCountView.setVisibility(View.VISIBLE);
            textCountView.setTextColor(Color.parseColor("#aeaeae"));
            if(topicInitEntity!=null){
                // Integer.parseInt throws NumberFormatException if text_max or video_time_max is
                // not a plain integer. The video limit is converted to milliseconds, so "30"
                // becomes 30000.
                maxTextLength = Integer.parseInt(topicInitEntity.getText_max());
                maxVideoDuration = Integer.parseInt(topicInitEntity.getVideo_time_max())*1000;
            }
            textCountView.setText("0/" + maxTextLength);
            textCountView.setTextSize(11);
            contentEdit.setHint("此时的想法...");
            picIntroText.setText("点击按钮录音，说说你们的幸福故事");
            //重设输入框高度
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentEdit.getLayoutParams();
            // In topic mode the editor is fixed at 105 dp high.
            params.height = DensityUtils.dp2px(this,105);
            contentEdit.setLayoutParams(params);
        }else{
            textCountView.setVisibility(View.INVISIBLE);
            String text = "";
            // Outside topic mode the counter starts hidden and the hint depends on the user's
            // gender.
            if(UserInfo.MAN.equals(ApplicationBase.getUserInfo().getGender())){
                text = "记录这一刻，晒给懂你的人";
            }else{
                text = "此时此地，想和大家分享什么...";
            }
            contentEdit.setHint(text);
        }

        contentScrollView = (NestedScrollView) findViewById(R.id.sl_content);
        editLayout = (LinearLayout) findViewById(R.id.dynamic_edit_layout);
        paddingView = findViewById(R.id.linePadding);
        blankClickView = findViewById(R.id.viewClick);
        picIntroBox = (RelativeLayout) findViewById(R.id.tv_pic_intro_box);
        playTipsText = (TextView) findViewById(R.id.textViewTipsPlay);

        videoPlayBox = (RelativeLayout) findViewById(com.mianmian.liao.R.id.video_play_box);
        videoCoverImage = (ImageView) findViewById(com.mianmian.liao.R.id.iv_cover);

        videoView = (VideoView) findViewById(R.id.video_play);
        videoPlayButton = (ImageView) findViewById(R.id.video_play_button);
        audioTimeText = (TextView) findViewById(R.id.tv_audio_time);
        reRecordLayout = (LinearLayout) findViewById(R.id.layout_reaudio);
        publishAudioLayout = (LinearLayout) findViewById(R.id.layout_public);

        audioPlayLayout = (RelativeLayout) findViewById(R.id.layout_audio_play);
        audioStartButton = (ImageView) findViewById(R.id.tv_audio_start);
        recordButton = (ImageView) findViewById(R.id.imageViewRecord);
        recordLayout = (RelativeLayout) findViewById(R.id.layoutRecord);
        recordAnimImage = (ImageView) findViewById(R.id.imageViewWhiteAniamtion);
        imageRecyclerView = (RecyclerView) findViewById(R.id.dynamic_multi_recyclerView);

        audioPlayButton = (ImageView) findViewById(R.id.tv_audio_play);
        waveLeftImage = (ImageView) findViewById(R.id.iv_audioing_left);
        waveRightImage = (ImageView) findViewById(R.id.iv_audioing_right);
        // Each wave image gets its AnimationDrawable from a separate getDrawable call;
        // updateRecordUi starts and stops both together.
        waveLeftAnim = (AnimationDrawable) getResources().getDrawable(R.drawable.dynamic_audioing_list);
        waveRightAnim = (AnimationDrawable) getResources().getDrawable(R.drawable.dynamic_audioing_list);
        playProgressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar);

        dragTipsLayout = (RelativeLayout) findViewById(R.id.layoutTips);
        tipsCloseImage = (ImageView) findViewById(R.id.imageClose);
        positionLayout = (RelativeLayout) findViewById(R.id.layoutPosition);
        positionText = (TextView) findViewById(R.id.textViewPosition);
        positionIcon = (ImageView) findViewById(R.id.iamgePosition);
        positionSelectIcon = (ImageView) findViewById(R.id.imagePositionSelect);
        tipsCloseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storing false for this key stops refreshImageList from showing the drag tip
                // again.
                PreferenceHelper.getInstance().putBoolean("dynamic_KEY_DYNAMIC_TIPS_DRAGE", false);
                dragTipsLayout.setVisibility(View.GONE);
            }
        });
        positionSelectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts as a toggle: with a location chosen it clears the text, icons and
                // positionEntity; without one it opens the location picker.
                if (StringUtil.isNotEmpty(positionDesc)) {
                    positionDesc = "";
                    positionIcon.setImageResource(R.drawable.dynamic_release_position_n);
                    positionSelectIcon.setImageResource(R.drawable.ms_enter_icon_normal);
                    positionText.setText("所在位置");
                    positionEntity = null;
                } else {
                    openLocationPicker();
                }
            }
        });
        // The voice section and the location row are shown only when the server settings from
        // getAfterBean hold "1".
        if (!"1".equals(ApplicationBase.getAfterBean().getShow_push_blog_voice())) {
            picIntroBox.setVisibility(View.GONE);
        }
        if (!"1".equals(ApplicationBase.getAfterBean().getShow_push_blog_location())) {
            positionLayout.setVisibility(View.GONE);
        }
        contentEdit.requestFocus();
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // In topic mode the text is cut to maxTextLength. Pasting 150 characters against a
                // limit of 140 first sets remainingChars to -10, but setText with the first 140
                // characters re-enters this method, which sets remainingChars back to 0, so the
                // limit never blocks a topic post.
                Editable ss = contentEdit.getText();
                int beginLength = ss.length();
                if(isTopicMode()){
                    if (s == null || s.length() <= 0) {
                        remainingChars = 0;
                        textCountView.setText(s.length() + "/" + maxTextLength);
                        return;
                    }
                    if (s.length() > maxTextLength) {
                        remainingChars = maxTextLength - s.length();
                        int selEndIndex = Selection.getSelectionEnd(ss);
                        String str = ss.toString();
                        //截取新字符串
                        String newStr = str.substring(0, maxTextLength);
                        contentEdit.setText(newStr);
                        ss = contentEdit.getText();
                        //新字符串的长度
                        int newLen = ss.length();
                        //旧光标位置超过字符串长度
                        if (selEndIndex > newLen) {
                            selEndIndex = ss.length();
                        }
                        //设置新光标所在的位置
                        Selection.setSelection(ss, selEndIndex);
                        textCountView.setText(maxTextLength + "/" + maxTextLength);
                    } else {
                        remainingChars = 0;
                        textCountView.setText(s.length() + "/" + maxTextLength);
                    }
                }else{
                    // Outside topic mode nothing is cut: with a limit of 140 and 150 characters
                    // the counter shows -10 and remainingChars holds -10 until the text is
                    // shortened.
                    if (s != null && s.length() > 0) {
                        if (s.length() > maxTextLength) {
                            textCountView.setVisibility(View.VISIBLE);
                            remainingChars = maxTextLength - s.length();
                            textCountView.setText(remainingChars + "");
                        } else {
                            remainingChars = 0;
                            textCountView.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        remainingChars = 0;
                        textCountView.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change is cached, including the one made by loadDraft and the truncation
                // in topic mode.
                PublishCacheHelper.saveText(s.toString());
            }
        });
        leftButton = (TextView) findViewById(R.id.leftButton);
        leftButton.setOnClickListener(this);
        leftButtonLayout = (RelativeLayout) findViewById(R.id.rl_leftButton);
        rightButton = (TextView) findViewById(R.id.rightButton);

        leftButton.setText(NetworkUtils.getString(R.string.dialog_cancel));
        rightButton.setText(NetworkUtils.getString(R.string.dynampic_public));
        publishAudioText = (TextView) findViewById(R.id.tv_audio_public);
        reRecordText = (TextView) findViewById(R.id.tv_reaudio);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);
        reRecordLayout.setOnClickListener(this);
        // The record panel starts in its idle look; loadDraft may switch it to the finished-clip
        // look afterwards.
        updateRecordUi(STATE_HIDDEN, false);
        // A video hides the image grid and the voice section and makes the video box clickable;
        // otherwise the grid is shown.
        if (!StringUtils2.isEmpty(videoInfo)) {
            videoPlayBox.setVisibility(View.VISIBLE);
            imageRecyclerView.setVisibility(View.GONE);
            picIntroBox.setVisibility(View.GONE);
            videoPlayButton.setOnClickListener(this);
        } else {
            imageRecyclerView.setVisibility(View.VISIBLE);
        }
        positionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLocationPicker();
            }
        });

        // A tap on the blank area turns delete mode off; updateDeleteMode(true) then hides every
        // delete icon.
        blankClickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteMode = false;
                updateDeleteMode(true);
            }
        });
    }

    /**
     * Ensures imageList exists, inflates the add-image footer once and reuses it, and removes
     * every footer before adding it, so the grid holds at most one.
     */
    private void addPhotoFooter() {
        if (imageList == null) {
            imageList = new ArrayList<>();
        }
        imageAdapter.setFooterViewAsFlow(true);
        if (addImageFooter == null) {
            addImageFooter = View.inflate(this, R.layout.dynamic_item_publish_image, null);
            addImageFooter.findViewById(R.id.imageViewDefault).setVisibility(View.VISIBLE);
            addImageFooter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker allows 9 minus the current album count, so four chosen images
                    // leave five; with no images it allows nine and uses request 189 with
                    // videoConfig instead of 188, and onActivityResult handles both codes alike.
                    if (userPhotos == null) {
                        userPhotos = new UserPhotos();
                        ArrayList<DragUserAlbumInfo> userAlbumList = new ArrayList<>();
                        userPhotos.setAlbumInfos(userAlbumList);
                    }
                    String fromActivity = PictureSelectionConfig.getInstance().fromActivity;
                    if (userPhotos.getAlbumInfos() != null && userPhotos.getAlbumInfos().size() > 0) {
                        PictureSelector.create(Dynamic_PublicActivity.this)
                                .openGallery(PictureMimeType.ofImage())
                                .theme(R.style.picture_white_style)
                                .maxSelectNum(9 - userPhotos.getAlbumInfos().size())
                                .minSelectNum(1)
                                .imageSpanCount(4)
                                .selectionMode(2)
                                .previewImage(true)
                                .previewVideo(true)
                                .isCamera(false)
                                .isZoomAnim(true)
                                .enableCrop(false)
                                .compress(true)
                                .synOrAsy(true)
                                .glideOverride(160, 160)
                                .selectionMedia(null)
                                .minimumCompressSize(100)
                                .fromActivity(fromActivity)
                                .forResult(188);//结果回调onActivityResult code
                    } else {
                        PictureSelector.create(Dynamic_PublicActivity.this)
                                .openGallery(PictureMimeType.ofImage())
                                .theme(R.style.picture_white_style)
                                .maxSelectNum(9)
                                .minSelectNum(1)
                                .imageSpanCount(4)
                                .selectionMode(2)
                                .previewImage(true)
                                .previewVideo(true)
                                .isCamera(false)
                                .isZoomAnim(true)
                                .enableCrop(false)
                                .compress(true)
                                .synOrAsy(true)
                                .glideOverride(160, 160)
                                .selectionMedia(null)
                                .minimumCompressSize(100)
                                .fromActivity(fromActivity)
                                .forMultiResult(189, videoConfig);//结果回调onActivityResult code
                    }
                }
            });
        }
        imageAdapter.removeAllFooterView();
        imageAdapter.addFooterView(addImageFooter);
        if (imageRecyclerView.getVisibility() != View.VISIBLE) {
            imageRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called from onResume because the permission result arrives earlier through
     * onRequestPermissionsResult. When that result used STATE_RECORD and both permissions are now
     * granted, recording starts through a throttled message 12; otherwise a dialog asks for the
     * microphone permission.
     */
    private void handleRecordPermission() {
        if (permissionRequestCode != -1) {
            if (permissionRequestCode == STATE_RECORD) {
                if (PermissionChecker2.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && PermissionChecker2.checkPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    sendThrottled(handler.obtainMessage(12));
                } else {
                    PermissionChecker2.showPermissionDialog(this, STATE_RECORD, "面面需要获取麦克风权限，才能录音。\n\n请在设置-应用-面面-权限中开启相关权限", new String[]{Manifest.permission.RECORD_AUDIO});
                }
            }
        }
        // Reset on every call, so one permission result is acted on by one resume only.
        permissionRequestCode = -1;
    }

    private int permissionRequestCode = -1;

    /**
     * Stops voice playback, restores speaker mode, stops PlaybackHelper and calls onVoicePlayStop;
     * nothing is done apart from clearing isPlaying when audioPlayer is null.
     */
    public void stopAudioRecording() {
        isPlaying = false;
        if (audioPlayer != null) {
            audioPlayer.stopPlay();
            audioPlayer.setSpeakerMode(true);
            PlaybackHelper.getInstance().stop();
            onVoicePlayStop();
        }
    }

    /**
     * Creates the player with the current speaker setting and attaches audioListener, whose
     * callbacks post to handler.
     */
    public void initAudioRecorder() {
        audioPlayer = new AudioPlayer();
        audioPlayer.setSpeakerMode(speakerOn);
        audioPlayer.listener = audioListener;
    }

    /**
     * Created while the activity is constructed, so it runs on that thread's looper. Codes: 0 time
     * text, 1 recording saved, 2 recording shown, 3 playback ended, 6 recording failed, 7 start or
     * stop recorder, 8 start or stop playback, 9 playback progress, 10 too short, 11 stop
     * playback, 12 toggle recording, 13 toggle playback, 14 reset after re-record.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Object durationObj = msg.obj;
                    if (durationObj != null) {
                        String durationStr = (String) durationObj;
                        if (audioTimeText != null) {
                            audioTimeText.setText(durationStr);
                        }
                    }
                    break;
                case 1:
                    Object resultObj = msg.obj;
                    if (resultObj != null) {
                        Object[] result = (Object[]) resultObj;
                        voicePath = result[0].toString();
                        // The milliseconds are turned into whole seconds here, so 65300 becomes
                        // 65, and every later use of voiceTime reads seconds.
                        voiceTime = (int) ((Long) result[1] / 1000);
                        updateRecordUi(STATE_RECORD, true);//显示播放控件
                        // Completes a publish that publishAndExit deferred while the recording was
                        // running.
                        if (publishPending) {
                            if (StringUtils2.isNotEmpty(voicePath)) {
                                publishAndExit();
                            }
                        }
                        PublishCacheHelper.saveVoice(voicePath, voiceTime);
                    }
                    break;
                case 2:
                    Object resetObj = msg.obj;
                    if (resetObj != null) {
                        // Message 2 carries true, which calls updateRecordUi(STATE_RECORD, false)
                        // and shows the recording animation.
                        boolean reset = (Boolean) resetObj;
                        updateRecordUi(STATE_RECORD, !reset);
                    }
                    break;
                case 3:
                    Object completedObj = msg.obj;
                    if (completedObj != null) {
                        // Playback-end events send false, giving updateRecordUi(STATE_PAUSE,
                        // true): the play icon returns and the publish and re-record buttons
                        // reappear.
                        boolean completed = (Boolean) completedObj;
                        updateRecordUi(STATE_PAUSE, !completed);
                    }
                    break;
                case 6:
                    // Recording failed: the panel goes back to idle, and a deferred publish
                    // continues without a clip.
                    isRecording = false;
                    String msgStr = (String) msg.obj;
                    if (msgStr != null) {
                        showTip(true).setVisible(true);
                        showTip(true).setText(msgStr).show(3);
                    }
                    updateRecordUi(STATE_HIDDEN, false);
                    if (publishPending) {
                        publishAndExit();
                    }
                    break;
                case 7:
                    Object startObj = msg.obj;
                    if (startObj != null) {
                        boolean start = (Boolean) startObj;
                        // true stops any playback before starting the recorder; false stops the
                        // recorder.
                        if (start) {
                            if (isPlaying) {
                                stopAudioRecording();
                            }
                            if (!(audioPlayer == null)) {
                                audioPlayer.startRecord();
                            }

                        } else {
                            if (!(audioPlayer == null)) {
                                audioPlayer.stopRecord();
                            }
                        }
                    }
                    break;
                case 8:
                    Object playObj = msg.obj;
                    if (playObj != null) {
                        boolean play = (Boolean) playObj;
                        // true plays voicePath if there is one, otherwise the playback-failed tip
                        // is shown; false stops playback.
                        if (play) {
                            if (!StringUtils2.isEmpty(voicePath)) {
                                playVoice(voicePath);
                            } else {
                                isPlaying = false;
                                showTip(true).setVisible(true);
                                showTip(true).setText("录音播放失败").show(3);
                            }

                        } else {
                            stopAudioRecording();
                        }
                    }
                    break;
                case 9:
                    Object positionObj = msg.obj;
                    if (positionObj != null) {
                        long trackPosition = (Long) positionObj;
                        updatePlayProgress(trackPosition);
                    }
                    break;
                case 10:
                    // The clip was too short: the panel is reset, the recorder is stopped, and a
                    // deferred publish continues without a clip.
                    isRecording = false;
                    updateRecordUi(STATE_HIDDEN, false);
                    if (!(audioPlayer == null)) {
                        audioPlayer.stopRecord();
                    }
                    Object tipsObj = msg.obj;
                    if (tipsObj != null) {
                        String errorTips = (String) tipsObj;
                        if (errorTips != null) {
                            showTip(true).setVisible(true);
                            showTip(true).setText(errorTips).show(3);
                        }
                    }
                    if (publishPending) {
                        publishAndExit();
                    }
                    break;
                case 11:
                    stopAudioRecording();
                    break;
                case 12:
                    // Toggles recording. Stopping clears window flag 128 (FLAG_KEEP_SCREEN_ON) and
                    // shows the finished controls; starting sets it so the screen stays on while
                    // recording.
                    if (isRecording) {
                        isRecording = false;
                        if (!(audioPlayer == null)) {
                            audioPlayer.stopRecord();
                            getWindow().clearFlags(128);
                        }
                        updateRecordUi(STATE_RECORD, true);
                    } else {
                        isRecording = true;
                        if (!(audioPlayer == null)) {
                            audioPlayer.startRecord();
                            getWindow().addFlags(128);
                        }
                        updateRecordUi(STATE_RECORD, false);
                    }
                    break;
                case 13:
                    // Toggles playback. Stopping calls updateRecordUi(STATE_PAUSE, true) to show
                    // the play icon and publish controls, while starting calls it with false to
                    // show the pause icon and hide them.
                    if (isPlaying) {
                        isPlaying = false;
                        if (audioPlayer != null) {
                            audioPlayer.stopRecord();
                        }
                        stopAudioRecording();
                        updateRecordUi(STATE_PAUSE, true);
                    } else {
                        isPlaying = true;
                        if (!StringUtils2.isEmpty(voicePath)) {
                            playVoice(voicePath);
                            updateRecordUi(STATE_PAUSE, false); //播放声音和按钮控制
                        } else {
                            isPlaying = false;
                            updateRecordUi(STATE_PAUSE, false);
                            showTip(true).setVisible(true);
                            showTip(true).setText("录音播放失败").show(3);
                        }
                    }
                    break;
                case 14:
                    // Used after re-record and after the video is deleted: the recorder and
                    // playback are stopped and the panel returns to its idle look.
                    if (audioPlayer != null) {
                        audioPlayer.stopRecord();
                    }
                    stopAudioRecording();
                    updateRecordUi(STATE_PLAYING_KEYBOARD_UP, false);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 录音控件状态
     *
     * @param state     0、4 重置；1 录音；2 播放；3 发布
     * @param isPlaying 状态对应的开关
     */
    public void updateRecordUi(int state, boolean isPlaying) {
        // The isPlaying parameter shadows the field; it selects between the two looks of each
        // state and is not the playback flag.
        switch (state) {
            case STATE_RECORD:
                // STATE_RECORD with true is the finished-clip look, and recordState becomes
                // STATE_PAUSE so the next panel tap plays the clip. The publish button is enabled
                // only when voicePath is non-empty.
                if (isPlaying) {
                    recordState = STATE_PAUSE;
                    reRecordLayout.setVisibility(View.VISIBLE);//再录按钮布局
                    reRecordText.setVisibility(View.VISIBLE);//重新录制-按钮
                    publishAudioLayout.setVisibility(View.VISIBLE);//发布按钮布局
                    publishAudioText.setVisibility(View.VISIBLE);//发布-按钮

                    waveLeftAnim.stop();
                    waveRightAnim.stop();
                    waveLeftImage.setImageDrawable(NetworkUtils.getDrawable(R.drawable.ms_dynamic_tapes_1));
                    waveRightImage.setImageDrawable(NetworkUtils.getDrawable(R.drawable.ms_dynamic_tapes_1));

                    recordButton.setBackgroundResource(R.drawable.recording_voice_play_icon);
                    recordAnimImage.setVisibility(View.GONE);

                    recordButton.setVisibility(View.VISIBLE);
                    playTipsText.setVisibility(View.VISIBLE);

                    if (StringUtils2.isNotEmpty(voicePath)) {
                        waveLeftImage.setVisibility(View.VISIBLE);
                        waveRightImage.setVisibility(View.VISIBLE);

                        try {
                            // A formatting error is swallowed, leaving the previous time text.
                            if (voiceTime > 0L) {
                                audioTimeText.setText(DurationUtils.formatDuration(voiceTime));
                            }
                        }catch (Exception e){

                        }

                        audioPlayButton.setClickable(true);

                        publishAudioText.setSelected(true);
                        publishAudioText.setClickable(true);
                    }else{
                        publishAudioText.setSelected(false);
                        publishAudioText.setClickable(false);
                    }
                } else {
                    // STATE_RECORD with false is the recording look: the waves animate, the
                    // controls are hidden, and recordState STATE_RECORD lets the next panel tap
                    // stop recording.
                    recordButton.setVisibility(View.GONE);
                    recordButton.setBackgroundResource(R.drawable.recording_voice_play_icon);

                    recordState = STATE_RECORD;
                    recordAnimImage.setVisibility(View.VISIBLE);
                    playTipsText.setVisibility(View.GONE);

                    audioPlayButton.setClickable(false);
                    publishAudioText.setVisibility(View.GONE);
                    publishAudioLayout.setVisibility(View.INVISIBLE);
                    reRecordText.setVisibility(View.GONE);
                    reRecordLayout.setVisibility(View.INVISIBLE);

                    waveLeftImage.setImageDrawable(waveLeftAnim);
                    waveRightImage.setImageDrawable(waveRightAnim);
                    waveLeftImage.setVisibility(View.VISIBLE);
                    waveRightImage.setVisibility(View.VISIBLE);

                    waveLeftAnim.start();
                    waveRightAnim.start();
                }
                break;
            case STATE_PAUSE:
                // STATE_PAUSE with true marks playback stopped and sets recordState to
                // STATE_PLAYING; with false it shows the pause icon, hides the publish controls
                // and resets the progress ring.
                audioPlayButton.setBackgroundResource(isPlaying ? R.drawable.btn_dynamic_play_bg : R.drawable.btn_dynamic_playpause_bg);
                audioPlayButton.setVisibility(View.GONE);
                if (isPlaying) {
                    recordState = STATE_PLAYING;
                    publishAudioText.setVisibility(View.VISIBLE);//发布按钮
                    publishAudioLayout.setVisibility(View.VISIBLE);//发布按钮布局
                    reRecordText.setVisibility(View.VISIBLE);//重新录制按钮
                    reRecordLayout.setVisibility(View.VISIBLE);//再录按钮布局

                    playProgressBar.setVisibility(View.INVISIBLE);//进度条
                    recordButton.setVisibility(View.VISIBLE);//播放控件
                    recordButton.setBackgroundResource(R.drawable.recording_voice_play_icon);
                    playTipsText.setVisibility(View.VISIBLE);
                } else {
                    playTipsText.setVisibility(View.GONE);
                    recordButton.setVisibility(View.VISIBLE);//播放控件
                    recordButton.setBackgroundResource(R.drawable.recording_voice_suspend_icon);
                    recordAnimImage.setVisibility(View.GONE);

                    recordState = STATE_PAUSE;
                    publishAudioText.setVisibility(View.GONE);
                    publishAudioLayout.setVisibility(View.INVISIBLE);//发布按钮布局
                    reRecordText.setVisibility(View.GONE);
                    reRecordLayout.setVisibility(View.INVISIBLE);

                    playProgressBar.setProgress(0);
                    playProgressBar.setVisibility(View.INVISIBLE);//进度条
                }
                break;
            case STATE_HIDDEN:
            case STATE_PLAYING_KEYBOARD_UP:
                // STATE_HIDDEN and STATE_PLAYING_KEYBOARD_UP both reset the panel to its idle
                // prompt, hide the waves and disable the publish button.
                recordState = STATE_HIDDEN;
                audioTimeText.setText("点击开始录音");
                audioStartButton.setBackgroundResource(R.drawable.ms_selector_recording);
                recordButton.setBackgroundResource(R.drawable.recording_voice_start_icon);
                recordButton.setVisibility(View.VISIBLE);//播放控件
                audioStartButton.setVisibility(View.VISIBLE);
                recordAnimImage.setVisibility(View.GONE);
                audioPlayLayout.setVisibility(View.GONE);
                audioPlayButton.setVisibility(View.GONE);
                audioPlayButton.setBackgroundResource(R.drawable.recording_voice_play_icon);
                playTipsText.setVisibility(View.GONE);

                publishAudioText.setSelected(false);
                publishAudioText.setClickable(false);
                publishAudioText.setVisibility(View.GONE);
                publishAudioLayout.setVisibility(View.INVISIBLE);//发布按钮布局
                reRecordText.setVisibility(View.GONE);
                reRecordLayout.setVisibility(View.INVISIBLE);
                waveLeftImage.setVisibility(View.GONE);
                waveRightImage.setVisibility(View.GONE);
                break;
            case STATE_PLAYING:
                // Reached from the publish button click, so this case publishes instead of
                // changing the panel.
                publishBlog();
                break;
            default:
                break;
        }
    }


    /**
     * Builds an ffmpeg command string that writes the video at field 2 of videoInfo to that path
     * plus ".mp4" with rotate metadata 0; fewer than three fields throw
     * ArrayIndexOutOfBoundsException.
     */
    public void buildRotateCommand() {
        String inputName = videoInfo.split("#")[2];
        /**
         * 输出文件地址
         */
        String outPutPath = videoInfo.split("#")[2] + ".mp4";
        String cmd = "ffmpeg -y -i " + inputName + " -metadata:s:v rotate=" + 0 + " " + outPutPath;
    }

    /**
     * Runs before initView, so it only sets fields. A video from the "videPath" extra, or else (no photos
     * picked) the cached one, takes precedence; photos are read only when there is no video. Whatever is found
     * is written back to the cache. In topic mode, if no topic_init was passed, the settings are
     * requested through presenter.
     */
    public void readIntentExtras() {
        Intent intent = getIntent();
        this.topicType = intent.getStringExtra("topic_type");

        if(isTopicMode()){
            // Without a topic_init extra the settings are requested, and onTopicInitLoaded later
            // applies the text limit.
            topicInitEntity = (BlogPosterInitEntity) getIntent().getSerializableExtra("topic_init");
            if(topicInitEntity==null){
                presenter.requestTopicInit(topicType);
            }
        }
        // The extra key is spelled "videPath"; onActivityResult uses the same key when it passes a
        // picked video to onNewIntent.
        String videoPath = intent.getStringExtra("videPath");
        // The cached video is used only when the intent carries neither a video nor photos, so
        // photos passed in the intent take precedence over a cached video.
        if (StringUtils2.isEmpty(videoPath) && intent.getSerializableExtra("userPhotos") == null) {
            videoPath = PublishCacheHelper.getVideoPath();
        }

        if (!StringUtils2.isEmpty(videoPath)) {
            //发布视频
            AppLogs.log("jdoe", "传过来的视频信息:" + videoInfo);
            extractVideoInfo(videoPath);
            PublishCacheHelper.saveVideoPath(videoInfo);
        } else {
            //发布图片
            userPhotos = (UserPhotos) intent.getSerializableExtra("userPhotos");
            if (userPhotos == null) {
                userPhotos = PublishCacheHelper.getPhotos();
            }
            if (userPhotos != null && userPhotos.getAlbumInfos() != null) {
                // Keeping photos clears the cached video, so the cache never holds both kinds of
                // media.
                PublishCacheHelper.saveVideoPath(null);
                PublishCacheHelper.savePhotos(userPhotos);
                int imageCount = userPhotos.getAlbumInfos().size();
                if (imageCount > 0) {
                    ArrayList<DragUserAlbumInfo> list = userPhotos.getAlbumInfos();
                    if (list != null) {
                        int dataCount = list.size();
                        if (dataCount > 0) {
                            if (imageList == null) {
                                imageList = new ArrayList<>();
                            }
                            // Entries without a path are skipped, so imageList only receives
                            // entries with a non-empty path.
                            for (int i = 0; i < dataCount; i++) {
                                UserAlbumInfo userAlbumInfo = list.get(i);
                                if (userAlbumInfo != null && StringUtils2.isNotEmpty(userAlbumInfo.m_saveName)) {
                                    BlogImageEntity item = new BlogImageEntity("", userAlbumInfo.m_saveName, userAlbumInfo.m_saveName);
                                    imageList.add(item);
                                }
                            }
                        }

                        if (dataCount < 9) {
                            BlogImageEntity item = new BlogImageEntity("", "", "");
                        }
                    }
                }
            } else {
                // With no photos at all an empty imageList is created, and the grid shows only the
                // add footer.
                if (imageList == null) {
                    imageList = new ArrayList<>();
                }
                BlogImageEntity item = new BlogImageEntity("", "", "");
            }
        }
    }

    @Override
    public void finish() {
        // Once finishing has started, the recorder and playback are stopped so no audio continues
        // after the screen closes.
        super.finish();
        if (audioPlayer != null) {
            audioPlayer.stopRecord();
        }
        stopAudioRecording();
    }

    protected void showTextOverLimitDialog() {
        // An OK-only dialog that just closes; the text stays as it was for the user to shorten.
        CustomObdarioDialogs textOverLimitDialog = new CustomObdarioDialogs(this);
        textOverLimitDialog.setMessage("你输入的文字超过了规定的字数,请重新编辑");
        textOverLimitDialog.setCancelable(true);
        textOverLimitDialog.setButtonText(getString(R.string.dialog_ok), null, null);
        textOverLimitDialog.setDialogType(DialogEnum.DialogType.ok, new CustomObdarioDialogs.DialogCallback() {
            @Override
            public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs dlg, Object obj, Object userdata) {
                if (DialogEnum.DialogPick.ok.equals(pick)) {

                }
            }
        });
        textOverLimitDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; cancelled screens leave everything as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_IMAGE_PREVIEW_AND_DELETE:
                    if (data != null) {
                        int current_num = data.getIntExtra("current_num", -1);
                        // current_num is the index of the previewed image to delete; -1 means
                        // none.
                        if (current_num != -1) {
                            removeImageAt(current_num);
                        }
                    }
                    break;
                case REQUEST_VIDEO_PREVIEW_AND_DELETE:
                    if (data != null) {
                        String videoPath = data.getStringExtra("video_path");
                        // The video is removed only when the returned path matches field 2 of
                        // videoInfo; a recorded clip is dropped with it, and the grid and voice
                        // section come back as for an image post.
                        if (!TextUtils.isEmpty(videoInfo) && !TextUtils.isEmpty(videoPath) && videoInfo.split("#").length > 2
                                && videoPath.equals(videoInfo.split("#")[2])) {
                            if (!StringUtils2.isEmpty(voicePath)) {
                                voicePath = "";
                                voiceTime = 0L;
                                handler.sendMessage(handler.obtainMessage(14));
                                PublishCacheHelper.saveVoice(voicePath, voiceTime);
                            }
                            videoInfo = "";
                            videoPlayBox.setVisibility(View.GONE);
                            imageRecyclerView.setVisibility(View.VISIBLE);
                            if ("1".equals(ApplicationBase.getAfterBean().getShow_push_blog_voice())) {
                                picIntroBox.setVisibility(View.VISIBLE);
                            } else {
                                picIntroBox.setVisibility(View.GONE);
                            }
                            if (imageList == null) {
                                imageList = new ArrayList<>();
                            }
                            refreshImageList();
                            PublishCacheHelper.saveVideoPath(videoInfo);
                        }
                    }
                    break;
                case 188:
                case 189:
                    List<LocalMedia> locals = PictureSelector.obtainMultipleResult(data);
                    if (locals != null && locals.size() > 0) {
                        // If the first picked item is a video, the rest of the selection is
                        // ignored: its info is read and onNewIntent is called with a built intent
                        // to switch the screen to video mode.
                        if (PictureMimeType.ofVideo() == locals.get(0).getMimeType()) {
                            String path = locals.get(0).getPath();
                            extractVideoInfo(path);
                            Intent intent = new Intent();
                            intent.putExtra("videPath", locals.get(0).getPath());
                            onNewIntent(intent);
                        } else {
                            for (int i = 0; i < locals.size(); i++) {
                                LocalMedia local = locals.get(i);

                                // Each image is compressed into PathConfig.IMAGE_DIR under its
                                // original file name; an image whose compression fails is skipped.
                                String name = MediaManager.getFileName(local.getPath());
                                String newpath = PathConfig.IMAGE_DIR + "/" + name;

                                boolean success = MediaManager.compressImage(local.getPath(), newpath, new CompressConfig(ImageConstants.MAX_WIDTH,
                                        ImageConstants.MAX_HEIGHT), 0, 50); // 加入压缩质量参数
                                if (success && !StringUtils2.isEmpty(newpath)) {
                                    DragUserAlbumInfo userAlbumInfo = new DragUserAlbumInfo();
                                    userAlbumInfo.m_saveName = newpath;
                                    if (userPhotos != null && userPhotos.getAlbumInfos() != null) {
                                        userPhotos.getAlbumInfos().add(userAlbumInfo);
                                    }
                                    BlogImageEntity item = new BlogImageEntity("", newpath, newpath);

                                    if (imageList != null) {
                                        // When nine entries are already present the last one is
                                        // replaced, so the grid never exceeds nine.
                                        if (imageList.size() == 9) {
                                            imageList.remove(8);
                                            imageList.add(item);
                                        } else {
                                            imageList.add(item);
                                        }
                                    }
                                }
                            }
                            refreshImageList();
                            PublishCacheHelper.savePhotos(userPhotos);
                        }
                    }
                    break;
                case REQUEST_LOCATION:
                    // The picker's result is read from the dynamic_KEY_DYNAMIC_POSITION extra;
                    // when it is missing, the chosen location stays as it was.
                    DynamicPositionEntity dynamicPositionEntity = (DynamicPositionEntity) data.getSerializableExtra("dynamic_KEY_DYNAMIC_POSITION");
                    if (null == dynamicPositionEntity) {
                        return;
                    }
                    positionEntity = dynamicPositionEntity;
                    positionIcon.setImageResource(R.drawable.dynamic_release_position_h);
                    /**
                     * 选择地址后，此处的item变更为删除图标
                     */
                    positionSelectIcon.setImageResource(R.drawable.dynamic_release_position_delete);
                    // The label is the city and the place name joined by " • ".
                    positionDesc = dynamicPositionEntity.getCity() + " • " + dynamicPositionEntity.getName();
                    positionText.setText(positionDesc);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel shows the same exit dialog as the back key.
            case R.id.leftButton:
                showExitDialog();
                break;
            case R.id.rightButton:
                publishBlog();
                break;
            case R.id.dynamic_publish_edit:
                contentEdit.setCursorVisible(true);
                break;
            case R.id.tv_audio_start:
                // From API 23 on, PermissionUtils is checked first with both permissions joined by
                // "-"; if that check fails, the permission screen opens and the click ends there.
                if (Build.VERSION.SDK_INT > 22) {

                    if (!PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE + "-" + Manifest.permission.RECORD_AUDIO)) {
                        ARouter.getInstance().build("/app/PermissionsActivity")
                                .withString("KEY_PERMISSION", Manifest.permission.WRITE_EXTERNAL_STORAGE + "-" + Manifest.permission.RECORD_AUDIO)
                                .navigation();
                        return;
                    }
                    // Only the missing permissions are requested, with STATE_RECORD as the code;
                    // the grant is acted on in onResume through handleRecordPermission.
                    if (PermissionChecker2.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            && PermissionChecker2.checkPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        PermissionChecker2.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, STATE_RECORD);
                    } else if (PermissionChecker2.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        PermissionChecker2.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STATE_RECORD);
                    } else if (PermissionChecker2.checkPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        PermissionChecker2.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, STATE_RECORD);
                    } else {
                        sendThrottled(handler.obtainMessage(12));
                    }
                } else {
                    sendThrottled(handler.obtainMessage(12));
                }
                break;
            case R.id.layout_reaudio:
            case R.id.tv_reaudio:
                // Re-recording drops the clip from the fields and the cache before message 14
                // resets the panel.
                voicePath = "";
                voiceTime = 0L;
                handler.sendMessage(handler.obtainMessage(14));
                PublishCacheHelper.saveVoice(voicePath, voiceTime);
                break;
            case R.id.imageViewRecord:
            case R.id.layout_audio_play:
            case R.id.tv_audio_play:
                sendThrottled(handler.obtainMessage(13));
                break;
            case R.id.tv_audio_public:
            case R.id.layout_public:
                AppLogs.print("========点击发布了=========");
                // Publishing from the voice panel goes through updateRecordUi's STATE_PLAYING
                // case, which calls publishBlog.
                updateRecordUi(STATE_PLAYING, false);
                break;
            case R.id.layoutRecord:
                // An idle or recording panel toggles recording, after the same permission steps as
                // the start button; any other state toggles playback.
                if (recordState == STATE_HIDDEN || recordState == STATE_RECORD) {
                    if (Build.VERSION.SDK_INT > 22) {
                        if (!PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE + "-" + Manifest.permission.RECORD_AUDIO)) {
                            ARouter.getInstance().build("/app/PermissionsActivity")
                                    .withString("KEY_PERMISSION", Manifest.permission.WRITE_EXTERNAL_STORAGE + "-" + Manifest.permission.RECORD_AUDIO)
                                    .navigation();
                            return;
                        }
                        if (PermissionChecker2.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                                && PermissionChecker2.checkPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                            PermissionChecker2.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, STATE_RECORD);
                        } else if (PermissionChecker2.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            PermissionChecker2.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STATE_RECORD);
                        } else if (PermissionChecker2.checkPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                            PermissionChecker2.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, STATE_RECORD);
                        } else {
                            sendThrottled(handler.obtainMessage(12));
                        }
                    } else {
                        sendThrottled(handler.obtainMessage(12));
                    }
                } else {
                    sendThrottled(handler.obtainMessage(13));
                }
                break;
            case R.id.video_play_button:
                // Without at least three fields in videoInfo there is no path to preview.
                if (TextUtils.isEmpty(videoInfo) || videoInfo.split("#").length <= 2) {
                    return;
                }
                Intent intent = new Intent(this, PictureVideoPlayActivity.class);
                intent.putExtra("video_path", videoInfo.split("#")[2]);
                // show_delete lets the preview delete the video; that result arrives as
                // REQUEST_VIDEO_PREVIEW_AND_DELETE.
                intent.putExtra("show_delete", true);
                startActivityForResult(intent, REQUEST_VIDEO_PREVIEW_AND_DELETE);
                break;
            default:
                break;
        }
    }

    /**
     * Video limits from BlogManager; passed to the picker when it is opened with no images.
     */
    private VideoConfig videoConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamicpublic);
        // The presenter is created before readIntentExtras, which may call it in topic mode.
        new BlogPresenterImpl(this);
        videoConfig = BlogManager.getInstance().getVideoConfig();
        if (videoConfig != null) {
            // The configured maximum is in seconds and maxVideoDuration in milliseconds, so 30
            // becomes 30000; topic settings read later in initView can override it.
            maxVideoDuration = videoConfig.getDurationMax() * 1000;
        }
        // Adds this screen to the static PictureLibraryCallBacks list; onDestroy clears the whole
        // list.
        PictureLibraryCallBack.PictureLibraryCallBacks.add(this);

        paddingMinHeight = DensityUtils.dp2px(this, 32);
        acquireWakeLock();
        // The order matters: media are read before views are built, views before the share
        // buttons, recorder and draft, and the adapter last so refreshImageList can measure the
        // finished layout.
        readIntentExtras();
        initView();
        initShareButtons();
        initAudioRecorder();
        loadDraft();
        setupImageAdapter();
        imageReceiver = new ImageBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastConstants.ACTION_PUBLISH_PICTURE_CHANGED);
        // Registered as not exported, so broadcasts from other apps are not delivered to it.
        ContextCompat.registerReceiver(this, imageReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        if (!StringUtils2.isEmpty(videoInfo)) { // 动态视频
            generateVideoCover();
        } else {
            videoPlayBox.setVisibility(View.GONE);
        }
    }

    /**
     * 加载草稿
     */
    private void loadDraft() {
        // With no draft an empty one is used, so the editor is still set to an empty string.
        DynamicDraftEntity dynamicDraftEntity = DynamicDraftCache.getInstance().getDraft();
        if (dynamicDraftEntity == null) {
            dynamicDraftEntity = new DynamicDraftEntity();
        }

        contentEdit.setText(StringUtils2.nullToEmpty(dynamicDraftEntity.getDynamicDesc()));
        if (StringUtils2.isNotEmpty(dynamicDraftEntity.getVoicePath())) {
            voicePath = dynamicDraftEntity.getVoicePath();
        }
        if (dynamicDraftEntity.getVoiceTime() > 0L) {
            voiceTime = dynamicDraftEntity.getVoiceTime();
        }
        // The finished-clip controls are shown only when both a path and a positive length were
        // restored.
        if (StringUtils2.isNotEmpty(voicePath) && voiceTime > 0L) {
            updateRecordUi(STATE_RECORD, true);
        }
    }

    private void setupImageAdapter() {
        // The adapter, touch helper and listeners are created once; the layout manager, adapter
        // binding and spacing are applied on every call.
        if (imageAdapter == null) {
            imageAdapter = new DynamicMultilImageAdapter(R.layout.dynamic_item_publish_image, displayImages);
            RensaVioItemDragAndSwipeCallback mDragAndSwipeCallback = new RensaVioItemDragAndSwipeCallback(imageAdapter);

            ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(mDragAndSwipeCallback);
            mItemTouchHelper.attachToRecyclerView(imageRecyclerView);

            imageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Only a tap on the delete icon removes an image; the position indexes
                    // imageList and the album list alike.
                    if (view.getId() == R.id.imageDel) {
                        removeImageAt(position);
                    }
                }
            });

            imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    final BlogImageEntity item = (BlogImageEntity) adapter.getData().get(position);
                    // A cell with an empty local path is the add button and opens the picker with
                    // the same limits as the footer; other cells rebuild the album list from the
                    // shown order before opening the preview.
                    if (StringUtil.isEmpty(item.getLocal())) {
                        if (userPhotos == null) {
                            userPhotos = new UserPhotos();
                            ArrayList<DragUserAlbumInfo> userAlbumList = new ArrayList<>();
                            userPhotos.setAlbumInfos(userAlbumList);
                        }
                        String fromActivity = PictureSelectionConfig.getInstance().fromActivity;
                        if (userPhotos.getAlbumInfos() != null && userPhotos.getAlbumInfos().size() > 0) {
                            PictureSelector.create(Dynamic_PublicActivity.this)
                                    .openGallery(PictureMimeType.ofImage())
                                    .theme(R.style.picture_white_style)
                                    .maxSelectNum(9 - userPhotos.getAlbumInfos().size())
                                    .minSelectNum(1)
                                    .imageSpanCount(4)
                                    .selectionMode(2)
                                    .previewImage(true)
                                    .previewVideo(true)
                                    .isCamera(false)
                                    .isZoomAnim(true)
                                    .enableCrop(false)
                                    .compress(true)
                                    .synOrAsy(true)
                                    .glideOverride(160, 160)
                                    .selectionMedia(null)
                                    .minimumCompressSize(100)
                                    .fromActivity(fromActivity)
                                    .forResult(188);//结果回调onActivityResult code
                        } else {
                            PictureSelector.create(Dynamic_PublicActivity.this)
                                    .openGallery(PictureMimeType.ofImage())
                                    .theme(R.style.picture_white_style)
                                    .maxSelectNum(9)
                                    .minSelectNum(1)
                                    .imageSpanCount(4)
                                    .selectionMode(2)
                                    .previewImage(true)
                                    .previewVideo(true)
                                    .isCamera(false)
                                    .isZoomAnim(true)
                                    .enableCrop(false)
                                    .compress(true)
                                    .synOrAsy(true)
                                    .glideOverride(160, 160)
                                    .selectionMedia(null)
                                    .minimumCompressSize(100)
                                    .fromActivity(fromActivity)
                                    .forMultiResult(189, videoConfig);//结果回调onActivityResult code
                        }
                    } else {
                        // userPhotos has to exist here, since cells with a path come from it or
                        // from the picker result that creates it.
                        userPhotos.getAlbumInfos().clear();
                        //将数据换成userPhotos
                        for (BlogImageEntity entity : displayImages) {
                            DragUserAlbumInfo userAlbumInfo = new DragUserAlbumInfo();
                            userAlbumInfo.m_saveName = entity.getLocal();
                            userPhotos.getAlbumInfos().add(userAlbumInfo);
                        }
                        // Opens the preview at the tapped position with the request code that lets
                        // it delete the image.
                        ImagePreviewLauncher.open(Dynamic_PublicActivity.this, REQUEST_IMAGE_PREVIEW_AND_DELETE, userPhotos, position, 2, 0, null);
                    }
                }
            });
            imageAdapter.setOnItemDragListener(new OnItemDragListener() {
                @Override
                public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                    Logger.debug(TAG, "POS:"+pos);
                    // The dragged cell is enlarged to 1.1 and delete icons are shown on the
                    // visible cells directly, without rebinding the adapter.
                    viewHolder.itemView.setScaleX(1.1f);
                    viewHolder.itemView.setScaleY(1.1f);
                    if(!deleteMode){
                        deleteMode = true;
                        updateDeleteMode(false);
                    }
                }

                @Override
                public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

                }

                @Override
                public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                    // After a drop both lists are rebuilt from displayImages, which the drag has
                    // reordered, so dragging the third image to the front makes it first in
                    // imageList, in the album list and in the cache.
                    viewHolder.itemView.setScaleX(1.0f);
                    viewHolder.itemView.setScaleY(1.0f);
                    /**
                     * 更新数据源
                     */

                    userPhotos.getAlbumInfos().clear();
                    imageList.clear();
                    for (DynamicImageEntity entity : displayImages) {
                        DragUserAlbumInfo userAlbumInfo = new DragUserAlbumInfo();
                        userAlbumInfo.m_saveName = entity.getLocal();
                        userPhotos.getAlbumInfos().add(userAlbumInfo);

                        BlogImageEntity item = new BlogImageEntity();
                        item.setLocal(entity.getLocal());
                        item.setLarge(entity.getLocal());
                        imageList.add(item);
                    }
                    PublishCacheHelper.savePhotos(userPhotos);
                }
            });
            imageAdapter.enableDragItem(mItemTouchHelper);
        }

        // Three columns with 5 dp gaps.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        imageRecyclerView.setLayoutManager(layoutManager);
        imageRecyclerView.setAdapter(imageAdapter);
        imageRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtils.dp2px(this, 5), false, false));

        imageRecyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteMode = false;
                updateDeleteMode(true);
            }
        });
        // The footer is attached before the first refresh, which then removes it again if the grid
        // is full or a video is set.
        addPhotoFooter();
        refreshImageList();
    }

    private void refreshImageList() {
        // Each imageList entry becomes one display item; an entry with no local path becomes an
        // add-button item of type 1.
        displayImages.clear();
        if (CollectionUtils.isNotEmpty(imageList)) {
            for (int i = 0; i < imageList.size(); i++) {
                BlogImageEntity img = imageList.get(i);
                DynamicImageEntity data = new DynamicImageEntity();
                if (StringUtil.isEmpty(img.getLocal())) {
                    // 添加按钮
                    data.setItemType(1);
                } else {
                    data.setLocal(img.getLocal());
                }
                displayImages.add(data);
            }
            // The drag tip appears only with two or more images and until it has been closed once.
            if (imageList.size() > 1) {
                boolean isDragTips = PreferenceHelper.getInstance().getBoolean("dynamic_KEY_DYNAMIC_TIPS_DRAGE", true);
                if (isDragTips) {
                    dragTipsLayout.setVisibility(View.VISIBLE);
                }
            } else {
                dragTipsLayout.setVisibility(View.GONE);
            }
        }

        if (imageAdapter != null) {
            // The footer is dropped at nine images or when a video is attached, and added back
            // otherwise.
            if (imageList.size() == 9 || !StringUtils2.isEmpty(videoInfo)) {
                imageAdapter.removeAllFooterView();
            } else {
                addPhotoFooter();
            }
            imageAdapter.notifyDataSetChanged();

            // Rebinding resets the views, so delete icons are re-applied from deleteMode.
            if (deleteMode) {
                updateDeleteMode(true);
            }
        }
        // The spacer height is recomputed after every change to the grid.
        adjustPaddingHeight();
    }

    private void removeImageAt(int position) {
        // The index is checked against imageList, and the album list is checked separately before
        // removing from it; userPhotos itself must not be null.
        if (imageList != null && imageList.size() > position) {
            imageList.remove(position);
            if (userPhotos.getAlbumInfos() != null && userPhotos.getAlbumInfos().size() > position) {
                userPhotos.getAlbumInfos().remove(position);
            }
            refreshImageList();
            PublishCacheHelper.savePhotos(userPhotos);
        }

    }

    /**
     * With true, every item's showDel flag is set to deleteMode and the adapter rebinds, so
     * callers set deleteMode first; with false, delete icons are made visible on the cells
     * currently bound, leaving the data unchanged.
     */
    private void updateDeleteMode(boolean enable) {
        if(enable){
            for(DynamicImageEntity image:imageAdapter.getData()){
                image.setShowDel(deleteMode);
            }
            imageAdapter.notifyDataSetChanged();
            return;
        }
        // The footer is subtracted so only image cells are visited; cells without a bound view are
        // skipped.
        int imageCount = imageAdapter.getItemCount()-imageAdapter.getFooterLayoutCount();
        for(int i=0;i<imageCount;i++){
            View delImageView = imageAdapter.getViewByPosition(imageRecyclerView,i,R.id.imageDel);
            if(delImageView!=null){
                delImageView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Position 100 stands for the add action and opens the picker; any other position opens
        // the preview at that index.
        if (position == 100) {
            if (userPhotos == null) {
                userPhotos = new UserPhotos();
                ArrayList<DragUserAlbumInfo> userAlbumList = new ArrayList<>();
                userPhotos.setAlbumInfos(userAlbumList);
            }
            String fromActivity = PictureSelectionConfig.getInstance().fromActivity;
            if (userPhotos.getAlbumInfos() != null && userPhotos.getAlbumInfos().size() > 0) {
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_white_style)
                        .maxSelectNum(9 - userPhotos.getAlbumInfos().size())
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .selectionMode(2)
                        .previewImage(true)
                        .previewVideo(true)
                        .isCamera(false)
                        .isZoomAnim(true)
                        .enableCrop(false)
                        .compress(true)
                        .synOrAsy(true)
                        .glideOverride(160, 160)
                        .selectionMedia(null)
                        .minimumCompressSize(100)
                        .fromActivity(fromActivity)
                        .forResult(188);//结果回调onActivityResult code
            } else {
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_white_style)
                        .maxSelectNum(9)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .selectionMode(2)
                        .previewImage(true)
                        .previewVideo(true)
                        .isCamera(false)
                        .isZoomAnim(true)
                        .enableCrop(false)
                        .compress(true)
                        .synOrAsy(true)
                        .glideOverride(160, 160)
                        .selectionMedia(null)
                        .minimumCompressSize(100)
                        .fromActivity(fromActivity)
                        .forMultiResult(189, videoConfig);//结果回调onActivityResult code
            }
        } else {
            ImagePreviewLauncher.open(this, REQUEST_IMAGE_PREVIEW_AND_DELETE, userPhotos, position, 2, 0, null);

        }
    }


    private void initShareButtons() {
        shareMomentsText = (TextView) findViewById(R.id.public_share1);
        shareQzoneText = (TextView) findViewById(R.id.public_share2);
        shareWeiboText = (TextView) findViewById(R.id.public_share3);
        // The saved string lists selected channel digits, with "0" as the default. "0" turns on
        // only the first toggle, "23" turns on the second and third, and an empty string saved
        // with nothing selected leaves all three off.
        String shareTotal = AppConfig.getString("dynamic_share_total", "0");
        if (StringUtils2.isNotEmpty(shareTotal)) {
            if ("0".equals(shareTotal)) {
                shareMoments = true;
            } else {
                shareMoments = shareTotal.indexOf("1") > -1;
            }
            shareQzone = shareTotal.indexOf("2") > -1;
            shareWeibo = shareTotal.indexOf("3") > -1;
        }
        updateShareStyle(1);
        updateShareStyle(2);
        updateShareStyle(3);
        shareMomentsText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shareMoments = !shareMoments;
                updateShareStyle(1);
            }
        });
        shareQzoneText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shareQzone = !shareQzone;
                updateShareStyle(2);
            }
        });
        shareWeiboText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shareWeibo = !shareWeibo;
                updateShareStyle(3);
            }
        });
    }

    // 拼接已选的分享渠道并保存
    private String buildShareTotal() {
        // Appends 1, 2 and 3 for each selected channel in that order, so the first and third give
        // "13"; the result is saved to AppConfig and returned.
        StringBuilder shareTotal = new StringBuilder();
        if (shareMoments) {
            shareTotal.append("1");
        }
        if (shareQzone) {
            shareTotal.append("2");
        }
        if (shareWeibo) {
            shareTotal.append("3");
        }
        AppConfig.putString("dynamic_share_total", shareTotal.toString());
        return shareTotal.toString();
    }

    private boolean isTopicMode(){
        // Topic mode is on whenever topicType is non-empty.
        return StringUtil.isNotEmpty(topicType);
    }

    private void publishBlog() {
        // Without a video, publishing is refused only when text, images and the voice clip are all
        // missing; a text-only post passes this check but is stopped below because it has no
        // images.
        if (TextUtils.isEmpty(videoInfo)) {
            if (TextUtils.isEmpty(contentEdit.getText().toString())) {
                if(userPhotos == null || userPhotos.getAlbumInfos() == null || userPhotos.getAlbumInfos().size() <= 0){
                    if (TextUtils.isEmpty(voicePath)) {
                        ToastUtils.show("请添加照片或视频");
                        return;
                    }
                }
            }
        }
        if (!StringUtils2.isEmpty(videoInfo)) {
            AppLogs.log(TAG, "待发布的视频路径:" + videoInfo);
            videoView.pause();
            // The duration is capped at maxVideoDuration before conversion to seconds: 75000
            // against 60000 gives "60", and 42500 gives "42".
            videoDuration = StringUtils2.parseLong(videoInfo.split("#")[1]);//得到时间
            String duration = "";
            if (videoDuration > maxVideoDuration) {
                duration = (maxVideoDuration / 1000) + "";
            } else {
                duration = (videoDuration / 1000) + "";
            }

            Logger.debug(TAG, "videPath:" + videoInfo);
            if(isTopicMode()){
                ToastUtil.show("话题发布中，请稍候....");
            }else {
                ToastUtil.show("动态发布中，请稍候....");
            }
            // The video post is uploaded by PublishBlogTask using the path in field 2 of
            // videoInfo, the cover and the metadata read by extractVideoInfo; the cache is cleared
            // and the screen closes at once.
            PublishBlogTask publishBlogTask = new PublishBlogTask(topicType, videoWidth, videoHeight, duration, contentEdit.getText().toString().trim(), videoRotation, videoBitrate, videoInfo.split("#")[2], coverPath, positionEntity, null);
            publishBlogTask.execute(new String[0]);
            PublishCacheHelper.clear();
            // attachFromActivity is called for the broadcast it may send; it returns the argument
            // it was given, here null.
            Intent intent = attachFromActivity(null);
            if (intent != null) {
                intent.putExtra("userid", ApplicationBase.getUserInfo().getUserid());
                intent.putExtra("userName", ApplicationBase.getUserInfo().getNickname());
                startActivity(intent);
            }
            finish();
        } else {
            int imageSize = 0;
            if (imageList != null) {
                imageSize = imageList.size();
            }
            if (imageSize > 0) {
                // A single entry without a local path is an add-button placeholder, so it counts
                // as no image.
                if (imageSize == 1 && TextUtils.isEmpty(imageList.get(0).getLocal())) {
                    showTip(true).setVisible(true);
                    showTip(true).setText("请添加照片或视频").show(3);
                    return;
                }
                if (remainingChars >= 0) {

                    // The recorder and playback are stopped before publishing; publishAndExit may
                    // still wait if the recording has not yet produced a file.
                    if (!(audioPlayer == null)) {
                        audioPlayer.stopRecord();
                    }
                    stopAudioRecording();
                    publishAndExit();
                } else {
                    showTextOverLimitDialog();
                }
            } else {
                showTip(true).setVisible(true);
                showTip(true).setText("请添加照片或视频").show(3);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The first back press opens the exit dialog and super is not called, so the screen only
        // closes through the dialog; repeated key events from a held key go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showExitDialog();
            return false;
        }

        return super.onKeyDown(keyCode, event);

    }

    /**
     * Index 1, 2 or 3 picks the toggle. A selected toggle gets black text and its pressed icon, an
     * unselected one the default colour and its normal icon, each icon 30 dp square with 4 dp
     * padding.
     */
    private void updateShareStyle(int index) {

        if (index == 1) {

            if (shareMoments) {

                shareMomentsText.setTextColor(NetworkUtils.getColor(R.color.black));

                Drawable drawable = getResources().getDrawable(
                        R.drawable.ms_dynamic_release_share_pyq_pressed);

                drawable.setBounds(0, 0, DensityUtils
                        .dp2px(this, 30f), DensityUtils.dp2px(this,
                        30f));

                shareMomentsText.setCompoundDrawables(
                        drawable, null, null, null);
                shareMomentsText.setCompoundDrawablePadding(DensityUtils.dp2px(this, 4f));
            } else {
                shareMomentsText.setTextColor(NetworkUtils.getColor(R.color.defaultcolor));

                Drawable drawable = getResources().getDrawable(
                        R.drawable.ms_dynamic_release_share_pyq_n);

                drawable.setBounds(0, 0, DensityUtils
                        .dp2px(this, 30f), DensityUtils.dp2px(this,
                        30f));

                shareMomentsText.setCompoundDrawables(
                        drawable, null, null, null);
                shareMomentsText.setCompoundDrawablePadding(DensityUtils.dp2px(this, 4f));

            }
        } else if (index == 2) {

            if (shareQzone) {
                shareQzoneText.setTextColor(NetworkUtils.getColor(R.color.black));

                Drawable drawable = getResources().getDrawable(
                        R.drawable.ms_dynamic_release_share_qqkj_pressed);

                drawable.setBounds(0, 0, DensityUtils
                        .dp2px(this, 30f), DensityUtils.dp2px(this,
                        30f));

                shareQzoneText.setCompoundDrawables(
                        drawable, null, null, null);
                shareQzoneText.setCompoundDrawablePadding(DensityUtils.dp2px(this, 4f));

            } else {
                shareQzoneText.setTextColor(NetworkUtils.getColor(R.color.defaultcolor));

                Drawable drawable = getResources().getDrawable(
                        R.drawable.ms_dynamic_release_share_qqkj_n);

                drawable.setBounds(0, 0, DensityUtils
                        .dp2px(this, 30f), DensityUtils
                        .dp2px(this, 30f));

                shareQzoneText.setCompoundDrawables(
                        drawable, null, null, null);
                shareQzoneText.setCompoundDrawablePadding(DensityUtils.dp2px(this, 4f));

            }

        } else if (index == 3) {

            if (shareWeibo) {
                shareWeiboText.setTextColor(NetworkUtils.getColor(R.color.black));

                Drawable drawable = getResources().getDrawable(
                        R.drawable.ms_dynamic_release_share_weibo_pressed);

                drawable.setBounds(0, 0, DensityUtils
                        .dp2px(this, 30f), DensityUtils.dp2px(this,
                        30f));

                shareWeiboText.setCompoundDrawables(
                        drawable, null, null, null);
                shareWeiboText.setCompoundDrawablePadding(DensityUtils.dp2px(this, 4f));
            } else {
                shareWeiboText.setTextColor(NetworkUtils.getColor(R.color.defaultcolor));

                Drawable drawable = getResources().getDrawable(
                        R.drawable.ms_dynamic_release_share_weibo_n);

                drawable.setBounds(0, 0, DensityUtils
                        .dp2px(this, 30f), DensityUtils.dp2px(this,
                        30f));

                shareWeiboText.setCompoundDrawables(
                        drawable, null, null, null);
                shareWeiboText.setCompoundDrawablePadding(DensityUtils.dp2px(this, 4f));
            }
        }
    }


    /**
     * Label of the chosen location; empty or null means none, which is what the select icon click
     * tests.
     */
    private String positionDesc;
    /**
     * Location passed to PublishBlogTask and stored with the post's local id; null when none is
     * chosen.
     */
    private DynamicPositionEntity positionEntity;
    private ImageView tipsCloseImage;
    private RelativeLayout dragTipsLayout;
    private RelativeLayout positionLayout;
    private TextView positionText;
    private ImageView positionIcon;
    private ImageView positionSelectIcon;
    private View paddingView;
    private NestedScrollView contentScrollView;
    private LinearLayout editLayout;
    private View blankClickView;
    private View addImageFooter;

    private void openLocationPicker() {
        // From API 23, the coarse and then the fine location permission is checked; a missing one
        // opens the permission screen with request code 9911, which onActivityResult leaves to its
        // default case.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionUtils.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                ARouter.getInstance().build("/app/PermissionsActivity")
                        .withString("KEY_PERMISSION", Manifest.permission.ACCESS_COARSE_LOCATION)
                        .withString("KEY_PERMISSION_DESC", getResources().getString(R.string.dynamic_location_permission_desc))
                        .navigation(this, 9911);
                return;
            } else {
                if (!PermissionUtils.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    ARouter.getInstance().build("/app/PermissionsActivity")
                            .withString("KEY_PERMISSION", Manifest.permission.ACCESS_FINE_LOCATION)
                            .withString("KEY_PERMISSION_DESC", getResources().getString(R.string.dynamic_location_permission_desc))
                            .navigation(this, 9911);
                    return;
                }
            }
        }
        // The location screen returns its choice as REQUEST_LOCATION.
        ARouter.getInstance().build("/app/DynamicBaiDuLoactionActivity").navigation(this, REQUEST_LOCATION);
    }

    /**
     * 根据视频信息 加载显示首帧
     */
    private void generateVideoCover() {
        // Returns without a cover when videoInfo has fewer than three fields or no thumbnail can
        // be made, leaving coverPath unchanged.
        if (videoInfo==null) {
            return;
        }

        if(videoInfo.split("#").length < 3){
            return;
        }
        Bitmap bitmap = BitmapUtils2.getVideoThumbnail(videoInfo.split("#")[2]);
        if (bitmap == null) {
            return;
        }
        int cWidth = bitmap.getWidth();
        int cHeight = bitmap.getHeight();
        // The box is resized to the thumbnail's size scaled by PicSizeUtil; the cast assumes a
        // LinearLayout parent.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) videoPlayBox.getLayoutParams();
        Pic_Size pic_size = new Pic_Size();
        pic_size.setWidth(String.valueOf(cWidth));
        pic_size.setHeight(String.valueOf(cHeight));
        Pic_Size scaledSize = PicSizeUtil.scale(pic_size);
        params.height = Integer.parseInt(scaledSize.getHeight());
        params.width = Integer.parseInt(scaledSize.getWidth());
        videoPlayBox.setLayoutParams(params);
        videoCoverImage.setImageBitmap(bitmap);

        // 存储封面图
        try {
            String videoPathLocal = videoInfo.split("#")[2];
            Logger.debug(TAG, "videoPathLocal:"+videoPathLocal);
            // The cover is saved in the image folder as the video's file name plus ".jpg"; an
            // IOException is only printed, and coverPath keeps its previous value.
            String name = MediaManager.getFileName(videoPathLocal);
            String newpath = PathConfig.IMAGE_DIR + "/";
            coverPath = FileHelper.saveBitmap(bitmap, name + ".jpg", newpath).getAbsolutePath();
            Logger.debug(TAG, "coverPath:"+coverPath);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @SuppressLint("Wakelock")
    private void acquireWakeLock() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // videoInfo is replaced by the extra; an intent without it leaves videoInfo null and the
        // rest of the screen unchanged.
        videoInfo = intent.getStringExtra("videPath");
        if (!StringUtils2.isEmpty(videoInfo)) {
            videoPlayBox.setVisibility(View.VISIBLE);
            picIntroBox.setVisibility(View.GONE);
            videoPlayButton.setOnClickListener(this);
            //设置视频封面照片
            generateVideoCover();
            PublishCacheHelper.saveVideoPath(videoInfo);
            // Refreshing with a video set removes the add footer from the grid.
            refreshImageList();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The code is only stored here; onResume acts on it through handleRecordPermission.
        permissionRequestCode = requestCode;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the whole static callback list, not just this entry.
        PictureLibraryCallBack.PictureLibraryCallBacks.clear();
        stopAudioRecording();

        PlaybackHelper.getInstance().stop();
        PlaybackHelper.getInstance().setListener(null);

        // The listener is detached before the player is dropped, so late recorder callbacks no
        // longer reach handler.
        if (audioPlayer != null) {
            audioPlayer.listener = null;
        }
        audioPlayer = null;
        userPhotos = null;
        if(imageList!=null) {
            imageList.clear();
            imageList = null;
        }

        // The receiver is unregistered once and the field nulled, so a second call does not
        // unregister it again.
        if (imageReceiver != null) {
            unregisterReceiver(imageReceiver);
            imageReceiver = null;
        }

        System.gc();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a pending permission result is handled on return from the
        // system dialog or the settings screen.
        handleRecordPermission();
    }

    @Override
    public void showDialog(PictureVideoPlayActivity ctx) {
        CustomObdarioDialogs textOverLimitDialog = new CustomObdarioDialogs(ctx);
        textOverLimitDialog.setTitle("提示");
        textOverLimitDialog.setMessage("确定删除这段视频吗？");
        textOverLimitDialog.setCancelable(true);
        textOverLimitDialog.setButtonText("确定", "取消", null);
        textOverLimitDialog.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogCallback() {
            @Override
            public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs dlg, Object obj, Object userdata) {
                if (DialogEnum.DialogPick.ok.equals(pick)) {
                    if (!TextUtils.isEmpty(videoInfo) && videoInfo.split("#").length > 2) {
                        Intent intent = new Intent();
                        intent.putExtra("video_path", videoInfo.split("#")[2]);
                        ctx.setResult(RESULT_OK, intent);
                    }
                    ctx.finish();
                }
            }
        });
        textOverLimitDialog.show();
    }


    private void adjustPaddingHeight(){
        // Posted so the heights are measured after layout.
        contentScrollView.post(new Runnable() {
            @Override
            public void run() {
                int height = contentScrollView.getMeasuredHeight();
                int editHeight = editLayout.getHeight();
                // Free height is the scroll view height minus the editor area minus 200 dp. At
                // density 3 with 1800 px and 600 px, 1800 - 600 - 600 = 600 px, above the 96 px
                // minimum, so the spacer becomes 600 px.
                int minHeight = height - editHeight - DensityUtils.dp2px(Dynamic_PublicActivity.this, 200);

                if (minHeight > paddingMinHeight) {
                    paddingView.getLayoutParams().height = minHeight;
                } else {
                    // When the free height is too small and there are images, three or fewer raise
                    // the minimum to 132 dp, and it stays raised for later calls; with no images
                    // the spacer keeps its height.
                    if (CollectionUtils.isNotEmpty(imageList)) {
                        if (imageList.size() <= 3) {
                            paddingMinHeight = DensityUtils.dp2px(Dynamic_PublicActivity.this, 132);
                        }
                        paddingView.getLayoutParams().height = paddingMinHeight;
                    }
                }
                paddingView.invalidate();
                paddingView.requestLayout();
            }
        });
    }

    public void playVoice(String path) {
        // Applies the speaker setting, starts playback of the file and starts PlaybackHelper;
        // nothing happens when audioPlayer is null.
        if (audioPlayer != null) {
            audioPlayer.setSpeakerMode(speakerOn);
            audioPlayer.play(path);
            PlaybackHelper.getInstance().start();
            onVoicePlayStart();
        }
    }

    private void playVideo(String path) {
        // The media controller is attached but invisible; when playback completes the play button
        // is shown again.
        if (path != "") {
            videoView.setVideoURI(Uri.parse(path));
            MediaController controller = new MediaController(this);
            controller.setVisibility(View.INVISIBLE);
            videoView.setMediaController(controller);
            videoView.requestFocus();
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    videoPlayButton.setVisibility(View.VISIBLE);
                }
            });
            videoView.start();
        }
    }

    private TextView shareMomentsText;
    private TextView shareQzoneText;
    private TextView reRecordText;
    private TextView picIntroText;
    private TextView playTipsText;
    private TextView rightButton;
    private TextView leftButton;

    private void sendThrottled(Message message) {
        // Lets one message through per 500 ms. Taps at 0, 300 and 700 ms send the first and third,
        // since only a message that gets through updates lastClickTime.
        if (lastClickTime == 0 || System.currentTimeMillis() - lastClickTime > 500) {
            lastClickTime = System.currentTimeMillis();
            handler.sendMessage(message);
        }
    }

    private void showExitDialog() {
        // With a stored draft, "keep" closes and leaves both the draft and the publish cache,
        // while "do not keep" deletes the draft and clears the cache first. Without a draft,
        // confirming clears the cache and closes.
        DynamicDraftEntity dynamicDraftEntity = DynamicDraftCache.getInstance().getDraft();
        if (dynamicDraftEntity != null) {
            CustomObdarioDialogs textOverLimitDialog = new CustomObdarioDialogs(this);
            textOverLimitDialog.setTitle("提示");
            textOverLimitDialog.setMessage("保留此次编辑？");
            textOverLimitDialog.setCancelable(true);
            textOverLimitDialog.setButtonText("保留", "不保留", null);
            textOverLimitDialog.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogCallback() {
                @Override
                public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs dlg, Object obj, Object userdata) {
                    if (DialogEnum.DialogPick.ok.equals(pick)) {
                        finish();
                    } else if (DialogEnum.DialogPick.cancel.equals(pick)) {
                        DynamicDraftCache.getInstance().delete(dynamicDraftEntity);
                        PublishCacheHelper.clear();
                        finish();
                    }
                }
            });
            textOverLimitDialog.show();
        } else {
            CustomObdarioDialogs textOverLimitDialog = new CustomObdarioDialogs(this);
            textOverLimitDialog.setTitle("提示");

            if(isTopicMode()){
                textOverLimitDialog.setMessage("要放弃发布话题吗？");
            }else {
                textOverLimitDialog.setMessage("要放弃发布动态吗？");
            }

            textOverLimitDialog.setCancelable(true);
            textOverLimitDialog.setButtonText("确定", "取消", null);
            textOverLimitDialog.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogCallback() {
                @Override
                public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs dlg, Object obj, Object userdata) {
                    if (DialogEnum.DialogPick.ok.equals(pick)) {
                        PublishCacheHelper.clear();
                        finish();
                    }
                }
            });
            textOverLimitDialog.show();
        }
    }

    private void dismissLoadingDialog() {
        // Safe to call when no dialog is showing; the field is nulled so a later dialog starts
        // fresh.
        if (loadingProgress != null) {
            loadingProgress.dismiss();
            loadingProgress = null;
        }
    }

    /**
     * Local id of the post being published; saveDraftToDb sets it, and publishAndExit reads it
     * afterwards.
     */
    long blogLocalId = 0;

    // 保存并发布
    private void publishAndExit() {

        // Publishing waits while a recording is still running and has not yet produced a file. In
        // that case a blocking progress dialog is shown, publishPending is set, and this returns.
        // Message 1 later stores voicePath before it checks publishPending, and messages 6 and 10
        // (no clip) end the recording, so the second call gets past this guard and publishes.
        if (isRecording && StringUtils2.isBlank(voicePath)) {
            showSavingProgress();
            publishPending = true;
            return;
        }

        // Once past the guard, the local rows are written before the cache is cleared; the screen
        // then finishes and the post's local id is broadcast with event_tag 9 as blogTaskId.
        dismissLoadingDialog();
        saveDraftToDb();
        PublishCacheHelper.clear();
        Intent intent = attachFromActivity(null);
        if (intent != null) {
            intent.putExtra("fromActivity", Dynamic_PublicActivity.class.getName());
            intent.putExtra("userid", ApplicationBase.getUserInfo().getUserid());
            intent.putExtra("userName", ApplicationBase.getUserInfo().getNickname());
            intent.putExtra("blogid", blogLocalId);
            BlogManager.getInstance().putPosition(String.valueOf(blogLocalId), positionEntity);
            startActivity(intent);
        }
        if(isTopicMode()){
            ToastUtil.show("话题发布中，请稍候....");
        }else {
            ToastUtil.show("动态发布中，请稍候....");
        }
        finish();
        Intent intents = new Intent(BroadcastConstants.ACTION_BLOG_EVENT);
        intents.putExtra("event_tag", 9);
        intents.putExtra("blogTaskId", "" + blogLocalId);
        ApplicationBase.instance.sendBroadcast(intents);
    }

    private Intent attachFromActivity(Intent intent) {
        // Sends ACTION_DYNAMIC_LIST_PUBLISH only when the picker was opened from
        // DynamicListActivity; the given intent is returned unchanged.
        if (DynamicListActivity.class.getName().equals(PictureSelectionConfig.getInstance().fromActivity)) {
            ApplicationBase.instance.sendBroadcast(new Intent(BroadcastConstants.ACTION_DYNAMIC_LIST_PUBLISH));
        }
        return intent;
    }

    private void updatePlayProgress(long duration) {
        // Progress is elapsed seconds times 100 over voiceTime in seconds, so 12400 ms of a 40 s
        // clip gives 30. The guard skips zero values, which avoids dividing by zero.
        if (playProgressBar != null && duration > 0L && voiceTime > 0L) {
            playProgressBar.setProgress((int) ((((duration / 1000)) * 100) / voiceTime));
            try {
                // While playing the time text shows the elapsed seconds, otherwise the clip's
                // total length.
                audioTimeText.setText(DurationUtils.formatDuration(isPlaying ? (duration / 1000) : voiceTime));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showSavingProgress() {
        // Shown while publishAndExit waits for the recording; it cannot be cancelled, and the next
        // publishAndExit call dismisses it.
        loadingProgress = new CustomizecLoadingProgress(this);
        loadingProgress.setTitle("正在保存录音...");
        loadingProgress.prepare();
        loadingProgress.setCancelable(false);
        loadingProgress.setCanceledOnTouchOutside(false);
        loadingProgress.showProgress();
    }

    private void showLoadingDialog(String msg) {
        // Same non-cancelable dialog as showSavingProgress, with the given text as both title and
        // message.
        loadingProgress = new CustomizecLoadingProgress(this);
        loadingProgress.setTitle(msg);
        loadingProgress.prepare();
        loadingProgress.setCancelable(false);
        loadingProgress.setCanceledOnTouchOutside(false);
        loadingProgress.showWithMessage(msg, false);
    }

    /**
     * @param videoPath 视频本地地址
     * @param duration  视频时长
     */
    private long saveVideoPostLocally(String videoPath, String duration) {
        TaskDao taskdao = TaskDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        BlogDao blogDao = BlogDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        long blogId = System.currentTimeMillis();
        BlogEntity entity = new BlogEntity();
        entity.setLocalid(String.valueOf(blogId));
        entity.setPic_nums(1);
        entity.setVideo_time(duration);
        entity.setVideo_url(videoPath);
        entity.setIsUploadSuccess(1);
        entity.setPicture_size(new Pic_Size(videoWidth + "", videoHeight + ""));
        List<BlogImageEntity> list = new ArrayList<>();
        BlogImageEntity item = new BlogImageEntity();
        item.setIsUploadSuccess(1);
        item.setThumb(videoInfo.split("#")[0]);
        item.setLarge(videoInfo.split("#")[0]);
        item.setLocal(videoInfo.split("#")[0]);
        // The picture entry is sized to the screen, while the entity itself gets the video's width
        // and height.
        item.setPicture_size(new Pic_Size(DensityUtils.getScreenWidth() + "", DensityUtils.getScreenHeight() + ""));
        list.add(item);
        entity.setPictures(list);
        String text = contentEdit.getText().toString();
        if (StringUtils2.isNotEmpty(text)) {
            entity.setDescription(text);
        }
        blogDao.insert(entity);
        TaskEntity videoTask = new TaskEntity();
        videoTask.setTaskType(String.valueOf(blogId));
        videoTask.setLocalPath(videoInfo.split("#")[0]);
        videoTask.setFiletype(0);
        videoTask.setIsFirstBlog(1);
        if (taskdao != null) {
            taskdao.insert(videoTask);
        }
        return blogId;
    }

    private void extractVideoInfo(String path) {
        // videoInfo is set to the given value before the file is read, so a failure leaves
        // videoInfo set but the dimensions unchanged.
        videoInfo = path;
        AppLogs.log("jdoe", "传过来的视频信息:" + videoInfo);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever(); //创建视频对象
        try {
            retriever.setDataSource(videoInfo.split("#")[2]);
            videoRotation = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            videoBitrate = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));

            // For rotations of 90 or 270 degrees width and height are swapped, so a 1920x1080 file
            // rotated 90 is stored as 1080 wide and 1920 high.
            if (videoRotation == 90 || videoRotation == 270) {
                videoWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                videoHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            } else {
                videoHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                videoWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            }
            Logger.debug(TAG, "height:" + videoHeight + ",width:" + videoWidth + ",rotation:" + videoRotation);
        } catch (Exception ex) {
            ErrorLogger.log("动态",
                    "获取宽高失败:" + ex.getMessage());
        } finally {
            try {
                // The retriever is released in every case, even after a failure.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onTaskComplete(int resultcode, Map<String, Object> data) {
        // Only result code 1 with a non-empty resultStr is parsed. errno "0" broadcasts
        // ACTION_BLOG_PUBLISHED and closes the screen; any other errno shows the returned content
        // as a toast.
        if (1 == resultcode && data != null) {
            String dateStr = (String) data.get("resultStr");
            if (StringUtils2.isNotEmpty(dateStr)) {
                JSONObject jsonData = JsonUtils.parse(dateStr, false);
                if (jsonData != null) {
                    String errno = jsonData.optString("errno");
                    String content = jsonData.optString("content");
                    if (errno.equals("0")) {
                        ApplicationBase.instance.sendBroadcast(new Intent(BroadcastConstants.ACTION_BLOG_PUBLISHED));
                        finish();
                    } else {
                        ToastUtils.show(content);
                    }
                }
            }
        }
    }

    @Override
    public void onTaskPrepare(int resultCode, Map<String, Object> data) {

    }

    @Override
    public void onTaskProgress(int resultCode, Map<String, Object> data) {

    }

    @Override
    public void onTaskCancel(int resultCode, Map<String, Object> data) {

    }

    @Override
    public void onRequestError(ErrorItem errorItem) {
        // Presenter errors, such as a failed topic-settings request, are handed to
        // handleErrorAction.
        handleErrorAction(errorItem);
    }

    @Override
    public void setPresenter(BlogContract.BlogPresenter presenter) {
        // The presenter readIntentExtras uses in topic mode, and that onDestroy destroys.
        this.presenter = presenter;
    }

    @Override
    public void onTopicInitLoaded(BlogPosterInitEntity response) {
        // Only the text limit and counter are updated here; the video limit keeps its earlier
        // value. A non-numeric text_max makes parseInt throw.
        topicInitEntity = response;
        if(topicInitEntity!=null){
            maxTextLength = Integer.parseInt(topicInitEntity.getText_max());
            textCountView.setText("0/" + maxTextLength);
        }
    }

    /**
     * Default text limit, replaced by text_max from the topic settings in topic mode.
     */
    private int maxTextLength = 140;
    /**
     * Default video limit in milliseconds; onCreate may replace it from videoConfig and initView
     * from the topic settings.
     */
    private int maxVideoDuration = 60000;
}
