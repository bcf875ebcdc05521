package com.rensavio.android.data.db.cache;

import com.rensavio.android.data.db.DatabaseSession;
import com.rensavio.android.data.db.greendao.DaoSession;
import com.obdario.control.init.AppConfig;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

/**
 * The greenDAO session of the signed-in user's database (one database per user id, the name the
 * cache DAOs open through BaseDao). getInstance().getXxxEntityDao() reaches each table's DAO.
 */
public final class DaoManager {
    private DaoManager() {
    }

    public static DaoSession getInstance() {
        return DatabaseSession.getInstance(AppConfig.appContext, UserManager.getInstance().getUserId())
                .getDaoSession();
    }
}
