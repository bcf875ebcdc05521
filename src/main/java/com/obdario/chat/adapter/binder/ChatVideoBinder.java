/*
 * Binds a chat message that carries a video to a list row showing its cover image with a pause
 * icon on top. Binding only stores the message as the row's tag and wires the click and long-click
 * callbacks. The cover is picked, sized and loaded each time the row is attached to the window,
 * reading the message back from that tag. Detaching resets the cover and pause icon to visible, so
 * a reattached or recycled row starts with both shown.
 */
package com.obdario.chat.adapter.binder;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.util.CollectionUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.obdario.R;
import com.obdario.network.api.ServerConfig;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.PathConfig;
import com.obdario.common.util.ScreenUtils;
import com.rensavio.android.sdk.utils.StringUtil;
import java.io.File;

public class ChatVideoBinder extends ItemBinder<ChatMessage, ChatVideoBinder.ViewHolder> {
    private static final String TAG = "VideoBinder";

    private Context context;

    public ChatVideoBinder(Context context) {
        this.context = context;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final ChatMessage message) {
        // onViewAttachedToWindow reads the message from this tag, so it must be set on every bind,
        // including for recycled rows.
        holder.itemView.setTag(message);
        // Taps on the row and on the pause icon go to the same listener, which receives the tapped
        // view and no item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(v, null);
                }
            }
        });
        holder.pauseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(v, null);
                }
            }
        });
        // Only the long click passes the message itself to its listener, and returning false
        // leaves the long press unconsumed here.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onLongItemClickListener != null) {
                    onLongItemClickListener.OnLongItemClick(v, message);
                }
                return false;
            }
        });

    }

    /**
     * Restores the cover and pause icon to visible whenever the row leaves the window, whatever
     * was changed on them while attached.
     */
    @Override
    protected void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder.bgImage != null) {
            holder.bgImage.setVisibility(View.VISIBLE);
        }
        if (holder.pauseImage != null) {
            holder.pauseImage.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_chat_video_binder, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView bgImage;
        public ImageView pauseImage;
        public FrameLayout itemFrame;

        ViewHolder(View itemView) {
            super(itemView);
            bgImage = (ImageView) itemView.findViewById(R.id.iv_bg);
            pauseImage = (ImageView) itemView.findViewById(R.id.puase_iv);
            itemFrame = itemView.findViewById(R.id.item_fl);
        }
    }

    /**
     * Chooses a cover source, sizes the cover to the video's aspect and then loads it.
     */
    @Override
    protected void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder.itemView.getTag() != null) {
            ChatMessage msg = (ChatMessage) holder.itemView.getTag();
            String videoUrl = null;
            // A locally cached thumbnail, named after the message ID inside the video cache
            // directory, is preferred, but only when the message names a local file and that
            // thumbnail exists on disk.
            if (!StringUtil.isEmpty(msg.getLocalFileName())) {
                Uri uri = Uri.parse(PathConfig.VIDEO_CACHE_DIR + "/" + msg.getMsgID() + "localSmallVideo.bmp");
                String videoPath = uri.toString();
                File videoFile = new File(videoPath);
                if (videoFile.exists()) {
                    videoUrl = videoPath;
                }
            }
            // Otherwise the cover URL is derived from the message body by ServerConfig.
            if (StringUtils2.isEmpty(videoUrl)) {
                videoUrl = ServerConfig.getVideoCoverUrl(msg.getBody());
            }
            if (CollectionUtils.isNotEmpty(videoUrl)) {
                holder.bgImage.setVisibility(View.VISIBLE);
                // Without video size info the layout params are left untouched, so a recycled row
                // keeps the size it had for the message it showed before.
                if (msg.getUserExt() != null && msg.getUserExt().getVideo_info() != null) {
                    int videoWidth = StringUtil.parseInt(msg.getUserExt().getVideo_info().getVideo_width());
                    int videoHeight = StringUtil.parseInt(msg.getUserExt().getVideo_info().getVideo_height());
                    // A zero width or height falls back to the screen size; with a navigation bar
                    // taller than zero that ratio then exceeds screenRatio, so the cover gets the
                    // full cached screen width and height, and with no bar the ratios are equal
                    // and the cover matches its parent.
                    if (videoWidth == 0 || videoHeight == 0) {
                        videoWidth = CommonUtils.getCachedScreenWidth();
                        videoHeight = CommonUtils.getCachedScreenHeight();
                    }

                    float videoRatio = (1.0f * videoWidth / videoHeight);
                    float screenRatio = (float) (CommonUtils.getCachedScreenWidth()) / (float) (CommonUtils.getCachedScreenHeight() + ScreenUtils.getNavigationBarHeight(holder.bgImage.getContext()));

                    ViewGroup.LayoutParams params = holder.bgImage.getLayoutParams();
                    // Wider videos fill the width with the height scaled: a 1280x720 video on a
                    // 1080x1920 screen with no bar has ratio 1.78, above 0.5625, so the cover
                    // becomes 1080 wide and 720*1080/1280 = 607 high; a 720x1280 video has ratio
                    // 0.5625, not greater, and fills the parent both ways.
                    if (videoRatio > screenRatio) {//宽度铺满，高度按比例缩放
                        params.width = CommonUtils.getCachedScreenWidth();
                        params.height = (int) ((float) videoHeight * CommonUtils.getCachedScreenWidth() / videoWidth);
                    } else {//铺满全屏
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    }
                    holder.bgImage.setLayoutParams(params);
                }
                ImageLoader2.getInstance().displayImage(holder.bgImage.getContext(), videoUrl, holder.bgImage, 0);
            }
        }
    }
}
