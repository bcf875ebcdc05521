package com.rensavio.obdario.history.model;

import com.rensavio.obdario.commonlibrary.bean.ShareBean;

import java.io.Serializable;

/**
 * A row of the love-story detail list: type 1 the story itself (entity, with shareBean), type 2 a
 * comment (commentEntity), type 3 the slogan above the comments.
 */
public class LoveHistoryDetailEntity implements Serializable {

    public static final int TYPE_DETAIL = 1;
    public static final int TYPE_COMMENT = 2;
    public static final int TYPE_SLOGAN = 3;

    private int itemTypes;
    private LoveHistoryPosterEntity entity;
    private ShareBean shareBean;
    private LoveHistoryCommentEntity commentEntity;
    private String slogan;

    public int getItemTypes() {
        return itemTypes;
    }

    public void setItemTypes(int itemTypes) {
        this.itemTypes = itemTypes;
    }

    /** The row's type, as multi-type adapters ask for it. */
    public int getItemType() {
        return itemTypes;
    }

    public LoveHistoryPosterEntity getEntity() {
        return entity;
    }

    public void setEntity(LoveHistoryPosterEntity entity) {
        this.entity = entity;
    }

    public ShareBean getShareBean() {
        return shareBean;
    }

    public void setShareBean(ShareBean shareBean) {
        this.shareBean = shareBean;
    }

    public LoveHistoryCommentEntity getCommentEntity() {
        return commentEntity;
    }

    public void setCommentEntity(LoveHistoryCommentEntity commentEntity) {
        this.commentEntity = commentEntity;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }
}
