/*
 * Response holder for one page of a story's comments in data, plus the slogan text that the detail
 * list can show as its own slogan row above the comments.
 */
package com.rensavio.obdario.history.api.data;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.history.model.LoveHistoryCommentEntity;
import java.io.Serializable;
import java.util.List;

/** A page of comments of a story, with the slogan shown above them. */
public class LoveHistoryCommentListResult extends BaseBean implements Serializable {

    /**
     * Public fields as well as accessors, so either may be used; nothing here checks data for null
     * before it is read.
     */
    public List<LoveHistoryCommentEntity> data;
    public String slogan;

    public List<LoveHistoryCommentEntity> getData() {
        return data;
    }

    public void setData(List<LoveHistoryCommentEntity> data) {
        this.data = data;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }


}
