package com.rensavio.obdario.history.api.data;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.history.model.LoveHistoryPosterEntity;
import java.io.Serializable;
import java.util.List;

/** A page of love stories (data), with the timestamp that pins the list for the next page. */
public class LoveHistoryResult extends BaseBean implements Serializable {

    public List<LoveHistoryPosterEntity> data;
    public String timestamp;
    /** Id of the comment just published (answer of publishing a comment). */
    public String comment_id;

    public List<LoveHistoryPosterEntity> getData() {
        return data;
    }

    public void setData(List<LoveHistoryPosterEntity> data) {
        this.data = data;
    }

    public String getComment_id() {
        return comment_id;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }


}
