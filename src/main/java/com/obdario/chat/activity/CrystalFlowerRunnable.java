/*
 * Prepares the crystal flower layout with the title bar heart's window Y and height and attaches a
 * CrystalFlowerCallback as its listener. It then clears the crystal flower flag in the chat user's
 * cached extension data, creating that cache entry when none exists.
 */
package com.obdario.chat.activity;

import com.rensavio.android.data.db.cache.CacheSetup;
import com.rensavio.android.data.entity.UserCacheExtEntity;

class CrystalFlowerRunnable implements Runnable {
    @Override
    public void run() {

        int[] imageHeartLocation = new int[2];
        activity.titleBarAnimation.getImageHeart().getLocationInWindow(imageHeartLocation);
        int heartY = imageHeartLocation[1];
// 获取爱心图标的高度，为0时取标题栏高度
        int imageHeartHeight = activity.titleBarAnimation.getImageHeart().getHeight();
        if (imageHeartHeight == 0) {
            imageHeartHeight = activity.titleBarAnimation.getHeight();
            int[] titleBarLocation = new int[2];
            activity.titleBarAnimation.getLocationInWindow(titleBarLocation);
            heartY = titleBarLocation[1];
        }
        // Both heartY and the height fall back to the title bar when the heart is not laid out.
        activity.crystalFlowerLayout.setBigHeartY(heartY);
        activity.crystalFlowerLayout.setBigHeartHeight(imageHeartHeight);

        // keepState travels through this runnable into the callback, which hands it to
        // playPendingAnimation.
        activity.crystalFlowerLayout.setListener(new CrystalFlowerCallback(CrystalFlowerRunnable.this));

        // 重置用户缓存中的水晶花展示标记
        UserCacheExtEntity entity = CacheSetup.getInstance().getUserCacheExt(NewChatActivity.chatUserId);
        // The cleared flag is saved even when no cache entry existed, so a new entry is stored.
        if (entity == null) {
            entity = new UserCacheExtEntity();
        }
        entity.setShowCrystalFlower(false);
        CacheSetup.getInstance().saveUserCacheExt(NewChatActivity.chatUserId, entity);
    }

    final NewChatActivity activity;
    final boolean keepState;

    CrystalFlowerRunnable(NewChatActivity pActivity, boolean pKeepState) {
        activity = pActivity;
        keepState = pKeepState;
    }
}
