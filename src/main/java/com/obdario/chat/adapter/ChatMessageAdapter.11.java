package com.obdario.chat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.obdario.commonlibrary.bean.parse.GsonParse;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.chat.adapter.holder.MessageHolderHelper;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.manager.ChatImageResolver;
import com.obdario.chat.view.RoundProgressBar;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.chat.view.gif.GifAnimationDrawable;
import com.obdario.chat.view.gif.GifDecoder;
import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.common.util.AudioDownloadTask;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.PathConfig;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.download.DownloadCallback;
import com.obdario.common.view.DrawWaverView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.frame.AvatarFrameManager;
import com.obdario.network.server.ServerConfig;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChatMessageAdapter extends BaseAdapter {
    private Context context;
    public long chatId;//语音播放进度
    public int playingPosition;
    public int selectedIndex;
    private ListView listView;
    private String currentUserId;
    private MemoryCache memoryCache;
    private UserInfo userInfo;
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat timeFormat;
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat dateFormat;
    public List<GifAnimationDrawable> gifList;

    private static final int MSG_TYPE_31 = 31;
    private static final int MSG_TYPE_41 = 41;
    private static final int MSG_TYPE_39 = 39;
    /**
     * Computed once at class load, so ApplicationBase.instance must already be set by then.
     */
    private static int defaultPadding = DensityUtils.dp2px(ApplicationBase.instance, 4.0F);
    private Gson gson;
    public DrawWaverView waveView;
    public RoundProgressBar progressBar;
    protected GsonParse gsonParse;
    private FaceUtil.FaceDrawer faceLoader;//带默认表情的表情控件

    private MessageHolderHelper contentHelper;
    private Bitmap placeholderBitmap;
    private Bitmap avatarBitmap;
    private FaceGifHelper faceGifHelper;
    private final float density;
    private Map<String, Bitmap> bitmapCache;
    private int avatarSize;
    private int bubbleMaxWidth;
    private List<String> avatarKeys;
    ChatEventListener callback;
    private View.OnClickListener avatarClickListener2;

    /**
     * getItemViewType must return values from 0 to 41.
     */
    @Override
    public int getViewTypeCount() {
        return 42;
    }

    /**
     * Binds the fold/preview row for one message. A message with an empty ID hides all four
     * preview views. Otherwise the commType decides between an animated face, a loaded image, or
     * an avatar-only layout.
     */
    private void renderMessage(MessageViewHolder holder, ChatMessage chatMessage) {
        if (!StringUtils2.isEmpty(chatMessage.getMsgID())) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.waveIcon.setVisibility(View.VISIBLE);
            String toUserIds = StringUtils2.nullToEmpty(chatMessage.getToUserid());

            // A message addressed to the current user gets the left wave drawable; any other
            // message, including one with a null recipient, gets the right one.
            if (toUserIds.equals(currentUserId)) {
                holder.waveIcon.setBackgroundResource(R.drawable.ms_ltq_left);
            } else {
                holder.waveIcon.setBackgroundResource(R.drawable.ms_ltq_right);
            }
            if (chatMessage.getCommType() == 0) {
                AppLogs.log("Ryan", "item.getBody==" + chatMessage.getBody());
                if (!TextUtils.isEmpty(chatMessage.getBody())) {
                    // Strips the markers to get the face key, e.g. "[/abc]" becomes "abc". The
                    // same string is both the span text and the lookup key into faceResMap.
                    String newContent = chatMessage.getBody().replace("[/", "").replace("]", "");
                    SpannableString spannableString = new SpannableString(newContent);
                    // The face map is filled lazily on first use; an empty map is treated the same
                    // as a missing one.
                    if (FaceUtil.faceResMap == null || FaceUtil.faceResMap.size() == 0) {
                        FaceUtil.initFaceMap();
                    }
                    // An unknown key falls back to R.raw.ms_common_def_header2, so a stream is
                    // always opened.
                    InputStream is = context.getResources().openRawResource(FaceUtil.faceResMap.get(newContent) == null ? R.raw.ms_common_def_header2 : FaceUtil.faceResMap.get(newContent));
                    // The holder is recycled across rows, so the previous animation and decoder
                    // must be stopped and their bitmaps freed before a new GIF is decoded into
                    // them.
                    if (holder.gifPlayer != null) {
                        holder.gifPlayer.stop();
                    }
                    recycleAnimation(holder.gifPlayer);
                    if (null != holder.gifView) {
                        holder.gifView.recycle();
                    }
                    holder.gifView = new GifDecoder();
                    holder.gifView.read(is);
                    AppLogs.log("NewChatListAdapter", "read(is) 已经执行：");
                    int frameCount = holder.gifView.getFrameCount();
                    holder.gifPlayer = new GifAnimationDrawable(holder.foldTitle);
                    // Frame 0 comes from getImage() and later frames from nextBitmap(), each
                    // paired with its own delay by index.
                    BitmapDrawable frame_0 = new BitmapDrawable(holder.gifView.getImage());
                    holder.gifPlayer.addFrame(frame_0, holder.gifView.getDelay(0));
                    for (int i = 1; i < frameCount; i++) {
                        BitmapDrawable frame = new BitmapDrawable(holder.gifView.nextBitmap());
                        holder.gifPlayer.addFrame(frame, holder.gifView.getDelay(i));
                    }
                    frame_0.getIntrinsicHeight();
                    frame_0.getIntrinsicWidth();
                    // The drawable is forced to a 60dp square whatever the GIF's intrinsic size.
                    float realHeight = (float) DensityUtils.dp2px(context, 60.0F);
                    float realWidth = (float) DensityUtils.dp2px(context, 60.0F);
                    holder.gifPlayer.setBounds(0, 0, (int) realWidth, (int) realHeight);
                    holder.gifPlayer.setOneShot(false);
                    ImageSpan span = new ImageSpan(holder.gifPlayer, ImageSpan.ALIGN_BOTTOM);
                    if (newContent.length() != 0) {
                        // The span covers the whole text, so the GIF replaces every character
                        // instead of sitting beside them.
                        spannableString.setSpan(span, 0, newContent.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    holder.foldIcon.setVisibility(View.GONE);
                    holder.foldTitle.setVisibility(View.VISIBLE);
                    holder.foldTitle.setText(spannableString);
                    holder.gifPlayer.start();
                }
            } else if (chatMessage.getCommType() != 11
                    && !isAccostMessage(chatMessage)
                    && chatMessage.getCommType() != 7
                    && chatMessage.getCommType() != 17
                    && chatMessage.getCommType() != 18
                    && chatMessage.getCommType() != 1
                    && chatMessage.getCommType() != 10
                    && chatMessage.getCommType() != 9
                    && chatMessage.getCommType() != 8
                    && chatMessage.getCommType() != 19) {
                // Types outside the list above show the fold icon with a loaded image. The old GIF
                // is still torn down because this holder may have shown one before.
                if (holder.gifPlayer != null) {
                    holder.gifPlayer.stop();
                }
                recycleAnimation(holder.gifPlayer);
                if (null != holder.gifView) {
                    holder.gifView.recycle();
                }
                holder.foldIcon.setVisibility(View.VISIBLE);
                holder.foldTitle.setVisibility(View.GONE);
                loadAvatarImage(chatMessage, holder.foldIcon);
            } else {
                if (holder.gifPlayer != null) {
                    holder.gifPlayer.stop();
                }
                recycleAnimation(holder.gifPlayer);
                if (null != holder.gifView) {
                    holder.gifView.recycle();
                }
                holder.foldIcon.setVisibility(View.GONE);
                holder.foldTitle.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.waveIcon.setVisibility(View.GONE);

                // This matches every type in the else branch except 8 and 19. Those two are left
                // with all preview views hidden and no avatar.
                if (chatMessage.getCommType() == 11
                        || isAccostMessage(chatMessage)
                        || chatMessage.getCommType() == 7
                        || chatMessage.getCommType() == 17
                        || chatMessage.getCommType() == 18
                        || chatMessage.getCommType() == 1
                        || chatMessage.getCommType() == 10
                        || chatMessage.getCommType() == 9) {
                    // Sent messages show the logged-in user's avatar in avatarFrameAlt. Others
                    // show the adapter's userInfo avatar in avatarFrame.
                    if ("send".equals(chatMessage.getMsgSendType())) {
                        holder.contentFrame.setVisibility(View.GONE);
                        holder.avatarFrame.setVisibility(View.GONE);
                        holder.mediaFrame.setVisibility(View.INVISIBLE);
                        holder.avatarFrameAlt.setVisibility(View.VISIBLE);
                        if (ApplicationBase.userInfo != null && !StringUtils2.isEmpty(ApplicationBase.getUserInfo().getAvatar())) {
                            ImageLoader2.getInstance().loadRoundImage(holder.avatarFrameAlt.getAvatarView().getContext(), ApplicationBase.getUserInfo().getAvatar(), holder.avatarFrameAlt.getAvatarView(), defaultPadding);
                            // The memory-cache key is recorded so release() can evict and recycle
                            // this avatar later. The contains check keeps the list free of
                            // duplicates.
                            String key = MemoryCacheUtils.generateKey(ApplicationBase.getUserInfo().getAvatar(),
                                    ImageSizeUtils.defineTargetSizeForView(new ImageViewAware(holder.avatarFrameAlt.getAvatarView()), ApplicationBase.instance.getImageSize(0, 0)));
                            if (!avatarKeys.contains(key)) {
                                avatarKeys.add(key);
                            }
                        } else {
                            holder.avatarFrameAlt.getAvatarView().setImageResource(R.drawable.ms_common_def_header_square);
                        }
                        if (ApplicationBase.getUserInfo() != null) {
                            // With no user info the frame is still reset with empty values, so a
                            // frame from a reused row is not left showing.
                            AvatarFrameManager.getInstance().showFrame(ApplicationBase.getUserInfo().getAvatar_frame_image(), ApplicationBase.getUserInfo().getAvatar_frame_image_anim(), holder.avatarFrameAlt, "chat_msg");
                        } else {
                            AvatarFrameManager.getInstance().showFrame("", "", holder.avatarFrameAlt, "chat_msg");
                        }
                    } else {
                        holder.contentFrame.setVisibility(View.INVISIBLE);
                        holder.avatarFrame.setVisibility(View.VISIBLE);
                        holder.mediaFrame.setVisibility(View.GONE);
                        holder.avatarFrameAlt.setVisibility(View.GONE);
                        if (userInfo != null && !StringUtils2.isEmpty(userInfo.getAvatar())) {
                            ImageLoader2.getInstance().loadRoundImage(holder.avatarFrame.getAvatarView().getContext(), userInfo.getAvatar(), holder.avatarFrame.getAvatarView(), defaultPadding);
                            String key = MemoryCacheUtils.generateKey(userInfo.getAvatar(),
                                    ImageSizeUtils.defineTargetSizeForView(new ImageViewAware(holder.avatarFrame.getAvatarView()), ApplicationBase.instance.getImageSize(0, 0)));
                            if (!avatarKeys.contains(key)) {
                                avatarKeys.add(key);
                            }
                        } else {
                            holder.avatarFrame.getAvatarView().setImageResource(R.drawable.ms_common_def_header_square);
                        }
                        if(userInfo != null){
                            AvatarFrameManager.getInstance().showFrame(userInfo.getAvatar_frame_image(), userInfo.getAvatar_frame_image_anim(), holder.avatarFrame, "chat_msg");
                        }else{
                            AvatarFrameManager.getInstance().showFrame("", "", holder.avatarFrame, "chat_msg");
                        }
                    }
                }
            }
        } else {
            // 消息ID为空时隐藏相关控件
            holder.foldIcon.setVisibility(View.GONE);
            holder.foldTitle.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
            holder.waveIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 下载语音或视频文件并更新消息状态
     */
    private class MessageFileDownloadTask extends AsyncTask<ChatMessage, Integer, ChatMessage> {

        @Override
        protected ChatMessage doInBackground(ChatMessage... params) {
            ChatMessage chatMessage = params[0];
            if (null != chatMessage && !StringUtils2.isEmpty(chatMessage.getBody())) {
                String url = ServerConfig.buildFileUrl(chatMessage.getBody(), "1");
                AudioDownloadTask audioDownloadTask = new AudioDownloadTask(url, new DownloadCallback() {
                    @Override
                    public void onFailed(int statusCode) {
                        if (null != chatMessage) {
                            // State 4 is set on failure and state 5 with the local path on
                            // success. Both clear the downloading flag for this message ID.
                            chatMessage.setState(4);
                            ChatImageResolver.getInstance().setDownloading(chatMessage.getMsgID(), false);
                        }
                    }

                    @Override
                    public void onProgress(int progress) {
                        publishProgress(progress);
                    }

                    @Override
                    public void onSuccess(String storeFilePath) {
                        if (null != chatMessage) {
                            chatMessage.setState(5);
                            chatMessage.setLocalFileName(storeFilePath);
                            ChatImageResolver.getInstance().setDownloading(chatMessage.getMsgID(), false);
                        }
                    }
                }, false);

                // commType 2 is saved as .amr and 10 as .mp4. Other types keep the task's default
                // save path.
                if (chatMessage.getCommType() == 2) {
                    audioDownloadTask.setSavePath(PathConfig.chatFileDir + "/" + chatMessage.getMsgID() + ".amr");
                }

                if (chatMessage.getCommType() == 10) {
                    audioDownloadTask.setSavePath(PathConfig.chatFileDir + "/" + chatMessage.getMsgID() + ".mp4");
                }
                audioDownloadTask.start();
            }
            return chatMessage;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            System.out.println(values[0]);
        }

        @Override
        protected void onPostExecute(ChatMessage chatMessage) {
            if (null != chatMessage) {
                if (chatMessage.getState() == 4) {
                    // The state is persisted before the list is refreshed, so rows rebuilt by
                    // notifyDataSetChanged read the new state.
                    getChatDao().updateState(chatMessage.getMsgID(), 4);
                    ChatMessageAdapter.this.notifyDataSetChanged();
                } else if (chatMessage.getState() == 5) {
                    getChatDao().updateStateAndFile(chatMessage.getMsgID(), 5, chatMessage.getLocalFileName());
                    ChatMessageAdapter.this.notifyDataSetChanged();
                }
            }
        }
    }

    /*实时渲染语音波形和播放进度*/
    public void updateRecordingVolume(long timeLength, float volume) {
        // playingPosition -1 means nothing is playing. The bounds check keeps get() from throwing
        // after the list shrinks.
        if (this.waveView != null && this.playingPosition != -1 && this.playingPosition < this.getMessages().size()) {
            this.waveView.phase += this.waveView.phaseStep;
            // Volume is scaled to the wave amplitude, e.g. 50 gives 0.5.
            this.waveView.amplitude = volume * 1.0F / 100;
            this.waveView.invalidate();
            AppLogs.log("zhaopei", "xls timeLength:" + timeLength);
            AppLogs.log("zhaopei", "xls volume:" + volume);
            // chatId holds the playback percent, e.g. 1500 of 6000 gives 25.
            this.chatId = (long) this.calcProgressPercent(timeLength, this.getMessages().get(this.playingPosition).getFileLength());

            int pFirst = this.listView.getFirstVisiblePosition();
            int pEnd = this.listView.getLastVisiblePosition();
            int progressPosition = this.playingPosition;
            // The bar is updated only while the playing row lies inside the visible range.
            if (pFirst <= progressPosition && progressPosition <= pEnd) {
                this.progressBar.setProgress((int) this.chatId);
            }
        }
    }

    /**
     * Position 0 always starts a new time group. Otherwise a gap of at least 300000 ms (5 minutes)
     * counts, and a zero or negative timestamp on either side never does.
     */
    public boolean isTimeGapLarge(int currentPosition, int lastPosition) {
        if (currentPosition == 0) {
            return true;
        } else {
            ChatMessage b = (ChatMessage) this.getItem(currentPosition);
            ChatMessage prevB = (ChatMessage) this.getItem(lastPosition);
            if (b != null && prevB != null) {
                long nowTime = b.getCreateTime();
                long lastTime = prevB.getCreateTime();
                return nowTime > 0L && lastTime > 0L && nowTime >= lastTime + 300000L;
            } else {
                return false;
            }
        }
    }

    /**
     * Returns the first message whose ID equals itemId and skips messages with a null ID. When
     * none matches it returns a new empty ChatMessage, never null.
     */
    public ChatMessage findMessageById(String itemId) {
        Iterator<ChatMessage> iterator = this.getMessages().iterator();

        ChatMessage chatViewModel;
        do {
            if (!iterator.hasNext()) {
                return new ChatMessage();
            }

            chatViewModel = iterator.next();
        } while (chatViewModel.getMsgID() == null || !chatViewModel.getMsgID().equals(itemId));

        return chatViewModel;
    }

    /**
     * Same month with a day difference of 0 or less shows the time only, and a difference of 1
     * adds the 昨天 prefix. Every other case uses dateFormat.
     */
    private String formatMessageTime(long createTime) {
        Date date = new Date(createTime);
        Date today = new Date(System.currentTimeMillis());
        if (today.getMonth() == date.getMonth() && today.getDate() - date.getDate() <= 0) {
            return this.timeFormat.format(date);
        } else if (today.getMonth() == date.getMonth() && today.getDate() - date.getDate() == 1) {
            return "昨天" + this.timeFormat.format(date);
        } else {
            return today.getMonth() == date.getMonth() && today.getDate() - date.getDate() == 2 ? this.dateFormat.format(date) : this.dateFormat.format(date);
        }
    }

    /**
     * Stops the animation, recycles every bitmap frame and detaches callbacks. It also drops the
     * animation from gifList so release() no longer touches it. A null animation is ignored.
     */
    private void recycleAnimation(AnimationDrawable animation) {
        if (null != animation) {
            animation.stop();
            Bitmap bitmap = null;
            for (int i = 0; i < animation.getNumberOfFrames(); i++) {
                Drawable frame = animation.getFrame(i);
                if (frame instanceof BitmapDrawable) {
                    bitmap = ((BitmapDrawable) frame).getBitmap();
                    bitmap.recycle();
                }
                frame.setCallback(null);
            }
            gifList.remove(animation);
            animation.setCallback(null);
        }
    }

    /**
     * One shared drawer is reused for every call. The 10dp size is set only for DefaultFace, so
     * other types keep whatever size was set last.
     */
    private FaceUtil.FaceDrawer getFaceRenderer(FaceUtil.FaceType faceType) {
        if (faceLoader == null) {
            faceLoader = new FaceUtil.FaceDrawer(false, true);
        }
        faceLoader.setFaceType(faceType, true);
        if (faceType == FaceUtil.FaceType.DefaultFace) {
            faceLoader.setFaceSize(DensityUtils.toPx(context, 10.0F), DensityUtils.toPx(context, 10.0F));
        }
        return faceLoader;
    }

    /**
     * Clips srcBitmap to the bubble shape. bubbleType must be 1 or 2; any other value leaves
     * maskDrawable null and setBounds throws.
     */
    private Bitmap createBubbleBitmap(Bitmap srcBitmap, int bubbleType, boolean locked, boolean isMedia) {
        int maxHeight;
        int maxWidth;
        if (isMedia) {
            maxHeight = 375;
            maxWidth = 500;
        } else {
            maxHeight = DensityUtils.dp2px(context, 165.0F);
            maxWidth = DensityUtils.dp2px(context, 165.0F);
        }
        // Images with an aspect ratio within 1:3 and 3:1 are scaled down on their long side,
        // keeping proportions. For example, with isMedia a 1000x500 image gets factor 0.5 and
        // becomes 500x250. A square image is scaled only when both sides exceed the limits.
        if (srcBitmap.getWidth() * 3 >= srcBitmap.getHeight() && srcBitmap.getHeight() * 3 >= srcBitmap.getWidth()) {
            if (srcBitmap.getHeight() != srcBitmap.getWidth()) {
                if (srcBitmap.getHeight() > srcBitmap.getWidth() && srcBitmap.getHeight() > maxHeight) {
                    srcBitmap = this.scaleBitmapByFactor(srcBitmap, maxHeight * 1.0F / srcBitmap.getHeight(), maxHeight * 1.0F / srcBitmap.getHeight());
                }
                if (srcBitmap.getWidth() > srcBitmap.getHeight() && srcBitmap.getWidth() > maxWidth) {
                    srcBitmap = this.scaleBitmapByFactor(srcBitmap, maxWidth * 1.0F / srcBitmap.getWidth(), maxWidth * 1.0F / srcBitmap.getWidth());
                }
            } else if (srcBitmap.getHeight() > maxHeight && srcBitmap.getWidth() > maxWidth) {
                srcBitmap = this.scaleBitmapByFactor(srcBitmap, maxWidth * 1.0F / srcBitmap.getWidth(), maxWidth * 1.0F / srcBitmap.getWidth());
            }
        } else {
            int imgReqHeight;
            int imgReqWidth;
            // Images beyond 3:1 are stretched to a fixed 180x60dp or 60x180dp strip, which does
            // not keep their proportions.
            if (srcBitmap.getWidth() > srcBitmap.getHeight()) {
                imgReqHeight = DensityUtils.dp2px(context, 60.0F);
                imgReqWidth = DensityUtils.dp2px(context, 180.0F);
            } else {
                imgReqHeight = DensityUtils.dp2px(context, 180.0F);
                imgReqWidth = DensityUtils.dp2px(context, 60.0F);
            }
            srcBitmap = this.scaleBitmap(srcBitmap, imgReqWidth, imgReqHeight);
        }

        if (locked) {
            // Locked images are blurred and then darkened with a translucent black overlay drawn
            // over the blurred bitmap.
            srcBitmap = BitmapUtils.blur(context, srcBitmap, 24);
            Canvas tempCanvas = new Canvas(srcBitmap);
            Paint tempPaint = new Paint();
            tempPaint.setColor(Color.parseColor("#cf000000"));
            tempCanvas.drawRect(0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), tempPaint);
        }
        Bitmap output = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        AppLogs.log("Ryan", output == null ? "" : "createBitmap size:" + output.getByteCount() / 1024);
        Rect rect = new Rect(0, 0, srcBitmap.getWidth(), srcBitmap.getHeight());
        Drawable maskDrawable = null;

        if (bubbleType == 1) {
            maskDrawable = context.getResources().getDrawable(R.drawable.ms_chat_bubbles_left_normal);
        }

        if (bubbleType == 2) {
            maskDrawable = context.getResources().getDrawable(R.drawable.ms_chat_bubbles_right_normal);
        }
        // The mask is drawn first. SRC_ATOP then keeps image pixels only where the mask is already
        // opaque, so the drawing order matters.
        Canvas canvas = new Canvas(output);
        maskDrawable.setBounds(rect);
        maskDrawable.draw(canvas);
        Paint paint = new Paint();
        // 设置两张图片相交时的模式
        paint.setAntiAlias(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(srcBitmap, 0, 0, paint); // 以Mode.SRC_ATOP模式合并bitmap和已经draw了的Drawable
        return output;
    }

    private Bitmap scaleBitmap(Bitmap bm, int newWidth, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = (float) newWidth / (float) width;
        float scaleHeight = (float) newHeight / (float) height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }

    private Bitmap scaleBitmapByFactor(Bitmap bm, float widthFactor, float heightFactor) {
        AppLogs.log("zhaopei", "bitmap.getWidth() " + bm.getWidth());
        AppLogs.log("zhaopei", "bitmap.getHeight() " + bm.getHeight());
        AppLogs.log("zhaopei", "bitmap.widthFactor " + widthFactor);
        AppLogs.log("zhaopei", "bitmap.widthFactor " + heightFactor);
        Matrix matrix = new Matrix();
        matrix.postScale(widthFactor, heightFactor);
        // A zero-sized bitmap is returned unchanged.
        return bm.getWidth() > 0 && bm.getHeight() > 0 ? Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true) : bm;
    }

    /**
     * placeholderBitmap must still be non-null here, since it is recycled without a check.
     */
    public void release() {
        this.faceGifHelper.releaseAll();
        this.placeholderBitmap.recycle();
        this.placeholderBitmap = null;
        if (this.avatarBitmap != null) {
            this.avatarBitmap.recycle();
            this.avatarBitmap = null;
        }

        for (GifAnimationDrawable gif : this.gifList) {
            // A GIF is stopped only if its first frame's bitmap is still alive. Ones already freed
            // by recycleAnimation are skipped.
            Drawable frame = gif.getFrame(0);
            if (frame instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) frame).getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    gif.stop();
                }
            }
        }

        for (Map.Entry<String, Bitmap> entry : this.bitmapCache.entrySet()) {
            Bitmap bitmap = entry.getValue();
            if (bitmap != null) {
                bitmap.recycle();
            }
        }

        for (int i = 0; i < this.avatarKeys.size(); ++i) {
            Bitmap bitmap = this.memoryCache.get(this.avatarKeys.get(i));
            if (bitmap != null) {
                // The entry is removed from the cache before its bitmap is recycled, so the cache
                // does not hand out a recycled bitmap.
                this.memoryCache.remove(this.avatarKeys.get(i));
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }

        this.avatarKeys.clear();
    }

    private int calcProgressPercent(long playTime, long fileLength) {
        // A fileLength of 0 gives Infinity, which the int cast clamps to Integer.MAX_VALUE. If
        // playTime is also 0 the result is NaN, which casts to 0.
        return (int) ((double) playTime * 1.0D / ((double) fileLength * 1.0D) * 100.0D);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    private class RetractSpan extends ClickableSpan {

        @Override
        public void onClick(@NonNull View view) {
            int id = view.getId();
            if (id == R.id.retract || id == R.id.tv_retract) {
                ChatMessage chatMessage = (ChatMessage) view.getTag();
                Map mapMessage = new HashMap<>();
                mapMessage.put("chatMessage", chatMessage);
                callback.onEvent(13, mapMessage);
                avoidHintColor(view);
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {

        }
    }
}
