/*
 * Shows a paged list of blog notices and lets the user reply to one of them. A presenter loads the
 * pages and calls back into showNotices, showContentView and loadMoreNotices, which share the
 * noticeList, pageOffset, lastTime and isLoadMore paging state with the refresh listeners. Tapping
 * a notice either loads its blog through the presenter or, via replyToNotice, records the reply
 * target, which sendComment then posts over HTTP. The input row is coordinated by the keyboard
 * height watcher, the emoji checkbox and the skipKeyboardHide flag. When the list is empty, an
 * action opens an image picker whose result is compressed and handed to the publish screen. Bus
 * events update remark names and the new-notice header.
 */
package com.obdario.dynamic.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.helper.ListHelper;
import com.rensavio.android.data.util.CollectionUtils;
import com.obdario.common.util.StringHelper;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.utils.AppUtils;
import com.rensavio.obdario.commonlibrary.utils.KeyboardHeightWatcher;
import com.rensavio.obdario.commonlibrary.utils.KeyboardUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiData;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiManager;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.rensavio.obdario.commonlibrary.view.loading.LoadingDataView;
import com.obdario.common.view.CommonTitleView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.R;
import com.obdario.blog.manager.NoticeCounter;
import com.obdario.blog.presenter.BlogContract;
import com.obdario.blog.presenter.BlogPresenterImpl;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.KeyboardUtil;
import com.obdario.common.util.PathConfig;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.span.SpanUtils;
import com.obdario.control.dialogs.CommonDialogUtils;
import com.obdario.control.tools.ImageFileHelper;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.CompressConfig;
import com.obdario.dynamic.adapter.NoticeListAdapter;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogNoticeEntity;
import com.obdario.dynamic.entity.CommentsInfo;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.obdario.user.model.UserPhotos;
import com.obdario.control.init.AppConfig;
import com.obdario.view.model.bean.RemarkUpdateBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 功能描述:说说通知页面
 */
@EventSubscriber
public class DynamicNoticeListActivity extends BaseDynamicActivity implements
        BlogContract.BlogView,
        KeyboardHeightWatcher.OnKeyboardListener,
        ExpressPanelFragment.ExpressPanelListener, EmojiFragment.OnEmojiItemClickedListener {

    /**键盘高度监测*/
    private KeyboardHeightWatcher keyboardHelper;

    /**表情面板*/
    private FrameLayout toolPanel;
    /**
     * Fragment attached in toolPanel at the moment; showPanelFragment detaches it before attaching
     * the next panel and then stores the new one here.
     */
    private Fragment currentFragment;//当前展示的表情或者键盘
    /**
     * When true, the next uncheck of expressCheckBox only hides the panel and does not reopen the
     * keyboard; the checkbox listener resets it to false after using it.
     */
    private boolean skipKeyboardHide;//是否是跳过键盘收起，直接弹出其他布局

    /**表情按钮*/
    private CheckBox expressCheckBox;

    /**
     * Inflated at most once by initEmptyView and then owned by the adapter as its empty view.
     */
    private View emptyView;

    /**
     * Runs from showNotices and showContentView, so adapter already exists; the null check makes
     * every later call a no-op, so the view and its click listener are set up only once.
     */
    private void initEmptyView() {
        if (emptyView == null) {
            emptyView = View.inflate(this,R.layout.item_empty_dynamic_notice, null);
            emptyActionView = (TextView) emptyView.findViewById(R.id.tv_chat);
            adapter.setEmptyView(emptyView);
            emptyActionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the gallery for 1 to 9 images with compression; the picked items come
                    // back through onActivityResult under request code 188, which must match the
                    // value checked there.
                    PictureSelector.create(DynamicNoticeListActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .theme(R.style.picture_white_style)
                            .maxSelectNum(9)// 最大图片选择数量 int
                            .minSelectNum(1)// 最小选择数量 int
                            .imageSpanCount(4)// 每行显示个数 int
                            .selectionMode(2)// 多选
                            .previewImage(true)// 是否可预览图片 true or false
                            .previewVideo(true)// 是否可预览视频 true or false
                            .isCamera(false)// 是否显示拍照按钮 true or false
                            .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                            .enableCrop(false)// 是否裁剪 true or false
                            .compress(true)// 是否压缩 true or false
                            .synOrAsy(true)//同步true或异步false 压缩 默认同步
                            .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                            .selectionMedia(null)// 是否传入已选图片 List<LocalMedia> list
                            .minimumCompressSize(100)// 小于100kb的图片不压缩
                            .fromActivity(DynamicListActivity.class.getName())
                            .forMultiResult(188);
                }
            });
        }
    }

    /** 发送按钮 */
    private TextView sendButton;

    /**
     * 文本输入框中的字数超过140时为负数（140减去字数），否则为0
     **/
    private int overLimitCount = 0;
    /**
     * Guards against double submission: set before the request starts and cleared in onCancelled,
     * onFinished and onSuccess, so a second tap while a post is in flight does nothing.
     */
    private boolean sending = false;

    /**
     * 功能描述:评论
     */
    private String commentContent = "";

    private void sendComment() {
        String content = inputText.getText().toString();
        if (StringUtils2.isNotEmpty(content) && !sending) {
            content = EmojiManager.getInstance().formatForSend(content);
            sending = true;

            // For replyToNickname "Ann" this gives replyPrefix "@Ann:" and replyTag "@Ann"; with
            // no reply target both stay null.
            String replyPrefix = null, replyTag = null;
            if (StringUtils2.isNotEmpty(replyToNickname)) {
                replyPrefix = "@" + replyToNickname + ":";
                replyTag = "@" + replyToNickname;
            }
            // Because && binds tighter than ||, this is true when the text is exactly "@Ann:" or
            // exactly "@Ann", i.e. a bare mention with no body; sending is cleared so the user can
            // try again.
            if (!StringUtils2.isEmpty(replyPrefix) && replyPrefix.equals(content) ||
                    !StringUtils2.isEmpty(replyTag) && replyTag.equals(content)) {
                CommonDialogUtils.showMessage(this, "", 1);
                sending = false;
                return;
            }
            // The prefixed form is checked first so the colon is removed with the name: "@Ann:hi"
            // becomes "hi" rather than ":hi". replace removes every occurrence, not only a leading
            // one.
            if (StringUtils2.isNotEmpty(replyToNickname) && content.contains("@" + replyToNickname + ":")) {
                commentContent = content.replace("@" + replyToNickname + ":", "");
            } else if (StringUtils2.isNotEmpty(replyToNickname) && content.contains("@" + replyToNickname)) {
                commentContent = content.replace("@" + replyToNickname, "");
            } else {
                commentContent = content;
            }

            // Catches text that was only mentions after stripping, e.g. "@Ann:@Ann:" becomes "".
            if (StringUtils2.isEmpty(commentContent)) {
                CommonDialogUtils.showMessage(this, "", 1);
                sending = false;
                return;
            }

            // Common parameters are added first, then the three body fields; replyto_userid and
            // blog_id are whatever replyToNotice last stored.
            RequestParams requestParams = new RequestParams("https://blognew." + ServerConfig.getDomain() + "/comment_publish.php");
            ApiModels.addCommonParams(requestParams);
            requestParams.addBodyParameter("blog_id", blogId);//评论所属的朋友圈id
            requestParams.addBodyParameter("content", commentContent);//评论正文
            requestParams.addBodyParameter("replyto_userid", replyToUserId);//被回复人的userid
            // xUtils calls onFinished after success or error, so sending is cleared on every path
            // even though onError does not touch it.
            x.http().post(requestParams, new Callback.CommonCallback<String>() {
                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    sending = false;
                }

                @Override
                public void onError(Throwable throwable, boolean isOnCallback) {
                    // The error is handled by ApiModels and an auto-finishing message is shown;
                    // the input text is kept so the user can resend.
                    ApiModels.handleError(throwable);
                    getLoadingDialog(true).setFinishable(true);
                    getLoadingDialog(true).setMessage("").show(3);
                }

                @Override
                public void onFinished() {
                    sending = false;
                }

                @Override
                public void onSuccess(String result) {
                    // A missing or empty body leaves the screen unchanged; errno falls back to -1
                    // when absent, so an unparsable reply goes to the failure branch.
                    sending = false;
                    if (StringUtils2.isNotEmpty(result)) {
                        JSONObject jsonObj = JsonUtils.parseJsonObject(result, false);
                        int errno = JsonUtils.getInt(jsonObj, "errno", -1);
                        String errstr = JsonUtils.getString(jsonObj, "content");
                        if (errno == 0) {
                            // The new comment's id and time are read but not stored; the list is
                            // not updated with the new comment.
                            JsonUtils.getString(jsonObj, "comment_id");
                            JsonUtils.getString(jsonObj, "dateline");
                            // Clearing the text, hiding the keyboard and hiding the input row
                            // together reset the reply UI; replyToUserId and the other reply
                            // fields keep their values until the next replyToNotice.
                            inputText.setText("");
                            KeyboardUtil.hideKeyboard(DynamicNoticeListActivity.this, inputText);
                            inputLayout.setVisibility(View.GONE);
                            ToastUtil.show("");
                        } else {
                            if (StringUtils2.isNotEmpty(errstr)) {
                                getLoadingDialog(true).setFinishable(true);
                                // The server's content string is shown inside the failure message;
                                // without one a fixed message is shown instead.
                                getLoadingDialog(true).setMessage("" + errstr + ")").show(3);
                            } else {
                                getLoadingDialog(true).setFinishable(true);
                                getLoadingDialog(true).setMessage("").show(3);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 功能描述:输入字数超限弹框
     */
    protected void showWordLimitDialog() {
        // Single-button dialog shown by the send button when overLimitCount is negative; the text
        // is left as it is for the user to shorten.
        final CustomObdarioDialogs customObdarioDialog = new CustomObdarioDialogs(this);
        customObdarioDialog.setMessage("你输入的文字超过了规定的字数,请重新编辑");
        customObdarioDialog.setCancelable(true);
        customObdarioDialog.setButtonTexts(getString(R.string.dialog_ok), null, null);
        customObdarioDialog.setDialogCallback(DialogEnum.DialogType.ok, new CustomObdarioDialogs.DialogCallback() {

            @Override
            public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs customObdarioDialog, Object inputResult, Object selectedResult) {
                if (DialogEnum.DialogPick.ok.equals(pick)) {
                }
            }
        });
        customObdarioDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 188 is the request code passed to forMultiResult in initEmptyView; other results are
        // left to the superclass only.
        if (resultCode == RESULT_OK && requestCode == 188) {
            List<LocalMedia> imageVideoResults = PictureSelector.obtainMultipleResult(data);
            if (imageVideoResults != null && imageVideoResults.size() > 0) {
                // Only the first item's mime type is checked: if it is a video, its path alone
                // goes to the publish screen under "videPath" and any other picked items are
                // ignored.
                if (PictureMimeType.ofVideo() == imageVideoResults.get(0).getMimeType()) {// 获取视频路径
                    Intent dynamicIntent = new Intent(this, Dynamic_PublicActivity.class);
                    dynamicIntent.putExtra("videPath", imageVideoResults.get(0).getPath());
                    startActivity(dynamicIntent);
                } else {
                    UserPhotos userPhotos = new UserPhotos();
                    ArrayList<UserAlbumInfo> userAlbumInfos = new ArrayList<UserAlbumInfo>();
                    // Each image maps to a file in the image cache with the same file name; an
                    // existing cached file is reused, otherwise the source is compressed into it
                    // with the app's configured width and height.
                    for (int i = 0; i < imageVideoResults.size(); i++) {
                        LocalMedia e = imageVideoResults.get(i);
                        String saveName = MediaManager.getFileName(e.getPath());
                        saveName = PathConfig.imageCachePath + "/" + saveName;
                        boolean sourthynun = ImageFileHelper.exists(saveName);
                        if (!sourthynun) {
                            sourthynun = MediaManager.compressImage(e.getPath(), saveName, new CompressConfig(AppConfig.compressWidth, AppConfig.compressHeight), 0, 50);
                        }

                        // Images whose compression fails are skipped, so the album list can be
                        // shorter than the selection, or empty, and the publish screen is still
                        // opened.
                        if (sourthynun && !StringUtils2.isEmpty(saveName)) {
                            UserAlbumInfo username = new DragUserAlbumInfo();
                            username.m_saveName = saveName;
                            userAlbumInfos.add(username);
                        }
                    }

                    userPhotos.setAlbumInfos(userAlbumInfos);
                    Intent dynamicIntent = new Intent(DynamicNoticeListActivity.this, Dynamic_PublicActivity.class);
                    dynamicIntent.putExtra("userPhotos", userPhotos);
                    startActivity(dynamicIntent);
                }
            }
        }
    }

    /**
     * 功能描述:发说说按钮
     */
    private TextView emptyActionView;

    /**
     * 功能描述:当前页面数据表示
     */
    private int pageOffset = 0;
    /**
     * Page size passed to the presenter; showNotices adds it to pageOffset after each non-empty
     * page.
     */
    private int pageSize = 20;
    private boolean isLoadMore = false;
    /**
     * Time of the last loaded notice, used as the cursor for load-more; 0 means start from the
     * newest.
     */
    private long lastTime;//最后一条的时间
    /**
     * Reply target fields (user id, nickname, remark, blog) are written by replyToNotice and read
     * by sendComment.
     */
    private String replyToUserId;
    private String replyToNickname;
    private String replyToRemarkName;
    private String blogId;
    private SmartRefreshLayout refreshLayout;//刷新布局（包含上啦刷新）
    private RecyclerView recyclerView;
    /**
     * The same list instance is given to the adapter, so changes here show after
     * notifyDataSetChanged.
     */
    private List<BlogNoticeEntity> noticeList = new ArrayList<BlogNoticeEntity>();//说说评论列表
    private NoticeListAdapter adapter;
    private BlogNoticeEntity blogNotice;
    private LinearLayout inputLayout;
    private EditText inputText;
    private LoadingDataView loadingView;

    private BlogContract.BlogPresenterContract presenter;
    private CommonTitleView titleBar;
    private TextView hintText;
    private RecyclerView.OnScrollListener scrollListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ms_activity_dynamic_notice_list);
        // The presenter reaches this activity through setPresenter; it is used a few lines below,
        // so it must be assigned by then.
        new BlogPresenterImpl(DynamicNoticeListActivity.this);//绑定V和P
        keyboardHelper = new KeyboardHeightWatcher(this);
        keyboardHelper.setOnKeyboardListener(this);
        titleBar = (CommonTitleView) findViewById(com.rensavio.im.R.id.titleBar);
        inputLayout = (LinearLayout) findViewById(R.id.layout_input);
        inputText = (EditText) findViewById(R.id.et_input_text);
        expressCheckBox = (CheckBox) findViewById(R.id.expressCheckBox);
        toolPanel = (FrameLayout) findViewById(R.id.toolPanel);
        loadingView = (LoadingDataView) findViewById(R.id.loadingDataView);
        // The loading view stays until the first showNotices or showContentView hides it.
        loadingView.showLoading();
        refreshLayout = (SmartRefreshLayout) findViewById(com.rensavio.im.R.id.smartRefreshLayout);

        titleBar.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        sendButton = (TextView) findViewById(R.id.textSend);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // overLimitCount is 0 up to 140 characters and negative above, so only input
                // within the limit is sent.
                if (overLimitCount >= 0) {//没有超出限制才能发送
                    sendComment();
                    // If the emoji panel is open, unchecking the box closes it; setting
                    // skipKeyboardHide first stops the listener from opening the keyboard again.
                    if (toolPanel.getVisibility() == View.VISIBLE) {
                        skipKeyboardHide = true;
                        expressCheckBox.setChecked(false);
                    }
                } else {
                    showWordLimitDialog();
                }
            }
        });
        // Set before the listener is attached, so this initial state triggers no callback.
        expressCheckBox.setChecked(false);
        expressCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box sets skipKeyboardHide false so the keyboard hide that follows
                // keeps the input row visible; the panel is shown 200 ms later, after the keyboard
                // hide request.
                if (isChecked) {
                    skipKeyboardHide = false;
                    KeyboardUtil.hideKeyboard(DynamicNoticeListActivity.this, inputText);
                    expressCheckBox.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toolPanel.setVisibility(View.VISIBLE);
                            showPanelFragment(EmojiFragment.class);
                            EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0078"));
                        }
                    }, 200);
                } else {
                    // Unchecking hides the panel and brings the keyboard back, unless
                    // skipKeyboardHide was set, in which case the flag is used up and cleared.
                    toolPanel.setVisibility(View.GONE);
                    if (!skipKeyboardHide) {
                        KeyboardUtil.showKeyboard(DynamicNoticeListActivity.this, inputText);
                    } else {
                        skipKeyboardHide = false;
                    }
                }
            }
        });

        recyclerView = (RecyclerView) findViewById(com.rensavio.im.R.id.recyclerView);
        LinearLayoutManager linearLayoutManager= new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // itemClickListener is a field initializer, so it is already set when onCreate builds the
        // adapter.
        adapter = new NoticeListAdapter(this,R.layout.ms_dynamic_item_notice,noticeList, itemClickListener);

        // The header starts hidden; the "EVENT_CODE_0015" branch shows it while NoticeCounter is
        // positive, and tapping it hides it and starts a refresh.
        headerView = View.inflate(this, R.layout.dynamic_header_notice, null);
        headerText = (TextView) headerView.findViewById(R.id.textView);
        headerView.setVisibility(View.GONE);
        adapter.addHeaderView(headerView);
        recyclerView.setAdapter(adapter);
        headerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headerView.setVisibility(View.GONE);
                refreshLayout.autoRefresh();
            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BlogNoticeEntity item = (BlogNoticeEntity) adapter.getData().get(position);
                // Type 1 notices open their blog through the presenter; any other type starts a
                // reply to that notice.
                if (1 == item.getType()){
                    presenter.loadBlogDetail(item.blog_id);
                } else {
                    replyToNotice(item);
                }
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                BlogNoticeEntity item = (BlogNoticeEntity) adapter.getData().get(position);
                // The left image opens the notice author's profile; the right image opens the
                // blog.
                if (view.getId() == R.id.image_left) {
                    Intent intent = new Intent(DynamicNoticeListActivity.this, UserInfoDetailActivity.class);
                    intent.putExtra("userid", item.getUserid());
                    startActivity(intent);
                } else if (view.getId() == R.id.image_right) {
                    presenter.loadBlogDetail(item.blog_id);
                }
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more passes the current offset, cursor and list, all last set by
                // showNotices or loadMoreNotices.
                presenter.loadNotices(false, pageOffset,
                        pageSize, isLoadMore, lastTime, noticeList);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-to-refresh resets the paging state to the first page and passes true as
                // the first argument.
                pageOffset = 0;
                lastTime = 0;
                isLoadMore = false;
                presenter.loadNotices(true, pageOffset,
                        pageSize, isLoadMore, lastTime, noticeList);
            }
        });
        blogNotice = presenter.getBlogNotice();
        // First load, with no existing list passed.
        presenter.loadNotices(false,pageOffset,pageSize,isLoadMore,lastTime,null);

        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed input decides visibility: whitespace-only text hides the send button,
                // while the length check below uses the untrimmed text.
                String input = s.toString().trim();
                if (StringHelper.isEmpty(input)) {
                    sendButton.setVisibility(View.GONE);
                    return;
                }
                // Raw emoji are converted and written back with the cursor at the end; setText
                // runs this watcher again with the converted text.
                if (EmojiManager.getInstance().containsRawEmoji(input)) {
                    input = EmojiManager.getInstance().replaceRawEmoji(input);
                    inputText.setText(input);
                    inputText.setSelection(input.length());
                } else {
                    AppUtils.adjustText(inputText, 0f);
                    if (StringHelper.isEmpty(s.toString().trim())) {
                        sendButton.setVisibility(View.GONE);
                    } else {
                        // Example: 150 characters gives overLimitCount -10 and blocks sending;
                        // exactly 140 gives 0.
                        int wordLength = s.length();
                        if (wordLength > 140) {
                            overLimitCount = 140 - wordLength;
                        } else {
                            overLimitCount = 0;
                        }
                        sendButton.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Kept in a field so onDestroy can remove the same listener instance; its callbacks only
        // log.
        if (scrollListener == null) {
            scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    Logger.debug(TAG, "onScrolled");
                }
            };
        }
        recyclerView.addOnScrollListener(scrollListener);
        // A drag on the list clears the text and hides the keyboard, input row and emoji panel;
        // returning false lets the list still scroll.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Logger.debug(TAG, "onTouch");
                int actiontype = motionEvent.getAction();
                switch (actiontype) {
                    case MotionEvent.ACTION_MOVE:
                        Logger.debug(TAG, "ACTION_MOVE");
                        inputText.setText("");
                        KeyboardUtil.hideKeyboard(DynamicNoticeListActivity.this, inputText);
                        inputLayout.setVisibility(View.GONE);
                        toolPanel.setVisibility(View.GONE);
                        break;
                    case MotionEvent.ACTION_DOWN:
                    default:
                        break;
                }
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The keyboard call uses inputText before super.onDestroy, and the scroll listener is
        // removed and the presenter detached after it.
        KeyboardUtil.showKeyboard(this, inputText);
        super.onDestroy();
        recyclerView.removeOnScrollListener(scrollListener);
        presenter.detach();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        switch (event.getCode()) {
            // Every notice is checked against the updated user: its remark_name is set when it is
            // the author, and its reply remark when it is the reply target; one notice can match
            // both.
            case "EVENT_CODE_0028"://昵称备注更新
                if (event.getData() instanceof RemarkUpdateBean){
                    RemarkUpdateBean refreshMessageEvent = (RemarkUpdateBean) event.getData();
                    if (StringHelper.isNotEmpty(refreshMessageEvent.getUserId())) {
                        boolean notifyDataChanged = false;
                        if (CollectionUtils.isNotEmpty(noticeList)) {
                            for (int i = 0; i < noticeList.size(); i++) {
                                if (refreshMessageEvent.getUserId().equals(noticeList.get(i).userid)) {
                                    noticeList.get(i).setRemark_name(refreshMessageEvent.getRemarkName());
                                    notifyDataChanged = true;
                                }
                                if (refreshMessageEvent.getUserId().equals(noticeList.get(i).replyto_userid)) {
                                    noticeList.get(i).setReplyto_remark_name(refreshMessageEvent.getRemarkName());
                                    notifyDataChanged = true;
                                }
                            }
                        }
                        // The list is redrawn only when at least one notice changed.
                        if (notifyDataChanged) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            case "EVENT_CODE_0015":
                // The header is shown while NoticeCounter reports a positive count and hidden at
                // zero or below.
                if (NoticeCounter.getInstance().getCount() <= 0) {
                    headerView.setVisibility(View.GONE);
                } else {
                    headerView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    private TextView headerText;
    private View headerView;
    /**
     * Callback passed to the adapter: code 1 starts a reply to the given notice, code 2 opens the
     * profile of the user it replied to; other codes are ignored.
     */
    private ActionCallback itemClickListener = new ActionCallback() {
        @Override
        public void onAction(int eventCode, Object obj) {
            if (eventCode == 1){
                BlogNoticeEntity replyUserInfo= (BlogNoticeEntity) obj;
                replyToNotice(replyUserInfo);
            } else if (eventCode == 2) {
                // The notice is used through its CommentsInfo type; nothing happens if it has no
                // reply target user id.
                CommentsInfo item = (BlogNoticeEntity) obj;
                if(item!=null&&StringUtils2.isNotEmpty(item.replyto_userid))
                {
                    Intent intent_userdetail = new Intent(DynamicNoticeListActivity.this, UserInfoDetailActivity.class);
                    intent_userdetail.putExtra( "comefrom", "blog"); //blog列表
                    intent_userdetail.putExtra("userid", item.replyto_userid);
                    DynamicNoticeListActivity.this.startActivity(intent_userdetail);
                }
            }
        }

        @Override
        public void onAction(int eventCode, Object first, Object second, Object third) {

        }
    };
    /**
     * Ends any refresh or load-more animation and turns load-more off, then redraws the current
     * list without changing it.
     */
    @Override
    public void showContentView() {
        refreshLayout.setVisibility(View.VISIBLE);
        loadingView.hideLoading();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        refreshLayout.setEnableLoadMore(false);
        initEmptyView();
        adapter.notifyDataSetChanged();
    }

    /**
     * Restarts load-more from the time of the last notice, e.g. a last time of "12345" sends
     * lastTime 12345; an empty time string becomes 0, and an empty list also gives 0.
     */
    @Override
    public void loadMoreNotices() {
        isLoadMore = true;
        pageOffset = 0;
        if (CollectionUtils.isNotEmpty(noticeList)) {
            String lastTimeStr = noticeList.get(noticeList.size() - 1).getTime();
            if (StringHelper.isEmpty(lastTimeStr)) {
                lastTimeStr = "0";
            }
            lastTime = Long.parseLong(lastTimeStr);
        } else {
            lastTime = 0;
        }
        presenter.loadNotices(false, pageOffset, pageSize, isLoadMore,lastTime,noticeList);
    }

    @Override
    public void onLoadError(ErrorItem errorItem) {
        handleErrorAction(errorItem);
    }

    @Override
    public void setPresenter(BlogContract.BlogPresenterContract presenter) {
        this.presenter = presenter;
    }
    /**
     * Copies the paging state from the presenter, optionally clears the list, then appends the
     * page. isShoudClear also hides the header and resets NoticeCounter, since those counted
     * notices are now loaded.
     */
    @Override
    public void showNotices(List<BlogNoticeEntity> noticesDatas, boolean isLoadMore, int pageOffset, long lastTime, boolean isShoudClear) {
        refreshLayout.setVisibility(View.VISIBLE);
        loadingView.hideLoading();
        this.pageOffset = pageOffset;
        this.lastTime = lastTime;
        this.isLoadMore = isLoadMore;
        if (isShoudClear) {
            noticeList.clear();
            headerView.setVisibility(View.GONE);
            NoticeCounter.getInstance().clear();//清空计数
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (ListHelper.isNotEmpty(noticesDatas)){
            noticeList.addAll(noticesDatas);
            // On load-more the list is deduplicated with a LinkedHashSet, which keeps first-seen
            // order and drops later duplicates according to BlogNoticeEntity's equals and
            // hashCode.
            if (this.isLoadMore) {//合并去重列表
                LinkedHashSet<BlogNoticeEntity> linkedHashSet = new LinkedHashSet<>(noticeList.size());
                linkedHashSet.addAll(noticeList);
                noticeList.clear();
                noticeList.addAll(linkedHashSet);
            }
            // pageOffset is advanced on top of the value just received, e.g. 0 becomes 20;
            // load-more stays enabled while pages keep arriving.
            this.pageOffset += pageSize;
            refreshLayout.setEnableLoadMore(true);
        } else {
            // An empty page is taken as the end of the list and load-more is turned off.
            refreshLayout.setEnableLoadMore(false);
        }
        initEmptyView();
        adapter.notifyDataSetChanged();
    }
    @Override
    public void openBlogDetail(BlogEntity blogEntity) {
        Intent intent = new Intent(this, Dynamic_Details_Activity.class);
        intent.putExtra("entity", blogEntity);
        intent.putExtra("boolean",false);
        startActivity(intent);
    }

    /**
     * Records the reply target and opens the input row with the keyboard. The hint shows the
     * remark-or-nickname text, but sendComment strips the mention using the nickname only.
     */
    private void replyToNotice(BlogNoticeEntity item) {
        inputText.setText("");
        replyToUserId = item.userid;
        replyToNickname = item.nickname; /* 记录被评人userid、昵称、备注name */
        replyToRemarkName = item.remark_name;
        String atstr = "";
        atstr += item.getRemarkAndNickName();
        String hinttext = atstr + ":";
        inputText.setHint(hinttext);
        KeyboardUtil.showKeyboard(DynamicNoticeListActivity.this, inputText);
        blogId = item.getBlog_id();
        if (inputLayout.getVisibility() == View.GONE) {
            inputLayout.setVisibility(View.VISIBLE);
        }
    }
    CommonDialogUtils loadingDialog = null;
    /**
     * Reuses one dialog while the auto-finish setting matches; a different setting dismisses the
     * old dialog and creates a new one.
     */
    public CommonDialogUtils getLoadingDialog(Boolean isAutoFinish) {
        if (loadingDialog == null)
            loadingDialog = new CommonDialogUtils(this, isAutoFinish);
        else if (loadingDialog.isAutoFinish() != isAutoFinish) {
            loadingDialog.dismiss();
            loadingDialog = new CommonDialogUtils(this, isAutoFinish);
        }
        return loadingDialog;
    }
    /**
     * Keyboard shown: the input row is shown, skipKeyboardHide is set, and the box is unchecked.
     * If the panel was open, its listener hides it and clears the flag. Otherwise the flag stays
     * set, so the next keyboard hide hides the row and clears the text. A hide caused by checking
     * the box keeps the row, since that path set the flag to false.
     */
    @Override
    public void onInputVisibilityChanged(boolean inputPanelVisible, int inputPanelHeight) {
        if (inputPanelVisible) {
            inputLayout.setVisibility(View.VISIBLE);
            skipKeyboardHide = true;
            expressCheckBox.setChecked(false);
        } else {
            if (skipKeyboardHide) {
                inputLayout.setVisibility(View.GONE);
                inputText.setText("");
            }
        }
    }
    /**
     * Swaps the panel shown in toolPanel: the current fragment is detached, and the target is
     * found by its class-name tag and reattached, or created and added on first use.
     * executePendingTransactions applies the change at once so currentFragment matches what is on
     * screen.
     */
    private void showPanelFragment(Class<? extends Fragment> panelClass) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (currentFragment != null) {
            ft.detach(currentFragment);
        }
        Fragment fragment = fm.findFragmentByTag(panelClass.getName());
        if (fragment == null) {
            fragment = Fragment.instantiate(this, panelClass.getName());
            ft.add(R.id.toolPanel, fragment, panelClass.getName());
        } else {
            ft.attach(fragment);
        }
        if (EmojiFragment.class == panelClass) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("KEY_OPEN_EXPRESS", false);
            fragment.setArguments(bundle);
        }
        ft.commitAllowingStateLoss();
        fm.executePendingTransactions();
        currentFragment = fragment;
    }
    @Override
    public void onExpressionSelected(int type, ExpressionImageInfo expressionImageInfo) {
        if (expressionImageInfo == null) {
            return;
        }
        if (expressionImageInfo.faceId.startsWith("")) {
            FaceUtil.deleteFace(inputText, true, null);
        } else {
            // The face id is turned into its text form. Built-in faces from selection type 1 are
            // inserted at the cursor as an image span; all other faces are inserted as plain text.
            String faceStr = FaceUtil.getFaceText(expressionImageInfo.faceId);
            if (type == 1) {
                String[] strings = getResources().getStringArray(R.array.internal_emoji_strings);
                if ((Arrays.asList(strings).contains(expressionImageInfo.faceId))) {
                    //内置表情
                    SpannableString spannableString = SpanUtils.createFaceSpan(this,
                            FaceUtil.getFaceResource(expressionImageInfo.faceId, FaceUtil.FaceType.WXFace),
                            faceStr);
                    inputText.getText().insert(inputText.getSelectionStart(), spannableString);
                } else {
                    inputText.getText().insert(inputText.getSelectionStart(), faceStr);
                }
            } else {
                inputText.getText().insert(inputText.getSelectionStart(), faceStr);
            }
        }
    }
    @Override
    public void onEmojiSelected(boolean isBackspace, RensaVioEmojiData emoji) {
        if (isBackspace) {
            KeyboardUtils.backspace(inputText);
        } else {
            if (emoji == null) {
                return;
            }
            //点击表情
            inputText.getText().insert(inputText.getSelectionStart(),
                    StringUtils2.nullToEmpty(emoji.getFormatContent()));
        }
    }
}
