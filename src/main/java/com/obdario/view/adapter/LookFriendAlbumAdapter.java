/*
 * Makes one square, center-cropped picture view per album entry and loads it through the Universal
 * Image Loader singleton; each getView call creates a new view.
 */
package com.obdario.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.model.entity.UserAlbumInfo;

import java.util.List;

/** A profile's album photos as small pictures in a row. */
public class LookFriendAlbumAdapter extends BaseAdapter {
    private final Context context;
    private final List<UserAlbumInfo> albums;

    public LookFriendAlbumAdapter(Context context, List<UserAlbumInfo> albums) {
        this.context = context;
        this.albums = albums;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem is never reached for it.
        return albums == null ? 0 : albums.size();
    }

    @Override
    public UserAlbumInfo getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 72 dp in pixels, truncated: density 2.0 gives 144, density 2.625 gives 189.
        int size = (int) (72 * context.getResources().getDisplayMetrics().density);
        ImageView image = new ImageView(context);
        image.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        UserAlbumInfo album = getItem(position);
        // The thumbnail URL wins whenever it is not null; an empty thumbnail is still chosen over
        // the full image and is then skipped by the check below, leaving the view blank.
        String url = album.m_icoNetWorkUrl != null ? album.m_icoNetWorkUrl : album.m_imageNetWorkUrl;
        if (url != null && !url.isEmpty()) {
            ImageLoader.getInstance().displayImage(url, image);
        }
        return image;
    }
}
