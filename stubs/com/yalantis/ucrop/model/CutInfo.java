/*
 * Stands in for the uCrop library's CutInfo: one picture of a multi-picture crop, with where its crop went.
 */
package com.yalantis.ucrop.model;

import java.io.Serializable;

public class CutInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String path;
    private String cutPath;
    private boolean isCut;

    public CutInfo() {
    }

    public CutInfo(String path, boolean isCut) {
        this.path = path;
        this.isCut = isCut;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCutPath() {
        return cutPath;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }

    public boolean isCut() {
        return isCut;
    }

    public void setCut(boolean cut) {
        isCut = cut;
    }
}
