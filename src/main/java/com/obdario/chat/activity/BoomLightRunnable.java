/*
 * Starts the boom light animation aimed at the title bar heart and attaches a BoomLightCallback to
 * react when it ends. It then clears the boom light flag in the chat user's cached extension data
 * and drops the boom light entry from the activity's animation queue.
 */
package com.obdario.chat.activity;

import com.rensavio.android.data.db.cache.CacheSetup;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.obdario.control.init.ApplicationBase;

class BoomLightRunnable implements Runnable {
    @Override
    public void run() {
        final int[] imageHeartLocation = new int[2];
        activity.titleBarAnimation.getImageHeart().getLocationInWindow(imageHeartLocation);
        int heartY = imageHeartLocation[1];
        int imageHeartHeight = activity.titleBarAnimation.getImageHeart().getHeight();
        // A height of 0 means the heart is not laid out yet, so both the height and the top Y come
        // from the title bar instead.
        if (imageHeartHeight == 0) {

            imageHeartHeight = activity.titleBarAnimation.getHeight();

            int[] titleBarLocation = new int[2];
            activity.titleBarAnimation.getLocationInWindow(titleBarLocation);
            heartY = titleBarLocation[1];
        }

        activity.boomLightView.setPlayCamera("1".equals(ApplicationBase.getAfterBean().getLight_flash()));
        // Aims at the heart's vertical center: a heart at y 120 with height 48 gives 120 + 24 =
        // 144.0.
        activity.boomLightView
                .setHeart_y(heartY
                        + imageHeartHeight / 2.0F);

        activity.boomLightView.setBoomLightCallBack(new BoomLightCallback(BoomLightRunnable.this));
        activity.boomLightView.startAnimation();

        //重置用户缓存中的爆灯展示标记
        UserCacheExtEntity entity = CacheSetup.getInstance().getUserCacheExt(NewChatActivity.chatUserId);
        if (null == entity) {
            entity = new UserCacheExtEntity();
        }
        entity.setShowBoomLight("");
        CacheSetup.getInstance().saveUserCacheExt(NewChatActivity.chatUserId, entity);

        // 从动画队列移除
        if (activity.animationQueue.size() > 0 && "boom_light_animation".equals(activity.animationQueue.get(0))) {
            activity.animationQueue.remove(0);
        }
    }

    final NewChatActivity activity;
    final boolean keepState;

    BoomLightRunnable(NewChatActivity pActivity, boolean pKeepState) {
        activity = pActivity;
        keepState = pKeepState;
    }
}
