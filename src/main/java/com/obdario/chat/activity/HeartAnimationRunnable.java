/*
 * Starts the cupid heart animation on the activity's animation layout, positioned at the title bar
 * heart, with a HeartAnimationCallback for its end. It then resets the added friendly value to 0.0
 * in the chat user's cached extension data.
 */
package com.obdario.chat.activity;

import com.rensavio.android.data.db.cache.CacheSetup;
import com.rensavio.android.data.entity.UserCacheExtEntity;

class HeartAnimationRunnable implements Runnable {
    @Override
    public void run() {
        final int[] imageHeartLocation = new int[2];
        activity.titleBarAnimation.getImageHeart().getLocationInWindow(imageHeartLocation);
        int heartY = imageHeartLocation[1];
// 获取爱心图标的高度，为0时取标题栏高度
        int imageHeartHeight = activity.titleBarAnimation.getImageHeart().getHeight();
        // Only the height falls back here; the Y fallback below is decided separately.
        if (imageHeartHeight == 0) {
            imageHeartHeight = activity.titleBarAnimation.getHeight();
            int[] titleBarLocation = new int[2];
            activity.titleBarAnimation.getLocationInWindow(titleBarLocation);
        }
        // A Y of 0 is taken as not laid out and replaced by the title bar's top, so a heart at y 0
        // with height 40 uses the title bar Y with height 40.
        if (heartY == 0) {
            int[] titleBarLocation = new int[2];
            activity.titleBarAnimation.getLocationInWindow(titleBarLocation);
            heartY = titleBarLocation[1];
        }
        activity.animationLayout.setBigHeartY(heartY);
        activity.animationLayout.setBigHeartHeight(imageHeartHeight);
        activity.animationLayout.startAnimation(new HeartAnimationCallback(HeartAnimationRunnable.this));
// 重置用户缓存中的好感度增加值
        UserCacheExtEntity entity = CacheSetup.getInstance().getUserCacheExt(NewChatActivity.chatUserId);
        if (entity == null) {
            entity = new UserCacheExtEntity();
        }
        entity.setAddFriendlyValue(0.0);
        CacheSetup.getInstance().saveUserCacheExt(NewChatActivity.chatUserId, entity);
    }

    final NewChatActivity activity;
    final boolean keepState;

    HeartAnimationRunnable(NewChatActivity pActivity, boolean pKeepState) {
        activity = pActivity;
        keepState = pKeepState;
    }
}
