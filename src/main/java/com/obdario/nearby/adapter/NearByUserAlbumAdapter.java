/*
 * Shows a user's album thumbnails in the item_nearby_user_album layout. The current UserBaseInfo
 * is kept so each cell can carry it as a view tag. updateData and updateAlbum both replace the
 * user and the list together.
 */
package com.obdario.nearby.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.entity.UserInfoPhotoBean;

import java.util.List;

public class NearByUserAlbumAdapter extends BaseQuickAdapter<UserInfoPhotoBean, BaseViewHolder> {

    private UserBaseInfo userInfo;

    public NearByUserAlbumAdapter(@Nullable UserBaseInfo userInfo, @Nullable List<UserInfoPhotoBean> data) {
        super(R.layout.item_nearby_user_album, data);
        this.userInfo = userInfo;
    }

    public void updateData(@Nullable UserBaseInfo userInfo, @Nullable List<UserInfoPhotoBean> data) {
        updateAlbum(userInfo, data);
    }

    public void updateAlbum(@Nullable UserBaseInfo userInfo, @Nullable List<UserInfoPhotoBean> data) {
        this.userInfo = userInfo;
        // setNewData swaps the list and refreshes it, so userInfo is assigned first and the
        // rebound cells are tagged with the new user.
        setNewData(data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, UserInfoPhotoBean item) {
        helper.getView(R.id.rel_album).setTag(userInfo);
        ImageView ivAlbum = helper.getView(R.id.iv_album);
        // safeString is applied to the thumbnail before it is passed to the image loader.
        ImageLoader2.getInstance().displayImage(ivAlbum.getContext(),(Object) StringUtils2.safeString(item.getThumb()) ,ivAlbum , 0);
    }
}
