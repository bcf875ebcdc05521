package com.rensavio.obdario.history.api.data;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;

/** Answer of deleting a story comment: which comment went. */
public class StoryCommentDeleteResult extends BaseBean implements Serializable {

    public String comment_id;

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }


}
