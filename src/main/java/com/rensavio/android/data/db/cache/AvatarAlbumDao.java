/*
 * Stores one JSON album string per user id in tab_avatar_album via greenDAO, behind a lazily built
 * shared instance. saveAlbum and getAlbumByUserId both look the row up with a unique query. When
 * greenDAO throws DaoException because several rows share the user id, they list the matches,
 * report them, delete the first and carry on with the last. saveAlbum then writes through save,
 * whose insertOrReplace overwrites a found row under its own key. clearInstance and createTables
 * both drop the shared instance.
 */
package com.rensavio.android.data.db.cache;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.AvatarAlbumEntityDao;
import com.rensavio.android.data.db.table.entity.AvatarAlbumEntity;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.log.ErrorLogger;
import com.rensavio.android.data.util.CollectionUtils;
import java.util.List;

import org.greenrobot.greendao.DaoException;

public class AvatarAlbumDao extends BaseDao<AvatarAlbumEntity> {
    public static final String TABLE_NAME = "tab_avatar_album";
    protected AvatarAlbumEntityDao  dao;
    private static volatile AvatarAlbumDao     instance;

    public AvatarAlbumDao(String userId) {
        super(userId);
        dao = DaoManager.getInstance().getAvatarAlbumEntityDao();
    }

    public static AvatarAlbumDao getInstance() {
        if (instance == null) {
            synchronized (AvatarAlbumDao.class) {
                if (instance == null) {
                    instance = new AvatarAlbumDao(UserManager.getInstance().getUserId());
                }
            }
        }
        return instance;
    }

    /**
     * The next getInstance call builds a fresh instance from the user id current at that time.
     */
    public static void clearInstance() {
        instance = null;
    }

    @Override
    public void createTables() {
        instance = null;
    }

    /**
     * Synchronized with save and getAlbumByUserId on the same instance, so the lookup, repair and
     * write steps do not interleave with those calls.
     */
    public synchronized void saveAlbum(String userId, String albumJson) {
        //数据查询异常会导致闪退，修复异常数据
        AvatarAlbumEntity avatarAlbumEntity = null;
        try {
             avatarAlbumEntity = dao
                    .queryBuilder()
                    .where(AvatarAlbumEntityDao.Properties.Userid.eq(userId))
                    .build().forCurrentThread().unique();
        } catch (Exception e) {
            // Only DaoException starts the repair; any other exception leaves the entity null, so
            // a new row is written. The re-query has no ORDER BY, so which row is deleted follows
            // SQLite's return order, and with three or more matches only one row is removed.
            if (e instanceof DaoException) {
                //数据已经错误，修复
                List<AvatarAlbumEntity> albums =
                        dao.queryBuilder()
                                .where(AvatarAlbumEntityDao.Properties.Userid.eq(userId))
                                .build().list();
                if (CollectionUtils.isNotEmpty(albums)) {
                    if(albums.size()>1){
                        ErrorLogger.report("GreenDao 查询异常数据: AvatarAlbumDBDao findOneByUserId"+albums.size()+"条->{"+userId+","+"0:"+albums.get(0).get_id()+","+"1:"+albums.get(1).get_id()+"},error:"+e.getLocalizedMessage());
                        //删除一条，修复
                        dao.deleteByKey(albums.get(0).get_id());
                        avatarAlbumEntity = albums.get(albums.size() - 1);
                    }

                }

            }
        }
        // With no row found and no repair, a new keyless entity is created, so insertOrReplace
        // inserts a new row.
        if(avatarAlbumEntity==null){
            avatarAlbumEntity = new AvatarAlbumEntity();
        }
        avatarAlbumEntity.setAvatar_album(albumJson);
        avatarAlbumEntity.setUserid(userId);
        // Exceptions from save are swallowed here, so the caller gets no sign that the album was
        // not written.
        try {
            save(avatarAlbumEntity);
        } catch (Exception e) {

        }
    }

    public synchronized String getAlbumByUserId(String userId) {
        //数据查询异常会导致闪退，修复异常数据
        AvatarAlbumEntity avatarAlbumEntity = null;
        try {
            avatarAlbumEntity = dao.queryBuilder()
                    .where(AvatarAlbumEntityDao.Properties.Userid.eq(userId))
                    .unique();
        } catch (Exception e) {
            if (e instanceof DaoException) {
                //数据已经错误，修复
                List<AvatarAlbumEntity> albums =
                        dao.queryBuilder()
                                .where(AvatarAlbumEntityDao.Properties.Userid.eq(userId))
                                .build().list();
                if (CollectionUtils.isNotEmpty(albums)) {
                    if(albums.size()>1){
                        ErrorLogger.report("GreenDao 查询异常数据: AppCacheDBDao getAvatarAlbumByUserid"+albums.size()+"条->{"+userId+"},error:"+e.getLocalizedMessage());
                        //删除一条，修复
                        dao.deleteByKey(albums.get(0).get_id());
                        avatarAlbumEntity = albums.get(albums.size() - 1);
                    }

                }

            }
        }
        // An unknown user gives an empty string instead of null; otherwise the stored album string
        // is returned as is.
        return avatarAlbumEntity == null ? "" : avatarAlbumEntity.getAvatar_album();
    }

    @Override
    public synchronized long save(AvatarAlbumEntity db) {
        if(db==null){
            return 0;
        }
        return dao.insertOrReplace(db);
    }
}
