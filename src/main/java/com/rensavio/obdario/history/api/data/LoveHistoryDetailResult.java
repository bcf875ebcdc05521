package com.rensavio.obdario.history.api.data;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.history.model.LoveHistoryPosterEntity;
import java.io.Serializable;

/** Answer of a story-detail request: the story and how to share it. */
public class LoveHistoryDetailResult extends BaseBean implements Serializable {

    public LoveHistoryPosterEntity data;
    public ShareEntity share;

    public LoveHistoryPosterEntity getData() {
        return data;
    }

    public void setData(LoveHistoryPosterEntity data) {
        this.data = data;
    }

    public ShareEntity getShare() {
        return share;
    }

    public void setShare(ShareEntity share) {
        this.share = share;
    }


}
