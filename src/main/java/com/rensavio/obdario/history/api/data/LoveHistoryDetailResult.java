/*
 * Response holder for one story: data carries the story for the detail row and share carries what
 * the share action needs.
 */
package com.rensavio.obdario.history.api.data;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.ShareBean;
import com.rensavio.obdario.history.model.LoveHistoryPosterEntity;
import java.io.Serializable;

/** Answer of a story-detail request: the story and how to share it. */
public class LoveHistoryDetailResult extends BaseBean implements Serializable {

    /**
     * Same LoveHistoryPosterEntity type the story lists use, so a detail row reads the same fields
     * whichever answer filled it.
     */
    public LoveHistoryPosterEntity data;
    public ShareBean share;

    public LoveHistoryPosterEntity getData() {
        return data;
    }

    public void setData(LoveHistoryPosterEntity data) {
        this.data = data;
    }

    public ShareBean getShare() {
        return share;
    }

    public void setShare(ShareBean share) {
        this.share = share;
    }


}
