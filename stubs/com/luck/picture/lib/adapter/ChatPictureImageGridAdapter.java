/*
 * Stands in for the picture selector library's grid adapter as the app's chat picker uses it: a grid of local
 * pictures/videos (square thumbnails), optionally led by a camera cell. Tapping a thumbnail reports a click (for
 * preview); tapping its check box picks or unpicks it: picks are numbered in order, limited to maxSelectNum (the
 * others dim at the limit), must all be of one kind (pictures or videos), and in single mode a new pick replaces
 * the old one. Every change is reported with the current picks.
 */
package com.luck.picture.lib.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.config.VideoConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.VoiceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChatPictureImageGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_CAMERA = 1;
    private static final int TYPE_PICTURE = 2;

    private final Context context;
    private final PictureSelectionConfig config;
    private List<LocalMedia> images = new ArrayList<>();
    private List<LocalMedia> selectImages = new ArrayList<>();
    private OnPhotoSelectChangedListener listener;
    private boolean showCamera;
    private boolean isVideo;
    private VideoConfig videoConfig;
    private int selectMode;
    private boolean imagePriorityHigh = true;

    public interface OnPhotoSelectChangedListener {
        /** The camera cell was tapped. */
        void onTakePhoto();

        /** The camera cell was tapped: record a video (true) or take a photo (false). */
        void onTakePhoto(boolean isVideo);

        /** The camera cell was tapped in the feed-post picker: record a video (true) or take a photo (false). */
        void onDynamicTakePhoto(boolean isVideo);

        void onChange(List<LocalMedia> selectImages);

        void onPictureClick(LocalMedia media, int position);
    }

    public ChatPictureImageGridAdapter(Context context, PictureSelectionConfig config) {
        this.context = context;
        this.config = config;
        this.showCamera = config.isCamera;
        this.selectMode = config.selectionMode;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    /** Whether this grid lists videos (its camera cell records). */
    public void setVideo(boolean video) {
        this.isVideo = video;
    }

    public void setVideoConfig(VideoConfig videoConfig) {
        this.videoConfig = videoConfig;
    }

    /** PictureConfig.SINGLE or PictureConfig.MULTIPLE. */
    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }

    /** Whether this grid's thumbnails load before others'. */
    public void setImagePriorityHigh(boolean high) {
        this.imagePriorityHigh = high;
    }

    public void setOnPhotoSelectChangedListener(OnPhotoSelectChangedListener listener) {
        this.listener = listener;
    }

    /** Shows these items (positions are set to their index). */
    public void bindImagesData(List<LocalMedia> images) {
        this.images = images == null ? new ArrayList<LocalMedia>() : images;
        for (int i = 0; i < this.images.size(); i++) {
            this.images.get(i).setPosition(i);
        }
        notifyDataSetChanged();
    }

    /** Takes these items as the picks (a copy of the list), renumbered in order. */
    public void bindSelectImages(List<LocalMedia> list) {
        List<LocalMedia> selection = new ArrayList<>();
        if (list != null) {
            selection.addAll(list);
        }
        this.selectImages = selection;
        renumber();
        if (listener != null) {
            listener.onChange(selectImages);
        }
    }

    public List<LocalMedia> getSelectedImages() {
        if (selectImages == null) {
            selectImages = new ArrayList<>();
        }
        return selectImages;
    }

    public List<LocalMedia> getImages() {
        if (images == null) {
            images = new ArrayList<>();
        }
        return images;
    }

    @Override
    public int getItemViewType(int position) {
        return showCamera && position == 0 ? TYPE_CAMERA : TYPE_PICTURE;
    }

    @Override
    public int getItemCount() {
        return (showCamera ? 1 : 0) + getImages().size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_CAMERA) {
            return new CameraHolder(new SquareLayout(context));
        }
        return new PictureHolder(new SquareLayout(context));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CameraHolder) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) {
                        return;
                    }
                    if (config.isDynamic) {
                        listener.onDynamicTakePhoto(isVideo);
                    } else {
                        listener.onTakePhoto(isVideo);
                    }
                }
            });
            return;
        }
        final PictureHolder h = (PictureHolder) holder;
        final int index = showCamera ? position - 1 : position;
        final LocalMedia media = images.get(index);
        media.setPosition(index);
        RequestOptions options = new RequestOptions().centerCrop()
                .priority(imagePriorityHigh ? Priority.HIGH : Priority.LOW);
        if (config.overrideWidth > 0 && config.overrideHeight > 0) {
            options = options.override(config.overrideWidth, config.overrideHeight);
        }
        Glide.with(context).load(media.getPath()).apply(options).into(h.image);

        boolean video = PictureMimeType.isPictureType(media.getPictureType()) == PictureMimeType.ofVideo();
        h.duration.setVisibility(video ? View.VISIBLE : View.GONE);
        if (video) {
            h.duration.setText(formatDuration(media.getDuration()));
        }
        boolean selected = isSelected(media);
        h.check.setSelected(selected);
        styleCheck(h.check, selected);
        h.check.setText(selected ? String.valueOf(media.getNum()) : "");
        boolean full = getSelectedImages().size() >= config.maxSelectNum;
        h.image.setAlpha(!selected && full && selectMode == PictureConfig.MULTIPLE ? 0.4f : 1f);

        h.checkArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeCheckboxState(media);
            }
        });
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPictureClick(media, index);
                }
            }
        });
    }

    private void changeCheckboxState(LocalMedia media) {
        List<LocalMedia> picks = getSelectedImages();
        boolean selected = isSelected(media);
        if (!selected) {
            if (!picks.isEmpty() && !PictureMimeType.mimeToEqual(picks.get(0).getPictureType(),
                    media.getPictureType()) && selectMode == PictureConfig.MULTIPLE) {
                Toast.makeText(context, "\u4e0d\u80fd\u540c\u65f6\u9009\u62e9\u56fe\u7247\u6216\u89c6\u9891",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            if (selectMode == PictureConfig.SINGLE) {
                for (LocalMedia old : new ArrayList<>(picks)) {
                    picks.remove(old);
                    notifyItemChanged(adapterPosition(old));
                }
            } else if (picks.size() >= config.maxSelectNum) {
                boolean video = PictureMimeType.isPictureType(media.getPictureType()) == PictureMimeType.ofVideo();
                Toast.makeText(context, String.format(Locale.getDefault(),
                        video ? "\u4f60\u6700\u591a\u53ef\u4ee5\u9009\u62e9%d\u4e2a\u89c6\u9891"
                                : "\u4f60\u6700\u591a\u53ef\u4ee5\u9009\u62e9%d\u5f20\u56fe\u7247",
                        config.maxSelectNum), Toast.LENGTH_SHORT).show();
                return;
            }
            picks.add(media);
            VoiceUtils.playVoice(context, config.openClickSound);
        } else {
            for (LocalMedia m : new ArrayList<>(picks)) {
                if (samePath(m, media)) {
                    picks.remove(m);
                }
            }
        }
        renumber();
        notifyDataSetChanged();
        if (listener != null) {
            listener.onChange(picks);
        }
    }

    private int adapterPosition(LocalMedia media) {
        int i = getImages().indexOf(media);
        return i < 0 ? 0 : i + (showCamera ? 1 : 0);
    }

    private void renumber() {
        List<LocalMedia> picks = getSelectedImages();
        for (int i = 0; i < picks.size(); i++) {
            LocalMedia pick = picks.get(i);
            pick.setNum(i + 1);
            for (LocalMedia shown : getImages()) {
                if (samePath(shown, pick)) {
                    shown.setNum(i + 1);
                }
            }
        }
    }

    private boolean isSelected(LocalMedia media) {
        for (LocalMedia m : getSelectedImages()) {
            if (samePath(m, media)) {
                media.setNum(m.getNum());
                return true;
            }
        }
        return false;
    }

    private static boolean samePath(LocalMedia a, LocalMedia b) {
        return a.getPath() != null && a.getPath().equals(b.getPath());
    }

    private static String formatDuration(long ms) {
        long s = Math.max(0, ms) / 1000;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    private void styleCheck(TextView check, boolean selected) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(selected ? Color.parseColor("#FF5D8C") : Color.parseColor("#33000000"));
        d.setStroke(dp(1.5f), Color.WHITE);
        check.setBackground(d);
    }

    private int dp(float v) {
        return (int) (v * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A cell as tall as it is wide. */
    static class SquareLayout extends FrameLayout {
        SquareLayout(Context context) {
            super(context);
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }

    class CameraHolder extends RecyclerView.ViewHolder {
        CameraHolder(FrameLayout itemView) {
            super(itemView);
            itemView.setBackgroundColor(Color.parseColor("#2A2A2A"));
            TextView label = new TextView(context);
            label.setText(isVideo ? "\u62cd\u6444\u89c6\u9891" : "\u62cd\u6444\u7167\u7247");
            label.setTextColor(Color.WHITE);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            label.setGravity(Gravity.CENTER);
            itemView.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    class PictureHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView check;
        final FrameLayout checkArea;
        final TextView duration;

        PictureHolder(FrameLayout itemView) {
            super(itemView);
            image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            itemView.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            duration = new TextView(context);
            duration.setTextColor(Color.WHITE);
            duration.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            duration.setPadding(dp(5), dp(2), dp(5), dp(3));
            itemView.addView(duration, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT));
            checkArea = new FrameLayout(context);
            checkArea.setPadding(dp(6), dp(6), dp(6), dp(6));
            check = new TextView(context);
            check.setGravity(Gravity.CENTER);
            check.setTextColor(Color.WHITE);
            check.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            checkArea.addView(check, new FrameLayout.LayoutParams(dp(20), dp(20)));
            itemView.addView(checkArea, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        }
    }
}
