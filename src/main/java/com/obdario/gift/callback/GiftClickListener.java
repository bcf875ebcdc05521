package com.obdario.gift.callback;

import android.view.View;

/**
 * 礼物点击监听接口
 */
public interface GiftClickListener {
    /**
     * 数量点击回调
     * @param quantity 数量
     */
    void onNumberClick(String quantity);
    
    /**
     * 拦截礼物点击
     * @param giftId 礼物ID
     * @return true表示拦截，false表示不拦截
     */
    boolean interceptorClick(String giftId);
    
    /**
     * 其他点击回调
     * @param view 点击的视图
     */
    void onOtherClick(View view);
}
