/*
 * Builds one data access object (DAO) for each of 37 entity tables over a single greenDAO
 * Database, and gives the rest of the code one place to get those DAOs. The constructor reads a
 * shared map of table configs and copies each one. It gives each copy an identity scope of the
 * requested type and builds the DAO on that copy with this session. It then registers each DAO
 * under its entity class, so the generic session methods inherited from AbstractDaoSession can
 * send an entity to the right DAO. The configs stay as fields because clearAllIdentityScopes works
 * through them, and the getters hand out the DAO fields. Nothing is reassigned after the
 * constructor returns; the only later change is emptying the identity caches.
 */
package com.rensavio.android.data.db.greendao;

import com.rensavio.android.data.db.table.entity.AccostEntity;
import com.rensavio.android.data.db.table.entity.AdInfoEntity;
import com.rensavio.android.data.db.table.entity.AppCacheEntity;
import com.rensavio.android.data.db.table.entity.AppCacheOldEntity;
import com.rensavio.android.data.db.table.entity.AppLogEntity;
import com.rensavio.android.data.db.table.entity.AvatarAlbumEntity;
import com.rensavio.android.data.db.table.entity.BlackUserEntity;
import com.rensavio.android.data.db.table.entity.CallRightEntity;
import com.rensavio.android.data.db.table.entity.ChatMessageEntity;
import com.rensavio.android.data.db.table.entity.ChatUserExtCacheEntity;
import com.rensavio.android.data.db.table.entity.CpDailyDraftEntity;
import com.rensavio.android.data.db.table.entity.DataEntity;
import com.rensavio.android.data.db.table.entity.DownloadEntity;
import com.rensavio.android.data.db.table.entity.DynamicDraftEntity;
import com.rensavio.android.data.db.table.entity.DynamicNoticeEntity;
import com.rensavio.android.data.db.table.entity.ExpressionEntity;
import com.rensavio.android.data.db.table.entity.FamilyMemberEntity;
import com.rensavio.android.data.db.table.entity.FriendEntity;
import com.rensavio.android.data.db.table.entity.FriendNewEntity;
import com.rensavio.android.data.db.table.entity.GiftDownloadEntity;
import com.rensavio.android.data.db.table.entity.LocalMessageIdEntity;
import com.rensavio.android.data.db.table.entity.MessageCountEntity;
import com.rensavio.android.data.db.table.entity.MessageIdEntity;
import com.rensavio.android.data.db.table.entity.NearByUserEntity;
import com.rensavio.android.data.db.table.entity.NewchatTopMessageEntity;
import com.rensavio.android.data.db.table.entity.RechentMessageEntity;
import com.rensavio.android.data.db.table.entity.RoomMessageEntity;
import com.rensavio.android.data.db.table.entity.SoundTranslateEntity;
import com.rensavio.android.data.db.table.entity.TaskBlogEntity;
import com.rensavio.android.data.db.table.entity.TaskUpEntity;
import com.rensavio.android.data.db.table.entity.UserBehaviorEntity;
import com.rensavio.android.data.db.table.entity.UserEntity;
import com.rensavio.android.data.db.table.entity.UserGuardEntity;
import com.rensavio.android.data.db.table.entity.UserLocalEntity;
import com.rensavio.android.data.db.table.entity.UserLoginEntity;
import com.rensavio.android.data.db.table.entity.UserMsgConfigEntity;
import com.rensavio.android.data.db.table.entity.UserServerDataEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 数据连接
 */

public class DaoSession extends AbstractDaoSession {

    /**
     * These are this session's own copies of the table configs, one for each entity type, named
     * like the DAO without the Entity part. Each copy holds the identity scope that its DAO caches
     * loaded rows in. They are kept after construction because clearing those caches has to go
     * through them.
     */
    private final DaoConfig accostDaoConfig;
    private final DaoConfig adInfoDaoConfig;
    private final DaoConfig appCacheDaoConfig;
    private final DaoConfig appCacheOldDaoConfig;
    private final DaoConfig appLogDaoConfig;
    private final DaoConfig avatarAlbumDaoConfig;
    private final DaoConfig blackUserDaoConfig;
    private final DaoConfig callRightDaoConfig;
    private final DaoConfig chatMessageDaoConfig;
    private final DaoConfig chatUserExtCacheDaoConfig;
    private final DaoConfig cpDailyDraftDaoConfig;
    private final DaoConfig dataDaoConfig;
    private final DaoConfig downloadDaoConfig;
    private final DaoConfig dynamicDraftDaoConfig;
    private final DaoConfig dynamicNoticeDaoConfig;
    private final DaoConfig expressionDaoConfig;
    private final DaoConfig familyMemberDaoConfig;
    private final DaoConfig friendDaoConfig;
    private final DaoConfig friendNewDaoConfig;
    private final DaoConfig giftDownloadDaoConfig;
    private final DaoConfig localMessageIdDaoConfig;
    private final DaoConfig messageCountDaoConfig;
    private final DaoConfig messageIdDaoConfig;
    private final DaoConfig nearByUserDaoConfig;
    private final DaoConfig newchatTopMessageDaoConfig;
    private final DaoConfig rechentMessageDaoConfig;
    private final DaoConfig roomMessageDaoConfig;
    private final DaoConfig soundTranslateDaoConfig;
    private final DaoConfig taskBlogDaoConfig;
    private final DaoConfig taskUpDaoConfig;
    private final DaoConfig userBehaviorDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig userGuardDaoConfig;
    private final DaoConfig userLocalDaoConfig;
    private final DaoConfig userLoginDaoConfig;
    private final DaoConfig userMsgConfigDaoConfig;
    private final DaoConfig userServerDataDaoConfig;

    /**
     * There is one DAO per entity table, created once in the constructor and never replaced. Every
     * getter call therefore returns the same instance, and every caller shares that DAO's identity
     * cache. Each DAO runs on the config field with the matching name; for example,
     * accostEntityDao runs on accostDaoConfig.
     */
    private final AccostEntityDao accostEntityDao;
    private final AdInfoEntityDao adInfoEntityDao;
    private final AppCacheEntityDao appCacheEntityDao;
    private final AppCacheOldEntityDao appCacheOldEntityDao;
    private final AppLogEntityDao appLogEntityDao;
    private final AvatarAlbumEntityDao avatarAlbumEntityDao;
    private final BlackUserEntityDao blackUserEntityDao;
    private final CallRightEntityDao callRightEntityDao;
    private final ChatMessageEntityDao chatMessageEntityDao;
    private final ChatUserExtCacheEntityDao chatUserExtCacheEntityDao;
    private final CpDailyDraftEntityDao cpDailyDraftEntityDao;
    private final DataEntityDao dataEntityDao;
    private final DownloadEntityDao downloadEntityDao;
    private final DynamicDraftEntityDao dynamicDraftEntityDao;
    private final DynamicNoticeEntityDao dynamicNoticeEntityDao;
    private final ExpressionEntityDao expressionEntityDao;
    private final FamilyMemberEntityDao familyMemberEntityDao;
    private final FriendEntityDao friendEntityDao;
    private final FriendNewEntityDao friendNewEntityDao;
    private final GiftDownloadEntityDao giftDownloadEntityDao;
    private final LocalMessageIdEntityDao localMessageIdEntityDao;
    private final MessageCountEntityDao messageCountEntityDao;
    private final MessageIdEntityDao messageIdEntityDao;
    private final NearByUserEntityDao nearByUserEntityDao;
    private final NewchatTopMessageEntityDao newchatTopMessageEntityDao;
    private final RechentMessageEntityDao rechentMessageEntityDao;
    private final RoomMessageEntityDao roomMessageEntityDao;
    private final SoundTranslateEntityDao soundTranslateEntityDao;
    private final TaskBlogEntityDao taskBlogEntityDao;
    private final TaskUpEntityDao taskUpEntityDao;
    private final UserBehaviorEntityDao userBehaviorEntityDao;
    private final UserEntityDao userEntityDao;
    private final UserGuardEntityDao userGuardEntityDao;
    private final UserLocalEntityDao userLocalEntityDao;
    private final UserLoginEntityDao userLoginEntityDao;
    private final UserMsgConfigEntityDao userMsgConfigEntityDao;
    private final UserServerDataEntityDao userServerDataEntityDao;

    /**
     * daoConfigMap must hold an entry for every one of the 37 DAO classes. If a key is missing,
     * get returns null, the clone after it throws NullPointerException, and no session is created.
     * The type argument is passed unchanged to every config, so it decides how every DAO caches
     * what it loads. The three phases must run in this order: configs first, because each DAO
     * constructor takes its finished config; then DAOs, because registerDao needs the instances.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The call to super must come first. The base session stores db and sets up the empty
        // entity-to-DAO registry that the registerDao calls at the end fill in.
        super(db);

        // Cloning leaves the map's shared config untouched, so each session built from the same
        // map gets its own identity scope instead of sharing one cache. Without the clone,
        // initIdentityScope would replace the scope on the shared config every time another
        // session is built.
        accostDaoConfig = daoConfigMap.get(AccostEntityDao.class).clone();
        // With IdentityScopeType.None no cache is created, and every load builds a new object.
        // With Session, a row loaded twice by its key comes back as the same Java object while the
        // scope still holds it. The same type is applied to every config below.
        accostDaoConfig.initIdentityScope(type);

        // Each remaining pair repeats the clone-then-scope step for one entity. Adding a table
        // means adding a field, a pair here, a DAO line, a registerDao line and a
        // clearIdentityScope line. Any step that is missed is silently skipped for that table.
        adInfoDaoConfig = daoConfigMap.get(AdInfoEntityDao.class).clone();
        adInfoDaoConfig.initIdentityScope(type);

        appCacheDaoConfig = daoConfigMap.get(AppCacheEntityDao.class).clone();
        appCacheDaoConfig.initIdentityScope(type);

        appCacheOldDaoConfig = daoConfigMap.get(AppCacheOldEntityDao.class).clone();
        appCacheOldDaoConfig.initIdentityScope(type);

        appLogDaoConfig = daoConfigMap.get(AppLogEntityDao.class).clone();
        appLogDaoConfig.initIdentityScope(type);

        avatarAlbumDaoConfig = daoConfigMap.get(AvatarAlbumEntityDao.class).clone();
        avatarAlbumDaoConfig.initIdentityScope(type);

        blackUserDaoConfig = daoConfigMap.get(BlackUserEntityDao.class).clone();
        blackUserDaoConfig.initIdentityScope(type);

        callRightDaoConfig = daoConfigMap.get(CallRightEntityDao.class).clone();
        callRightDaoConfig.initIdentityScope(type);

        chatMessageDaoConfig = daoConfigMap.get(ChatMessageEntityDao.class).clone();
        chatMessageDaoConfig.initIdentityScope(type);

        chatUserExtCacheDaoConfig = daoConfigMap.get(ChatUserExtCacheEntityDao.class).clone();
        chatUserExtCacheDaoConfig.initIdentityScope(type);

        cpDailyDraftDaoConfig = daoConfigMap.get(CpDailyDraftEntityDao.class).clone();
        cpDailyDraftDaoConfig.initIdentityScope(type);

        dataDaoConfig = daoConfigMap.get(DataEntityDao.class).clone();
        dataDaoConfig.initIdentityScope(type);

        downloadDaoConfig = daoConfigMap.get(DownloadEntityDao.class).clone();
        downloadDaoConfig.initIdentityScope(type);

        dynamicDraftDaoConfig = daoConfigMap.get(DynamicDraftEntityDao.class).clone();
        dynamicDraftDaoConfig.initIdentityScope(type);

        dynamicNoticeDaoConfig = daoConfigMap.get(DynamicNoticeEntityDao.class).clone();
        dynamicNoticeDaoConfig.initIdentityScope(type);

        expressionDaoConfig = daoConfigMap.get(ExpressionEntityDao.class).clone();
        expressionDaoConfig.initIdentityScope(type);

        familyMemberDaoConfig = daoConfigMap.get(FamilyMemberEntityDao.class).clone();
        familyMemberDaoConfig.initIdentityScope(type);

        friendDaoConfig = daoConfigMap.get(FriendEntityDao.class).clone();
        friendDaoConfig.initIdentityScope(type);

        friendNewDaoConfig = daoConfigMap.get(FriendNewEntityDao.class).clone();
        friendNewDaoConfig.initIdentityScope(type);

        giftDownloadDaoConfig = daoConfigMap.get(GiftDownloadEntityDao.class).clone();
        giftDownloadDaoConfig.initIdentityScope(type);

        localMessageIdDaoConfig = daoConfigMap.get(LocalMessageIdEntityDao.class).clone();
        localMessageIdDaoConfig.initIdentityScope(type);

        messageCountDaoConfig = daoConfigMap.get(MessageCountEntityDao.class).clone();
        messageCountDaoConfig.initIdentityScope(type);

        messageIdDaoConfig = daoConfigMap.get(MessageIdEntityDao.class).clone();
        messageIdDaoConfig.initIdentityScope(type);

        nearByUserDaoConfig = daoConfigMap.get(NearByUserEntityDao.class).clone();
        nearByUserDaoConfig.initIdentityScope(type);

        newchatTopMessageDaoConfig = daoConfigMap.get(NewchatTopMessageEntityDao.class).clone();
        newchatTopMessageDaoConfig.initIdentityScope(type);

        rechentMessageDaoConfig = daoConfigMap.get(RechentMessageEntityDao.class).clone();
        rechentMessageDaoConfig.initIdentityScope(type);

        roomMessageDaoConfig = daoConfigMap.get(RoomMessageEntityDao.class).clone();
        roomMessageDaoConfig.initIdentityScope(type);

        soundTranslateDaoConfig = daoConfigMap.get(SoundTranslateEntityDao.class).clone();
        soundTranslateDaoConfig.initIdentityScope(type);

        taskBlogDaoConfig = daoConfigMap.get(TaskBlogEntityDao.class).clone();
        taskBlogDaoConfig.initIdentityScope(type);

        taskUpDaoConfig = daoConfigMap.get(TaskUpEntityDao.class).clone();
        taskUpDaoConfig.initIdentityScope(type);

        userBehaviorDaoConfig = daoConfigMap.get(UserBehaviorEntityDao.class).clone();
        userBehaviorDaoConfig.initIdentityScope(type);

        // The lookup key is UserEntityDao while the field is userDaoConfig, following the rule
        // that the field name drops Entity. When editing, keep the class key and the field paired,
        // because a wrong key would build a DAO on another table's config.
        userDaoConfig = daoConfigMap.get(UserEntityDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        userGuardDaoConfig = daoConfigMap.get(UserGuardEntityDao.class).clone();
        userGuardDaoConfig.initIdentityScope(type);

        userLocalDaoConfig = daoConfigMap.get(UserLocalEntityDao.class).clone();
        userLocalDaoConfig.initIdentityScope(type);

        userLoginDaoConfig = daoConfigMap.get(UserLoginEntityDao.class).clone();
        userLoginDaoConfig.initIdentityScope(type);

        userMsgConfigDaoConfig = daoConfigMap.get(UserMsgConfigEntityDao.class).clone();
        userMsgConfigDaoConfig.initIdentityScope(type);

        userServerDataDaoConfig = daoConfigMap.get(UserServerDataEntityDao.class).clone();
        userServerDataDaoConfig.initIdentityScope(type);

        // Passing this gives each DAO a reference to a session that is still being constructed. At
        // this point the DAO fields assigned on the later lines are still null, so a DAO
        // constructor can store the session but cannot yet use its getters.
        accostEntityDao = new AccostEntityDao(accostDaoConfig, this);
        adInfoEntityDao = new AdInfoEntityDao(adInfoDaoConfig, this);
        appCacheEntityDao = new AppCacheEntityDao(appCacheDaoConfig, this);
        appCacheOldEntityDao = new AppCacheOldEntityDao(appCacheOldDaoConfig, this);
        appLogEntityDao = new AppLogEntityDao(appLogDaoConfig, this);
        avatarAlbumEntityDao = new AvatarAlbumEntityDao(avatarAlbumDaoConfig, this);
        blackUserEntityDao = new BlackUserEntityDao(blackUserDaoConfig, this);
        callRightEntityDao = new CallRightEntityDao(callRightDaoConfig, this);
        chatMessageEntityDao = new ChatMessageEntityDao(chatMessageDaoConfig, this);
        chatUserExtCacheEntityDao = new ChatUserExtCacheEntityDao(chatUserExtCacheDaoConfig, this);
        cpDailyDraftEntityDao = new CpDailyDraftEntityDao(cpDailyDraftDaoConfig, this);
        dataEntityDao = new DataEntityDao(dataDaoConfig, this);
        downloadEntityDao = new DownloadEntityDao(downloadDaoConfig, this);
        dynamicDraftEntityDao = new DynamicDraftEntityDao(dynamicDraftDaoConfig, this);
        dynamicNoticeEntityDao = new DynamicNoticeEntityDao(dynamicNoticeDaoConfig, this);
        expressionEntityDao = new ExpressionEntityDao(expressionDaoConfig, this);
        familyMemberEntityDao = new FamilyMemberEntityDao(familyMemberDaoConfig, this);
        friendEntityDao = new FriendEntityDao(friendDaoConfig, this);
        friendNewEntityDao = new FriendNewEntityDao(friendNewDaoConfig, this);
        giftDownloadEntityDao = new GiftDownloadEntityDao(giftDownloadDaoConfig, this);
        localMessageIdEntityDao = new LocalMessageIdEntityDao(localMessageIdDaoConfig, this);
        messageCountEntityDao = new MessageCountEntityDao(messageCountDaoConfig, this);
        messageIdEntityDao = new MessageIdEntityDao(messageIdDaoConfig, this);
        nearByUserEntityDao = new NearByUserEntityDao(nearByUserDaoConfig, this);
        newchatTopMessageEntityDao = new NewchatTopMessageEntityDao(newchatTopMessageDaoConfig, this);
        rechentMessageEntityDao = new RechentMessageEntityDao(rechentMessageDaoConfig, this);
        roomMessageEntityDao = new RoomMessageEntityDao(roomMessageDaoConfig, this);
        soundTranslateEntityDao = new SoundTranslateEntityDao(soundTranslateDaoConfig, this);
        taskBlogEntityDao = new TaskBlogEntityDao(taskBlogDaoConfig, this);
        taskUpEntityDao = new TaskUpEntityDao(taskUpDaoConfig, this);
        userBehaviorEntityDao = new UserBehaviorEntityDao(userBehaviorDaoConfig, this);
        userEntityDao = new UserEntityDao(userDaoConfig, this);
        userGuardEntityDao = new UserGuardEntityDao(userGuardDaoConfig, this);
        userLocalEntityDao = new UserLocalEntityDao(userLocalDaoConfig, this);
        userLoginEntityDao = new UserLoginEntityDao(userLoginDaoConfig, this);
        userMsgConfigEntityDao = new UserMsgConfigEntityDao(userMsgConfigDaoConfig, this);
        // Once this line runs, all 37 DAO fields are set. The registerDao calls below and every
        // getter depend on that.
        userServerDataEntityDao = new UserServerDataEntityDao(userServerDataDaoConfig, this);

        // registerDao records each entity class against its DAO in the base session. Inherited
        // generic calls such as insert(entity) or load(Class, key) use this record to find the DAO
        // from the entity's class. An entity class that is not registered here is rejected by
        // those calls, even though its DAO still works through its getter.
        registerDao(AccostEntity.class, accostEntityDao);
        registerDao(AdInfoEntity.class, adInfoEntityDao);
        registerDao(AppCacheEntity.class, appCacheEntityDao);
        registerDao(AppCacheOldEntity.class, appCacheOldEntityDao);
        registerDao(AppLogEntity.class, appLogEntityDao);
        registerDao(AvatarAlbumEntity.class, avatarAlbumEntityDao);
        registerDao(BlackUserEntity.class, blackUserEntityDao);
        registerDao(CallRightEntity.class, callRightEntityDao);
        registerDao(ChatMessageEntity.class, chatMessageEntityDao);
        registerDao(ChatUserExtCacheEntity.class, chatUserExtCacheEntityDao);
        registerDao(CpDailyDraftEntity.class, cpDailyDraftEntityDao);
        registerDao(DataEntity.class, dataEntityDao);
        registerDao(DownloadEntity.class, downloadEntityDao);
        registerDao(DynamicDraftEntity.class, dynamicDraftEntityDao);
        registerDao(DynamicNoticeEntity.class, dynamicNoticeEntityDao);
        registerDao(ExpressionEntity.class, expressionEntityDao);
        registerDao(FamilyMemberEntity.class, familyMemberEntityDao);
        registerDao(FriendEntity.class, friendEntityDao);
        registerDao(FriendNewEntity.class, friendNewEntityDao);
        registerDao(GiftDownloadEntity.class, giftDownloadEntityDao);
        registerDao(LocalMessageIdEntity.class, localMessageIdEntityDao);
        registerDao(MessageCountEntity.class, messageCountEntityDao);
        registerDao(MessageIdEntity.class, messageIdEntityDao);
        registerDao(NearByUserEntity.class, nearByUserEntityDao);
        registerDao(NewchatTopMessageEntity.class, newchatTopMessageEntityDao);
        registerDao(RechentMessageEntity.class, rechentMessageEntityDao);
        registerDao(RoomMessageEntity.class, roomMessageEntityDao);
        registerDao(SoundTranslateEntity.class, soundTranslateEntityDao);
        registerDao(TaskBlogEntity.class, taskBlogEntityDao);
        registerDao(TaskUpEntity.class, taskUpEntityDao);
        registerDao(UserBehaviorEntity.class, userBehaviorEntityDao);
        registerDao(UserEntity.class, userEntityDao);
        registerDao(UserGuardEntity.class, userGuardEntityDao);
        registerDao(UserLocalEntity.class, userLocalEntityDao);
        registerDao(UserLoginEntity.class, userLoginEntityDao);
        registerDao(UserMsgConfigEntity.class, userMsgConfigEntityDao);
        registerDao(UserServerDataEntity.class, userServerDataEntityDao);
    }

    /**
     * Each getter returns the final field set in the constructor, so the result is never null once
     * construction has finished and is the same instance on every call. Callers need not cache it
     * themselves. This group covers entities late in the alphabet; the rest come after
     * clearAllIdentityScopes.
     */
    public RechentMessageEntityDao getRechentMessageEntityDao() {
        return rechentMessageEntityDao;
    }

    public RoomMessageEntityDao getRoomMessageEntityDao() {
        return roomMessageEntityDao;
    }

    public SoundTranslateEntityDao getSoundTranslateEntityDao() {
        return soundTranslateEntityDao;
    }

    public TaskBlogEntityDao getTaskBlogEntityDao() {
        return taskBlogEntityDao;
    }

    public TaskUpEntityDao getTaskUpEntityDao() {
        return taskUpEntityDao;
    }

    public UserBehaviorEntityDao getUserBehaviorEntityDao() {
        return userBehaviorEntityDao;
    }

    /**
     * This returns the DAO built on userDaoConfig. The identity scope type chosen when the session
     * was created decides whether two loads of the same user key give back one object or two.
     */
    public UserEntityDao getUserEntityDao() {
        return userEntityDao;
    }

    public UserGuardEntityDao getUserGuardEntityDao() {
        return userGuardEntityDao;
    }

    public UserLocalEntityDao getUserLocalEntityDao() {
        return userLocalEntityDao;
    }

    public UserLoginEntityDao getUserLoginEntityDao() {
        return userLoginEntityDao;
    }

    public UserMsgConfigEntityDao getUserMsgConfigEntityDao() {
        return userMsgConfigEntityDao;
    }

    public UserServerDataEntityDao getUserServerDataEntityDao() {
        return userServerDataEntityDao;
    }

    /**
     * Empties the entity cache of every config, so the next load by key reads the row from the
     * database instead of returning a cached object. This is needed after rows change through any
     * path that bypasses these DAOs, such as raw SQL; otherwise cached objects keep showing the
     * old values. Objects that callers already hold are not changed; later loads simply stop
     * returning them. If the session was built with IdentityScopeType.None, no config has a scope
     * and each clear call finds nothing to clear.
     */
    public void clearAllIdentityScopes() {
        // Each config's cache is independent, so the order of these calls has no effect. A config
        // left out of this list would keep serving cached objects after the others were cleared.
        accostDaoConfig.clearIdentityScope();
        adInfoDaoConfig.clearIdentityScope();
        appCacheDaoConfig.clearIdentityScope();
        appCacheOldDaoConfig.clearIdentityScope();
        appLogDaoConfig.clearIdentityScope();
        avatarAlbumDaoConfig.clearIdentityScope();
        blackUserDaoConfig.clearIdentityScope();
        callRightDaoConfig.clearIdentityScope();
        chatMessageDaoConfig.clearIdentityScope();
        chatUserExtCacheDaoConfig.clearIdentityScope();
        cpDailyDraftDaoConfig.clearIdentityScope();
        dataDaoConfig.clearIdentityScope();
        downloadDaoConfig.clearIdentityScope();
        dynamicDraftDaoConfig.clearIdentityScope();
        dynamicNoticeDaoConfig.clearIdentityScope();
        expressionDaoConfig.clearIdentityScope();
        familyMemberDaoConfig.clearIdentityScope();
        friendDaoConfig.clearIdentityScope();
        friendNewDaoConfig.clearIdentityScope();
        giftDownloadDaoConfig.clearIdentityScope();
        localMessageIdDaoConfig.clearIdentityScope();
        messageCountDaoConfig.clearIdentityScope();
        messageIdDaoConfig.clearIdentityScope();
        nearByUserDaoConfig.clearIdentityScope();
        newchatTopMessageDaoConfig.clearIdentityScope();
        rechentMessageDaoConfig.clearIdentityScope();
        roomMessageDaoConfig.clearIdentityScope();
        soundTranslateDaoConfig.clearIdentityScope();
        taskBlogDaoConfig.clearIdentityScope();
        taskUpDaoConfig.clearIdentityScope();
        userBehaviorDaoConfig.clearIdentityScope();
        userDaoConfig.clearIdentityScope();
        userGuardDaoConfig.clearIdentityScope();
        userLocalDaoConfig.clearIdentityScope();
        userLoginDaoConfig.clearIdentityScope();
        userMsgConfigDaoConfig.clearIdentityScope();
        userServerDataDaoConfig.clearIdentityScope();
    }

    /**
     * This getter group covers entities early in the alphabet. Like the group above, each one only
     * returns its field and does no lookup in the registry.
     */
    public AccostEntityDao getAccostEntityDao() {
        return accostEntityDao;
    }

    public AdInfoEntityDao getAdInfoEntityDao() {
        return adInfoEntityDao;
    }

    public AppCacheEntityDao getAppCacheEntityDao() {
        return appCacheEntityDao;
    }

    public AppCacheOldEntityDao getAppCacheOldEntityDao() {
        return appCacheOldEntityDao;
    }

    public AppLogEntityDao getAppLogEntityDao() {
        return appLogEntityDao;
    }

    public AvatarAlbumEntityDao getAvatarAlbumEntityDao() {
        return avatarAlbumEntityDao;
    }

    public BlackUserEntityDao getBlackUserEntityDao() {
        return blackUserEntityDao;
    }

    public CallRightEntityDao getCallRightEntityDao() {
        return callRightEntityDao;
    }

    /**
     * Chat message rows loaded through this DAO share the session's identity cache with every
     * other caller of this getter. An object changed in memory by one caller is therefore what
     * another caller gets back on a cached load by the same key.
     */
    public ChatMessageEntityDao getChatMessageEntityDao() {
        return chatMessageEntityDao;
    }

    public ChatUserExtCacheEntityDao getChatUserExtCacheEntityDao() {
        return chatUserExtCacheEntityDao;
    }

    public CpDailyDraftEntityDao getCpDailyDraftEntityDao() {
        return cpDailyDraftEntityDao;
    }

    public DataEntityDao getDataEntityDao() {
        return dataEntityDao;
    }

    public DownloadEntityDao getDownloadEntityDao() {
        return downloadEntityDao;
    }

    public DynamicDraftEntityDao getDynamicDraftEntityDao() {
        return dynamicDraftEntityDao;
    }

    public DynamicNoticeEntityDao getDynamicNoticeEntityDao() {
        return dynamicNoticeEntityDao;
    }

    public ExpressionEntityDao getExpressionEntityDao() {
        return expressionEntityDao;
    }

    public FamilyMemberEntityDao getFamilyMemberEntityDao() {
        return familyMemberEntityDao;
    }

    public FriendEntityDao getFriendEntityDao() {
        return friendEntityDao;
    }

    public FriendNewEntityDao getFriendNewEntityDao() {
        return friendNewEntityDao;
    }

    public GiftDownloadEntityDao getGiftDownloadEntityDao() {
        return giftDownloadEntityDao;
    }

    public LocalMessageIdEntityDao getLocalMessageIdEntityDao() {
        return localMessageIdEntityDao;
    }

    public MessageCountEntityDao getMessageCountEntityDao() {
        return messageCountEntityDao;
    }

    public MessageIdEntityDao getMessageIdEntityDao() {
        return messageIdEntityDao;
    }

    public NearByUserEntityDao getNearByUserEntityDao() {
        return nearByUserEntityDao;
    }

    /**
     * With this getter, the two groups cover all 37 DAOs. A DAO added to the constructor without a
     * getter could still be reached only through the base session's lookup by entity class.
     */
    public NewchatTopMessageEntityDao getNewchatTopMessageEntityDao() {
        return newchatTopMessageEntityDao;
    }

}
