/*
 * Presenter for the couple ("CP") screens: each public method starts one asynchronous request
 * object, built with an AsyncCallback and started with executeTask(), and routes the reply to
 * whichever view interface this instance was built for. Each constructor stores one view and
 * registers this presenter on it, so in a given instance one view field is set and the other
 * sixteen stay null; callbacks check their view for null and quietly drop results that have no
 * receiver. release() clears all views, so replies that arrive later reach no view. The exceptions
 * are confirmRelieve and remindClock, which update the shared message managers no matter which
 * view is attached.
 */
package com.obdario.cp.presenter;

import com.rensavio.android.sdk.net.ErrorItem;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.chat.constants.ChatMessageManager;
import com.obdario.couple.asynctask.CommonTagRequest;
import com.obdario.couple.asynctask.CpActionRequest;
import com.obdario.couple.asynctask.CpAlbumConfigRequest;
import com.obdario.couple.asynctask.CpAlbumPhotosRequest;
import com.obdario.couple.asynctask.CpClockRequest;
import com.obdario.couple.asynctask.CpFromInviteRequest;
import com.obdario.couple.asynctask.CpGiftRequest;
import com.obdario.couple.asynctask.CpHistoryListRequest;
import com.obdario.couple.asynctask.CpHistoryPageRequest;
import com.obdario.couple.asynctask.CpHomeCoverUploadRequest;
import com.obdario.couple.asynctask.CpHomeDataRequest;
import com.obdario.couple.asynctask.CpInviteSucceedRequest;
import com.obdario.couple.asynctask.CpLevelRequest;
import com.obdario.couple.asynctask.CpLoveConfessionRequest;
import com.obdario.couple.asynctask.CpRankDataRequest;
import com.obdario.couple.asynctask.CpRankRequest;
import com.obdario.couple.asynctask.CpRankTypeRequest;
import com.obdario.couple.asynctask.CpRelieveBeanRequest;
import com.obdario.couple.asynctask.CpRelieveRequest;
import com.obdario.couple.asynctask.CpRemindClockRequest;
import com.obdario.couple.asynctask.CpSettingRequest;
import com.obdario.couple.asynctask.CpTitleRequest;
import com.obdario.couple.asynctask.CpToInviteRequest;
import com.obdario.couple.asynctask.CpValueDetailRequest;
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
import com.obdario.cp.utils.CpMessageManager;
import com.obdario.me.model.bean.CommonTagBean;

import java.util.HashMap;

/**
 * 恋人 主页
 */
public class CpPresenter implements CpContract.Presenter {

    /**
     * One field per screen contract; only the field matching the constructor argument is non-null
     * until release() clears it, and every callback below null-checks its field before use.
     */
    private CpContract.HomeView homeView;
    private CpContract.FromInviteView fromInviteView;
    private CpContract.ToInviteView toInviteView;
    private CpContract.LoveConfessionView loveConfessionView;
    private CpContract.SettingView settingView;
    private CpContract.RankView rankView;
    private CpContract.TitleView titleView;
    private CpContract.InviteSucceedView inviteSucceedView;
    private CpContract.RelieveView relieveView;
    private CpContract.RankTypeView rankTypeView;
    private CpContract.RankDataView rankDataView;
    private CpContract.HistoryView historyView;
    private CpContract.HistoryListView historyListView;
    private CpContract.LevelView levelView;
    private CpContract.ValueDetailView valueDetailView;
    private CpContract.AlbumView albumView;
    private CpContract.GiftView giftView;

    /**
     * Each constructor follows the same two steps: keep the view, then hand it this presenter
     * through setPresenter, so the view can call back into the load methods. Passing a null view
     * fails at the setPresenter call.
     */
    public CpPresenter(CpContract.TitleView _titleView) {
        this.titleView = _titleView;
        this.titleView.setPresenter(this);
    }

    public CpPresenter(CpContract.FromInviteView _fromInviteView) {
        this.fromInviteView = _fromInviteView;
        this.fromInviteView.setPresenter(this);
    }

    public CpPresenter(CpContract.HomeView _homeView) {
        this.homeView = _homeView;
        this.homeView.setPresenter(this);
    }

    public CpPresenter(CpContract.LevelView _levelView) {
        this.levelView = _levelView;
        this.levelView.setPresenter(this);
    }

    public CpPresenter(CpContract.ToInviteView _toInviteView) {
        this.toInviteView = _toInviteView;
        this.toInviteView.setPresenter(this);
    }

    public CpPresenter(CpContract.LoveConfessionView _loveConfessionView) {
        this.loveConfessionView = _loveConfessionView;
        this.loveConfessionView.setPresenter(this);
    }

    public CpPresenter(CpContract.SettingView _settingView) {
        this.settingView = _settingView;
        this.settingView.setPresenter(this);
    }

    public CpPresenter(CpContract.RankView _rankView) {
        this.rankView = _rankView;
        this.rankView.setPresenter(this);
    }

    public CpPresenter(CpContract.InviteSucceedView _inviteSucceedView) {
        this.inviteSucceedView = _inviteSucceedView;
        this.inviteSucceedView.setPresenter(this);
    }

    public CpPresenter(CpContract.RelieveView _relieveView) {
        this.relieveView = _relieveView;
        this.relieveView.setPresenter(this);
    }

    public CpPresenter(CpContract.HistoryView _historyView) {
        this.historyView = _historyView;
        this.historyView.setPresenter(this);
    }

    public CpPresenter(CpContract.HistoryListView _historyListView) {
        this.historyListView = _historyListView;
        this.historyListView.setPresenter(this);
    }

    public CpPresenter(CpContract.ValueDetailView _valueDetailView) {
        this.valueDetailView = _valueDetailView;
        this.valueDetailView.setPresenter(this);
    }

    public CpPresenter(CpContract.RankTypeView _rankTypeView) {
        this.rankTypeView = _rankTypeView;
        this.rankTypeView.setPresenter(this);
    }

    public CpPresenter(CpContract.RankDataView _rankDataView) {
        this.rankDataView = _rankDataView;
        this.rankDataView.setPresenter(this);
    }

    public CpPresenter(CpContract.AlbumView _albumView) {
        this.albumView = _albumView;
        this.albumView.setPresenter(this);
    }

    public CpPresenter(CpContract.GiftView _giftView) {
        this.giftView = _giftView;
        this.giftView.setPresenter(this);
    }

    /**
     * Does nothing; all loading starts from the explicit load and submit methods, which the
     * attached view calls.
     */
    @Override
    public void start() {

    }

    /**
     * 获取首页数据
     *
     * @param _cp_id CP ID
     */
    @Override
    public void loadHomeWithFlag(String _cp_id, final boolean _flag) {
        // Same home-data request as loadHomeData, but the caller's flag is captured by the
        // callback and passed back unchanged, so the view can tell which kind of refresh produced
        // this result.
        new CpHomeDataRequest(new AsyncCallback<CpHomeDataResult>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void onSuccess(CpHomeDataResult _result) {
                // Skipped when this instance serves another view or release() has already run.
                if (homeView != null) {
                    homeView.onHomeDataLoadedWithFlag(_result,_flag);
                }
            }

            // Failures are ignored here: the home view gets no error callback and keeps whatever
            // it showed before.
            @Override
            public void onFailure(ErrorItem _errorItem) {

            }
        }, _cp_id).executeTask();
    }

    /**
     * 获取首页数据
     *
     * @param _cp_id CP ID
     */
    @Override
    public void loadHomeData(String _cp_id) {
        // Plain home-data load with only the CP id; the result goes to onHomeDataLoaded, unlike
        // the flagged and paged variants, which use their own view callbacks.
        new CpHomeDataRequest(new AsyncCallback<CpHomeDataResult>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void onSuccess(CpHomeDataResult _result) {
                if (homeView != null) {
                    homeView.onHomeDataLoaded(_result);
                }
            }

            @Override
            public void onFailure(ErrorItem _errorItem) {

            }
        }, _cp_id).executeTask();
    }

    /**
     * 获取首页数据
     *
     * @param _cp_id CP ID
     */
    @Override
    public void loadHomeDataPaged(String _cp_id, String _page) {
        // Sends the page argument along with the CP id and reports through onHomeDataPageLoaded,
        // so the view can handle later pages apart from the first load.
        new CpHomeDataRequest(new AsyncCallback<CpHomeDataResult>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void onSuccess(CpHomeDataResult _result) {
                if (homeView != null) {
                    homeView.onHomeDataPageLoaded(_result);
                }
            }

            @Override
            public void onFailure(ErrorItem _errorItem) {

            }
        }, _cp_id, _page).executeTask();
    }

    /**
     * 我邀请其他人
     *
     * @param _cp_id CP ID
     */
    @Override
    public void loadToInvite(String _cp_id) {
        // Loads the invitation this user has sent; the reply goes straight to toInviteView.
        new CpToInviteRequest(new AsyncCallback<CpToInviteResult>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void onSuccess(CpToInviteResult _result) {
                if (toInviteView != null) {
                    toInviteView.onToInviteResult(_result);
                }
            }

            // No error path: on failure toInviteView receives nothing.
            @Override
            public void onFailure(ErrorItem _errorItem) {

            }
        }, _cp_id).executeTask();
    }

    @Override
    public void loadTags(String _cp_id, HashMap<String, String> _params) {
        // The same tag reply can serve two screens: both rankView and titleView are checked, and
        // the caller's params map is handed back to the rank view so it can match the tags to the
        // query that asked for them.
        new CommonTagRequest(new AsyncCallback<CommonTagBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void onSuccess(CommonTagBean _result) {
                // The rank view gets the original params as well as the result; the title view
                // gets the result alone.
                if (rankView != null) {
                    rankView.onTagsLoaded(_result,_params);
                }
                // Separate if, not else-if: if both views were somehow set, both would be told.
                if (titleView != null) {
                    titleView.onTagsLoaded(_result);
                }
            }

            // Errors go to both candidate views, each behind its own null check, in the reverse
            // order from the success path.
            @Override
            public void onFailure(ErrorItem _errorItem) {
                if (titleView != null) {
                    titleView.onError(_errorItem);
                }
                if (rankView != null) {
                    rankView.onError(_errorItem);
                }
            }
        }, _cp_id,_params).executeTask();
    }

    @Override
    public void loadHistoryList(int _pageIndex, String _cp_id) {
        // Paged history with a fixed page size of 20; the index and size travel as strings, while
        // the int page index is kept by the callback and returned so the view knows whether to
        // replace or append. For example, loadHistoryList(2, id) requests page "2" of size "20"
        // and reports back with 2.
        new CpHistoryListRequest(new AsyncCallback<CpHistoryListResult>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void onSuccess(CpHistoryListResult _result) {
                // The raw result is forwarded even when its list is empty; the view decides what
                // an empty page means.
                if (historyView != null) {
                    historyView.onHistoryLoaded(_result, _pageIndex);
                }
            }

            @Override
            public void onFailure(ErrorItem _errorItem) {
                if (historyView != null) {
                    historyView.onError(_errorItem);
                }
            }
        }, String.valueOf(_pageIndex), String.valueOf(20), _cp_id).executeTask();
    }

    @Override
    public void loadHistory() {
        // Only probes whether any history exists: it asks for page 0 with size 1 and an empty CP
        // id, so at most one entry is needed to answer.
        new CpHistoryListRequest(new AsyncCallback<CpHistoryListResult>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void onSuccess(CpHistoryListResult _result) {
                // Every link in the chain is checked, so a null result, null data or empty list
                // all end in silence; the view is only ever told "there is history", never "there
                // is none".
                if (historyListView != null && _result != null && _result.getData()!=null && ListUtils.isNotEmpty(_result.getData().getList())){
                    historyListView.onHasHistory();
                }
            }

            // A failed probe is treated like "no history": no callback.
            @Override
            public void onFailure(ErrorItem _errorItem) {

            }
        }, String.valueOf(0), String.valueOf(1),"").executeTask();
    }

    @Override
    public void loadHistoryPage(int _pageIndex, String _cp_id) {
        // Same paging and callbacks as loadHistoryList (page size 20, index echoed back), but
        // issued through CpHistoryPageRequest, so the two differ only in the request object.
        new CpHistoryPageRequest(new AsyncCallback<CpHistoryListResult>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void onSuccess(CpHistoryListResult _result) {
                if (historyView != null) {
                    historyView.onHistoryLoaded(_result, _pageIndex);
                }
            }

            @Override
            public void onFailure(ErrorItem _errorItem) {
                if (historyView != null) {
                    historyView.onError(_errorItem);
                }
            }
        }, String.valueOf(_pageIndex), String.valueOf(20), _cp_id).executeTask();
    }

    /**
     * 提交行为
     *
     * @param _cp_id CP ID
     * @param _value 行为值
     */
    @Override
    public void submitAction(String _cp_id, final String _value) {
        // Submits an action for the CP; the _value captured here is what historyView receives back
        // on success, so the view learns which action went through.
        new CpActionRequest(new AsyncCallback<BaseBean>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void onSuccess(BaseBean _result) {
                // Success is reported to historyView, so this action only has a visible effect on
                // a history screen.
                if (historyView != null) {
                    historyView.onActionSubmitted(_value);
                }
            }

            @Override
            public void onFailure(ErrorItem _errorItem) {
                if (historyView != null) {
                    historyView.onError(_errorItem);
                }
            }
        }, _cp_id).executeTask();
    }

    /**
     * 上传背景
     *
     * @param _cp_id    CP ID
     * @param _filePath 文件路径
     */
    @Override
    public void uploadHomeCover(String _cp_id, final String _filePath) {
        // Uploads a new home cover from a local file path; the path is also captured for the
        // success callback.
        new CpHomeCoverUploadRequest(new AsyncCallback<CpHomeCoverUploadResult>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void onSuccess(CpHomeCoverUploadResult _result) {
                if (homeView != null) {
                    // The local path is stored on the result through setRest, after safeString, so
                    // the view can show the chosen image from the same path it picked. A null
                    // result skips this step and is passed on as null.
                    if (_result != null)
                        _result.setRest(StringUtils2.safeString(_filePath));
                    // Called even when _result is null, as long as homeView is attached.
                    homeView.onCoverUploaded(_result);
                }
            }

            @Override
            public void onFailure(ErrorItem _errorItem) {
                if (homeView != null) {
                    homeView.onError(_errorItem);
                }
            }
        }, _cp_id, _filePath).executeTask();
    }

    /**
     * 恋人礼物
     *
     * @param _cp_id CP ID
     */
    @Override
    public void loadGift(String _cp_id) {
        // Loads gift data for the CP and forwards it to giftView; a failure is ignored.
        new CpGiftRequest(new AsyncCallback<CpGiftDataBean>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void onSuccess(CpGiftDataBean _result) {
                if (giftView != null) {
                    giftView.onGiftLoaded(_result);
                }
            }

            // Empty failure handler: giftView is never told about errors.
            @Override
            public void onFailure(ErrorItem _errorItem) {
            }
        }, _cp_id).executeTask();
    }

    /**
     * 回应邀请
     *
     * @param _cp_id CP ID
     */
    @Override
    public void loadFromInvite(String _cp_id) {
        // Loads the invitation received from another user; the result goes to fromInviteView, and
        // failures are dropped.
        new CpFromInviteRequest(new AsyncCallback<CpFromInviteResult>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void onSuccess(CpFromInviteResult _result) {
                if (fromInviteView != null) {
                    fromInviteView.onFromInviteResult(_result);
                }
            }

            @Override
            public void onFailure(ErrorItem _errorItem) {
            }
        }, _cp_id).executeTask();
    }

    /**
     * 恋人设置
     *
     * @param _cp_id CP ID
     */
    @Override
    public void loadSetting(String _cp_id) {
        // Fetches the couple settings bean and hands it unchanged to settingView.
        new CpSettingRequest(new AsyncCallback<CPSettingBean>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void onSuccess(CPSettingBean _result) {
                if (settingView != null) {
                    settingView.onSettingLoaded(_result);
                }
            }

            @Override
            public void onFailure(ErrorItem _errorItem) {
            }
        }, _cp_id).executeTask();
    }

    /**
     * 恋爱宣言
     *
     * @param _cp_id CP ID
     */
    @Override
    public void loadLoveConfession(String _cp_id) {
        // Loads the love declaration for this CP; the view receives the whole result object, and
        // failures are ignored.
        new CpLoveConfessionRequest(new AsyncCallback<CpLoveConfessionResult>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void onSuccess(CpLoveConfessionResult _result) {
                if (loveConfessionView != null) {
                    loveConfessionView.onLoveConfessionResult(_result);
                }
            }

            @Override
            public void onFailure(ErrorItem _errorItem) {
            }
        }, _cp_id).executeTask();
    }

    /**
     * 解除恋爱
     *
     * @param _cp_id CP ID
     */
    @Override
    public void confirmRelieve(String _cp_id) {
        // Ends the relationship on the server and then updates the related chat message.
        new CpRelieveRequest(new AsyncCallback<CpRelieveResult>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void onSuccess(CpRelieveResult _result) {
                // Runs before the view check, so the message status is updated even after
                // release() or when no relieve view is attached; it is skipped only when the
                // result or its data is null. The id comes from the reply, and the status and
                // extra arguments are the literals shown.
                if (_result!=null && _result.getData()!=null){
                    CpMessageManager.getInstance().updateMessageStatus(_result.getData().getCp_msg_id(),"6","");
                }
                // The view is told after the message update, so a listener reacting to
                // onRelieveResult sees the changed message status.
                if (relieveView != null) {
                    relieveView.onRelieveResult(_result);
                }
            }

            @Override
            public void onFailure(ErrorItem _errorItem) {
            }
        }, _cp_id).executeTask();
    }

    /**
     * 相册配置
     *
     * @param _cp_id CP ID
     */
    @Override
    public void loadAlbumConfig(String _cp_id) {
        // Album settings and album photos are separate requests that report to the same albumView
        // through different callbacks; neither one waits for the other.
        new CpAlbumConfigRequest(new AsyncCallback<CpAlbumConfigResult>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void onSuccess(CpAlbumConfigResult _result) {
                if (albumView != null) {
                    albumView.onAlbumConfigLoaded(_result);
                }
            }

            @Override
            public void onFailure(ErrorItem _errorItem) {
            }
        }, _cp_id).executeTask();
    }

    /**
     * 相册照片
     *
     * @param _cp_id CP ID
     */
    @Override
    public void loadAlbumPhotos(String _cp_id) {
        // Loads the photo list for the CP; as with the album config, errors never reach the view.
        new CpAlbumPhotosRequest(new AsyncCallback<CpAlbumPhotosResult>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void onSuccess(CpAlbumPhotosResult _result) {
                if (albumView != null) {
                    albumView.onAlbumPhotosLoaded(_result);
                }
            }

            @Override
            public void onFailure(ErrorItem _errorItem) {
            }
        }, _cp_id).executeTask();
    }


    /**
     * 邀请成功
     *
     * @param _cp_id CP ID
     */
    @Override
    public void loadInviteSucceed(String _cp_id) {
        // Loads the data shown after an invitation succeeds and passes it to inviteSucceedView;
        // failures are ignored.
        new CpInviteSucceedRequest(new AsyncCallback<CpInviteSucceedResult>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void onSuccess(CpInviteSucceedResult _result) {
                if (inviteSucceedView != null) {
                    inviteSucceedView.onInviteSucceedResult(_result);
                }
            }

            @Override
            public void onFailure(ErrorItem _errorItem) {
            }
        }, _cp_id).executeTask();
    }

    /**
     * 排行榜
     *
     * @param _cp_id CP ID
     */
    @Override
    public void loadRank(String _cp_id) {
        // Loads the CP ranking bean for rankView; unlike loadTags, this reply goes only to the
        // rank view, and failures are dropped.
        new CpRankRequest(new AsyncCallback<CpRankBean>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void onSuccess(CpRankBean _result) {
                if (rankView != null) {
                    rankView.onRankLoaded(_result);
                }
            }

            @Override
            public void onFailure(ErrorItem _errorItem) {
            }
        }, _cp_id).executeTask();
    }

    /**
     * 排行榜标
     *
     * @param _cp_id CP ID
     */
    @Override
    public void loadTitle(String _cp_id) {
        // Loads title data for titleView only; tags for the same screen come from loadTags.
        new CpTitleRequest(new AsyncCallback<CpTitleBean>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void onSuccess(CpTitleBean _result) {
                if (titleView != null) {
                    titleView.onTitleLoaded(_result);
                }
            }

            @Override
            public void onFailure(ErrorItem _errorItem) {
            }
        }, _cp_id).executeTask();
    }

    /**
     * 恋人等级
     *
     * @param _cp_id CP ID
     */
    @Override
    public void loadLevel(String _cp_id,boolean _flag) {
        // Fetches level data for the CP and hands the bean to levelView; failures are ignored.
        new CpLevelRequest(new AsyncCallback<CpLevelBean>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void onSuccess(CpLevelBean _result) {
                if (levelView != null) {
                    levelView.onLevelLoaded(_result);
                }
            }

            @Override
            public void onFailure(ErrorItem _errorItem) {
            }
        }, _cp_id).executeTask();
    }

    /**
     * 亲密值明细
     *
     * @param _cp_id CP ID
     */
    @Override
    public void loadValueDetail(String _cp_id, int _page) {
        // Loads one page of intimacy-value detail; the int page is passed straight to the request,
        // and the result goes to valueDetailView with no page number attached, so the view has to
        // track which page it asked for.
        new CpValueDetailRequest(new AsyncCallback<CpValueDetailResult>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void onSuccess(CpValueDetailResult _result) {
                if (valueDetailView != null) {
                    valueDetailView.onValueDetailLoaded(_result);
                }
            }

            // One of the few requests whose failures reach the view, through onError.
            @Override
            public void onFailure(ErrorItem _errorItem) {
                if (valueDetailView != null) {
                    valueDetailView.onError(_errorItem);
                }
            }
        }, _cp_id, _page).executeTask();
    }

    /**
     * 排行榜分类
     *
     * @param _cp_id CP ID
     */
    @Override
    public void loadRankType(String _cp_id) {
        // Loads the list of ranking categories for rankTypeView; errors are swallowed.
        new CpRankTypeRequest(new AsyncCallback<CpRankTypeResult>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void onSuccess(CpRankTypeResult _result) {
                if (rankTypeView != null) {
                    rankTypeView.onRankTypeResult(_result);
                }
            }

            @Override
            public void onFailure(ErrorItem _errorItem) {
            }
        }, _cp_id).executeTask();
    }

    /**
     * 排行榜数据
     *
     * @param _cp_id CP ID
     */
    @Override
    public void loadRankData(String _cp_id,final String _type,final int _category,final int _page) {
        // The type, category and page travel to the request, and type and category are captured
        // again for the callback so the view can file the data under the list that asked for it.
        new CpRankDataRequest(new AsyncCallback<CpRankDataResult>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void onSuccess(CpRankDataResult _result) {
                // Only the data part of the result is forwarded, and only when it is present; a
                // reply with null data produces no callback at all, not even onError.
                if (rankDataView != null && _result.getData()!=null) {
                    rankDataView.onRankDataLoaded(_type,_category,_result.getData());
                }
            }

            // Network or server failures do reach rankDataView through onError, unlike the
            // missing-data case above.
            @Override
            public void onFailure(ErrorItem _errorItem) {
                if (rankDataView != null) {
                    rankDataView.onError(_errorItem);
                }
            }
        }, _cp_id, _type, _category, _page).executeTask();
    }

    /**
     * 恋人解除
     *
     * @param _cp_id CP ID
     */
    @Override
    public void loadRelieve(String _cp_id) {
        // Loads the information shown before ending the relationship; confirmRelieve performs the
        // actual action. Both report to relieveView.
        new CpRelieveBeanRequest(new AsyncCallback<CpRelieveBean>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void onSuccess(CpRelieveBean _result) {
                if (relieveView != null) {
                    relieveView.onRelieveInfoLoaded(_result);
                }
            }

            @Override
            public void onFailure(ErrorItem _errorItem) {
            }
        }, _cp_id).executeTask();
    }

    /**
     * 释放控件
     */
    @Override
    public void release() {
        // Drops every view reference so requests still in flight cannot reach a finished screen;
        // their callbacks then find null fields and skip the view step. This does not cancel the
        // requests themselves.
        homeView = null;
        fromInviteView = null;
        toInviteView = null;
        loveConfessionView = null;
        settingView = null;
        rankView = null;
        titleView = null;
        inviteSucceedView = null;
        relieveView = null;
        rankTypeView = null;
        rankDataView = null;
        historyView = null;
        historyListView = null;
        levelView = null ;
        valueDetailView = null;
        albumView = null;
        giftView = null;
    }

    @Override
    public void loadClock(final String _cp_id, final long _createTime) {
        // Loads the check-in ("clock") state with the literal "index" as the second request
        // argument; the caller's create time is captured and returned with the result.
        new CpClockRequest(new AsyncCallback<CpClockResult>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void onSuccess(CpClockResult _result) {
                // The create time is passed back unchanged next to the result, so the view can
                // pair the reply with the call that produced it.
                if (homeView != null) {
                    homeView.onClockResult(_result,_createTime);
                }
            }

            // On failure the home view is still called, with a null result, so it can reset its
            // check-in display.
            @Override
            public void onFailure(ErrorItem _errorItem) {
                if (homeView != null) {
                    // The toast appears only when the error message is non-empty, and only while
                    // homeView is attached, since it sits inside the null check.
                    if (StringUtils2.isNotEmpty(_errorItem.getMessage()))
                        ToastUtil.show(_errorItem.getMessage());
                    // The null result tells the view that the check-in state could not be loaded.
                    homeView.onClockResult(null,_createTime);
                }
            }
        }, _cp_id, "index").executeTask();
    }

    @Override
    public void remindClock(String _cp_id) {
        // Sends a check-in reminder to the partner; the reply carries a chat message that must
        // enter the local chat store.
        new CpRemindClockRequest(new AsyncCallback<CpRemindClockResult>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void onSuccess(CpRemindClockResult _result) {
                // The message is added to ChatMessageManager before the view check, so the chat
                // history updates even after release(); this is skipped when the result or its
                // data is null.
                if (_result!=null && _result.getData() != null){
                    ChatMessageManager.getInstance().addMessage(_result.getData().getMessage_info());
                }
                // The view is told after the chat message is stored, so anything it reads from the
                // chat store already includes the reminder.
                if (homeView != null) {
                    homeView.onRemindClockResult(_result);
                }
            }

            // Failures go to homeView.onError with no toast, unlike loadClock, which shows the
            // message itself.
            @Override
            public void onFailure(ErrorItem _errorItem) {
                if (homeView != null) {
                    homeView.onError(_errorItem);
                }
            }
        }, _cp_id).executeTask();
    }
}
