/*
 * Shows a swipeable stack of user cards loaded page by page from the nearby-user request, plays
 * each card's recorded voice, and answers swipes with like or dislike calls. requestNearby,
 * refreshList and refreshCardsIfVisible all go through requestCardsGuarded to
 * requestNearbyFromServer. The reply arrives in doAfterTask with id 1, is parsed on an io thread,
 * and is merged into userList by parseCardResponse. cachedUserList, read from local cache, only
 * refills the stack when the server has nothing more. Voice runs through playUserSignsound, an
 * optional server check (id 8601), downloadAndPlay and playHandler, while isLoading, isCancelled
 * and requestBlocked order overlapping refreshes.
 */
package com.obdario.nearby.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import media.audio.player.AudioPlayer;

import com.rensavio.android.data.db.cache.CacheSetup;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.image.ImageLoadingListener2;
import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParse;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.obdario.common.util.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.bumptech.glide.Priority;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.accost.AccostCallback;
import com.obdario.accost.AccostRequest;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.net.http.ApiClient;
import com.obdario.blog.util.BlogLoginChecker;
import com.obdario.core.net.DownloadTask;
import com.obdario.network.api.ServerConfig;
import com.obdario.card.callback.AvatarLoadCallback;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.card.callback.RadarLoadCallback;
import com.obdario.nearby.service.NearbyUserService;
import com.obdario.nearbylist.helper.AutoMapHelper;
import com.obdario.core.parser.BlogCacheLoader;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.FilePathConfig;
import com.obdario.common.util.ImagePreloader;
import com.obdario.common.util.IntervalTimer;
import com.obdario.common.util.JsonUtil;
import com.obdario.common.util.StatusBarUtil;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.SvgaResourceManager;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.ButtonDialogHelper;
import com.obdario.control.tools.MediaManager;
import com.obdario.live.entity.AccostInfo;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.view.RadarView;
import com.obdario.me.view.helper.SuperIconHelper;
import com.obdario.nearby.asynctask.AdTask;
import com.obdario.nearby.asynctask.NearbyListTask;
import com.obdario.nearby.asynctask.VoiceCheckTask;
import com.obdario.nearby.entity.TipsBean;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.model.bean.CardTipsData;
import com.obdario.nearby.model.bean.NearlistRequest;
import com.obdario.nearby.view.activity.MianMianHomeActivity;
import com.obdario.nearby.view.card.CardAdapter;
import com.obdario.nearby.view.card.CardSlidePanel;
import com.obdario.nearby.view.card.CardTipsView;
import com.obdario.nearby.view.card.vertical.PhotoPagerAdapter;
import com.obdario.nearby.view.card.vertical.SlideControlViewPager;
import com.obdario.nearby.view.card.vertical.VerticalViewPager;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.opensource.svgaplayer.SVGAImageView;
import com.weihua.tools.SharePreferenceHelp;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lazily loaded card fragment. It listens to chat events, clicks, the accost view's callback and
 * EventBus events. The card index in isRequesting and the list in userList are shared by the swipe
 * listener, the adapter, the voice handlers and the photo-rotation timer, so every path that
 * replaces userList also resets these indexes.
 */
@EventSubscriber
public class YinYuanFragment extends BaseLazyFragment implements ChatEventCallback, View.OnClickListener, ChatEventListener, AvatarLoadCallback {

    /**
     * onCardSwiped compares the swipe direction with this value. Every other direction value takes
     * the pass branch, so the pass-side constants are never compared there.
     */
    private static final int TYPE_CARD_LIKE = 1;
    public static final int TYPE_CARD_PASS = 2;
    public static final int TYPE_GIFT_ONE = 2;
    public static final int MSG_INCOMING_CALL = 0x6f;
    private CardSlidePanel cardSlidePanel;
    private MatchView matchView;//匹配成功的view
    private CardAdapter cardAdapter;
    private List<UserBaseInfo> userList = new ArrayList<>();//用来展示的集合
    private List<UserBaseInfo> cachedUserList = new ArrayList<>();//缓存的集合
    /**
     * Paging offset sent with each list request. refreshList and refreshCardsIfVisible reset it to
     * 0, and parseCardResponse adds 20 after each non-empty page, matching requestLimit. Offset 0
     * also tells parseCardResponse to replace userList rather than append to it.
     */
    private int requestOffset = 0;
    private int requestLimit = 20;
    private SharePreferenceHelp preferenceHelper = SharePreferenceHelp.getInstance(ApplicationBase.appContext);
    /**
     * One-shot switch. When true, the next onCardSwiped skips the like and dislike server calls
     * and their first-time dialogs, then clears the switch again.
     */
    boolean skipNextSwipe = false;
    private int cardHeight;
    private AudioPlayer mediaPlayer = new AudioPlayer();
    /**
     * Local file path of the voice last asked for by downloadAndPlay. onShow clears it when the
     * card changes, so a download that finishes later no longer matches and playHandler does not
     * play it over the new card.
     */
    private String currentSignsoundPath = "";
    private String currentUserId = "";
    /**
     * Set in playSignsoundPath and cleared in stopVoicePlayback. The autoplay paths check it so
     * they do not start a second playback, and the detail intent passes it on as isPlaying.
     */
    private boolean isVoicePlaying;
    private boolean isFragmentVisible = false;
    /**
     * Set when a card opens the user detail screen, so that onStop keeps the voice playing through
     * that one transition. onStop always clears it again.
     */
    private boolean returningFromDetail;
    DialogButton cardDialogButton;
    /**
     * Card index and URL from the last playUserSignsound call. When the voice-check reply (id
     * 8601) arrives, it starts playback only if this index still equals the shown card, so a reply
     * for a card already swiped away is ignored.
     */
    private int playingPosition;
    private String playingSignsoundUrl;
    private LinearLayout netUselessLayout;
    private LinearLayout emptyDataLayout;
    private RadarView radarView;
    private ActionCallback dialogCallback = new ActionCallback() {
        @Override
        public void onAction(int action, Object data, Object data2, Object data3) {
            if (action == 100) {
                DialogButton button = (DialogButton) data3;
                if (button != null && button.getTag() != null) {
                    //当返回的动作是关闭弹窗
                    "obdario://close".equals(button.getTag());
                }
            }
        }

        @Override
        public void onEvent(int action, Object param) {
        }
    };
    DialogButton rightDialogButton;
    DialogButton leftDialogButton;
    private TextView requestTipsView;
    /**
     * This fragment's index in the host pager. scheduleCardIconUpdate compares it with
     * YinYuan2Activity's current item, so only the page in front rotates its photos.
     */
    private int pagerPosition;
    private TextView jumpTagView;
    private TextView leftDialogButtonView;
    /**
     * Tips content parsed from the server's card_tips field. While it is null, bind hides the tips
     * overlay whatever model a card carries, and no swipe assigns new tips.
     */
    private CardTipsData cardTipsData;
    private CardTipsView currentTipsView;
    private boolean cardsInitialized;
    /**
     * Maps a voice cache file path to the user whose voice downloads there, so downloadHandler can
     * store the local path back on that user. cacheSignsound clears the whole map once it holds
     * more than 30 entries.
     */
    private HashMap<String, UserBaseInfo> signsoundCache = new HashMap<String, UserBaseInfo>();
    String goldDialogText;
    /**
     * Set by requestCardsGuarded when a request starts and cleared when its result is handled or
     * the preload ends. It blocks a second concurrent request, and it makes event 029 mark the
     * load cancelled instead of starting another one.
     */
    private boolean isLoading;
    private int price;
    private View currentCardView;
    private Runnable playVoiceRunnable;
    private String hallId;
    private String requestTimeStamp = "";
    /**
     * Index of the next card that was given left-swipe tips after it had already been bound.
     * onShow rebinds that card when it comes up, so the overlay appears, and then resets this to
     * -1.
     */
    private int pendingTipsPosition = -1;
    private View rootView;
    private RadarLoadCallback radarLoadCallback;
    /**
     * Set once cachedUserList has been appended to userList. After that, isNoMoreCache reports no
     * fallback, and showEmptyOrRefill shows the empty view instead of appending the cache a second
     * time.
     */
    private boolean hasNoMoreCache = false;
    private boolean firstPageLoaded;
    /**
     * True while the login check in requestCardsGuarded refuses requests. In that state
     * onCardSwiped refills from cache or shows the empty view, instead of starting the radar and
     * waiting for a load that never begins.
     */
    private boolean requestBlocked;
    private boolean resumed;
    private View emptyTopBg;
    private int isRequesting = 0;//当前展示的卡片位置
    /**
     * Index of the last swiped card. isNoMoreCards counts the cards left from here, and
     * refreshList and page-0 results reset it to 0.
     */
    private int lastCardPosition = 0;
    /**
     * Hash of the most recent list response. saveNearbyUsers compares it after its image preload,
     * so a response overtaken by a newer one is not applied when its preload finishes late.
     */
    private int resultHash = 0;
    TipsBean tipsBean;
    private Handler mainHandler = new Handler();
    /**
     * Sent as the request tag. Event 008 compares it with the event's string data, and
     * requestNearbyFromServer applies the saved city filter only while it equals "5".
     */
    private String searchTag = "5";
    /**
     * Volatile because the parsing step in doAfterTask reads it on an io thread, while event 029
     * and handlePendingRefresh write it on the main thread.
     */
    private volatile boolean isCancelled = false;
    private Integer searchType = 1;
    private String serverTime;
    private CardSlidePanel.CardSwitchListener cardSwitchListener;

    BlogCacheLoader cardResponseParser = new BlogCacheLoader();
    GsonParse jsonParser = new GsonParse();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept for the fragment's whole life. On later calls it is first
        // detached from its old parent, because Android will not add a view that already has a
        // parent. The setup in the else branch runs only on the first call.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // Autoplay is switched back on each time the view is first built, undoing any earlier
            // tap that turned it off.
            isOpenVoice();
            rootView = inflater.inflate(R.layout.activity_yin_yuan, container, false);
            currentUserId = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");
            initCardViews();
            registerVoiceReceiver();
            updateNeedCoin();
            loadCardCache();
        }
        return rootView;
    }

    /**
     * Fills cachedUserList from the JSON stored under the card list cache key. An empty string or
     * an empty parsed list leaves it empty, which isNoMoreCache treats as having no fallback
     * cards.
     */
    private void loadCardCache() {
        cachedUserList.clear();
        String cacheJson = CacheSetup.getInstance().getString("KEY_CARD_LIST_YINYUAN_CACHE");
        if (StringUtil.isNotEmpty(cacheJson)) {
            List<UserBaseInfo> cachedList = (List<UserBaseInfo>) jsonParser.parseList(cacheJson, new TypeToken<List<UserBaseInfo>>() {
            }.getType());
            if (ListUtils.isNotEmpty(cachedList)) {
                cachedUserList.addAll(cachedList);
            }
        }
    }

    /**
     * 开启播放声音的开关
     */
    private boolean isOpenVoice() {
        SharePreferenceHelp.getInstance(ApplicationBase.appContext).setBooleanValue("playUserVoice", true);
        return true;
    }

    /**
     * Needs rootView already inflated. It wires the radar callback, the views, the swipe listener
     * and the adapter. The first list request is held back until the panel's init callback reports
     * that it has measured itself.
     */
    private void initCardViews() {
        // The radar scan covers the stack while the first card loads. It stops only when the URI
        // that loaded or failed is the first photo of userList's first card, so loads of other
        // photos or later cards leave it running. The single-photo and pager loaders in
        // CardViewHolder report to this callback.
        radarLoadCallback = new RadarLoadCallback() {
            @Override
            public void onLoadSuccess(String uri) {
                if (StringUtil.isNotEmpty(uri) && ListUtils.isNotEmpty(userList) && userList.get(0) != null && ListUtils.isNotEmpty(userList.get(0).getPhotos()) && uri.equals(userList.get(0).getPhotos().get(0))) {
                    radarView.stopScan();
                }
            }

            @Override
            public void onLoadFailed(String uri) {
                if (StringUtil.isNotEmpty(uri) && ListUtils.isNotEmpty(userList) && userList.get(0) != null && ListUtils.isNotEmpty(userList.get(0).getPhotos()) && uri.equals(userList.get(0).getPhotos().get(0))) {
                    radarView.stopScan();
                }
            }

            //当卡片语音直接播放
            @Override
            public void onRadarFinished() {
                // When the radar finishes, the shown card's voice starts only if nothing is
                // playing, autoplay is on, the card has a voice URL, no call interception applies,
                // and that URL is not already the one playing.
                if (userList.size() > isRequesting) {
                    if (!isVoicePlaying && SharePreferenceHelp.getInstance(ApplicationBase.appContext).getBooleanValue("playUserVoice", true)) {
                        UserBaseInfo variablePlayer = userList.get(isRequesting);
                        if (!StringUtil.isNotEmpty(variablePlayer.getSignsound())) {

                        } else if (CommonUtils.shouldInterceptCall("0")) {
                            return;
                        } else if (playingSignsoundUrl != null && playingSignsoundUrl.equals(variablePlayer.getSignsound()) && isVoicePlaying) {

                        } else {
                            playUserSignsound(variablePlayer.getSignsound(), isRequesting, variablePlayer.getUserid());
                        }
                    }
                }
            }
        };
        hallId = AppConfig.getString("hallid", "");
        netUselessLayout = (LinearLayout) rootView.findViewById(R.id.ll_net_useless);
        requestTipsView = (TextView) rootView.findViewById(R.id.tv_reqeust);
        netUselessLayout.setOnClickListener(this);
        radarView = (RadarView) rootView.findViewById(R.id.radarView);
        radarView.setLoadCallBack(radarLoadCallback);
        emptyDataLayout = (LinearLayout) rootView.findViewById(R.id.ll_empty_data);
        emptyTopBg = rootView.findViewById(R.id.empty_top_bg);
        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) emptyTopBg.getLayoutParams();
        // Pulls the empty-state background up by the status bar height plus the 41dp value. For
        // example, a 60px bar and a 41dp value of 123px give a top margin of -183px.
        param.topMargin = -(StatusBarUtil.getStatusBarHeight() + DensityUtils.dp2px(mContext, 41));
        emptyTopBg.setLayoutParams(param);
        emptyDataLayout.setVisibility(View.GONE);
        emptyDataLayout.setOnClickListener(this);
        jumpTagView = (TextView) rootView.findViewById(R.id.tv_jump_tag);
        jumpTagView.setOnClickListener(this);
        leftDialogButtonView = (TextView) rootView.findViewById(R.id.tv_tips_content);
        matchView = (MatchView) rootView.findViewById(R.id.match_view);
        cardSlidePanel = (CardSlidePanel) rootView.findViewById(R.id.card_slide_panel);
        cardSlidePanel.setmFragment(this);

        //滑动控制器监听
        cardSwitchListener = new CardSlidePanel.CardSwitchListener() {
            @Override
            public void onShow(View validView, int index) {
                // The card at index 0 becomes currentCardView in the adapter's bindView. Here only
                // later cards take that role, and the voice icons and the photo timer then act on
                // them.
                if (index > 0) {
                    currentCardView = validView;
                }
                // Order matters. The index must be set before the voice and icon steps that read
                // it. The old voice is stopped and its path cleared before schedulePlayVoice, so a
                // late download for the previous card cannot play.
                isRequesting = index;
                //重置声音
                currentSignsoundPath = "";
                //停止掉上一个声音
                stopVoicePlayback();
                //对下一张卡片进行播放声音
                schedulePlayVoice();
                scheduleCardIconUpdate();
                // When this card was given left-swipe tips after it was bound, it is bound again
                // now so its overlay shows, and the pending index is cleared.
                if (index == pendingTipsPosition) {
                    Object tag = validView.getTag();
                    if (tag instanceof CardViewHolder) {
                        ((CardViewHolder) tag).bind(userList.get(index), index);
                        pendingTipsPosition = -1;
                    }
                }
                resetCardIcon(currentCardView);
            }

            @Override
            public void onCardMove(View validView, int dy) {
                ImageView dis_view = (ImageView) validView.findViewById(R.id.iv_card_dislike);
                ImageView like_view = (ImageView) validView.findViewById(R.id.iv_card_like);
                // The badge alpha follows the drag distance over 250px. For example, dy = 100 sets
                // the like badge to 0.4 and hides the dislike badge. Once a badge is fully opaque,
                // drags of 250px or more leave it as it is.
                int HntHorizontalDistance = 250;

                if (dy > 0) {
                    if (like_view.getAlpha() < 1 || dy < HntHorizontalDistance) {
                        like_view.setAlpha(dy / (float) HntHorizontalDistance);
                        dis_view.setAlpha(0);
                    }
                } else if (dy < 0) {
                    if (dis_view.getAlpha() < 1 || dy > -HntHorizontalDistance) {
                        dis_view.setAlpha(dy / (float) -HntHorizontalDistance);
                        like_view.setAlpha(0);
                    }
                } else {
                    like_view.setAlpha(0);
                    dis_view.setAlpha(0);
                }
            }

            @Override
            public void onCardTipsDismiss(View validView, int index) {
                // Resets the badges and shows the bind-mobile popup on every dismissal. The
                // right-swipe tips flag is cleared once. On that first dismissal the card's tips
                // model is emptied and the card is rebound without the overlay, provided tips data
                // exists and the index is in range.
                if (getActivity() == null) {
                    return;
                }
                resetCardIcon(validView);
                CommonUtils.showBindMobilePopup(getActivity(), "");
                if (PreferenceHelper.getInstance().getBoolean("nearby_KEY_CARD_RIGHT_2", true)) {
                    PreferenceHelper.getInstance().putBoolean("nearby_KEY_CARD_RIGHT_2", false);
                    if (cardTipsData == null || index >= userList.size()) {
                        return;
                    }
                    userList.get(index).setCard_tips_model("");
                    Object tag = validView.getTag();
                    if (tag instanceof CardViewHolder) {
                        ((CardViewHolder) tag).bind(userList.get(index), index);
                    }
                }
            }

            @Override
            public void onViewDetail(View validView, int index) {
                CardViewHolder tag = (CardViewHolder) validView.getTag();

                // Before the detail screen opens, every URL of the card's photo pager is handed to
                // the image preloader, with an empty string wherever image views outnumber URLs. A
                // single-photo card preloads its first photo, or its avatar when it has no photos.
                if (tag != null && tag.viewPager != null && tag.photoAdapter.getImageViews() != null && tag.photoAdapter.getImageViews().size() > 0) {
                    for (int i = 0; i < tag.photoAdapter.getImageViews().size(); i++) {
                        String shareURL;
                        if (i < tag.photoAdapter.getPhotoUrls().size()) {
                            shareURL = tag.photoAdapter.getPhotoUrls().get(i);
                        } else {
                            shareURL = "";
                        }
                        ImagePreloader.getInstance().prepare(shareURL);
                    }
                } else if (tag != null && tag.singlePhoto != null && index < userList.size()) {
                    UserBaseInfo item = userList.get(index);
                    if (ListUtils.isNotEmpty(item.getPhotos()) && item.getPhotos().get(0) != null) {
                        String shareURL = item.getPhotos().get(0);
                        ImagePreloader.getInstance().prepare(shareURL);
                    } else if (StringUtil.isNotEmpty(item.getAvatar())) {
                        ImagePreloader.getInstance().prepare(item.getAvatar());
                    }
                }

                resetCardIcon(validView);

            }

            @Override
            public void viewHome(View validView) {
                resetCardIcon(validView);
            }

            @Override
            public void onCardReset(View validView) {
                resetCardIcon(validView);
            }

            @Override
            public void onCardVanish(View validView, int index, int direction, boolean autoSwipe) {
                // On a swipe-out, the steps run in this order: reset the voice icon, fetch more
                // cards if few remain, handle the like or pass, cancel any queued autoplay, and
                // clear the right-swipe tips flag. The badges are reset 500 ms later, once the
                // card has left.
                CardViewHolder viewHolder = (CardViewHolder) validView.getTag();
                resetVoiceIcon(viewHolder);
                loadMoreIfNeeded(index);
                onCardSwiped(direction, index, autoSwipe);
                mainHandler.removeCallbacks(playVoiceRunnable);
                if (PreferenceHelper.getInstance().getBoolean("nearby_KEY_CARD_RIGHT_2", true)) {
                    PreferenceHelper.getInstance().putBoolean("nearby_KEY_CARD_RIGHT_2", false);
                }
                validView.postDelayed(() -> resetCardIcon(validView), 500L);
            }

        };
        cardSlidePanel.setCardSwitchListener(cardSwitchListener);

        cardAdapter = new CardAdapter() {
            @Override
            public int getCount() {
                return userList.size();
            }

            // Reuses the holder stored in the card view's tag, or creates one and stores it there.
            // A position past the end of userList is clamped to the last card, and the panel is
            // told so that its showing index matches.
            @Override
            public void bindView(View card, int position) {
                if (getActivity() == null) {
                    return;
                }
                Object tag = card.getTag();
                CardViewHolder holder;
                if (tag != null) {
                    holder = (CardViewHolder) tag;
                } else {
                    holder = new CardViewHolder(card);
                    card.setTag(holder);
                }
                if (position < userList.size()) {
                    holder.bind(userList.get(position), position);
                } else {
                    position = userList.size() - 1;
                    cardSlidePanel.setIsShowing(position);
                    holder.bind(userList.get(position), position);
                }
                // The first card is recorded here because onShow only records indexes above 0. Its
                // photo rotation is started right away.
                if (position == 0) {
                    currentCardView = card;
                    scheduleCardIconUpdate();
                }
            }

            @Override
            public UserBaseInfo getItem(int itemPosition) {
                return userList.get(itemPosition);
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_card_yiyun;
            }
        };

        // Runs once the panel is laid out. It marks the cards as ready, sends the first request
        // only if the fragment is already visible, and records the panel height that new holders
        // use for their card height.
        cardSlidePanel.setInitSuccListener(() -> {
            cardsInitialized = true;
            if (isFragmentVisible) {
                requestNearby(false, false, false);
            }
            cardHeight = cardSlidePanel.getAllHeight();
        });
        cardSlidePanel.setAdapter(cardAdapter);

        showCardTips();
    }

    /**
     * True when at most one card is left after the last swiped one. For example, size 20 and
     * lastCardPosition 19 give 1, so it is true, while lastCardPosition 18 gives 2, so it is
     * false.
     */
    private boolean isNoMoreCards() {
        return 1 >= userList.size() - lastCardPosition;
    }

    /**
     * Fills the empty-state hint and jump button from tips JSON saved per user by
     * parseCardResponse. When nothing is saved, the JSON is blank, or the tips have no tag, it
     * uses the default hint and the near_search tag, which onClick sends to the host's search
     * screen.
     */
    private void showCardTips() {
        String tipString = AppConfig.getString(UserManager.getInstance().getUserId() + "card_tips", "");
        if (!StringUtils2.isBlank(tipString)) {
            TipsBean tipsBean = new Gson().fromJson(tipString, TipsBean.class);
            if (tipsBean == null || StringUtils2.isBlank(tipsBean.getTag())) {
                leftDialogButtonView.setText("亲，您要的人都在这啦，适当放宽条件能看到更多哦~");
                jumpTagView.setText("");
                jumpTagView.setTag("obdario://near_search");
            } else {
                leftDialogButtonView.setText("" + tipsBean.getContent());
                jumpTagView.setText("" + tipsBean.getText());
                jumpTagView.setTag(tipsBean.getTag());
            }
        } else {
            leftDialogButtonView.setText("亲，您要的人都在这啦，适当放宽条件能看到更多哦~");
            jumpTagView.setText("");
            jumpTagView.setTag("obdario://near_search");
        }

    }

    /**
     * Hides both swipe badges on a card. Callers pass views that may be null or lack the badges,
     * so both lookups are checked.
     */
    private void resetCardIcon(View rootView) {
        if (rootView == null) {
            return;
        }
        ImageView like_view = (ImageView) rootView.findViewById(R.id.iv_card_like);
        if (like_view != null) {
            like_view.setAlpha(0f);
        }
        ImageView dis_view = (ImageView) rootView.findViewById(R.id.iv_card_dislike);
        if (dis_view != null) {
            dis_view.setAlpha(0f);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Main-thread handler for voice playback. Message 25 comes from mediaEventListener and stops
     * the player and the icon. Message 2023 carries a voice file path, either posted directly by
     * downloadAndPlay or sent by the download task built with this handler.
     */
    private Handler playHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 25:
                    stopSignsoundIcon();
                    stopVoicePlayback();
                    break;
                case 2023:
                    // The path is dropped when the shown index is out of range or the fragment is
                    // hidden or paused, so no voice starts in the background.
                    if (isRequesting < 0 || userList.size() <= isRequesting || !isFragmentVisible || !resumed) {
                        return;
                    }
                    try {
                        String path = (String) msg.obj;
                        UserBaseInfo userInfo = userList.get(isRequesting);
                        if (userInfo != null) {
                            userInfo.setSignsound(path);
                        }
                        // The path is stored on the shown card, but it plays only when it equals
                        // currentSignsoundPath, which onShow clears on each card change, and while
                        // the empty view is hidden.
                        if (!StringUtils2.isBlank(path) && !StringUtils2.isBlank(currentSignsoundPath) && path.equals(currentSignsoundPath) && emptyDataLayout.getVisibility() != View.VISIBLE) {
                            playSignsoundPath(path);
                            showSignsoundPlaying();
                        }
                    } catch (Exception e) {
                    }
                    break;
            }
        }
    };
    /**
     * Receives finished pre-downloads started by cacheSignsound. It looks up the user by file path
     * and swaps that user's voice URL for the local path, so a later play can skip the download.
     */
    private Handler downloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2023:
                    String filePath = (String) msg.obj;
                    UserBaseInfo userInfo = signsoundCache.get(filePath);
                    if (userInfo != null && !TextUtils.isEmpty(filePath)) {
                        AppLogs.print("path===" + filePath);
                        userInfo.setSignsound(filePath);
                    }
                    break;
            }
        }
    };
    /**
     * A stop broadcast halts the player and the icon only while something is playing. A play
     * broadcast queues autoplay for the shown card again through schedulePlayVoice.
     */
    private BroadcastReceiver voiceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (BroadcastActions.ACTION_STOP_VOICE.equals(intent.getAction())) {
                if (isVoicePlaying) {
                    stopVoicePlayback();
                    stopSignsoundIcon();
                }
            } else if (BroadcastActions.ACTION_PAUSE_VOICE.equals(intent.getAction())) {
            } else if (BroadcastActions.ACTION_PLAY_VOICE.equals(intent.getAction())) {
                schedulePlayVoice();
            }
        }
    };

    /**
     * Registers on the host activity. onDestroy unregisters it from the same activity. Without an
     * activity, nothing is registered.
     */
    public void registerVoiceReceiver() {
        if (getActivity() != null) {
            IntentFilter i = new IntentFilter();
            i.addAction(BroadcastActions.ACTION_CARD_VOICE);
            i.addAction(BroadcastActions.ACTION_STOP_VOICE);
            i.addAction(BroadcastActions.ACTION_PAUSE_VOICE);
            i.addAction(BroadcastActions.ACTION_PLAY_VOICE);
            getActivity().registerReceiver(voiceReceiver, i);
        }
    }

    @Override
    public void doEvent(int what, Map object) {
        if (getActivity() == null) {
            return;
        }
        if (what == 2) {
            openBoySearching();
        }
    }


    /**
     * Opens the searching screen in a new task and stops any voice, so playback does not go on
     * behind it.
     */
    private void openBoySearching() {
        Intent um = new Intent(getActivity(), BoySearchingActivity.class);
        um.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(um);
        stopVoicePlayback();
        stopSignsoundIcon();
    }

    void stopVoiceOnInvisible() {
        if (isVoicePlaying) {
            stopVoicePlayback();
            stopSignsoundIcon();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the jump-tag view is handled. A near_search tag opens the host's search when the
        // host is MianMianHomeActivity, and any other non-empty tag goes to DeepLinkHandler as a
        // link.
        if (v.getId() == R.id.tv_jump_tag) {
            String tag = (String) v.getTag();
            if (StringUtil.isNotEmpty(tag)) {
                if (tag.startsWith("obdario://near_search")) {
                    if (getContext() instanceof MianMianHomeActivity) {
                        ((MianMianHomeActivity) getContext()).openSearch();
                    }
                } else {
                    DeepLinkHandler.handleUrl(tag, getContext());
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        matchView.setAnimRunning(false);
        matchView.setVisibility(View.GONE);
        if (getActivity() != null) {
            getActivity().unregisterReceiver(voiceReceiver);
        }
        IntervalTimer.cancel();
        if (playHandler != null) {
            playHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 有待处理的刷新时重新请求
     */
    private boolean handlePendingRefresh() {
        // Event 029 sets isCancelled while a load is running. At each checkpoint this clears both
        // flags and starts a fresh refresh, and it returns true so the caller discards the stale
        // result.
        if (isCancelled) {
            isCancelled = false;
            isLoading = false;
            refreshCardsIfVisible();
            return true;
        }
        return false;
    }

    /**
     * There is no fallback when the cache list is empty or has already been appended once.
     */
    private boolean isNoMoreCache() {
        return ListUtils.isEmpty(cachedUserList) || hasNoMoreCache;
    }

    /**
     * Returns the shown card's user id, or the given fallback when the index is out of range or
     * the entry is null.
     */
    private String getCurrentCardUserId(String userId) {
        if (userList != null && isRequesting >= 0) {
            if (userList.size() > isRequesting) {
                UserBaseInfo info = userList.get(isRequesting);
                if (info != null) {
                    userId = info.getUserid();
                }
            }
        }
        return userId;
    }

    @SuppressLint("CheckResult")
    @Override
    public void doAfterTask(int id, Map<String, Object> object) {
        // Id 1 is the list reply from NearbyListTask, and id 8601 is the voice-check reply from
        // VoiceCheckTask.
        if (id == 1) {
            if (handlePendingRefresh()) {
                return;
            }
            emptyDataLayout.setVisibility(View.GONE);
            String json = (String) object.get("resultStr");
            // Recorded before any parsing, so saveNearbyUsers can tell whether a newer response
            // has replaced this one during its image preload.
            resultHash = json.hashCode();
            Object syncTime = object.get("requestTime");
            final long requestTime = syncTime instanceof Long ? (long) syncTime : 0L;
            // True for refreshCardsIfVisible replies. Those wait until the first card's image is
            // preloaded before replacing the stack, so the refreshed top card does not show up
            // empty.
            final boolean cachedRequest = (boolean) object.get("isLocalRefresh");

            firstPageLoaded = false;
            hideCardTips();
            // A blank reply refills from cache or shows the empty view, and releases the loading
            // flags at once because no parse is pending.
            if (StringUtils2.isBlank(json)) {
                showEmptyOrRefill(false);
                isLoading = false;
                isCancelled = false;
                if (!firstPageLoaded) {
                    radarView.stopScan();
                }
            } else {
                // Parsing and the local save run on an io thread, and the result is handled on the
                // main thread. The time stamp from each parsed page is sent with the next request.
                Observable.create(new ObservableOnSubscribe<ArrayList<UserBaseInfo>>() {
                    @Override
                    public void subscribe(ObservableEmitter<ArrayList<UserBaseInfo>> emitter) {
                        // A cancelled load still emits, but an empty list, so the main-thread
                        // consumer reaches handlePendingRefresh and starts the new refresh.
                        if (isCancelled) {
                            emitter.onNext(new ArrayList<UserBaseInfo>());
                        } else {
                            ArrayList<UserBaseInfo> parsedList = cardResponseParser.parseUsers(json, requestTime);
                            if (parsedList != null) {
                                requestTimeStamp = cardResponseParser.parseTimeStamp(json);
                                cacheUserList(requestOffset, parsedList);
                            }
                            emitter.onNext(parsedList);
                        }
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<ArrayList<UserBaseInfo>>() {
                            @Override
                            public void accept(ArrayList<UserBaseInfo> parsedList) {
                                if (handlePendingRefresh()) {
                                    return;
                                }
                                JSONObject obj = JsonUtil.parseJsonObject(json, false);
                                // A true return from saveNearbyUsers means a preload is running
                                // and its listener will release isLoading, so this path returns
                                // before the flag is cleared here.
                                if (cachedRequest) {
                                    if (saveNearbyUsers(json, obj, parsedList))
                                        return;
                                } else {
                                    parseCardResponse(obj, parsedList);
                                }
                                isLoading = false;
                                if (!firstPageLoaded) {
                                    radarView.stopScan();
                                }
                            }
                        });
            }
        } else if (id == 8601) {
            String result = (String) object.get("result");
            try {
                if (StringUtils2.isBlank(result)) {
                    return;
                }
                // The reply is used only if the card whose voice was checked is still the shown
                // one.
                if (playingPosition == isRequesting) {
                    //是否允许播放以接口结果为准
                    JSONObject voiceObj = JsonUtil.parseJsonObject(result, false);
                    if (voiceObj == null) {

                    } else if (voiceObj.optInt("errno") == 0) {
                        // with me_USER_PLAY_VOICE false it played at the tap already
                        if (PreferenceHelper.getInstance().getBoolean("me_USER_PLAY_VOICE", true)) {
                            playSignsoundIfReady(playingSignsoundUrl, playingPosition);
                        }

                    } else {
                        // A failed check shows the server's dialog and turns autoplay off, so the
                        // following cards do not keep asking.
                        DialogButton button = new Gson().fromJson(voiceObj.optString("dialog"), DialogButton.class);
                        if (button != null) {
                            ButtonDialogHelper buttonDialogHelper = new ButtonDialogHelper();
                            buttonDialogHelper.setListener(dialogCallback);
                            buttonDialogHelper.showButton(getActivity(), 101,
                                    "",
                                    button);
                            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setBooleanValue("playUserVoice", false);
                        }
                    }

                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void doProgressTask(int id, Map<String, Object> object) {

    }

    /**
     * Id 8601 routes the reply back to doAfterTask.
     */
    private void requestVoiceCheck(String friendUserId) {
        new VoiceCheckTask(this, 8601).startTask(new String[]{friendUserId});
    }

    public void scheduleCardIconUpdate() {
        // Photos rotate only while the fragment is visible and, inside YinYuan2Activity, only
        // while its pager shows this fragment's page.
        if (getUserVisibleHint()) {
            if (getActivity() != null && getActivity() instanceof YinYuan2Activity) {
                if (pagerPosition != ((YinYuan2Activity) getActivity()).getViewPager().getCurrentItem()) {
                    return;
                }
            }
            if (currentCardView != null) {
                final CardViewHolder holder = (CardViewHolder) currentCardView.getTag();
                // The adapter pads multi-photo cards with one extra page at each end, so three or
                // more pages means at least one real photo. Anything fewer cancels the timer
                // instead.
                if (holder != null && holder.photoAdapter.getPageCount() >= 3) {
                    IntervalTimer.cancel();
                    IntervalTimer.start(2500L, new IntervalTimer.TickListener() {
                        @Override
                        public void onTick(long millisElapsed) {
                            // Each tick, started with 2500 ms, is skipped while paused, while the
                            // radar covers the stack, while the tips overlay is shown, or while
                            // the second image is not yet decoded into a bitmap, GIF or WebP
                            // drawable.
                            if (!resumed) {
                                return;
                            }
                            if (holder.photoAdapter.getPageCount() < 3) {
                                return;
                            }
                            if (radarView.getVisibility() == View.VISIBLE) {
                                return;
                            }
                            if (holder.cardTipsView.getVisibility() == View.VISIBLE) {
                                return;
                            }
                            if (holder.photoAdapter.getImageViews().size() > 1) {
                                Drawable drawable = holder.photoAdapter.getImageViews().get(1).getDrawable();
                                if (!(drawable instanceof BitmapDrawable) && !(drawable instanceof GifDrawable) && !(drawable instanceof WebpDrawable)) {
                                    return;
                                }
                            }
                            // Advances one page and wraps through the padding page. For example,
                            // with 3 photos there are 5 pages and realCount is 3, so the pager
                            // goes 1 to 2 to 3 to 4. Page 4 repeats photo 1, so after 1000 ms the
                            // pager jumps silently to page 1.
                            int realCount = holder.photoAdapter.getPageCount() - 2;
                            holder.currentItem = holder.currentItem % (realCount + 2) + 1;
                            if (holder.currentItem == realCount + 1) {
                                holder.viewPager.setCurrentItem(holder.currentItem);
                                holder.currentItem = 1;
                                holder.viewPager.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        holder.viewPager.switchPage(holder.currentItem, false);
                                    }
                                }, 1000L);
                            } else {
                                holder.viewPager.setCurrentItem(holder.currentItem);
                            }
                        }
                    });
                } else {
                    IntervalTimer.cancel();
                }
            }
        }
    }

    private void schedulePlayVoice() {
        // Does nothing while the fragment is hidden. The queued runnable reads the card index when
        // it runs, not when it is posted.
        if (getUserVisibleHint()) {

            playVoiceRunnable = new Runnable() {
                @Override
                public void run() {
                    if (userList.size() > isRequesting) {
                        if (!isVoicePlaying && SharePreferenceHelp.getInstance(ApplicationBase.appContext).getBooleanValue("playUserVoice", true)) {
                            UserBaseInfo variablePlayer = userList.get(isRequesting);
                            // Voice starts only after the radar has gone, meaning the first card
                            // has loaded, and when the card has a voice URL and no call
                            // interception applies.
                            if (!StringUtils2.isBlank(variablePlayer.getSignsound()) && radarView.getVisibility() == View.GONE) {
                                if (CommonUtils.shouldInterceptCall("0")) {
                                    return;
                                }
                                playUserSignsound(variablePlayer.getSignsound(), isRequesting, variablePlayer.getUserid());
                            }
                        }
                    }
                }
            };

            mainHandler.post(playVoiceRunnable);
            // A card dialog from the last list reply is shown again on every call while the
            // fragment is visible.
            if (cardDialogButton != null) {
                ButtonDialogHelper buttonDialogHelper = new ButtonDialogHelper();
                buttonDialogHelper.setListener(dialogCallback);
                buttonDialogHelper.showButton(getActivity(), 100, "", cardDialogButton);
            }
        }
    }

    @Override
    public void onLazyLoadVisible() {
        // Playback and rotation start only if the fragment is also resumed. An empty stack
        // triggers the first request here, which covers the case where the panel was ready before
        // the fragment became visible.
        isFragmentVisible = true;
        if (resumed) {
            schedulePlayVoice();
            scheduleCardIconUpdate();
        }
        if (userList == null || userList.size() <= 0) {
            requestNearby(false, false, false);
        }
    }

    @Override
    public void onLazyLoadInvisible() {
        isFragmentVisible = false;
        stopVoiceOnInvisible();
    }

    @Override
    @Subscribe
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);

        // Event codes: 029 refreshes in place without clearing the stack, 008 is a search change
        // (filtered by tag when the data is a string), 023 is a plain reload, and 024 carries an
        // optional search-change flag.
        switch (event.getCode()) {

            // 如果正在刷新则终止掉本次刷新，并求取最新数据刷新
            case "nearby_EVENT_CODE_029":
                // A running load cannot be stopped, so it is flagged instead, and
                // handlePendingRefresh restarts the refresh once the load reaches a checkpoint.
                if (isLoading) {
                    isCancelled = true;
                } else {
                    refreshCardsIfVisible();
                }
                break;
            case "nearby_EVENT_CODE_008":
                if (event.getData() instanceof String) {
                    String tag = (String) event.getData();
                    if (StringUtil.nonNull(searchTag).equals(tag)) {
                        refreshList(true, false, false);
                    }
                } else {
                    refreshList(true, false, false);
                }
                break;
            case "nearby_EVENT_CODE_023":
                refreshList(false, false, false);
                break;

            case "nearby_EVENT_CODE_024":
                if (event.getData() instanceof Boolean) {
                    Boolean searchChange = (Boolean) event.getData();
                    refreshList(searchChange, false, false);
                } else {
                    refreshList(false, false, false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Regular paged request. It never asks for the in-place refresh mode.
     */
    private void requestNearby(boolean searchChange, boolean isReset, boolean locationSet) {
        requestCardsGuarded(searchChange, isReset, locationSet, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The stop-voice-on-pause setting works as a one-shot skip. When it is off, this pause
        // keeps the voice and switches the setting back on for the next pause.
        resumed = false;
        if (UserManager.getInstance().isStopVoiceOnPause()) {
            stopVoicePlayback();
            stopSignsoundIcon();
        } else {
            UserManager.getInstance().setStopVoiceOnPause(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        resumed = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving for the detail screen keeps the voice playing. Any other stop ends it. The flag
        // is cleared either way.
        if (isVoicePlaying && !returningFromDetail) {
            stopVoicePlayback();
            stopSignsoundIcon();
        }
        returningFromDetail = false;

    }

    /**
     * 请求刷新卡片,会移除已经显示的卡片集合
     */
    public void refreshCards() {
        refreshList(false, false, false);
    }

    public void setPagerPosition(int pagerPosition) {
        this.pagerPosition = pagerPosition;
    }

    public void setIndex(int index) {
        setPagerPosition(index);
    }

    public void refresh() {
        refreshCards();
    }

    /**
     * These three flags reach the server as "1" or "0" in requestNearbyFromServer.
     */
    public void onSearchConditionChanged(boolean searchChange, boolean isReset, boolean locationSet) {
        refreshList(searchChange, isReset, locationSet);
    }

    /**
     * 本地缓存请求的用户集合
     */
    private void cacheUserList(final int offset, final List<UserBaseInfo> list) {
        // Runs on the io thread of the list parse, and any failure is swallowed so that the cards
        // are still shown.
        try {
            NearbyUserService service = new NearbyUserService();
            service.saveUsers(offset, list);
        } catch (Exception e) {
        }
    }

    /**
     * 滑动卡片时的回调
     */
    private void onCardSwiped(int direction, final int position, boolean isAuto) {
        // A swipe index past the list end is ignored, leaving the last card position unchanged.
        if (position > userList.size() - 1) {
            return;
        }
        lastCardPosition = position;
        if (!skipNextSwipe) {
            UserBaseInfo userBaseInfo = userList.get(position);
            if (userBaseInfo != null && !StringUtils2.isBlank(userBaseInfo.getUserid())) {
                // An automatic right swipe skips the like request and the accost, but still counts
                // for the first-time dialog.
                if (direction == TYPE_CARD_LIKE) {
                    if (!isAuto) {
                        requestFavoriteStatus(userBaseInfo, userBaseInfo.getUserid());
                        new AccostRequest(getContext(), userBaseInfo.getUserid(), "card").send(new AccostCallback() {
                            @Override
                            public void onSuccess(Object o) {
                            }

                            @Override
                            public void onFailed(int code, String cause) {
                            }
                        });
                    }
                    // The first-time right-swipe dialog is shown once per stored config: it is
                    // stored as "1" before it is shown.
                    if (rightDialogButton != null && !"1".equals(AppConfig.getString("dialog_right", "0"))) {
                        AppConfig.putString("dialog_right", "1");
                        ArrayList<DialogButton> buttons = new ArrayList<DialogButton>();
                        buttons.add(rightDialogButton);
                        ButtonDialogHelper buttonDialogHelper = new ButtonDialogHelper();
                        buttonDialogHelper.showButtonDialog(getActivity(), 5, rightDialogButton.getContent(), "", buttons);
                    }
                } else {
                    // Every non-like direction sends the dislike request and may show the
                    // first-time left-swipe dialog, stored the same way.
                    requestDialogForUser(userBaseInfo.getUserid());
                    if (leftDialogButton != null && !"1".equals(AppConfig.getString("dialog_left", "0"))) {
                        AppConfig.putString("dialog_left", "1");
                        ArrayList<DialogButton> buttons = new ArrayList<DialogButton>();
                        buttons.add(leftDialogButton);
                        ButtonDialogHelper buttonDialogHelper = new ButtonDialogHelper();
                        buttonDialogHelper.showButtonDialog(getActivity(), 5, leftDialogButton.getContent(), "", buttons);
                    }

                    // On the first left swipe with tips data present, the next card without tips
                    // is given left tips and marked pending, so onShow rebinds it. The flag is
                    // cleared even if that card already had tips.
                    if (position < userList.size() - 1) {
                        UserBaseInfo nextUser = userList.get(position + 1);
                        if (PreferenceHelper.getInstance().getBoolean("nearby_KEY_CARD_LEFT_2", true) && cardTipsData != null) {
                            if (StringUtil.isEmpty(nextUser.getCard_tips_model())) {
                                nextUser.setCard_tips_model(CardTipsView.TYPE_LEFT);
                                pendingTipsPosition = position + 1;
                            }

                            PreferenceHelper.getInstance().putBoolean("nearby_KEY_CARD_LEFT_2", false);
                        }
                    }
                }
            }
        }
        skipNextSwipe = false;
        stopVoicePlayback();
        // When the stack is exhausted: if requests are blocked, refill from cache or show empty;
        // if a load is running, show the radar; otherwise show the empty view.
        if (isNoMoreCards()) {
            if (requestBlocked) {
                showEmptyOrRefill(true);
            } else if (isLoading) {
                radarView.startScan();
            } else {
                showEmptyView();
            }
        }
    }

    private void showEmptyView() {
        emptyDataLayout.setVisibility(View.VISIBLE);
        cardSlidePanel.setVisibility(View.GONE);

    }

    private void showEmptyOrRefill(boolean hideCards) {
        // The cache is appended only once, and only when at most one card is left. The hideCards
        // argument decides whether the card panel also hides when the empty view shows.
        if (isNoMoreCache()) {
            emptyDataLayout.setVisibility(View.VISIBLE);
            if (hideCards) {
                cardSlidePanel.setVisibility(View.GONE);
            }
        } else if (isNoMoreCards()) {
            userList.addAll(cachedUserList);
            cardAdapter.notifyDataSetChanged();
            hasNoMoreCache = true;
        }
    }

    private void updateNeedCoin() {
        // Passes the accost gift price to the panel, parsed with StringUtils2.toInt. Without
        // accost info or gift info, the panel keeps its previous value.
        AccostInfo accostInfo = CommonUtils.getAccostInfo();
        if (accostInfo != null && accostInfo.getGift_info() != null) {
            cardSlidePanel.setNeedCoin(StringUtils2.toInt(accostInfo.getGift_info().getPrice()));
        }
    }

    /**
     * 当剩余卡片不足时请求网络
     *
     * @param position
     */
    private void loadMoreIfNeeded(int position) {
        // A per-user refresh flag forces a full reload, which refreshList then clears. Otherwise a
        // new page is requested when 4 or fewer cards remain after the swiped one (for example,
        // size 20 and index 16), or whenever the panel is hidden.
        if (AppConfig.getBoolean(ApplicationBase.getUserInfo().getUserid() + "_card_refresh", false)) {
            refreshCards();
        } else if (userList.size() - position <= 4 || cardSlidePanel.getVisibility() != View.VISIBLE) {
            requestNearby(false, false, false);
        }
    }

    private void requestNearbyCount() {
        // Starts AdTask with searchType as its only argument. Its result is not handled by
        // doAfterTask here.
        new AdTask(this).startTask(new String[]{String.valueOf(searchType)});
    }

    /**
     * Returns a holder's voice button to its idle icon and static wave image. A null holder is
     * ignored.
     */
    private void resetVoiceIcon(CardViewHolder holder) {
        if (holder != null) {
            holder.signsoundIcon.setImageResource(R.drawable.home_voice_play);
            holder.signsoundImage.stopAnim();
            holder.signsoundImage.clearAnim();
            holder.signsoundImage.setImageResource(R.drawable.home_voice_wave);
        }
    }

    private void showSignsoundPlaying() {
        // Switches the shown card's voice icon to the playing state and starts the wave animation
        // from home_voice.svga.
        if (currentCardView != null) {
            ImageView iconView = currentCardView.findViewById(R.id.iv_signsound_icon);
            iconView.setImageResource(R.drawable.home_voice_suspend);
            RensaVioSVGAImageView signsoundImage = currentCardView.findViewById(R.id.iv_signsound_image);
            showVoiceWave(signsoundImage);
        }
    }

    private void stopSignsoundIcon() {
        View cardView = currentCardView;
        if (cardView != null) {
            ImageView iconView = cardView.findViewById(R.id.iv_signsound_icon);
            iconView.setImageResource(R.drawable.home_voice_play);
            RensaVioSVGAImageView signsoundImage = currentCardView.findViewById(R.id.iv_signsound_image);
            signsoundImage.stopAnim();
            signsoundImage.clearAnim();
            signsoundImage.setImageResource(R.drawable.home_voice_wave);
        }
    }

    private void showVoiceWave(SVGAImageView view) {
        // Needs a context to load the asset, so it does nothing once the fragment is detached.
        if (getContext() == null) {
            return;
        }
        SvgaResourceManager.getInstance().playAsset(getContext(), view, "home_voice.svga");
    }

    /**
     * 播放签名语音,需要检查时先请求校验
     *
     * @param url
     * @param position
     */
    public void playUserSignsound(String url, int position, String friendUserId) {
        // Blank URLs are ignored. The URL and card index are stored first, so the check reply can
        // tell whether it still applies.
        if (StringUtils2.isBlank(url)) {
            return;
        }
        playingSignsoundUrl = url;
        playingPosition = position;
        String checkSignsound = AppConfig.getString("check_signsound", "0");//是否检查签名档
        boolean isUserPlayVoice = PreferenceHelper.getInstance().getBoolean("me_USER_PLAY_VOICE", true);
        // With check_signsound set to "1", the server check decides. When me_USER_PLAY_VOICE is
        // off, the voice plays at once and the reply only shows a dialog on failure; otherwise
        // playback waits for the reply.
        if (StringUtils2.isNotBlank(checkSignsound) && checkSignsound.equals("1")) {//检查签名档
            requestVoiceCheck(friendUserId);
            if (!isUserPlayVoice) {
                playSignsoundIfReady(url, position);
            }
        } else {
            playSignsoundIfReady(url, position);
        }
    }

    /**
     * Blank URLs are ignored here as well. Otherwise the voice is fetched or played through
     * playHandler.
     */
    private void playSignsoundIfReady(String url, int position) {
        if (StringUtils2.isNotBlank(url)) {
            downloadAndPlay(url, playHandler);
        }
    }

    public void setSearchTag(String searchTag) {
        this.searchTag = searchTag;
    }

    @Override
    public void doBeforeTask(int id, Map<String, Object> object) {

    }

    @Override
    public void doCancelTask(int id, Map<String, Object> object) {

    }

    /**
     * View holder for one card. It is stored in the card view's tag and reused, and its image
     * views and dots are only ever added to and hidden, never removed, so repeated binds do not
     * rebuild them.
     */
    class CardViewHolder {

        int currentItem;
        /**
         * Pager page last marked in the dot row. It starts at 1, the first real photo after the
         * padding page.
         */
        private int lastSelected = 1;
        /**
         * Shared by the voice button, the card root, the single photo and each pager image. The
         * voice button toggles playback. Pager images open the detail screen for the current card.
         * The card root and the single photo fall through to the code below, which reads the user
         * id and avatar from the clicked view's tags.
         */
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                int id = v.getId();
                if (id != com.mianmian.liao.R.id.iv_pic) {
                    if (id == R.id.rel_signsound) {
                        // Tapping while a voice plays stops it and turns autoplay off. Tapping
                        // while idle turns autoplay back on and plays the shown card, unless
                        // interception is enabled.
                        if (isVoicePlaying) {
                            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setBooleanValue("playUserVoice", false);
                            stopVoicePlayback();
                            stopSignsoundIcon();
                            return;
                        }
                        if (userList.size() > isRequesting) {
                            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setBooleanValue("playUserVoice", true);
                            UserBaseInfo variablePlayer = userList.get(isRequesting);
                            if (CommonUtils.isInterceptEnabled()) {
                                return;
                            }

                            playUserSignsound(variablePlayer.getSignsound(), isRequesting, variablePlayer.getUserid());
                        }
                        return;
                    }
                    if (id != R.id.rf_card_root) {
                        if (currentCardView != null) {
                            CardViewHolder cardHolder = (CardViewHolder) currentCardView.getTag();
                            if (cardHolder != null && cardHolder.photoAdapter != null) {
                                final String uid = cardHolder.photoAdapter.getUserId();
                                String avatar1 = cardHolder.photoAdapter.getAvatar();
                                if (!StringUtils2.isBlank(uid)) {
                                    Intent intent = new Intent(getActivity(), UserInfoDetailActivity.class);
                                    intent.putExtra("userid", uid);
                                    intent.putExtra("isPlaying", isVoicePlaying);
                                    if (StringUtil.isNotEmpty(avatar1)) {
                                        intent.putExtra("KEY_USERINFODETAIL_AVATAR", avatar1);
                                    }
                                    startActivity(intent);
                                    returningFromDetail = true;
                                }
                            }
                        }
                        return;
                    }
                }
                //用作打开个人界面传参
                String userId = (String) v.getTag();
                String avatar;
                Object tag = v.getTag(R.id.card_avatar);
                if (tag instanceof String) {
                    avatar = (String) tag;
                } else {
                    avatar = "";
                }

                // 点击卡片跳转到个人信息详情页面
                if (!StringUtils2.isBlank(userId)) {
                    Intent intent = new Intent(getActivity(), UserInfoDetailActivity.class);
                    intent.putExtra("userid", userId);
                    intent.putExtra("isPlaying", isVoicePlaying);
                    if (StringUtil.isNotEmpty(avatar)) {
                        intent.putExtra("KEY_USERINFODETAIL_AVATAR", avatar);
                    }
                    startActivity(intent);
                    returningFromDetail = true;
                }
            }
        };
        CardTipsView cardTipsView;
        HomeAccostView accostView;
        ImageView verifyIcon;
        TextView nobleView;
        ImageView carIcon;
        RelativeLayout signsoundLayout;//签名语音的布局
        ImageView signsoundIcon;//图标
        RensaVioSVGAImageView signsoundImage;//图片
        TextView signsoundTime;//签名语音的时间
        View cardRoot;
        LinearLayout dotLayout;//轮播图小点
        VerticalViewPager viewPager;
        ImageView singlePhoto;
        ImageView superIcon;
        TextView nicknameView;
        TextView remarkView;
        ImageView likeIcon;
        ImageView dislikeIcon;
        PhotoPagerAdapter photoAdapter;
        int dotSize;

        CardViewHolder(View view) {
            cardTipsView = view.findViewById(R.id.card_tips_view);
            cardTipsView.setVisibility(View.GONE);
            accostView = view.findViewById(R.id.accost_view);
            verifyIcon = view.findViewById(R.id.iv_id);
            nobleView = view.findViewById(R.id.tv_user_noble);
            carIcon = view.findViewById(R.id.iv_user_car);
            signsoundLayout = view.findViewById(R.id.rel_signsound);
            signsoundIcon = view.findViewById(R.id.iv_signsound_icon);
            signsoundImage = view.findViewById(R.id.iv_signsound_image);
            signsoundLayout.setOnClickListener(clickListener);
            signsoundTime = view.findViewById(R.id.tv_second);
            cardRoot = view.findViewById(R.id.rf_card_root);
            cardRoot.setOnClickListener(clickListener);
            dotLayout = view.findViewById(R.id.ll_card_dot);
            ViewGroup.LayoutParams param = cardRoot.getLayoutParams();
            // The card is 15dp shorter than the panel height recorded by the init callback.
            param.height = cardHeight - DensityUtils.dp2px(ApplicationBase.appContext, 15);
            cardRoot.setLayoutParams(param);
            viewPager = view.findViewById(R.id.vertical_vp);
            singlePhoto = view.findViewById(com.mianmian.liao.R.id.iv_pic);
            superIcon = view.findViewById(R.id.user_super_icon);
            // Keeping up to 8 pages on each side alive lets the looping jumps between padding and
            // real pages reuse pages that are already loaded.
            viewPager.setOffscreenPageLimit(8);
            SlideControlViewPager.OnPageChangeListener pageListener = new SlideControlViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    // Once a scroll starts, hardware layers on the pager's children are dropped.
                    if (state != 0) {
                        int childCount = viewPager.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            if (viewPager.getChildAt(i).getLayerType() != View.LAYER_TYPE_NONE) {
                                viewPager.getChildAt(i).setLayerType(View.LAYER_TYPE_NONE, null);
                            }
                        }
                    }
                    if (state != 0) {
                        // When a drag starts on a padding page, the pager jumps without animation
                        // to the real page it mirrors: the last page goes to 1, and page 0 goes to
                        // pageCount - 2.
                        if (state == 1) {
                            if (currentItem == photoAdapter.getPageCount() - 1) {
                                viewPager.switchPage(1, false);
                            } else if (currentItem == 0) {
                                viewPager.switchPage(photoAdapter.getPageCount() - 2, false);
                            }
                        }
                    } else {
                        if (currentItem != 0) {
                            int lastIndex = photoAdapter.getPageCount() - 1;
                        }
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    currentItem = position;
                    // Maps a padded page to its dot. For example, with 3 photos, page 4 gives (3 +
                    // 3) % 3 = 0, the first dot, and page 0 gives (-1 + 3) % 3 = 2, the last dot.
                    if (photoAdapter.getPageCount() > 2) {
                        int realCount = photoAdapter.getPageCount() - 2;
                        dotLayout.getChildAt((lastSelected - 1 + realCount) % realCount).setEnabled(false);
                        dotLayout.getChildAt((position - 1 + realCount) % realCount).setEnabled(true);
                        lastSelected = position;
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }
            };
            viewPager.addPageChangeListener(pageListener);

            nicknameView = view.findViewById(com.mianmian.liao.R.id.tv_nickname);
            remarkView = view.findViewById(R.id.tv_remark);

            likeIcon = view.findViewById(R.id.iv_card_like);
            dislikeIcon = view.findViewById(R.id.iv_card_dislike);
            // Starts with no URLs and a page count of 0, so scheduleCardIconUpdate does not rotate
            // a card until bind has filled it.
            photoAdapter = new PhotoPagerAdapter(getActivity(), new ArrayList<>(), new ArrayList<>());
            photoAdapter.setLoadCallback(radarLoadCallback);
            dotSize = DensityUtils.dp2px(ApplicationBase.appContext, 7);
            photoAdapter.setPageCount(0);
            viewPager.setAdapter(photoAdapter);
        }

        /**
         * Refreshes every view for one user, because holders are reused across cards. It also
         * starts pre-downloading the voice, and picks photo pager or single photo and the tips
         * overlay variant for this card.
         */
        public void bind(UserBaseInfo userInfo, final int position) {
            //添加声音到缓存
            cacheSignsound(userInfo.getSignsound(), userInfo);

            dislikeIcon.setAlpha(0f);
            likeIcon.setAlpha(0f);
            remarkView.setText(userInfo.getRemark());
            accostView.setUserId(userInfo.getUserid());
            accostView.setCallBack(YinYuanFragment.this);
            nicknameView.setText(userInfo.getNickname());

            if (userInfo.getAvatar_verify().equals("1")) {
                verifyIcon.setVisibility(View.VISIBLE);
            } else {
                verifyIcon.setVisibility(View.GONE);
            }
            if (StringUtil.isNotEmpty(userInfo.getNobility_level()) && !"0".equals(userInfo.getNobility_level())) {
                nobleView.setVisibility(View.VISIBLE);
                CommonUtils.setBackgroundAndText(nobleView.getContext(), nobleView, userInfo.getNobility_level());
            } else {
                nobleView.setVisibility(View.GONE);
            }
            if (StringUtil.isNotEmpty(userInfo.getCar_icon())) {
                carIcon.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().displayImage(carIcon.getContext(), (Object) userInfo.getCar_icon(), carIcon);
            } else {
                carIcon.setVisibility(View.GONE);
            }
            SuperIconHelper.getInstance().setUserSuperIcon(userInfo.getSuper_num_level(), superIcon);
            cardRoot.setTag(userInfo.getUserid());
            String currentCard;
            if (ListUtils.isNotEmpty(userInfo.getPhotos())) {
                currentCard = userInfo.getPhotos().get(0);
            } else {
                currentCard = userInfo.getAvatar();
            }
            cardRoot.setTag(R.id.card_avatar, currentCard);
            photoAdapter.getPhotoUrls().clear();
            // Multi-photo cards get a looping pager padded with one page at each end.
            if (userInfo.getPhotos() != null && userInfo.getPhotos().size() > 1) {
                dotLayout.setVisibility(View.VISIBLE);
                // Builds the padded URL list. For example, photos [A, B, C] give [C, A, B, C, A].
                // Image views and dots are only created when this card needs more than the holder
                // already has.
                for (int i = 0; i < userInfo.getPhotos().size() + 2; i++) {
                    if (i >= photoAdapter.getImageViews().size()) {
                        ImageView image = new ImageView(getActivity());
                        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        image.setOnClickListener(clickListener);
                        photoAdapter.getImageViews().add(image);

                        View dotView = new View(getActivity());
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dotSize, dotSize);
                        layoutParams.topMargin = DensityUtils.dp2px(ApplicationBase.appContext, 3);
                        layoutParams.bottomMargin = DensityUtils.dp2px(ApplicationBase.appContext, 3);
                        dotView.setLayoutParams(layoutParams);
                        dotView.setBackgroundResource(R.drawable.card_dot);
                        dotView.setEnabled(false);

                        dotLayout.addView(dotView);

                    } else {
                        // Dots that already exist are reset so that only the first is enabled.
                        View view = dotLayout.getChildAt(i);
                        if (view != null) {
                            if (i == 0) {
                                view.setEnabled(true);
                            } else {
                                view.setEnabled(false);
                            }
                        }
                    }
                    if (i == 0) {
                        photoAdapter.getPhotoUrls().add(userInfo.getPhotos().get(userInfo.getPhotos().size() - 1));
                    } else if (i == userInfo.getPhotos().size() + 1) {
                        photoAdapter.getPhotoUrls().add(userInfo.getPhotos().get(0));
                    } else {
                        photoAdapter.getPhotoUrls().add(userInfo.getPhotos().get(i - 1));
                    }

                }
                // Dots beyond the photo count are hidden, because the dot row keeps one dot per
                // image view, including the two padding pages.
                photoAdapter.setPageCount(userInfo.getPhotos().size() + 2);
                for (int index = 0; index < dotLayout.getChildCount(); index++) {
                    if (index < userInfo.getPhotos().size()) {
                        dotLayout.getChildAt(index).setVisibility(View.VISIBLE);
                    } else {
                        dotLayout.getChildAt(index).setVisibility(View.GONE);
                    }
                }
                photoAdapter.setUserId(userInfo.getUserid());
                if (userInfo.getPhotos().get(0) != null) {
                    photoAdapter.setAvatar(userInfo.getPhotos().get(0));
                }
                // The adapter is set again and refreshed, and the jump to page 1 is posted so it
                // runs after layout, landing on the first real photo.
                photoAdapter.setSelected(currentItem == position);
                viewPager.setAdapter(photoAdapter);
                photoAdapter.refresh();
                viewPager.setmFirstLayout(false);
                currentItem = viewPager.getCurrentItem();
                viewPager.post(() -> {
                    viewPager.jumpTo(1, false, true);
                });
                singlePhoto.setVisibility(View.GONE);
            } else {
                // Single-photo or photo-less cards hide the dots and show the plain image. Its
                // load result goes to the radar callback so the loading scan can end.
                dotLayout.setVisibility(View.INVISIBLE);
                if (userInfo.getPhotos() != null && userInfo.getPhotos().size() > 0) {
                    singlePhoto.setVisibility(View.VISIBLE);
                    String cur = userInfo.getPhotos().get(0);
                    ImageLoader2.getInstance().loadImage(singlePhoto.getContext(), cur, singlePhoto, new ImageLoadingListener2() {
                        @Override
                        public void onLoadingCancelled(String url, View view) {
                            radarLoadCallback.onLoadFailed(cur);
                        }

                        @Override
                        public void onLoadingComplete(String url, View view, Bitmap bitmap) {
                            radarLoadCallback.onLoadSuccess(cur);
                        }

                        @Override
                        public void onLoadingFailed(String url, View view) {
                            radarLoadCallback.onLoadFailed(cur);
                        }

                        @Override
                        public void onLoadingStarted(String url, View view) {

                        }
                    });
                    singlePhoto.setTag(userInfo.getUserid());
                    singlePhoto.setTag(R.id.card_avatar, cur);
                    singlePhoto.setOnClickListener(clickListener);
                }
            }

            // The voice row shows only when the card has a voice URL, with its length formatted
            // into the audio label.
            if (!StringUtils2.isBlank(userInfo.getSignsound())) {
                signsoundLayout.setVisibility(View.VISIBLE);
                String signsoundtime = userInfo.getSignsoundtime();
                signsoundTime.setText(getString(R.string.home_format_audio_sign_text, signsoundtime));
            } else {
                signsoundLayout.setVisibility(View.GONE);
            }

            resetVoiceIcon(this);
            // Three tips states: no tips (overlay hidden, pager free), left tips (any touch on the
            // overlay hides it), and right tips (software layer, shown at once when the card is
            // marked for auto tips).
            if (cardTipsData == null || StringUtil.isEmpty(userInfo.getCard_tips_model())) {
                this.cardTipsView.setVisibility(View.GONE);
                viewPager.setInterceptTouch(false);
                cardRoot.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                this.cardTipsView.setOnTouchListener(null);
            } else if (CardTipsView.TYPE_LEFT.equals(userInfo.getCard_tips_model())) {
                this.cardTipsView.setData(CardTipsView.TYPE_LEFT, cardTipsData);
                this.cardTipsView.setVisibility(View.VISIBLE);
                this.cardTipsView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (cardTipsView.getVisibility() == View.VISIBLE) {
                            cardTipsView.setVisibility(View.GONE);
                            viewPager.setInterceptTouch(false);
                            return true;
                        }
                        return false;
                    }
                });
                viewPager.setInterceptTouch(true);
                cardRoot.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else {
                this.cardTipsView.setData(CardTipsView.TYPE_RIGHT, cardTipsData);
                this.cardTipsView.setOnTouchListener(null);
                cardRoot.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                this.cardTipsView.setVisibility(View.VISIBLE);
                viewPager.setInterceptTouch(true);
                // Only one auto-shown overlay stays open: the previous one is hidden before this
                // one shows.
                if (userInfo.isAutoTips()) {
                    currentTipsView = this.cardTipsView;
                    hideCardTips();
                    this.cardTipsView.show();
                }
            }
        }

    }

    /**
     * 结束播放语音
     */
    public void stopVoicePlayback() {
        // Stops and releases the player, and clears the playing flag even if the player was not
        // running. The voice icon is left to the caller.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release(true);
        }
        isVoicePlaying = false;
    }

    /**
     * 从第一页开始刷新卡片数据
     */
    public void refreshList(boolean searchChange, boolean isReset, boolean locationSet) {
        // Nothing happens before the views exist or while the fragment is hidden.
        if (cardSlidePanel == null) {
            return;
        }
        if (!isFragmentVisible) {
            return;
        }
        // Clears the stack and every index before requesting page 0, and clears the per-user
        // refresh flag that loadMoreIfNeeded checks.
        requestOffset = 0;
        userList.clear();
        cardSlidePanel.setIsShowing(0);
        lastCardPosition = 0;
        isRequesting = 0;
        cardAdapter.notifyDataSetChanged();
        requestNearby(searchChange, isReset, locationSet);
        AppConfig.putBoolean(UserManager.getInstance().getUserId() + "_card_refresh", false);
    }

    /**
     * 隐藏卡片气泡提示
     */
    public void hideCardTips() {
        if (currentTipsView != null && currentTipsView.isShowing()) {
            currentTipsView.hide();
        }
    }

    /**
     * Applies a list reply. Users are merged into userList, tips and dialog settings are stored,
     * and the panel or empty view is shown. Any exception ends the method silently, so fields
     * after the failing step keep their old values.
     */
    private void parseCardResponse(JSONObject obj, ArrayList<UserBaseInfo> parsedList) {
        try {
            JSONObject tipsJson = obj;
            if (tipsJson != null && tipsJson.has("card_tips")) {
                cardTipsData = jsonParser.parseObject(tipsJson.getString("card_tips"), CardTipsData.class);
            }
            if (parsedList != null && parsedList.size() > 0) {
                // A first page replaces the stack, and its indexes return to the top.
                if (requestOffset == 0) {
                    userList.clear();
                    lastCardPosition = 0;
                    isRequesting = 0;
                }

                // Each new user is compared with up to five of the most recent cards, stopping
                // before index 0. It is kept only if at least one card was compared and none had
                // the same user id.
                if (userList.size() <= 0) {
                    userList.addAll(parsedList);
                } else {
                    //与当前集合末尾的卡片做重复校验
                    ArrayList<UserBaseInfo> filteredList = new ArrayList<>();
                    for (int i = 0; i < parsedList.size(); i++) {
                        UserBaseInfo info = parsedList.get(i);
                        if (info == null || StringUtils2.isBlank(info.getUserid())) {
                            continue;
                        }

                        int checkedCount = 0;
                        for (int j = userList.size() - 1; j > 0; j--) {
                            if (checkedCount <= 4) {
                                UserBaseInfo shownUser = userList.get(j);
                                if (shownUser != null && info.getUserid().equals(shownUser.getUserid())) {
                                    checkedCount = -1;
                                    break;
                                }
                                checkedCount++;
                            }
                        }
                        if (checkedCount > 0) {
                            filteredList.add(info);
                        }
                    }
                    if (filteredList.size() > 0) {
                        userList.addAll(filteredList);
                    }
                }
                //首页第一张卡片需要时赋予右滑提示
                if (requestOffset == 0 && userList.size() > 0) {
                    if (StringUtil.isEmpty(userList.get(0).getCard_tips_model()) && PreferenceHelper.getInstance().getBoolean("nearby_KEY_CARD_RIGHT_2", true) && cardTipsData != null) {
                        userList.get(0).setCard_tips_model(CardTipsView.TYPE_RIGHT);
                        userList.get(0).setAutoTips(true);
                    }
                    scheduleCardIconUpdate();
                    stopVoiceOnInvisible();
                }

                cardAdapter.notifyDataSetChanged();
                // Even after a successful page, a stack with at most one card left shows the empty
                // view. Otherwise the panel is shown and, on page 0, the first page is marked
                // loaded.
                if (isNoMoreCards()) {
                    showEmptyView();
                } else {
                    if (requestOffset == 0) {
                        firstPageLoaded = true;
                    }
                    cardSlidePanel.setVisibility(View.VISIBLE);
                    emptyDataLayout.setVisibility(View.GONE);
                }
                // The offset moves forward only after a non-empty page, so an empty reply asks for
                // the same offset next time.
                requestOffset += 20;
            } else if (tipsJson.has("tips")) {
                String tipsString = tipsJson.getString("tips");
                if (!StringUtils2.isBlank(tipsString)) {
                    tipsBean = new Gson().fromJson(tipsString, TipsBean.class);
                    if (tipsBean != null && !StringUtils2.isBlank(tipsBean.getText())) {
                        if (isNoMoreCards()) {
                            showEmptyView();
                        }
                        leftDialogButtonView.setText("" + tipsBean.getContent());
                        jumpTagView.setText("" + tipsBean.getText());
                        jumpTagView.setTag(tipsBean.getTag());
                        AppConfig.putString(UserManager.getInstance().getUserId() + "card_tips", tipsString);
                    }
                }
            }

            // A reply without a dialog clears the stored card dialog, so schedulePlayVoice stops
            // showing it.
            if (tipsJson.has("dialog")) {
                String dialog = tipsJson.getString("dialog");
                if (!StringUtils2.isBlank(dialog)) {
                    cardDialogButton = new Gson().fromJson(dialog, DialogButton.class);
                } else {
                    cardDialogButton = null;
                }
            } else {
                cardDialogButton = null;
            }
            if (tipsJson.has("time")) {
                serverTime = tipsJson.getString("time");
            }
            if (tipsJson.has("dialog_left")) {
                leftDialogButton = jsonParser.parseObject(tipsJson.getString("dialog_left"), DialogButton.class);
            }
            if (tipsJson.has("dialog_right")) {
                rightDialogButton = jsonParser.parseObject(tipsJson.getString("dialog_right"), DialogButton.class);
            }
            if (tipsJson.has("dialog_gold")) {
                goldDialogText = tipsJson.getString("dialog_gold");
            }

        } catch (Exception e) {
        }

    }

    public void playSignsoundPath(String uri) {
        // Releases any earlier playback before setting the listener and playing, and marks
        // playback as running.
        mediaPlayer.release(true);
        mediaPlayer.listener = mediaEventListener;
        mediaPlayer.play(uri);
        isVoicePlaying = true;
    }

    /**
     * Player events go to playHandler as messages, so the stop and icon changes run on the
     * handler's thread. Codes -1 and 2 send message 25.
     */
    private AudioPlayer.AudioPlayerListener mediaEventListener = new AudioPlayer.AudioPlayerListener() {

        @Override
        public void TrackEventActivated(AudioPlayer.TrackEvent evt, int error) {
            if (error == -1 || error == 2) {
                Message msg = new Message();
                msg.what = 25;
                msg.arg1 = error;
                if (playHandler != null) {
                    playHandler.sendMessage(msg);
                }
            } else if (error == 1) {
                Message msg = new Message();
                msg.what = 26;
                playHandler.sendMessage(msg);
            }
        }

        @Override
        public void TrackTimerChange(AudioPlayer.TrackEvent evt, long msecs, float percentage) {
        }

        @Override
        public void RecordTimerChange(AudioPlayer.RecordEvent evt, long msecs, float power) {
        }

        @Override
        public void RecordEventActivated(AudioPlayer.RecordEvent evt, boolean genByBytesPerDuration) {
        }
    };


    private void setMianMianDisplayFlag(boolean flag) {
        // Only MianMianHomeActivity hosts carry this flag. For other hosts the call does nothing.
        if (getActivity() instanceof MianMianHomeActivity) {
            ((MianMianHomeActivity) getActivity()).displayFlag = flag;
        }
    }

    /**
     * Sends the like request for a swiped or accosted user. The OkHttp callback runs off the main
     * thread, so every view change is sent through runOnUiThread.
     */
    public void requestFavoriteStatus(final UserBaseInfo userBaseInfo, String zuid) {

        ApiClient.enqueue(ServerConfig.likeUserUrl(zuid, serverTime), new Callback() {
            String content;

            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (getActivity() == null) {
                    return;
                }
                // Non-200 replies and blank bodies are ignored.
                if (response == null || response.code() != 200)
                    return;
                String result = response.body().string();
                if (StringUtils2.isBlank(result))
                    return;
                JSONObject obj = null;
                try {
                    obj = JsonUtil.parseJsonObject(result, false);
                    if (obj != null) {
                        if (obj.has("content")) {
                            content = obj.getString("content");
                        }
                        if (obj.has("errno") && obj.getInt("errno") == 0) {
                            // When the server reports a mutual favorite, the match view shows the
                            // liked user.
                            if (obj.has("isfavorited") && 1 == obj.getInt("isfavorited")) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        matchView.setVisibility(View.VISIBLE);
                                        matchView.showMatch(userBaseInfo);
                                    }
                                });
                            }
                            if (obj.has("is_anchor") && obj.getInt("is_anchor") == 1 && !AppConfig.getBoolean("", false)) {
                                AppConfig.putBoolean("", true);
                                StringUtils2.isBlank(content);
                            }
                        }
                        // A server dialog is shown and autoplay is turned off, as it is after a
                        // failed voice check.
                        if (obj.has("dialog")) {
                            DialogButton button = new Gson().fromJson(obj.optString("dialog"), DialogButton.class);
                            if (button != null && getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ButtonDialogHelper buttonDialogHelper = new ButtonDialogHelper();
                                        buttonDialogHelper.setListener(dialogCallback);
                                        buttonDialogHelper.showButton(getActivity(), 102, "",
                                                button);
                                        SharePreferenceHelp.getInstance(ApplicationBase.appContext).setBooleanValue("playUserVoice", false);
                                    }
                                });
                            }
                        }
                    }
                } catch (JSONException e) {
                }

            }
        });
    }

    /**
     * Sends the dislike request for a passed card. Its only visible effect is an optional server
     * dialog, which also turns autoplay off.
     */
    public void requestDialogForUser(String userId) {
        ApiClient.enqueue(ServerConfig.dislikeUserUrl(userId, serverTime), new Callback() {


            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (getActivity() == null) {
                    return;
                }
                JSONObject obj = null;
                if (response != null && response.code() == 200) {
                    String result = response.body().string();
                    if (StringUtils2.isBlank(result))
                        return;
                    obj = JsonUtil.parseJsonObject(result, false);
                    if (obj != null) {
                        if (obj.has("dialog")) {
                            final DialogButton button = new Gson().fromJson(obj.optString("dialog"), DialogButton.class);
                            if (button != null) {
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ButtonDialogHelper buttonDialogHelper = new ButtonDialogHelper();
                                            buttonDialogHelper.setListener(dialogCallback);
                                            buttonDialogHelper.showButton(getActivity(), 103, "",
                                                    button);
                                            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setBooleanValue("playUserVoice", false);
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Used for in-place refreshes. It preloads the first user's first photo, or the avatar, at
     * high priority, and applies the reply only if no newer response arrived meanwhile. It returns
     * true when the preload owns the release of isLoading. An empty list is applied at once.
     */
    private boolean saveNearbyUsers(final String json, final JSONObject obj, final ArrayList<UserBaseInfo> parsedList) {
        if (ListUtils.isNotEmpty(parsedList)) {
            final UserBaseInfo variablePlayer = parsedList.get(0);
            final String avatar = variablePlayer.getAvatar();
            String photo = null;
            if (ListUtils.isNotEmpty(variablePlayer.getPhotos()) && variablePlayer.getPhotos().get(0) != null) {
                photo = variablePlayer.getPhotos().get(0);
            } else {
                photo = avatar;
            }
            ImagePreloader.getInstance().preload(getContext(), photo, new ImageLoadingListener2() {
                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    isLoading = false;
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    isLoading = false;
                    if (resultHash == json.hashCode()) {
                        new Handler(Looper.getMainLooper()).post(() -> {
                            parseCardResponse(obj, parsedList);
                            resetCardIcon(currentCardView);
                        });
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view) {
                    isLoading = false;
                }

                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }
            }, Priority.HIGH);
            return true;
        } else {
            parseCardResponse(obj, parsedList);
            return false;
        }

    }

    /**
     * Builds the list request from saved filters keyed by the current user id, plus location,
     * paging and the three search flags, and starts NearbyListTask with id 1 so the reply reaches
     * doAfterTask.
     */
    private void requestNearbyFromServer(boolean searchChange, boolean isReset, boolean locationSet, boolean isLocalRefresh) {

        Logger.log(TAG, "自动刷新调试", "getServerNearbyUserInfo offset:" + requestOffset);

        Double[] mLocationInfo = ApplicationBase.getLocation();

        String searchSex = "";
        if (preferenceHelper != null) {
            searchSex = preferenceHelper.getStringValue("sex"
                    + UserManager.getInstance().getUserId());
        }
        searchSex = StringUtils2.isBlank(searchSex) ? "" : searchSex;
        int avatarVerify = 0;
        if (preferenceHelper != null) {
            avatarVerify = preferenceHelper.getIntValue("avatarstatus");
        }

        // The request time and the location are stored before the request is sent, whatever its
        // outcome.
        saveCardTimestamp();

        PreferenceHelper.getInstance().putString("KEY_NEARBY_KEY_LOCATION_VALUE_REFRESH_LAST", mLocationInfo[0] + "-" + mLocationInfo[1]);
        //设置搜索年龄范围
        String searchAge = "";
        // The age filter, defaulting to "18|80", is sent when search type is "1", or when it is
        // "2" and a filtered NearByActivityNew is the host.
        if ("1".equals(ApplicationBase.getAppConfig().getSearch_type())) {
            searchAge = SharePreferenceHelp.getInstance(ApplicationBase.appContext)
                    .getStringValue("key_search_age_selected_" + UserManager.getInstance().getUserId(), "18|80");
        } else if (getActivity() instanceof NearByActivityNew && ((NearByActivityNew) getActivity()).isSearchFiltered && "2".equals(ApplicationBase.getAppConfig().getSearch_type())) {
            searchAge = SharePreferenceHelp.getInstance(ApplicationBase.appContext)
                    .getStringValue("key_search_age_selected_" + UserManager.getInstance().getUserId(), "18|80");
        }
        searchAge = "".equals(searchAge) ? "" : searchAge;

        //搜索城市
        String searchProvince = "";
        String searchCity = "";
        // The saved area is stored as "province|city". A value with fewer than two parts leaves
        // both fields empty.
        if ("1".equals(ApplicationBase.getAppConfig().getSearch_city_style()) && "5".equals(searchTag)) {
            String searchCityInfo = SharePreferenceHelp.getInstance(ApplicationBase.appContext)
                    .getStringValue("key_search_area_" + UserManager.getInstance().getUserId(),
                            CommonUtils.getCachedValue());
            if (!StringUtils2.isBlank(searchCityInfo)) {
                String[] cityInfo = searchCityInfo.split("\\|");
                if (ListUtils.isNotEmpty(cityInfo) && cityInfo.length >= 2) {
                    searchProvince = cityInfo[0];
                    searchProvince = "".equals(searchProvince) ? "" : searchProvince;
                    searchCity = cityInfo[1];
                    searchCity = "".equals(searchCity) ? "" : searchCity;
                }
            }
        }

        //搜索身高
        String searchHeight = SharePreferenceHelp.getInstance(ApplicationBase.appContext)
                .getStringValue("key_search_height_selected_" + UserManager.getInstance().getUserId(), "");
        searchHeight = "".equals(searchHeight) ? "" : searchHeight;

        //学历
        String searchEducation = SharePreferenceHelp.getInstance(ApplicationBase.appContext)
                .getStringValue("key_search_education_selected_" + UserManager.getInstance().getUserId(), "");

        //收入
        String searchIncome = SharePreferenceHelp.getInstance(ApplicationBase.appContext)
                .getStringValue("key_search_income_selected_" + UserManager.getInstance().getUserId(), "");

        searchEducation = "".equals(searchEducation) ? "" : searchEducation;
        searchIncome = "".equals(searchIncome) ? "" : searchIncome;

        //职业
        String searchJob = SharePreferenceHelp.getInstance(ApplicationBase.appContext)
                .getStringValue("nearby_KEY_JOB" + UserManager.getInstance().getUserId(), "");

        //星座
        String CONSTELLATION = SharePreferenceHelp.getInstance(ApplicationBase.appContext)
                .getStringValue("nearby_KEY_CONSTELLATION" + UserManager.getInstance().getUserId(), "");

        searchJob = "".equals(searchJob) ? "" : searchJob;
        CONSTELLATION = "".equals(CONSTELLATION) ? "" : CONSTELLATION;

        //搜索学校
        String university = SharePreferenceHelp.getInstance(ApplicationBase.appContext)
                .getStringValue("key_search_university_selected_" + UserManager.getInstance().getUserId(), "");
        university = "".equals(university) ? "" : university;

        String searchNearby = searchChange ? "1" : "0";
        String locationnode = locationSet ? "1" : "0";
        String searchReset = isReset ? "1" : "0";

        String myBirthday = PreferenceHelper.getInstance().getString("login_KEY_REGISTER_SUBMIT_BIRTHDAY_" + UserManager.getInstance().getUserId(), "");
        String myGender = PreferenceHelper.getInstance().getString("login_KEY_REGISTER_SUBMIT_GENDER_" + UserManager.getInstance().getUserId(), "");

        //搜索家乡
        String searchHometown = SharePreferenceHelp.getInstance(ApplicationBase.appContext)
                .getStringValue("key_search_hometown_" + UserManager.getInstance().getUserId(), "");

        NearlistRequest listRequest = new NearlistRequest();
        listRequest.setCity(ApplicationBase.city);
        listRequest.setSearch_province(searchProvince);
        listRequest.setSearch_city(searchCity);
        listRequest.setHeight(searchHeight);
        listRequest.setEducation(searchEducation);
        listRequest.setIncome(searchIncome);
        listRequest.setJob(searchJob);
        listRequest.setConstellation(CONSTELLATION);
        listRequest.setHometown(searchHometown);
        listRequest.setUniversity(university);
        // A sex value that StringUtils2 parses as -1 is sent as 0.
        listRequest.setSex(StringUtils2.toInteger(searchSex).intValue() == -1 ? 0 : StringUtils2.toInteger(searchSex).intValue());
        // Index 0 of the location is sent as latitude and index 1 as longitude, matching the order
        // stored above.
        listRequest.setLongitude(mLocationInfo[1]);
        listRequest.setLatitude(mLocationInfo[0]);
        listRequest.setOffset(requestOffset);
        listRequest.setLimit(requestLimit);
        listRequest.setTimeStamp(requestTimeStamp);
        listRequest.setOnecity("");
        listRequest.setAvatarstatus("" + avatarVerify);
        listRequest.setTag(searchTag);
        listRequest.setComefrom("card");
        listRequest.setAge(searchAge);
        listRequest.setSearch_change(searchNearby);
        listRequest.setLocation_set(locationnode);
        listRequest.setIs_reset(searchReset);
        listRequest.setMy_birthday(myBirthday);
        listRequest.setMy_gender(myGender);
        listRequest.setAutoMap(AutoMapHelper.getAutoMap());
        listRequest.setLocalRefresh(isLocalRefresh);
        listRequest.setRequestTime(System.currentTimeMillis());
        new NearbyListTask(this, 1, listRequest).startTask(new String[0]);
    }

    private void saveCardTimestamp() {
        preferenceHelper.setLongValue("card_timestamp", System.currentTimeMillis());
    }

    private void requestCardsGuarded(boolean searchChange, boolean isReset, boolean locationSet, boolean isLocalRefresh) {
        // While the login check fails, no request is sent. A stack with at most one card left is
        // refilled from cache or emptied.
        if (!BlogLoginChecker.check(true)) {
            if (userList.size() - cardSlidePanel.getIsShowing() <= 1) {
                showEmptyOrRefill(true);
            }
            requestBlocked = true;
            return;
        }

        requestBlocked = false;
        // Only one request runs at a time. The flag is set right after the send, and the radar
        // starts if the stack is nearly empty.
        if (!isLoading) {
            setMianMianDisplayFlag(false);
            requestNearbyFromServer(searchChange, isReset, locationSet, isLocalRefresh);
            isLoading = true;
            hideEmptyIfNoCards();
        }
    }

    private void hideEmptyIfNoCards() {
        // During a load with no cards left, the radar replaces the empty view.
        if (isNoMoreCards()) {
            emptyDataLayout.setVisibility(View.GONE);
            radarView.startScan();
        }
    }

    public void refreshCardsIfVisible() {
        // Keeps the shown cards and asks for page 0 in local-refresh mode. parseCardResponse
        // replaces the stack only after the preload in saveNearbyUsers succeeds.
        if (cardSlidePanel == null || !isFragmentVisible) {
            return;
        }
        if (!BlogLoginChecker.check(true)) {
            return;
        }
        requestOffset = 0;
        requestCardsGuarded(false, false, false, true);
        AppConfig.putBoolean(UserManager.getInstance().getUserId() + "_card_refresh", false);
    }

    public void downloadAndPlay(String url, final Handler mHandler) {

        // The cache path is built from the URL's file name, so each URL maps to a fixed file. The
        // path is recorded before any playback starts, and playHandler plays only what matches it.
        String filename = MediaManager.getFileName(url);

        String filePath = FilePathConfig.voiceCacheDir + "/" + filename;

        AppLogs.print("url===" + url);
        currentSignsoundPath = filePath;
        // A URL without http is treated as already local, and the computed cache path is posted
        // straight to the handler as message 2023.
        if (!url.startsWith("http")) {
            Message msg = Message.obtain();
            msg.what = 2023;
            msg.obj = filePath;
            mHandler.sendMessage(msg);
        } else {
            // Remote voices stop any current playback before the download begins.
            if (isVoicePlaying) {
                stopVoicePlayback();
                stopSignsoundIcon();
            }
            DownloadTask downloadTask = new DownloadTask(url, mHandler);
            downloadTask.setUrl(url);
            downloadTask.setSavePath(filePath);
            downloadTask.start();

        }
    }

    private void cacheSignsound(String url, UserBaseInfo userBaseInfo) {
        // The map holds at most 31 entries before it is cleared in full.
        if (signsoundCache.size() > 30) {
            signsoundCache.clear();
        }
        String filename = MediaManager.getFileName(url);
        String filePath = FilePathConfig.voiceCacheDir + "/" + filename;
        // Only http URLs are downloaded, and the map remembers which user each target file belongs
        // to.
        if (url.startsWith("http")) {
            signsoundCache.put(filePath, userBaseInfo);
            DownloadTask downloadTask = new DownloadTask(url, downloadHandler);
            downloadTask.setUrl(url);
            downloadTask.setSavePath(filePath);
            downloadTask.start();
        }
    }

    @Override
    public void onClick(String userId) {
        new AccostRequest(getContext(), userId, "card").send(new AccostCallback() {
            @Override
            public void onSuccess(Object o) {
                UserBaseInfo accosted = null;
                for (UserBaseInfo info : userList) {
                    if (info != null && userId.equals(info.getUserid())) {
                        accosted = info;
                    }
                }
                requestFavoriteStatus(accosted, userId);
                cardSlidePanel.vanishOnBtnClick(1);
            }

            @Override
            public void onFailed(int code, String cause) {
            }
        });
    }
}
