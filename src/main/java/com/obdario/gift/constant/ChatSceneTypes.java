package com.obdario.gift.constant;

/**
 * 聊天场景类型常量
 */
public interface ChatSceneTypes {
    /** 新单聊 */
    String newChat = "new_chat";
    
    /** 聊天群 */
    String chatRoom = "chat_room";
    
    /** 视频聊天 */
    String chatVideo = "chat_video";
    
    /** 直播聊天 */
    String live = "live";
    
    /** CP */
    String couple = "cp";
    
    /** 专属印记 */
    String intimateImprint = "intimate_imprint";
}
