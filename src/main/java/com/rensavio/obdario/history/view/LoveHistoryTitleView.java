package com.rensavio.obdario.history.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdario.common.view.CommonTitleView;
import com.rensavio.android.sdk.image.ImageLoader2;

/**
 * Title bar of a love story: the common title bar whose title shows who the story is by, either one
 * author (avatar and nickname) or a couple (both avatars side by side).
 */
public class LoveHistoryTitleView extends CommonTitleView {

    private ImageView ivLoveStoryAvatar;
    private ImageView ivLoveStoryAvatarTo;

    public LoveHistoryTitleView(Context context) {
        this(context, null);
    }

    public LoveHistoryTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoveHistoryTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ivLoveStoryAvatar = addAvatar(context, "ivLoveStoryAvatar", 0);
        ivLoveStoryAvatarTo = addAvatar(context, "ivLoveStoryAvatarTo", 1);
    }

    private ImageView addAvatar(Context context, String name, int index) {
        ImageView avatar = new ImageView(context);
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        avatar.setId(id != 0 ? id : View.generateViewId());
        avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        avatar.setVisibility(GONE);
        int size = dp(30);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        lp.rightMargin = dp(6);
        getLl_title().addView(avatar, index, lp);
        return avatar;
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private void loadAvatar(ImageView view, String url) {
        ImageLoader2.getInstance().loadRoundImage(getContext(), url, view, dp(15));
        view.setVisibility(VISIBLE);
    }

    /** A story of a couple: both avatars, no name. */
    public void showDoubleAvatar(String avatar, String toAvatar) {
        loadAvatar(ivLoveStoryAvatar, avatar);
        loadAvatar(ivLoveStoryAvatarTo, toAvatar);
        getTv_title().setVisibility(GONE);
    }

    /** A story of one author: the avatar and the nickname. */
    public void showSingleUser(String nickname, String avatar) {
        loadAvatar(ivLoveStoryAvatar, avatar);
        ivLoveStoryAvatarTo.setVisibility(GONE);
        getTv_title().setText(nickname);
        getTv_title().setVisibility(VISIBLE);
    }
}
