/*
 * Response bean extending BaseBean that carries a list of MyGift entries, the gift-wall count and
 * show flag as strings, and a list of GiftUserBean entries ranking the users who sent gifts.
 */
package com.obdario.chat.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.nearby.entity.GiftUserBean;
import com.obdario.nearby.entity.MyGift;

import java.util.List;

public class MyGiftBean extends BaseBean {

    /**
     * Each MyGift here can be turned into a chat Gift with Gift.getGift, which copies only part of
     * its fields.
     */
    private List<MyGift> data;
    private String count;  //礼物墙数量
    private String show_giftwall;  //是否显示礼物墙
    private List<GiftUserBean> send_gift_ranking;  //送给我礼物的用户的信息
    
    public String getCount() {
        return count;
    }
    
    public void setCount(String count ) {
        this.count = count;
    }
    
    public List<MyGift> getData() {
        return data;
    }
    
    public void setData(List<MyGift> data) {
        this.data = data;
    }

    public String getShow_giftwall() {
        return show_giftwall;
    }

    public void setShow_giftwall(String show_giftwall) {
        this.show_giftwall = show_giftwall;
    }

    public List<GiftUserBean> getSend_gift_ranking() {
        return send_gift_ranking;
    }

    public void setSend_gift_ranking(List<GiftUserBean> send_gift_ranking) {
        this.send_gift_ranking = send_gift_ranking;
    }

}
