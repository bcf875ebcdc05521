package com.rensavio.obdario.commonlibrary.view.express;

import java.io.Serializable;

/**
 * One face of the expression panel: its id (a built-in face's key such as "001", "DE..." for the
 * delete key, "-1" for the "manage collected expressions" cell, or a collected picture's id), and
 * for a collected picture its image url and file md5.
 */
public class ExpressionImageInfo implements Serializable {

    public String faceId;
    public String faceUrl;
    public String fileMd5;
    public int type;

    public ExpressionImageInfo() {
    }

    public ExpressionImageInfo(String faceId) {
        this.faceId = faceId;
    }

    public ExpressionImageInfo(String faceId, String faceUrl, String fileMd5) {
        this.faceId = faceId;
        this.faceUrl = faceUrl;
        this.fileMd5 = fileMd5;
    }

    public String getFaceId() {
        return faceId;
    }

    public void setFaceId(String faceId) {
        this.faceId = faceId;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
