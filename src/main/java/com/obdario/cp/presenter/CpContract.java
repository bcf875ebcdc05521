/*
 * Defines the contract between the couple-space presenter and the screens it serves. The caller
 * drives the presenter through Presenter's load and submit methods, and each screen type hears
 * only its own result callbacks. Several callbacks hand back a request argument next to the result
 * (flag, createTime, params, pageIndex, value, type and category), so a view can match an answer
 * to the request that caused it. Each view's setPresenter takes the concrete CpPresenter class
 * rather than the Presenter interface.
 */
package com.obdario.cp.presenter;

import com.obdario.cp.bean.CPSettingBean;
import com.obdario.cp.bean.CpGiftDataBean;
import com.obdario.cp.bean.CpLevelBean;
import com.obdario.cp.bean.CpRankBean;
import com.obdario.cp.bean.CpRelieveBean;
import com.obdario.cp.bean.CpTitleBean;
import com.obdario.cp.bean.result.CpAlbumConfigResult;
import com.obdario.cp.bean.result.CpAlbumPhotosResult;
import com.obdario.cp.bean.result.CpClockResult;
import com.obdario.cp.bean.result.CpFromInviteResult;
import com.obdario.cp.bean.result.CpHistoryListResult;
import com.obdario.cp.bean.result.CpHomeCoverUploadResult;
import com.obdario.cp.bean.result.CpHomeDataResult;
import com.obdario.cp.bean.result.CpInviteSucceedResult;
import com.obdario.cp.bean.result.CpLoveConfessionResult;
import com.obdario.cp.bean.result.CpRankDataResult;
import com.obdario.cp.bean.result.CpRankTypeResult;
import com.obdario.cp.bean.result.CpRelieveResult;
import com.obdario.cp.bean.result.CpRemindClockResult;
import com.obdario.cp.bean.result.CpToInviteResult;
import com.obdario.cp.bean.result.CpValueDetailResult;
import com.obdario.me.model.bean.CommonTagBean;
import com.rensavio.android.sdk.net.ErrorItem;
import java.util.HashMap;

/** The couple space screens and their presenter: each screen's view hears the answers it asked for. */
public interface CpContract {

    /**
     * One presenter type serves every view below. Its methods take the couple's id as a String,
     * except loadHistory, release, and start, which take no id.
     */
    interface Presenter {
        void start();
        /**
         * HomeView.onHomeDataLoadedWithFlag carries the same flag back together with the result.
         */
        void loadHomeWithFlag(String cpId, boolean flag);
        void loadHomeData(String cpId);
        void loadHomeDataPaged(String cpId, String page);
        void loadToInvite(String cpId);
        /**
         * RankView.onTagsLoaded carries back the same params map, while TitleView.onTagsLoaded
         * receives tags without it.
         */
        void loadTags(String cpId, HashMap<String, String> params);
        /**
         * pageIndex comes back in HistoryView.onHistoryLoaded so the view knows which page a
         * result fills. Note that paging here takes an int, while loadHomeDataPaged takes its page
         * as a String.
         */
        void loadHistoryList(int pageIndex, String cpId);
        void loadHistory();
        void loadHistoryPage(int pageIndex, String cpId);
        /**
         * The submitted value comes back through HistoryView.onActionSubmitted.
         */
        void submitAction(String cpId, String value);
        void uploadHomeCover(String cpId, String filePath);
        void loadGift(String cpId);
        void loadFromInvite(String cpId);
        void loadSetting(String cpId);
        void loadLoveConfession(String cpId);
        void confirmRelieve(String cpId);
        void loadAlbumConfig(String cpId);
        void loadAlbumPhotos(String cpId);
        void loadInviteSucceed(String cpId);
        void loadRank(String cpId);
        void loadTitle(String cpId);
        void loadLevel(String cpId, boolean flag);
        void loadValueDetail(String cpId, int page);
        void loadRankType(String cpId);
        /**
         * type and category come back in RankDataView.onRankDataLoaded, which receives the
         * result's Data rather than the whole CpRankDataResult.
         */
        void loadRankData(String cpId, String type, int category, int page);
        void loadRelieve(String cpId);
        void release();
        /**
         * createTime comes back unchanged in HomeView.onClockResult, next to the clock result.
         */
        void loadClock(String cpId, long createTime);
        void remindClock(String cpId);
    }

    /**
     * Only HomeView, RankView, TitleView, RankDataView, HistoryView and ValueDetailView declare
     * onError. The other views have no callback for a failed request.
     */
    interface HomeView {
        void setPresenter(CpPresenter presenter);
        void onHomeDataLoaded(CpHomeDataResult result);
        void onHomeDataLoadedWithFlag(CpHomeDataResult result, boolean flag);
        void onHomeDataPageLoaded(CpHomeDataResult result);
        void onCoverUploaded(CpHomeCoverUploadResult result);
        void onClockResult(CpClockResult result, long createTime);
        void onRemindClockResult(CpRemindClockResult result);
        void onError(ErrorItem error);
    }

    interface FromInviteView {
        void setPresenter(CpPresenter presenter);
        void onFromInviteResult(CpFromInviteResult result);
    }

    interface ToInviteView {
        void setPresenter(CpPresenter presenter);
        void onToInviteResult(CpToInviteResult result);
    }

    interface LoveConfessionView {
        void setPresenter(CpPresenter presenter);
        void onLoveConfessionResult(CpLoveConfessionResult result);
    }

    interface SettingView {
        void setPresenter(CpPresenter presenter);
        void onSettingLoaded(CPSettingBean result);
    }

    interface RankView {
        void setPresenter(CpPresenter presenter);
        void onRankLoaded(CpRankBean result);
        void onTagsLoaded(CommonTagBean result, HashMap<String, String> params);
        void onError(ErrorItem error);
    }

    interface TitleView {
        void setPresenter(CpPresenter presenter);
        void onTitleLoaded(CpTitleBean result);
        void onTagsLoaded(CommonTagBean result);
        void onError(ErrorItem error);
    }

    interface InviteSucceedView {
        void setPresenter(CpPresenter presenter);
        void onInviteSucceedResult(CpInviteSucceedResult result);
    }

    interface RelieveView {
        void setPresenter(CpPresenter presenter);
        void onRelieveInfoLoaded(CpRelieveBean result);
        void onRelieveResult(CpRelieveResult result);
    }

    interface RankTypeView {
        void setPresenter(CpPresenter presenter);
        void onRankTypeResult(CpRankTypeResult result);
    }

    interface RankDataView {
        void setPresenter(CpPresenter presenter);
        void onRankDataLoaded(String type, int category, CpRankDataResult.Data data);
        void onError(ErrorItem error);
    }

    interface HistoryView {
        void setPresenter(CpPresenter presenter);
        void onHistoryLoaded(CpHistoryListResult result, int pageIndex);
        void onActionSubmitted(String value);
        void onError(ErrorItem error);
    }

    /**
     * Unlike the other views, this one gets no result object; onHasHistory only signals that
     * history exists.
     */
    interface HistoryListView {
        void setPresenter(CpPresenter presenter);
        void onHasHistory();
    }

    interface LevelView {
        void setPresenter(CpPresenter presenter);
        void onLevelLoaded(CpLevelBean result);
    }

    interface ValueDetailView {
        void setPresenter(CpPresenter presenter);
        void onValueDetailLoaded(CpValueDetailResult result);
        void onError(ErrorItem error);
    }

    interface AlbumView {
        void setPresenter(CpPresenter presenter);
        void onAlbumConfigLoaded(CpAlbumConfigResult result);
        void onAlbumPhotosLoaded(CpAlbumPhotosResult result);
    }

    interface GiftView {
        void setPresenter(CpPresenter presenter);
        void onGiftLoaded(CpGiftDataBean result);
    }
}
