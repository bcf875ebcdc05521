/*
 * Shows a tabbed media picker with one or two ChatPictureSelectorFragment pages, an image page and
 * a video page, chosen from the flags on config. It routes each selection, preview, camera capture
 * and confirm tap either to a further screen or to the final result. The fragments report back
 * through onChange and onPictureClick, which refresh the bottom bar and open previews. Preview,
 * crop and camera screens answer through onActivityResult or through EventEntity messages
 * delivered to eventBus. Almost every handler acts on the page under the pager's current index,
 * found with getCurrentItem, and a tab switch empties every page's selection. The private-send
 * flag isReadCheck is shared by all of them: it is stamped on outgoing items and passed to each
 * preview and recorder screen.
 */
package com.luck.picture.lib;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.data.util.CollectionUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils;
import com.obdario.common.util.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.luck.picture.lib.adapter.ChatPictureImageGridAdapter;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.config.VideoConfig;
import com.luck.picture.lib.entity.EventEntity;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.observable.ImagesObservable;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.rxbus2.RxBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.luck.picture.lib.tools.AttrsUtils;
import com.luck.picture.lib.tools.DebugUtil;
import com.luck.picture.lib.tools.DoubleUtils;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.luck.picture.lib.tools.PictureUtils;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.tablayout.MyTabItem;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens to its own buttons and to every fragment it creates. The fragment list and the title
 * list are filled in step in initTitle, so index i in each one matches pager page i and tab i.
 */
public class ChatMultiPictureSelectorActivity extends PictureBaseActivity implements View.OnClickListener, ChatPictureSelectorFragment.OnPictureSelectorChangeListener {
    private ImageView picture_left_back;
    private RelativeLayout rel_bottom;
    private TextView tv_total_done, tv_total_done_chat, tvPer, tvCheck;
    private ImageView ivCheck;
    private View llCheck;
    /**
     * Pages in pager order. The image page is index 0 unless multiOnlyVideo removes it. The camera
     * result handler reads fragments.get(0) directly rather than the current page.
     */
    List<ChatPictureSelectorFragment> fragments = new ArrayList<>();
    /**
     * Tab labels in the same order as fragments. getPageTitle falls back to ALBUM for any index
     * past the end of this list.
     */
    List<String> titles = new ArrayList<>();
    private TabLayout tab_layout;
    private ViewPager picture_viewpager;
    private View ll_bottom;
    private View ll_title_bar;
    private Drawable drawableDown;
    private Drawable leftDrawable;
    private RxPermissions rxPermissions;
    private VideoConfig videoConfig;
    /**
     * Toggled by the check row or by event 2772. Its value at confirm time is written onto each
     * outgoing LocalMedia through setCheckPrivate, and it is passed as bottom_check_preview to the
     * preview, player and recorder screens.
     */
    private boolean isReadCheck = false; // 是否勾选私密

    private static final String ALBUM = "照片";
    private static final String VIDEO = "视频";

    /**
     * Request code for the video play screen opened from startPreview. The result carries a
     * video_path, which onActivityResult matches against the current page's items.
     */
    private static final int VIDEO_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check means the activity is registered with RxBus only once, even if
        // this code runs again on the same instance.
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this);
        }
        setContentView(R.layout.activity_chat_picture_multi_selector);
        // Stays null when the launching intent lacks this extra. Every duration check then falls
        // back to a range of 3 to 60 seconds.
        videoConfig = (VideoConfig) getIntent().getSerializableExtra("common_key_video_config");
        initView();
    }

    private void initView() {
        picture_left_back = findViewById(R.id.picture_left_back);
        picture_left_back.setOnClickListener(this);
        tv_total_done = findViewById(R.id.tv_total_done);
        tv_total_done_chat = findViewById(R.id.tv_total_done_chat);
        tvPer = findViewById(R.id.tv_per);
        llCheck = findViewById(R.id.ll_check);
        tvCheck = findViewById(R.id.tv_check);
        ivCheck = findViewById(R.id.iv_check);
        tv_total_done.setOnClickListener(this);
        tv_total_done_chat.setOnClickListener(this);
        // The preview label starts with no click listener. bntColor attaches one only when at
        // least one item is selected, and removes it again at zero.
        tvPer.setOnClickListener(null);
        llCheck.setOnClickListener(this);
        tab_layout = findViewById(R.id.tab_layout);
        rel_bottom = findViewById(R.id.rel_bottom);
        ll_bottom = findViewById(R.id.ll_bottom);
        ll_title_bar = findViewById(R.id.ll_title_bar);
        picture_viewpager = findViewById(R.id.picture_viewpager);
        drawableDown = AttrsUtils.getTypeValuePopWindowImg(this, R.attr.picture_arrow_down_icon);
        // setCompoundDrawables draws a drawable using its own bounds, so bounds are set here from
        // the intrinsic minimum size. Without them the arrows would not appear in the tab title.
        if (drawableDown != null){
            drawableDown.setBounds(0, 0, drawableDown.getMinimumWidth(), drawableDown.getMinimumHeight());
        }
        leftDrawable = ContextCompat.getDrawable(this, R.drawable.arrow_left);
        if(leftDrawable != null){
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
        }
        rxPermissions = new RxPermissions(this);
        setRootViewFitsSystemWindows(false);
        StatusBarUtils.setTranslucentStatus(ChatMultiPictureSelectorActivity.this);
        StatusBarUtils.setBarHeight(findViewById(R.id.statusBarTintView));
        // The chat-style layout uses the chat bottom bar instead of rel_bottom and shows the
        // right-hand close button. The private check row appears only when the module service
        // returns non-empty text for it.
        if (null != config && config.commTitle) {
            if (config.multiOnlyVideo) {
                // On a video-only picker, zeroing the bounds makes both arrows draw at zero size.
                // The drawables stay in place but show nothing.
                drawableDown.setBounds(0, 0, 0, 0);
                leftDrawable.setBounds(0, 0, 0, 0);
            }
            // The service is fetched lazily and may still be null. In that case readCheckRu stays
            // empty and the check row is hidden.
            if (iObdarioModuleSeivice == null) {
                iObdarioModuleSeivice = PictureUtils.getiObdarioModuleSeivice();
            }
            String readCheckRu = "";
            if (iObdarioModuleSeivice != null) {
                readCheckRu = StringUtils2.nullToEmpty(iObdarioModuleSeivice.getReadCheckText());
            }
            if (StringUtils2.isNotEmpty(readCheckRu)) {
                tvCheck.setText(readCheckRu);
                llCheck.setVisibility(View.VISIBLE);
            } else {
                llCheck.setVisibility(View.GONE);
            }
            tvPer.setVisibility(View.VISIBLE);
            findViewById(R.id.rel_bottom_chat).setVisibility(View.VISIBLE);
            rel_bottom.setVisibility(View.GONE);
            findViewById(R.id.picture_right).setVisibility(View.VISIBLE);
            findViewById(R.id.picture_right).setOnClickListener(this);
            // normalChoose hides the check row after the text test above, so it overrides a
            // non-empty check text.
            if (config.normalChoose) {
                llCheck.setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.rel_bottom_chat).setVisibility(View.GONE);
            rel_bottom.setVisibility(View.VISIBLE);
            findViewById(R.id.picture_right).setVisibility(View.GONE);
        }
        // statusFont selects dark status-bar icons and black tab text. Otherwise the text is
        // white, and, when the plain bottom bar is showing, its done button gets the
        // white-on-accent style and a 72dp minimum width.
        if (statusFont) {
            StatusBarUtils.setStatusBarDarkFont(this, true);
            tab_layout.setGradientColor(new int[]{getResources().getColor(R.color.black), getResources().getColor(R.color.black)});
        } else {
            if (rel_bottom.getVisibility() == View.VISIBLE) {
                tv_total_done.setTextColor(ContextCompat.getColor(this, R.color.white));
                tv_total_done.setBackgroundResource(R.drawable.send_bnt_select);
                tv_total_done.setMinWidth(DensityUtils.dp2px(this, 72));
            }
            StatusBarUtils.setStatusBarDarkFont(this, false);
            tab_layout.setGradientColor(new int[]{getResources().getColor(R.color.white), getResources().getColor(R.color.white)});
        }
        // Runs last because it needs the pager, tab layout and both arrow drawables that were set
        // up above.
        initTitle();
    }

    @SuppressLint("StringFormatMatches")
    public void clearSelectedData() {
        for (int i = 0; i < fragments.size(); i++) {
            ChatPictureSelectorFragment fragment = fragments.get(i);
            if (fragment.getAdapter() != null && fragment.getAdapter().getSelectedImages() != null && fragment.getAdapter().getSelectedImages().size() > 0) {
                fragment.getAdapter().getSelectedImages().clear();
                fragment.getAdapter().notifyDataSetChanged();
            }
        }
        tv_total_done.setText(getString(R.string.picture_done_front_num_next, 0));
        bntColor(0);
    }

    @SuppressLint("StringFormatMatches")
    private void bntColor(int num) {
        if (num <= 0) {
            tvPer.setOnClickListener(null);
            tvPer.setTextColor(Color.parseColor("#80FFFFFF"));
            if (null != config && config.normalChoose) {
                tv_total_done_chat.setText("确定");
            } else {
                tv_total_done_chat.setText("发送");
            }
            tv_total_done_chat.setTextColor(Color.parseColor("#33FFFFFF"));
            tv_total_done_chat.setBackgroundResource(R.drawable.finish_bnt_uncheck);
        } else {
            if (null != config && config.normalChoose) {
                tv_total_done_chat.setText(getString(R.string.picture_done_front_num_next_normal_choose, num));
            } else {
                tv_total_done_chat.setText(getString(R.string.picture_done_front_num_next_chat, num));
            }
            tv_total_done_chat.setTextColor(Color.parseColor("#FFFFFF"));
            tv_total_done_chat.setBackgroundResource(R.drawable.send_bnt_select);
            tvPer.setTextColor(Color.parseColor("#FFFFFF"));
            tvPer.setOnClickListener(this);
        }
    }


    private ChatPictureSelectorFragment getCurrentItem() {
        // Returns null while the pager index has no matching page, for example when no pages were
        // created. Every caller checks for null before use.
        if (fragments.size() > picture_viewpager.getCurrentItem()) {
            return fragments.get(picture_viewpager.getCurrentItem());
        }
        return null;
    }

    /**
     * 预览刚拍的照片
     */
    private void checkShootPic(LocalMedia media) {
        // Opens the preview screen for a single freshly captured item with camera_review set. The
        // one-item list goes both into ImagesObservable and into the bundle, starting at position
        // 0. Nothing opens when there is no current page or it has no adapter.
        if (null == media) {
            return;
        }
        Bundle bundle = new Bundle();
        ChatPictureSelectorFragment chatPictureSelectorFragment = getCurrentItem();
        if (null != chatPictureSelectorFragment && chatPictureSelectorFragment.getAdapter() != null) {
            ArrayList<LocalMedia> shootList = new ArrayList<>();
            shootList.add(media);
            ImagesObservable.getInstance().saveLocalMedia(shootList);
            bundle.putSerializable("selectList", shootList);
            bundle.putInt("position", 0);
            bundle.putBoolean("camera_review", true);
            bundle.putBoolean("bottom_preview", false);
            bundle.putBoolean("bottom_check_preview", isReadCheck);
            startActivity(ChatPicturePreviewActivity.class, bundle, 609);
            overridePendingTransition(R.anim.a5, 0);
        }
    }


    private boolean checkShootVideo(LocalMedia media) {
        // Returns true only when the item passes the format check and the duration check. Each
        // failure shows a toast, clears all selections and returns false. A null item or a null
        // config also returns false, with no toast.
        if (null == media || null == config) {
            return false;
        }
        if (config.commTitle) {
            // In the chat layout the item must be detected as video type 2 and its path must pass
            // isRequestVideoType, or it is rejected before its length is looked at.
            if (PictureMimeType.isPictureTypeVideo(media.getPictureType()) != 2 || !PictureMimeType.isRequestVideoType(media.getPath())) {
                ToastUtil.show("暂不支持发送此格式视频，请重新选择");
                clearSelectedData();
                return false;
            }
        }
        // Bounds are in milliseconds, and videoConfig values are multiplied by 1000, so they are
        // given in seconds. For example, durationMax 15 gives 15000, so a 16000 ms clip is too
        // long. A clip of exactly 15000 passes, because both comparisons are strict.
        long videoMaxSecond = 60 * 1000;
        long videoMinSecond = 3 * 1000;
        if (videoConfig != null) {
            videoMaxSecond = videoConfig.getDurationMax() * 1000;
            videoMinSecond = videoConfig.getDurationMin() * 1000;
        }
        if (media.getDuration() > videoMaxSecond) {
            ToastUtil.show("视频过长，请重新选择");
            clearSelectedData();
            return false;
        } else if (media.getDuration() < videoMinSecond) {
            ToastUtil.show("视频太短，请重新选择");
            clearSelectedData();
            return false;
        }
        return true;
    }

    private void initTitle() {
        // 创建图片的Fragment
        if (!config.multiOnlyVideo) {
            Bundle bundle = new Bundle();
            bundle.putInt("mimetype", PictureMimeType.ofImage());
            ChatPictureSelectorFragment pictureSelectorFragment = (ChatPictureSelectorFragment)
                    Fragment.instantiate(this, ChatPictureSelectorFragment.class.getName(), bundle);
            pictureSelectorFragment.setOnPictureSelectorChangeListener(this);
            fragments.add(pictureSelectorFragment);
            if (config.commTitle && config.multiOnlyPic) {
                titles.add(getString(R.string.picture_camera_roll));
            } else {
                titles.add(ALBUM);
            }
        }
        if (!config.commTitle || !config.multiOnlyPic) {
            // The video page gets videoConfig in its arguments in addition to the video mime type.
            Bundle videoBundle = new Bundle();
            videoBundle.putInt("mimetype", PictureMimeType.ofVideo());
            videoBundle.putSerializable("videoConfig", videoConfig);
            ChatPictureSelectorFragment videoSelectorFragment = (ChatPictureSelectorFragment)
                    Fragment.instantiate(this, ChatPictureSelectorFragment.class.getName(), videoBundle);
            videoSelectorFragment.setOnPictureSelectorChangeListener(this);
            fragments.add(videoSelectorFragment);
            titles.add(VIDEO);
        }

        // With a single page, the tab gradient is set to transparent in both colours, so no
        // highlight is drawn under the lone tab.
        if (CollectionUtils.isNotEmpty(fragments) && fragments.size() == 1) {
            tab_layout.setGradientColor(new int[]{getResources().getColor(R.color.transparent), getResources().getColor(R.color.transparent)});
        }
        // 设置适配器
        picture_viewpager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
                    @Override
                    public void destroyItem(ViewGroup container, int position, Object object) {
                        super.destroyItem(container, position, object);

                    }

                    @Override
                    public int getCount() {
                        return fragments.size();
                    }

                    @Override
                    public Fragment getItem(int position) {
                        return fragments.get(position);
                    }

                    @Override
                    public CharSequence getPageTitle(int position) {
                        return titles.size() > position ? titles.get(position) : ALBUM;
                    }
                }
        );
        // setupWithViewPager creates one tab per page. The loop then gives each tab a MyTabItem
        // custom view and hands that same view to the matching fragment.
        tab_layout.setupWithViewPager(picture_viewpager);
        for (int i = 0; i < tab_layout.getTabCount(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            if (titles.size() > i) {
                MyTabItem tabItem = new MyTabItem(this);
                // Every tab looks at the first title, not its own. When the first title equals
                // that fixed text, every tab gets the same replacement label.
                if (StringUtils2.nullToEmpty(titles.get(0)).equals("所有图片")){
                    tabItem.getTv_picture_title().setText("相册");
                }else {
                    tabItem.getTv_picture_title().setText(titles.get(i));
                }
                tab.setCustomView(tabItem);
                if (fragments.size() > i) {
                    fragments.get(i).setMyTabItem(tabItem);
                }
            }
            // The first tab gets the selected colour plus the dropdown arrow and click area. Every
            // other tab gets the grey style, and updateItem strips its arrows and hides its click
            // area.
            if (tab.getCustomView() instanceof MyTabItem) {
                if (i == 0) {
                    // In the chat or dynamic layout, the first tab's click area is hidden when the
                    // picker is video-only. Otherwise it is always visible.
                    if (config != null && (config.commTitle || config.isDynamic)) {
                        setPictureTitle(((MyTabItem) tab.getCustomView()), drawableDown, ChatMultiPictureSelectorActivity.this, config.multiOnlyVideo ? View.GONE : View.VISIBLE);
                    } else {
                        setPictureTitle(((MyTabItem) tab.getCustomView()), drawableDown, ChatMultiPictureSelectorActivity.this, View.VISIBLE);
                    }
                    if (statusFont) {
                        updateItem(((MyTabItem) tab.getCustomView()), R.color.black, true);
                    } else {
                        updateItem(((MyTabItem) tab.getCustomView()), R.color.white, true);
                    }
                } else {
                    updateItem(((MyTabItem) tab.getCustomView()), R.color.ucrop_color_b2b2b2, false);
                }
            }
        }
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                // Picks never carry over between pages, because switching tabs clears the
                // selection on every page before the new tab is styled.
                clearSelectedData();
                if (tab.getCustomView() != null && tab.getCustomView() instanceof MyTabItem) {
                    if (statusFont) {
                        updateItem(((MyTabItem) tab.getCustomView()), R.color.black, true);
                    } else {
                        updateItem(((MyTabItem) tab.getCustomView()), R.color.white, true);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null && tab.getCustomView() instanceof MyTabItem) {
                    updateItem(((MyTabItem) tab.getCustomView()), R.color.ucrop_color_b2b2b2, false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        picture_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Looks up the tab by the tab layout's selected position, not by the page position
                // passed in. Only page 0 keeps the arrow and click area that open the folder
                // dropdown. All other pages hide them.
                TabLayout.Tab currentTab = tab_layout.getTabAt(tab_layout.getSelectedTabPosition());
                if (null != currentTab && null != currentTab.getCustomView() && currentTab.getCustomView() instanceof MyTabItem) {
                    if (position == 0) {
                        if (config != null && (config.commTitle || config.isDynamic)) {
                            if (config.multiOnlyVideo) {
                                setPictureTitle(((MyTabItem) currentTab.getCustomView()), null, null, View.GONE);
                            } else {
                                setPictureTitle(((MyTabItem) currentTab.getCustomView()), drawableDown, ChatMultiPictureSelectorActivity.this, View.VISIBLE);
                            }
                        } else {
                            setPictureTitle(((MyTabItem) currentTab.getCustomView()), drawableDown, ChatMultiPictureSelectorActivity.this, View.VISIBLE);
                        }
                    } else {
                        setPictureTitle(((MyTabItem) currentTab.getCustomView()), null, null, View.GONE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The default tab is applied after both listeners are attached, so the tab restyling and
        // selection clearing also run for it.
        if (config.multiDefaultTab != 0) {
            picture_viewpager.setCurrentItem(config.multiDefaultTab);
        }
    }

    /**
     * 设置图片的标题
     *
     * @param pictureTitle
     * @param drawableDown
     * @param onClickListener
     */
    private void setPictureTitle(MyTabItem pictureTitle, Drawable drawableDown, View.OnClickListener onClickListener, int type) {
        // With more than one page and a non-null arrow, the left arrow is drawn before the title
        // and the down arrow after it. In every other case only the end slot is set, so passing
        // null clears both arrows. type is a View visibility constant applied to the click area,
        // which also receives the given listener.
        if (fragments.size() > 1) {
            if (null == drawableDown) {
                pictureTitle.getTv_picture_title().setCompoundDrawables(null, null, drawableDown, null);
            } else {
                pictureTitle.getTv_picture_title().setCompoundDrawables(leftDrawable, null, drawableDown, null);
            }
        } else {
            pictureTitle.getTv_picture_title().setCompoundDrawables(null, null, drawableDown, null);
        }
        pictureTitle.getView_click().setOnClickListener(onClickListener);
        pictureTitle.getView_click().setVisibility(type);
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public void onClick(View v) {
        // Toggles the current page's folder popup. It opens only when the page has loaded items
        // and an adapter, drops down under the selected tab's view, and is given the current
        // selection.
        if (v.getId() == R.id.view_click) {
            ChatPictureSelectorFragment fragment = getCurrentItem();
            if (null != fragment) {
                if (fragment.getFolderWindow().isShowing()) {
                    fragment.getFolderWindow().dismiss();
                } else {
                    if (fragment.getImages() != null &&
                            fragment.getAdapter() != null && fragment.getImages().size() > 0) {
                        MyTabItem myTabItem = (MyTabItem) tab_layout.getTabAt(tab_layout.getSelectedTabPosition()).getCustomView();
                        fragment.getFolderWindow().showAsDropDown(myTabItem);
                        List<LocalMedia> selectedImages = fragment.getAdapter().getSelectedImages();
                        fragment.getFolderWindow().notifyDataCheckedStatus(selectedImages);
                    }
                }
            }
        } else if (v.getId() == R.id.tv_total_done || v.getId() == R.id.tv_total_done_chat) {
            // Confirm flow: minimum-count check, then the video rule check, then the private flag
            // is stamped on each item. After that the items go to crop, then compression, then
            // plain result, in that order of precedence. The kind of media is taken from the first
            // selected item. An empty selection gives an empty type, which never counts as an
            // image.
            ChatPictureSelectorFragment fragment = getCurrentItem();
            if (null != fragment && fragment.getAdapter() != null) {
                List<LocalMedia> selectedImages = fragment.getAdapter().getSelectedImages();
                int size = selectedImages.size();
                String pictureType = size > 0 ? selectedImages.get(0).getPictureType() : "";
                boolean eqImg = pictureType.startsWith("image");
                // Applies only in selection mode 2 with a positive minimum. For example, with
                // minSelectNum 2 and one image picked, the message is built but shown only outside
                // the chat layout. The method returns in both cases.
                if (config.minSelectNum > 0 && config.selectionMode == 2
                        && size < config.minSelectNum) {
                    // Image wording is used when the first pick is an image or the first page is
                    // showing. Otherwise, and always for videoMulti in the chat layout, the video
                    // wording is used.
                    String str = eqImg || picture_viewpager.getCurrentItem() == 0 ? getString(R.string.picture_min_img_num, config.minSelectNum)
                            : getString(R.string.picture_min_video_num, config.minSelectNum);
                    if (null != config && config.videoMulti && config.commTitle) {
                        str = getString(R.string.picture_min_video_num, config.minSelectNum);
                    }
                    if (!config.commTitle) {
                        ToastUtil.show(str);
                    }
                    return;
                }
                // When PictureUtils.showToast returns true for the selection, the video settings
                // and the private flag, confirming stops here.
                if (null != config && config.videoMulti && PictureUtils.showToast(selectedImages, videoConfig, isReadCheck)) {
                    return;
                }
                for (LocalMedia media : selectedImages) {
                    media.setCheckPrivate(isReadCheck);
                }
                if (config.enableCrop && eqImg) {
                    ArrayList<String> cuts = new ArrayList<>();
                    for (LocalMedia media : selectedImages) {
                        cuts.add(media.getPath());
                    }
                    // One image with isUseAspect goes to the single-path startCrop. Several
                    // images, or no aspect setting, go to the list version.
                    if (cuts.size() == 1 && config.isUseAspect) {
                        startCrop(cuts.get(0));
                    } else {
                        startCrop(cuts);
                    }
                } else if (config.isCompress && eqImg) {
                    compressImage(selectedImages);
                } else {
                    onResult(selectedImages);
                }
            }
        } else if (v.getId() == R.id.picture_left_back ||
                v.getId() == R.id.picture_right) {
            finish();
        } else if (v.getId() == R.id.ll_check) {
            setIvCheck();
        } else if (v.getId() == R.id.tv_per) { //预览
            // Preview starts from the selected item whose getNum is 1 and runs over the selected
            // list only. If no selected item has number 1, nothing opens.
            ChatPictureSelectorFragment chatPictureSelectorFragment = getCurrentItem();
            if (null != chatPictureSelectorFragment) {
                List<LocalMedia> list = chatPictureSelectorFragment.getImages();
                List<LocalMedia> beans = chatPictureSelectorFragment.getAdapter().getSelectedImages();
                int classify = -1;
                for (int i = 0; i < beans.size(); i++) {
                    if (beans.get(i).getNum() == 1) {
                        classify = i;
                        break;
                    }
                }
                if (classify >= 0) {
                    startPreview(beans, classify, true);
                }
            }
        }
    }

    /**
     * 切换勾选状态
     */
    private void setIvCheck() {
        // Flips the flag and swaps the checkbox background. No other state is touched; the flag is
        // read later, on confirm and when launching screens.
        isReadCheck = !isReadCheck;
        if (isReadCheck) {
            ivCheck.setBackgroundResource(R.drawable.images_checkbox_h);
        } else {
            ivCheck.setBackgroundResource(R.drawable.images_checkbox_n);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(EventEntity obj) {
        switch (obj.what) {
            // Replaces the current page's selection with the list from the event and redraws the
            // changed cell. A full redraw also runs when the count was at or above maxSelectNum
            // before the update, or is after it. For example, with a cap of 9, going from 8 to 9
            // sets isAdd, and going from 9 to 8 sets targetList, so crossing the cap in either
            // direction refreshes every cell.
            case 2774:
                List<LocalMedia> medias = obj.medias;
                int position = obj.position;
                ChatPictureSelectorFragment chatPictureSelectorFragment = getCurrentItem();
                if (null != chatPictureSelectorFragment && chatPictureSelectorFragment.getAdapter() != null) {
                    boolean targetList = false;
                    if (config != null) {
                        targetList = chatPictureSelectorFragment.getAdapter().getSelectedImages().size() >= config.maxSelectNum;
                    }
                    chatPictureSelectorFragment.getAdapter().bindSelectImages(medias);
                    chatPictureSelectorFragment.getAdapter().notifyItemChanged(position);
                    boolean isAdd = false;
                    if (config != null) if (chatPictureSelectorFragment.getAdapter().getSelectedImages().size() >= config.maxSelectNum) {
                        isAdd = true;
                    }
                    if (targetList || isAdd) {
                        chatPictureSelectorFragment.getAdapter().notifyDataSetChanged();
                    }
                }
                break;
            case 2771:
                // Sends the list carried by the event as the final result after stamping the
                // private flag. Images, judged by the first item, go through compressImage when
                // isCompress is on. An empty list does nothing.
                List<LocalMedia> selectedMedias = obj.medias;
                if (selectedMedias.size() > 0) {
                    String pictureType = selectedMedias.get(0).getPictureType();
                    for (LocalMedia media : selectedMedias) {
                        media.setCheckPrivate(isReadCheck);
                    }
                    if (config.isCompress && pictureType.startsWith("image")) {
                        compressImage(selectedMedias);
                    } else {
                        onResult(selectedMedias);
                    }
                }

                break;
            case 2772:
                setIvCheck();
                break;
        }
    }

    @Override
    @SuppressLint("MissingSuperCall")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        DebugUtil.i("Ryan", "requestCode:" + requestCode);
        List<LocalMedia> result;
        if (resultCode == RESULT_OK) {
            // An OK result for this request posts an event carrying 0 and returns before any other
            // handling.
            if (9911 == requestCode) {
                EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0052", Integer.valueOf(0)));
                return;
            }
            result = new ArrayList<>();
            switch (requestCode) {
                case UCrop.REQUEST_CROP:
                    // The crop result is used only when isUseAspect is set. It builds a LocalMedia
                    // from whatever originalPath held before cropping began, and records the cut
                    // path and an image type derived from the output file.
                    if (config.isUseAspect) {
                        String outputPath = UCrop.getOutput(data).getPath();
                        LocalMedia cutMedia = new LocalMedia(originalPath, 0, false
                                , 0, 0, config.mimeType);
                        cutMedia.setCutPath(outputPath);
                        cutMedia.setCut(true);
                        cutMedia.setPictureType(PictureMimeType.createImageType(outputPath));
                        result.add(cutMedia);
                        handlerResult(result);
                    }
                    break;
                case 909:
                    // Result of the system capture started with 909 by startOpenCamera or
                    // startOpenCameraVideo. isAudio is handed the data first, and the first page
                    // is used whatever page is showing. Nothing further happens when there are no
                    // pages.
                    isAudio(data);
                    if (CollectionUtils.isEmpty(fragments)) {
                        return;
                    }
                    ChatPictureSelectorFragment fragment = fragments.get(0);
                    List<LocalMedia> selectedImages = fragment.getImages();
                    ChatPictureImageGridAdapter adapter = fragment.getAdapter();
                    // 刷新相册
                    File cameraFile = new File(cameraPath);
                    // The media scanner broadcast lets the captured file be indexed by the media
                    // store. The file's type then decides whether it is handled as a video or an
                    // image.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(cameraFile)));
                    String fileType = PictureMimeType.fileToType(cameraFile);
                    boolean bothStr = fileType.startsWith("video");
                    DebugUtil.i(TAG, "camera result:"+fileType);
                    int degree = 0;
                    // The orientation degree is read and rotateImage is called for every non-audio
                    // capture, whether the file is an image or a video.
                    if (config.mimeType != PictureMimeType.ofAudio()) {
                        degree = PictureFileUtils.readPictureDegree(cameraFile.getAbsolutePath());
                        rotateImage(degree, cameraFile);
                    }
                    // 生成新拍照片或视频对象
                    LocalMedia imageMedia = new LocalMedia();
                    imageMedia.setPath(cameraPath);
                    // Duration is measured only for videos and in audio mode; images keep 0. In
                    // audio mode the type is fixed to audio/mpeg. Otherwise the video or image
                    // type comes from the path.
                    int duration = bothStr ? PictureMimeType.getLocalVideoDuration(cameraPath) : 0;
                    String pType;
                    if (config.mimeType == PictureMimeType.ofAudio()) {
                        pType = "audio/mpeg";
                        duration = PictureMimeType.getLocalVideoDuration(cameraPath);
                    } else {
                        pType = bothStr ? PictureMimeType.createVideoType(cameraPath) : PictureMimeType.createImageType(cameraPath);
                    }
                    imageMedia.setPictureType(pType);
                    imageMedia.setDuration(duration);
                    imageMedia.setMimeType(config.mimeType);
                    // In single mode, or in camera mode, an image goes to crop first, with
                    // originalPath set so the crop result can rebuild the item. Failing that it is
                    // compressed; then the two chat caller screens named in fromActivity get the
                    // express preview with request 911. Anything else becomes the result directly.
                    if (config.selectionMode == 1 || config.camera) {
                        boolean eqImg = fileType.startsWith("image");
                        if (config.enableCrop && eqImg) {
                            originalPath = cameraPath;
                            startCrop(cameraPath);
                        } else if (config.isCompress && eqImg) {
                            // 图片才压缩，不然会报错
                            result.add(imageMedia);
                            compressImage(result);
                            if (adapter != null) {
                                selectedImages.add(0, imageMedia);
                                adapter.notifyDataSetChanged();
                            }
                        } else if ("com.obdario.chatroom.activity.ChatRoomChatActivity".equals(config.fromActivity) || "com.obdario.chat.activity.NewChatActivity".equals(config.fromActivity)) {
                            ARouter.getInstance().build("/picture/PicturePreviewExpressActivity")
                                    .withParcelable("KEY_DATA", imageMedia)
                                    .withInt("KEY_FROM_CHAT", 1)
                                    .withInt("KEY_FROM", 1)
                                    .navigation(this, 911);
                        } else {
                            result.add(imageMedia);
                            onResult(result);
                        }
                    } else {
                        // In multi mode the capture is inserted at the top of the first page's
                        // list. It is selected only while the selection is below maxSelectNum, and
                        // only if nothing is selected yet or mimeToEqual reports a match with the
                        // first selected type.
                        selectedImages.add(0, imageMedia);
                        if (adapter != null) {
                            List<LocalMedia> exsitList = adapter.getSelectedImages();
                            int minSeletNum = config.maxSelectNum;
                            boolean isSelImg = exsitList.size() < minSeletNum;
                            if (isSelImg) {
                                // 与已选媒体类型是否一致
                                String pictureType = "";
                                if (exsitList.size() > 0) {
                                    pictureType = exsitList.get(0).getPictureType();
                                }
                                boolean isMulti = PictureMimeType.mimeToEqual(pictureType, imageMedia.getPictureType());
                                if (config.commTitle) {
                                    isMulti = PictureMimeType.mimeToEqual(pictureType, imageMedia.getPictureType());
                                }
                                if (isMulti || exsitList.size() == 0) {
                                    exsitList.add(imageMedia);
                                    adapter.bindSelectImages(exsitList);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                    // Follow-up checks in the chat layout. Picture-only mode opens the capture
                    // preview. Video-only and mixed modes run checkShootVideo when the item's mime
                    // type is 2, and stop here on failure; mixed mode previews anything else. The
                    // item's mime type was copied from config.mimeType, not from the file.
                    if (null != config && config.commTitle) {
                        if (config.multiOnlyPic) {
                            checkShootPic(imageMedia);
                        } else if (config.multiOnlyVideo) {
                            if (imageMedia.getMimeType() == 2) {
                                if (!checkShootVideo(imageMedia)) {
                                    return;
                                }
                            }
                        } else if (config.multiPicVideo) {
                            if (imageMedia.getMimeType() == 2) {
                                if (!checkShootVideo(imageMedia)) {
                                    return;
                                }
                            } else {
                                checkShootPic(imageMedia);
                            }
                        }
                    } else if (null != config && config.isDynamic) {
                        if (config.mimeType == 1) {
                            checkShootPic(imageMedia);
                        } else if (config.mimeType == 2) {
                            long videoMaxSecond = 60 * 1000;
                            long videoMinSecond = 3 * 1000;
                            if (videoConfig != null) {
                                videoMaxSecond = videoConfig.getDurationMax() * 1000;
                                videoMinSecond = videoConfig.getDurationMin() * 1000;
                            }
                            if (imageMedia.getDuration() > videoMaxSecond) {
                                ToastUtil.show("视频过长，请重新选择");
                                clearSelectedData();
                                return;
                            } else if (imageMedia.getDuration() < videoMinSecond) {
                                ToastUtil.show("视频太短，请重新选择");
                                clearSelectedData();
                                return;
                            }
                        }
                    }
                    // Reloads the first page's media after the capture has been placed.
                    if (adapter != null) {
                        fragment.readLocalMedia();
                    }
                    // For non-audio captures, getLastImageId is asked for an id by file kind. When
                    // it returns anything but -1, removeImage is called with that id and the same
                    // kind.
                    if (config.mimeType != PictureMimeType.ofAudio()) {
                        int lastImageId = getLastImageId(fileType.startsWith("video"));
                        if (lastImageId != -1) {
                            removeImage(lastImageId, fileType.startsWith("video"));
                        }
                    }
                    break;
                case VIDEO_REQUEST_CODE:
                    // Looks up the returned path among the current page's items. On a match with a
                    // thumbnail and a positive duration, the result is a single item whose path
                    // joins cover, duration and path with '#'. For example, cover /c.jpg, 12000
                    // and /v.mp4 give /c.jpg#12000#/v.mp4, with mime type 2. The first match
                    // returns whether or not a result was sent.
                    if (null != data) {
                        String videoPath = data.getStringExtra("video_path");
                        if (TextUtils.isEmpty(videoPath)) {
                            return;
                        }
                        ChatPictureSelectorFragment chatPictureSelectorFragment = getCurrentItem();
                        if (null == chatPictureSelectorFragment || null == chatPictureSelectorFragment.getAdapter()) {
                            return;
                        }
                        List<LocalMedia> list = chatPictureSelectorFragment.getAdapter().getImages();
                        if (null == list || list.size() <= 0) {
                            return;
                        }
                        for (int i = 0; i < list.size(); i++) {
                            LocalMedia media = list.get(i);
                            if (videoPath.equals(media.getPath())) {
                                String cover = PictureFileUtils.getVideoThumbnail(videoPath);
                                if (!TextUtils.isEmpty(cover) && media.getDuration() > 0) {
                                    String fileNameAndDuration = cover + "#" + media.getDuration() + "#" + videoPath;
                                    List<LocalMedia> videoResult = new ArrayList<>();
                                    LocalMedia localMedia = new LocalMedia();
                                    localMedia.setPath(fileNameAndDuration);
                                    localMedia.setMimeType(2);
                                    videoResult.add(localMedia);
                                    onResult(videoResult);
                                }
                                return;
                            }
                        }
                    }
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            // A cancelled screen closes the picker only when it was launched in camera mode.
            if (config.camera) {
                closeActivity();
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            // A crop failure shows the message of the Throwable that UCrop put in the result
            // extras.
            Throwable throwable = (Throwable) data.getSerializableExtra(UCrop.EXTRA_ERROR);
            ToastUtil.show(throwable.getMessage());
        }
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public void onChange(List<LocalMedia> selectImages) {
        tv_total_done.setText(getString(R.string.picture_done_front_num_next, selectImages.size()));
        bntColor(selectImages.size());
    }

    @Override
    public void onPictureClick(LocalMedia media, int position) {
        ChatPictureSelectorFragment chatPictureSelectorFragment = getCurrentItem();
        if (null != chatPictureSelectorFragment && chatPictureSelectorFragment.getAdapter() != null) {
            List<LocalMedia> images = chatPictureSelectorFragment.getAdapter().getImages();
            if (media.getMimeType() == 2) {
                if (config.commTitle) {
                    if (PictureMimeType.isPictureTypeVideo(media.getPictureType()) != 2 || !PictureMimeType.isRequestVideoType(media.getPath())) {
                        ToastUtil.show("暂不支持发送此格式视频，请重新选择");
                        return;
                    }
                }
                long videoMaxSecond = 60 * 1000;
                long videoMinSecond = 3 * 1000;
                if (videoConfig != null) {
                    videoMaxSecond = videoConfig.getDurationMax() * 1000;
                    videoMinSecond = videoConfig.getDurationMin() * 1000;
                }
                if (media.getDuration() > videoMaxSecond) {
                    String max = "视频时长不能超过" + videoMaxSecond / 1000L + "秒哦~";
                    ToastUtil.show(config.commTitle ? "视频过长，请重新选择" : max);
                    return;
                } else if (media.getDuration() < videoMinSecond) {
                    ToastUtil.show("视频太短，请重新选择");
                    return;
                }
            }
            startPreview(images, position, false);
        }
    }

    /**
     * 启动相机拍照
     */
    public void startCamera(boolean isVideo) {
        if (iObdarioModuleSeivice == null) {
            iObdarioModuleSeivice = PictureUtils.getiObdarioModuleSeivice();
        }
        if (iObdarioModuleSeivice != null && iObdarioModuleSeivice.isCameraBlocked("1")) {
            return;
        }
        if (DoubleUtils.isFastDoubleClick() && !config.camera) {
            return;
        }
        clearSelectedData();
        if (config.isDynamic) {
            if (isVideo) { //视频
                startOpenCameraVideo();
            } else {
                startOpenCamera();
            }
        } else {
            switch (config.mimeType) {
                case 0:
                    if (isVideo) { //视频
                        startOpenCameraVideo();
                    } else {
                        startOpenCamera();
                    }
                    break;
                case 1:
                    startOpenCamera();
                    break;
                case 2:
                    startOpenCameraVideo();
                    break;
            }
        }


    }

    /**
     * 启动相机拍照(拍照)
     */
    public void startOpenCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            File cameraFile = PictureFileUtils.createCameraFile(this,
                    config.mimeType == 0 ? 1
                            : config.mimeType, outputCameraPath, config.suffixType);
            cameraPath = cameraFile.getAbsolutePath();
            Uri imageUri = parUri(cameraFile);
            cameraIntent.putExtra("android.intent.extras.CAMERA_FACING", 1); //调用前置摄像头
            cameraIntent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
            cameraIntent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(cameraIntent, 909);
        }
    }

    /**
     * 启动相机拍视频
     */
    public void startOpenCameraVideo() {
        if (null != config && (config.commTitle || config.isDynamic)) {
            ARouter.getInstance().build("/app/CameraVideoActivity").withSerializable("common_key_video_config", videoConfig)
                    .withBoolean("bottom_check_preview", isReadCheck)
                    .withBoolean("isDynamic", config.isDynamic)
                    .navigation(this, 609);
        } else {
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            if (intent.resolveActivity(getPackageManager()) != null) {
                File videoFile = PictureFileUtils.createCameraFile(this,
                        config.mimeType == 0 ? 2 : config.mimeType, outputCameraPath, config.suffixType);
                cameraPath = videoFile.getAbsolutePath();
                Uri videoUri = parUri(videoFile);
                DebugUtil.i(TAG, "video second:" + config.recordVideoSecond);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, config.recordVideoSecond);
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, config.videoQuality);
                startActivityForResult(intent, 909);
            }
        }
    }

    /**
     * 拍照时相机类型不同适配不同机型处理Uri
     *
     * @param file
     * @return
     */
    private Uri parUri(File file) {
        String provider = getPackageName() + ".provider";
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= 23) {
            imageUri = FileProvider.getUriForFile(mContext, provider, file);
        } else {
            imageUri = Uri.fromFile(file);
        }
        return imageUri;
    }

    /**
     * 预览图片、视频
     *
     * @param list
     * @param index
     * @param bottomSelectList 底部预览
     */
    public void startPreview(List<LocalMedia> list, int index, boolean bottomSelectList) {
        LocalMedia media = list.get(index);
        String pictureType = media.getPictureType();
        Bundle bundle = new Bundle();
        List<LocalMedia> result = new ArrayList<>();
        int mediaType = PictureMimeType.isPictureType(pictureType);
        switch (mediaType) {
            case 1:
                if (config.selectionMode == 1) {
                    if (config.enableCrop) {
                        originalPath = media.getPath();
                        if (PictureMimeType.isGif(pictureType)) {
                            result.add(media);
                            handlerResult(result);
                        } else {
                            startCrop(originalPath);
                        }
                    } else {
                        result.add(media);
                        handlerResult(result);
                    }
                } else {
                    ChatPictureSelectorFragment chatPictureSelectorFragment = getCurrentItem();
                    if (null != chatPictureSelectorFragment && chatPictureSelectorFragment.getAdapter() != null) {
                        List<LocalMedia> selectedImages = chatPictureSelectorFragment.getAdapter().getSelectedImages();
                        // The bundle always carries the selection. ImagesObservable gets the
                        // selection when previewing from the bottom bar, and the full page list
                        // otherwise, so position refers to that list.
                        if (bottomSelectList) {
                            ImagesObservable.getInstance().saveLocalMedia(selectedImages);
                        } else {
                            ImagesObservable.getInstance().saveLocalMedia(list);
                        }
                        bundle.putSerializable("selectList", (Serializable) selectedImages);
                        bundle.putInt("position", index);
                        bundle.putBoolean("bottom_preview", false);
                        bundle.putBoolean("bottom_select_preview", bottomSelectList);
                        bundle.putBoolean("bottom_check_preview", isReadCheck);
                        startActivity(ChatPicturePreviewActivity.class, bundle,
                                609);
                        overridePendingTransition(R.anim.a5, 0);
                    }

                }
                break;
            case 2:
                // 预览视频
                if (config.selectionMode == 1 && !config.isUseAspect) {
                    result.add(media);
                    onResult(result);
                } else {
                    bundle.putString("video_path", media.getPath());
                    Intent intent = new Intent(this, PictureVideoPlayActivity.class);
                    // With normalChoose, or with neither normalChoose nor the chat layout, the
                    // plain player opens for VIDEO_REQUEST_CODE. The chat layout instead opens the
                    // in-app player through ARouter with request 609, guarded against a fast
                    // double tap.
                    if (null != config && config.normalChoose) {
                        intent.putExtras(bundle);
                        startActivityForResult(intent, VIDEO_REQUEST_CODE);
                    } else if (null != config && config.commTitle) {
                        if (DoubleUtils.isFastDoubleClick()) {
                            return;
                        }
                        ChatPictureSelectorFragment chatPictureSelectorFragment = getCurrentItem();
                        if (null != chatPictureSelectorFragment && chatPictureSelectorFragment.getAdapter() != null) {
                            List<LocalMedia> selectedImages = chatPictureSelectorFragment.getAdapter().getSelectedImages();
                            if (bottomSelectList) {
                                ImagesObservable.getInstance().saveLocalMedia(selectedImages);
                            } else {
                                ImagesObservable.getInstance().saveLocalMedia(list);
                            }
                            ARouter.getInstance().build("/app/PlaySelectVideoActivity")
                                    .withSerializable("selectList", (Serializable) selectedImages)
                                    .withSerializable("common_key_video_config", videoConfig)
                                    .withInt("position", index)
                                    .withBoolean("bottom_preview", false)
                                    .withBoolean("bottom_select_preview", bottomSelectList)
                                    .withBoolean("bottom_check_preview", isReadCheck)
                                    .navigation(this, 609);
                            overridePendingTransition(R.anim.a5, 0);
                        }
                    } else {
                        intent.putExtras(bundle);
                        startActivityForResult(intent, VIDEO_REQUEST_CODE);
                    }
                }
                break;
        }
    }

    /**
     * 权限检查，拍照
     * @param isVideo
     */
    public void takePhoto(final boolean isVideo) {
        // Camera plus audio permission is needed for videoMulti in the chat layout and for video
        // in dynamic mode; otherwise only camera. PermissionUtils checks the dash-joined string
        // first. When it is missing, the permissions screen opens with request 9933 and nothing
        // else happens.
        String permission = "";
        if ((null != config && config.commTitle && config.videoMulti) || (config.isDynamic && isVideo)) {
            permission = Manifest.permission.CAMERA + "-" + Manifest.permission.RECORD_AUDIO;
        } else {
            permission = Manifest.permission.CAMERA;
        }
        if (!PermissionUtils.hasPermission(this, permission)) {
            ARouter.getInstance().build("/app/PermissionsActivity")
                    .withString("KEY_PERMISSION", permission)
                    .navigation(this, 9933);
            return;
        }
        Observable<Boolean> observable = rxPermissions.request(Manifest.permission.CAMERA);
        // Requests the same set of permissions as the string above. A grant starts the camera. A
        // denial shows a toast and closes the picker in camera mode. Errors are ignored.
        if ((null != config && config.commTitle && config.videoMulti) || (config.isDynamic && isVideo)) {
            observable = rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        }
        observable.subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            startCamera(isVideo);
                        } else {
                            ToastUtil.show(getString(R.string.picture_camera));
                            if (config.camera) {
                                closeActivity();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                }
        );
    }

    /**
     * 切换tab字体颜色
     *
     * @param item
     * @param colorResId
     * @param isSelect
     */
    public void updateItem(MyTabItem item, int colorResId, boolean isSelect) {
        item.getTv_picture_title().setTextColor(getResources().getColor(colorResId));
        if (isSelect) {
            item.getTv_picture_title().setScaleX(1.0f);
            item.getTv_picture_title().setScaleY(1.0f);
        } else {
            setPictureTitle(item, null, null, View.GONE);
            item.getTv_picture_title().setScaleX(1.0f);
            item.getTv_picture_title().setScaleY(1.0f);
        }
    }

}
