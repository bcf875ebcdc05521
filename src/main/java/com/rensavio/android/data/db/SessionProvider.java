package com.rensavio.android.data.db;

import com.rensavio.android.data.db.greendao.DaoSession;
import com.rensavio.android.data.db.greendao.DatabaseDaoMaster;

/**
 * SessionProvider
 *
 */
public interface SessionProvider {
    /**
     * get a {@link DatabaseDaoMaster} object.
     */
    DatabaseDaoMaster getDaoMaster();

    /**
     * get a {@link DaoSession} object.
     */
    DaoSession getDaoSession();
}
