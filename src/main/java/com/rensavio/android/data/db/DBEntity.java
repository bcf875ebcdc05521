package com.rensavio.android.data.db;

import java.io.Serializable;

/** Base of the rows stored in the app's database tables. */
public class DBEntity implements Serializable {
}
