package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * One row of table "tab_dynamic_draft" (greenDAO entity; the DAO is greendao.DynamicDraftEntityDao).
 */
public class DynamicDraftEntity extends DBEntity {

    private static final long serialVersionUID = 1L;

    private Long _id;

    public DynamicDraftEntity() {
    }

    public DynamicDraftEntity(Long _id) {
        this._id = _id;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

}
