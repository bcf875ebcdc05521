/*
 * Stands in for the picture selector library's FolderPopWindow: the drop-down list of media folders under the
 * picker's title. Choosing a folder reports it to the listener; the title view (when given) shows the folder name,
 * and the folders holding picks are marked.
 */
package com.luck.picture.lib.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.adapter.PictureAlbumDirectoryAdapter;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.LocalMediaFolder;

import java.util.List;

public class FolderPopWindow extends PopupWindow {
    private final PictureAlbumDirectoryAdapter adapter;
    private final RecyclerView recyclerView;
    private TextView pictureTitle;
    private boolean showLeftCenter;

    /**
     * This stub ignores mimeType. The library's FolderPopWindow passes it on to the folder
     * adapter, which uses it to label each folder's count as images or videos.
     */
    public FolderPopWindow(Context context, int mimeType) {
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.parseColor("#80000000"));
        recyclerView = new RecyclerView(context);
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new PictureAlbumDirectoryAdapter(context);
        recyclerView.setAdapter(adapter);
        int maxHeight = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.6f);
        root.addView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, maxHeight,
                Gravity.TOP));
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnItemClickListener(final PictureAlbumDirectoryAdapter.OnItemClickListener listener) {
        adapter.setOnItemClickListener(new PictureAlbumDirectoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String folderName, List<LocalMedia> images) {
                if (pictureTitle != null) {
                    pictureTitle.setText(folderName);
                }
                if (listener != null) {
                    listener.onItemClick(folderName, images);
                }
            }
        });
    }

    public TextView getPicture_title() {
        return pictureTitle;
    }

    /** The title view that shows the chosen folder's name. */
    public void setPictureTitleView(TextView title) {
        this.pictureTitle = title;
    }

    /** Whether the list opens at the window's left edge (with several pages) rather than its start. */
    public void setShowLeftCenter(boolean showLeftCenter) {
        this.showLeftCenter = showLeftCenter;
    }

    public void bindFolder(List<LocalMediaFolder> folders) {
        adapter.bindFolderData(folders);
    }

    /** Marks the folders that hold any of the picks (by path). */
    public void notifyDataCheckedStatus(List<LocalMedia> selected) {
        List<LocalMediaFolder> folders = adapter.getFolderData();
        for (LocalMediaFolder folder : folders) {
            int n = 0;
            if (selected != null) {
                for (LocalMedia pick : selected) {
                    for (LocalMedia m : folder.getImages()) {
                        if (m.getPath() != null && m.getPath().equals(pick.getPath())) {
                            n++;
                            break;
                        }
                    }
                }
            }
            folder.setCheckedNum(n);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The list appears and hides at once here. The library's FolderPopWindow animates the list in
     * and out and turns the title's arrow drawable.
     */
    @Override
    public void showAsDropDown(View anchor) {
        if (showLeftCenter) {
            int[] loc = new int[2];
            anchor.getLocationInWindow(loc);
            super.showAsDropDown(anchor, -loc[0], 0);
        } else {
            super.showAsDropDown(anchor);
        }
    }
}
