package com.obdario.common.entity;

import com.rensavio.android.data.db.table.entity.AppLogEntity;

import java.util.ArrayList;
import java.util.List;

/** The logs the server took: the uploaded entries (deleted locally afterwards). */
public class AppLogResult extends ArrayList<AppLogEntity> {

    public AppLogResult() {
    }

    public AppLogResult(List<AppLogEntity> entries) {
        super(entries == null ? new ArrayList<>() : entries);
    }

    public List<AppLogEntity> getLogEntityList() {
        return this;
    }
}
