/*
 * Keeps one animation index per sender id in the ChatUserExtCacheEntity table, using the
 * chatUserExtCacheEntityDao from the base class. Saving first looks up any existing row by fromId
 * and reuses its id, so insertOrReplace overwrites that row instead of adding a second one.
 * Reading returns the stored index, or -1 if there is none.
 */
package com.obdario.cache;

import com.rensavio.android.data.db.cache.ChatUserExtCacheDao;
import com.rensavio.android.data.db.greendao.ChatUserExtCacheEntityDao;
import com.rensavio.android.data.db.table.entity.ChatUserExtCacheEntity;
import com.rensavio.obdario.commonlibrary.log.ErrorLogger;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;

import java.util.List;

public class ChatUserExtCache extends ChatUserExtCacheDao{

    public ChatUserExtCache(String cacheName) {
        super(cacheName);
    }

    public boolean saveMsgAnimationIndex(String fromId,String userId,int index){
        try {
            ChatUserExtCacheEntity cacheEntity = new ChatUserExtCacheEntity();
            cacheEntity.setAnimationIndex(index);
            cacheEntity.setFromId(fromId);
            cacheEntity.setUserId(userId);
            // Only fromId is matched here, so a save with the same fromId but a different userId
            // replaces the earlier row.
            ChatUserExtCacheEntity savedEntity = queryByFromId(fromId);
            if (savedEntity != null) {
                cacheEntity.setId(savedEntity.getId());
            }
            long rowId = this.chatUserExtCacheEntityDao.insertOrReplace(cacheEntity);
            // A zero row id counts as a failed write and falls through to return false.
            if (rowId != 0) {
                return true;
            }
        }catch (Exception e){
            ErrorLogger.log("insertMsgAnimationIndex 异常" + e.getMessage());
        }
        return false;
    }

    public ChatUserExtCacheEntity queryByFromId(String fromId){
        // Exceptions from this query are not caught here; saveMsgAnimationIndex calls it inside
        // its own try block.
        List<ChatUserExtCacheEntity> list = chatUserExtCacheEntityDao.queryBuilder().where(ChatUserExtCacheEntityDao.Properties.FromId.eq(fromId)).list();
        if (ListUtils.isNotEmpty(list)){
            return list.get(0);
        }
        return null;
    }

    public int getMsgAnimationIndex(String fromId){
        try {
            List<ChatUserExtCacheEntity> list = chatUserExtCacheEntityDao.queryBuilder().where(ChatUserExtCacheEntityDao.Properties.FromId.eq(fromId)).list();
            ChatUserExtCacheEntity cacheEntity = null;
            if (ListUtils.isNotEmpty(list)){
                cacheEntity = list.get(0);
            }
            if (cacheEntity != null){
                return cacheEntity.getAnimationIndex();
            }
        }catch (Exception e){
            ErrorLogger.log("getMsgAnimationIndex 异常" + e.getMessage());
        }
        // -1 is returned both when no row exists for fromId and when the query throws.
        return -1;
    }
}
