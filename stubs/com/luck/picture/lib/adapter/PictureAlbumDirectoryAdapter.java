/*
 * Stands in for the picture selector library's PictureAlbumDirectoryAdapter: the folder list of the picker (cover,
 * name, item count, and a mark on folders holding picks). Tapping a folder checks it and reports its name and items.
 */
package com.luck.picture.lib.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.LocalMediaFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists folders with a cover, a name, the item count in brackets and a dot on folders holding
 * picks. A tap checks only that folder, redraws every row and reports the folder's name and items.
 * Unlike the library adapter, which inflates its rows from a layout resource, this stub builds
 * each row in code.
 */
public class PictureAlbumDirectoryAdapter extends RecyclerView.Adapter<PictureAlbumDirectoryAdapter.ViewHolder> {
    private final Context context;
    private List<LocalMediaFolder> folders = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(String folderName, List<LocalMedia> images);
    }

    public PictureAlbumDirectoryAdapter(Context context) {
        this.context = context;
    }

    public void bindFolderData(List<LocalMediaFolder> folders) {
        this.folders = folders == null ? new ArrayList<LocalMediaFolder>() : folders;
        notifyDataSetChanged();
    }

    public List<LocalMediaFolder> getFolderData() {
        return folders;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(new LinearLayout(context));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final LocalMediaFolder folder = folders.get(position);
        holder.name.setText(folder.getName());
        holder.count.setText("(" + folder.getImageNum() + ")");
        holder.mark.setVisibility(folder.getCheckedNum() > 0 ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setSelected(folder.isChecked());
        holder.itemView.setBackgroundColor(folder.isChecked() ? Color.parseColor("#F2F2F2") : Color.WHITE);
        Glide.with(context).load(folder.getFirstImagePath()).apply(new RequestOptions().centerCrop())
                .into(holder.cover);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (LocalMediaFolder f : folders) {
                    f.setChecked(false);
                }
                folder.setChecked(true);
                notifyDataSetChanged();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(folder.getName(), folder.getImages());
                }
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView name;
        final TextView count;
        final View mark;

        ViewHolder(LinearLayout row) {
            super(row);
            float d = context.getResources().getDisplayMetrics().density;
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (72 * d)));
            int pad = (int) (12 * d);
            row.setPadding(pad, (int) (6 * d), pad, (int) (6 * d));
            cover = new ImageView(context);
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(cover, new LinearLayout.LayoutParams((int) (60 * d), (int) (60 * d)));
            name = new TextView(context);
            name.setTextColor(Color.parseColor("#333333"));
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            name.setSingleLine(true);
            LinearLayout.LayoutParams nlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            nlp.leftMargin = pad;
            row.addView(name, nlp);
            count = new TextView(context);
            count.setTextColor(Color.parseColor("#999999"));
            count.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            clp.leftMargin = (int) (4 * d);
            row.addView(count, clp);
            mark = new View(context);
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.parseColor("#FF5D8C"));
            mark.setBackground(dot);
            row.addView(mark, new LinearLayout.LayoutParams((int) (8 * d), (int) (8 * d)));
        }
    }
}
