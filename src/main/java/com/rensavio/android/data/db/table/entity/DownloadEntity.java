/*
 * Records one download row that links a fileUrl, a local filePath and a downloadId, all Strings,
 * under a nullable Long _id. Accessors read and write the fields directly and accept null or empty
 * values.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * One row of table "downloads" (greenDAO entity; the DAO is greendao.DownloadEntityDao).
 */
public class DownloadEntity extends DBEntity {

    /**
     * Serialization version; changing it makes copies serialized under the old value unreadable.
     */
    private static final long serialVersionUID = 1L;

    private Long _id;
    private String fileUrl;
    private String filePath;
    private String downloadId;

    public DownloadEntity() {
    }

    /**
     * Sets all four columns in field order; fileUrl and filePath are adjacent Strings, so a
     * swapped call still compiles.
     */
    public DownloadEntity(Long _id, String fileUrl, String filePath, String downloadId) {
        this._id = _id;
        this.fileUrl = fileUrl;
        this.filePath = filePath;
        this.downloadId = downloadId;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(String downloadId) {
        this.downloadId = downloadId;
    }

}
