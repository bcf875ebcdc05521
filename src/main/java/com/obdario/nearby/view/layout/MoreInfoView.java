/*
 * Shows a user profile section: identity number, photo certification, nobility, family, signature,
 * label groups, a horizontal photo strip and a horizontal blog strip, plus click routing to detail
 * screens. A host supplies the user through setUserInfo and setUserId, then calls getUserPhotos
 * (which fills albumList and runs refreshLookAlbum) and refreshBlogAlbum after filling blogList.
 * The host decides much of the display and behavior by comparing userInfo with the logged-in user,
 * so setUserInfo must run before the album and blog refreshes for own-profile placeholders to be
 * added. Guard and medal title clicks are passed to an OnMoreInfoClickListener; other row clicks
 * start activities directly.
 */
package com.obdario.nearby.view.layout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.component.album.AlbumDao;
import com.obdario.core.base.AlbumNavigator;
import com.obdario.config.constants.AvatarImageOptions;
import com.obdario.common.AppConfigManager;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.core.parser.BlogCacheLoader;
import com.obdario.control.dialogs.CommonDialogUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.UmengTracker;
import com.obdario.control.util.ToastUtils;
import com.obdario.dynamic.entity.BlogBaseEntity;
import com.obdario.dynamic.view.DynamicListActivity;
import com.obdario.family.activity.FamilyInfoDetailActivity;
import com.obdario.me.view.view.LabelsView;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.more.entity.VipImage;
import com.obdario.more.view.PrivilegeActivity;
import com.obdario.account.task.CallTimeReporter;
import com.obdario.user.model.Privacy;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserPhotos;
import com.obdario.view.ViewEventHelper;
import com.obdario.view.ViewEventParamBuilder;
import com.obdario.view.ViewEventTag;
import com.obdario.view.activity.SetHelpActivity;
import com.obdario.view.activity.SetYourPhotoActivity;
import com.obdario.view.activity.ShowAuthPhotoActivity;
import com.obdario.view.adapter.BlogAlbumAdapter;
import com.obdario.view.adapter.LookFriendAlbumAdapter;
import com.obdario.view.custom.scrollview.MyHorizontalScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weihua.http.NetState;

import java.util.ArrayList;
import java.util.Map;

/**
 * A FrameLayout that inflates more_info_view into itself and handles its own row clicks in
 * onClick. Several containers and counters are public fields that this class looks up but never
 * fills, so whatever shows in the medal, guard and gift areas comes from outside.
 */
@Deprecated
public class MoreInfoView extends FrameLayout implements View.OnClickListener {
    private RelativeLayout blogLayout;
    private BlogAlbumAdapter blogAdapter;
    private MyHorizontalScrollView blogAlbumView;
    private LinearLayout calltimeLayout;
    private TextView calltimeText;
    private LabelsView mBaseInfo;
    private LabelsView mHobbyInfo;
    private LabelsView mTagsInfo;
    private RelativeLayout pictureLayout;
    private ImageView photoRecordImage;
    public LinearLayout guardListBox;
    private RelativeLayout levelLayout;
    private LinearLayout loadingLayout;
    private TextView msIdText;
    private TextView obdaRioNumText;
    private TextView pictureNumText;
    private MyHorizontalScrollView lookFriendAlbumView;
    private LookFriendAlbumAdapter lookFriendAdapter;
    public TextView mGuardNumTv;
    public LinearLayout mIvGuardTitle;
    private TextView noStarText;
    private TextView nobleText;
    public LinearLayout medalListBox;
    public TextView medalNumText;
    private LinearLayout nobleNotOpenLayout;
    public LinearLayout userDetailOtherBox;
    private LinearLayout familyLayout;
    public LinearLayout medalTitleLayout;
    private ImageView lineStarImage;
    private ImageView familyGradeImage;
    private ImageView familyLogoImage;
    private TextView familyNameText;
    private ImageView star1Image;
    private ImageView star2Image;
    private ImageView star3Image;
    private ImageView star4Image;
    private ImageView star5Image;
    private TextView soundText;
    private RelativeLayout vipLevelLayout;
    /**
     * When true, the next refreshLookAlbum builds a new adapter and click listener instead of
     * notifying the existing adapter; that rebuild sets it back to false.
     */
    public boolean needRefreshAlbum;
    private ImageView vipLevelImage;
    private ImageView nobleImage;
    private LinearLayout nobleLevelLayout;
    private LinearLayout imgStarLayout;
    private ImageView userLevel1Image;
    private ImageView userLevel2Image;
    private RelativeLayout userLevelLayout;
    private TextView vipLevelText;
    private TextView privilegeLevelText;
    private RelativeLayout privilegeLevelLayout;
    public NoScrollGridView giftGrid;
    public TextView giftCountText;
    public LinearLayout giftTextLayout;
    private View spaceView;
    private ImageView privilegeGoldImage;
    private ImageView privilegePurpleImage;
    private ImageView privilegeRedImage;
    private ImageView privilegeStar;
    public RelativeLayout msIdLayout;
    private RelativeLayout soundLayout;
    private RelativeLayout starLayout;
    private ImageView soundLayout_line;
    private TextView photoAuthText;
    public TextView blogNumText;

    /**
     * Starts as an empty UserInfo rather than null, so methods that read it before setUserInfo see
     * blank values instead of failing on a null reference.
     */
    private UserInfo userInfo = new UserInfo();
    private Map<String, VipImage> vipImages = null;
    Map<String, Map<String, VipImage>> vipImageGroups = null;
    /**
     * Read by refreshBlogAlbum to build the blog strip; setUserInfo also hides the last signature
     * divider while this list is empty.
     */
    public ArrayList<BlogBaseEntity> blogList = new ArrayList<>();
    /**
     * Filled by getUserPhotos; on the user's own profile, index 0 holds a blank placeholder entry
     * instead of a real photo.
     */
    public ArrayList<UserAlbumInfo> albumList = new ArrayList<>();
    /**
     * Used for the album database query and sent as the "userid" extra to the dynamic list. It is
     * set only by setUserId or hideForSecretary, not copied from userInfo.
     */
    private String userId = "";
    /**
     * Set to true when the picture row or any photo-strip item is tapped; nothing in this class
     * resets it.
     */
    public boolean clickedPhoto = false;
    public boolean flagOne = false;
    public boolean flagTwo = false;
    /**
     * Used to start every activity; launches that need a result cast it to Activity only after an
     * instanceof check.
     */
    private Context context;
    private LayoutInflater inflater;
    public LinearLayout medal_content_layout;
    public LinearLayout guard_content_layout;

    /**
     * The listener receives clicks on the guard and medal title rows; with none set, those clicks
     * do nothing.
     */
    public void setOnMoreInfoClickListener(OnMoreInfoClickListener listener) {
        this.listener = listener;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public MoreInfoView(@NonNull Context context) {
        this(context, null);
    }

    public MoreInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The VIP image maps are read once from BlogCacheLoader, then initViews inflates the layout
     * and binds every field, so every view exists before any setter runs.
     */
    public MoreInfoView(@NonNull Context context, @Nullable AttributeSet attrs,  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        BlogCacheLoader blogCacheLoader = new BlogCacheLoader();
        this.vipImages = blogCacheLoader.getVipImageMap();
        this.vipImageGroups = blogCacheLoader.getVipImageGroupMap();
        initViews();
    }

    /**
     * Binds the family row from userInfo.getFamily(). With no family object, the row keeps
     * whatever visibility it had. With an empty family id, the row is hidden. Otherwise it shows
     * the grade and logo images, a grade-dependent name background and the name.
     */
    private void refreshFamilyInfo() {
        if (this.familyLayout == null || this.userInfo == null) {
            return;
        }
        if (this.userInfo.getFamily() != null) {
            if (StringUtils2.isEmpty(this.userInfo.getFamily().getId())) {
                this.familyLayout.setVisibility(View.GONE);
                return;
            }
            this.familyLayout.setVisibility(View.VISIBLE);
            // Appending an empty string gives the image loader a non-null String even when the
            // getter returns null.
            ImageLoader.getInstance().displayImage(this.userInfo.getFamily().getLevel_icon() + "", this.familyGradeImage, AvatarImageOptions.defaultOptions);
            ImageLoader.getInstance().displayImage(this.userInfo.getFamily().getLogo() + "", this.familyLogoImage, AvatarImageOptions.defaultOptions);
            if (!StringUtils2.isEmpty(this.userInfo.getFamily().getLevel())) {
                int grade = StringUtils2.parseInt(this.userInfo.getFamily().getLevel());
                // Grades 1 and 2 use bg_1. From 3 upward, each two-grade band picks the background
                // named after its lower bound. For example, 4 gives bg_3, 10 gives bg_9, 19 gives
                // bg_19, and 25 falls into the last branch and gives bg_20.
                if (grade <= 0 || grade >= 3) {
                    if (grade < 5) {
                        this.familyNameText.setBackgroundResource(R.drawable.ms_family_grade_bg_3);
                    } else if (grade < 7) {
                        this.familyNameText.setBackgroundResource(R.drawable.ms_family_grade_bg_5);
                    } else if (grade < 9) {
                        this.familyNameText.setBackgroundResource(R.drawable.ms_family_grade_bg_7);
                    } else if (grade < 11) {
                        this.familyNameText.setBackgroundResource(R.drawable.ms_family_grade_bg_9);
                    } else if (grade < 13) {
                        this.familyNameText.setBackgroundResource(R.drawable.ms_family_grade_bg_11);
                    } else if (grade < 15) {
                        this.familyNameText.setBackgroundResource(R.drawable.ms_family_grade_bg_13);
                    } else if (grade < 17) {
                        this.familyNameText.setBackgroundResource(R.drawable.ms_family_grade_bg_15);
                    } else if (grade < 19) {
                        this.familyNameText.setBackgroundResource(R.drawable.ms_family_grade_bg_17);
                    } else if (grade == 19) {
                        this.familyNameText.setBackgroundResource(R.drawable.ms_family_grade_bg_19);
                    } else if (grade >= 20) {
                        this.familyNameText.setBackgroundResource(R.drawable.ms_family_grade_bg_20);
                    }
                } else {
                    this.familyNameText.setBackgroundResource(R.drawable.ms_family_grade_bg_1);
                }
            }
            // An empty family name leaves the text view's previous text in place.
            if (!StringUtils2.isNotEmpty(this.userInfo.getFamily().getName())) {
                return;
            }
            this.familyNameText.setText(this.userInfo.getFamily().getName());
            return;
        }
    }

    /**
     * Inflating with this as root attaches the layout directly to this FrameLayout. The
     * findViewById calls below must come after it, because the views exist only once inflation has
     * finished.
     */
    public void initViews() {
        this.inflater.inflate(R.layout.more_info_view, this);
        this.spaceView = findViewById(R.id.view_space);
        this.mBaseInfo = (LabelsView) findViewById(R.id.labels_view_baseinfo);
        this.mTagsInfo = (LabelsView) findViewById(R.id.labels_view_tags);
        this.mHobbyInfo = (LabelsView) findViewById(R.id.labels_view_hobby);
        this.loadingLayout = (LinearLayout) findViewById(R.id.ll_loading);
        this.pictureNumText = (TextView) findViewById(R.id.tv_picture_num);
        this.pictureLayout = (RelativeLayout) findViewById(R.id.rl_picture);
        // Only rows that are clickable in every case get the listener here; the noble row and the
        // certification row get it later, in setUserInfo and updateCertification, depending on the
        // user.
        this.pictureLayout.setOnClickListener(this);
        this.levelLayout = (RelativeLayout) findViewById(R.id.level_layout);
        this.levelLayout.setOnClickListener(this);
        this.nobleLevelLayout = (LinearLayout) findViewById(R.id.noble_level_layout);
        this.nobleImage = (ImageView) findViewById(R.id.img_noble_level);
        this.familyGradeImage = (ImageView) findViewById(R.id.iv_family_grade_small);
        this.familyLogoImage = (ImageView) findViewById(R.id.iv_logo);
        this.familyNameText = (TextView) findViewById(R.id.tv_family_name);
        this.familyLayout = (LinearLayout) findViewById(R.id.ll_family);
        this.familyLayout.setOnClickListener(this);
        this.nobleText = (TextView) findViewById(R.id.iv_noble_img);
        this.nobleNotOpenLayout = (LinearLayout) findViewById(R.id.ll_noble_level_not_open);
        this.photoRecordImage = (ImageView) findViewById(R.id.img_photo_record);
        this.calltimeLayout = (LinearLayout) findViewById(R.id.calltime_layout);
        this.calltimeText = (TextView) findViewById(R.id.tv_calltime);
        this.lineStarImage = (ImageView) findViewById(R.id.line_star);
        this.msIdText = (TextView) findViewById(R.id.tv_obdario_num);
        this.obdaRioNumText = (TextView) findViewById(R.id.txt_obdario_num);
        // The three row titles come from AppConfigManager at runtime rather than from the layout,
        // so they follow server or app configuration.
        this.obdaRioNumText.setText(AppConfigManager.getInstance().getIdNumberTitle());
        this.userLevel1Image = (ImageView) findViewById(R.id.iv_user_level1);
        this.userLevel2Image = (ImageView) findViewById(R.id.iv_user_level2);
        this.userLevelLayout = (RelativeLayout) findViewById(R.id.user_level);
        this.privilegeLevelText = (TextView) findViewById(R.id.txt_privilege_level);
        this.privilegeLevelText.setText(AppConfigManager.getInstance().getPrivilegeLevelTitle());
        this.privilegeLevelLayout = (RelativeLayout) findViewById(R.id.privilege_level_layout);
        this.privilegeGoldImage = (ImageView) findViewById(R.id.iv_privilege_gold_img);
        this.privilegePurpleImage = (ImageView) findViewById(R.id.iv_privilege_purple_img);
        this.privilegeRedImage = (ImageView) findViewById(R.id.iv_privilege_red_img);
        this.privilegeStar = (ImageView) findViewById(R.id.privilege_level_star);
        this.vipLevelLayout = (RelativeLayout) findViewById(R.id.vip_level_layout);
        this.vipLevelImage = (ImageView) findViewById(R.id.tv_vip_level_img);
        this.noStarText = (TextView) findViewById(R.id.tv_no_star);
        this.imgStarLayout = (LinearLayout) findViewById(R.id.ll_img_star);
        this.star1Image = (ImageView) findViewById(R.id.iv_star1);
        this.star2Image = (ImageView) findViewById(R.id.iv_star2);
        this.star3Image = (ImageView) findViewById(R.id.iv_star3);
        this.star4Image = (ImageView) findViewById(R.id.iv_star4);
        this.star5Image = (ImageView) findViewById(R.id.iv_star5);
        this.starLayout = (RelativeLayout) findViewById(R.id.star_layout);
        this.starLayout.setOnClickListener(this);
        this.soundText = (TextView) findViewById(R.id.tv_sound);
        this.soundLayout = (RelativeLayout) findViewById(R.id.sound_layout);
        this.soundLayout.setOnClickListener(this);
        this.userDetailOtherBox = (LinearLayout) findViewById(R.id.public_user_detail_otherlist_box);
        this.soundLayout_line = (ImageView) findViewById(R.id.sound_layout_line);
        this.vipLevelText = (TextView) findViewById(R.id.txt_vip_level);
        this.vipLevelText.setText(AppConfigManager.getInstance().getVipLevelTitle());
        this.blogNumText = (TextView) findViewById(R.id.tv_blog_num);
        this.blogLayout = (RelativeLayout) findViewById(R.id.rl_blog);
        this.blogLayout.setOnClickListener(this);
        this.msIdLayout = (RelativeLayout) findViewById(R.id.rel_ms_id);
        // A long press on the identity row copies the displayed number to the clipboard through
        // DensityUtils.copyText; an empty number is not copied.
        this.msIdLayout.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v) {
                String mMobileName = msIdText.getText().toString();
                if (!TextUtils.isEmpty(mMobileName)) {
                    DensityUtils.copyText(context, mMobileName);
                }
                // Returning false leaves the long click unconsumed, so other handlers on the view
                // can still react.
                return false;
            }
        });
        this.medalTitleLayout = (LinearLayout) findViewById(R.id.ll_medal_title);
        this.medalNumText = (TextView) findViewById(R.id.tv_medal_num);
        this.medalTitleLayout.setOnClickListener(this);
        this.medal_content_layout = (LinearLayout) findViewById(R.id.ll_medal_content);
        this.medalListBox = (LinearLayout) findViewById(R.id.public_user_detail_medallist_box);
        this.mIvGuardTitle = (LinearLayout) findViewById(R.id.ll_guard_title);
        this.mIvGuardTitle.setOnClickListener(this);
        this.mGuardNumTv = (TextView) findViewById(R.id.tv_guard_num);
        this.giftTextLayout = (LinearLayout) findViewById(R.id.ll_gift_txt);
        this.giftGrid = (NoScrollGridView) findViewById(R.id.gv_gift_list);
        this.giftCountText = (TextView) findViewById(R.id.tv_gift_count);
        this.guardListBox = (LinearLayout) findViewById(R.id.public_user_detail_guardlist_box);
        this.guard_content_layout = (LinearLayout) findViewById(R.id.ll_guard_content);
        this.photoAuthText = (TextView) findViewById(R.id.tv_photoAuth);
    }

    /**
     * Shows the blog strip when blogList has entries, creating a new BlogAlbumAdapter on each
     * call. The isSelf flag is passed to the adapter together with the list.
     */
    public void refreshBlogAlbum() {
        if (isSelf()) {
            // On the user's own profile, a blank BlogBaseEntity is inserted at index 0 on every
            // call, so the strip is never empty for the owner.
            this.blogList.add(0, new BlogBaseEntity());
        }
        if (this.blogList != null && this.blogList.size() > 0) {
            this.blogLayout.setVisibility(View.VISIBLE);
            // The strip view is looked up only when there is something to show, and it is kept in
            // a field for later calls.
            this.blogAlbumView = (MyHorizontalScrollView) findViewById(R.id.view_blog_album);
            this.blogAdapter = new BlogAlbumAdapter(this.context, this.blogList, isSelf());
            this.blogAlbumView.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener() {
                @Override
                public void onClick(View v, int position) {
                    if (userInfo == null) {
                    } else {
                        Intent intent = new Intent(MoreInfoView.this.context, DynamicListActivity.class);
                        intent.putExtra("indexFrom", 1);
                        intent.putExtra("userid", userId);
                        intent.putExtra("userName", userInfo.getNickname());
                        intent.putExtra("userRemarkName", userInfo.getRemark());
                        intent.putExtra("isfollowed", userInfo.getIsfollowed());
                        context.startActivity(intent);
                    }
                }
            });
            this.blogAlbumView.setAdapter(this.blogAdapter);
        }
    }

    /**
     * Does nothing for an empty album list. It reuses the existing adapter with
     * notifyDataSetChanged unless none exists yet or needRefreshAlbum is set, in which case it
     * binds a fresh adapter and item listener to albumList.
     */
    public void refreshLookAlbum() {
        if (this.albumList == null || this.albumList.size() <= 0) {
            return;
        }
        MyHorizontalScrollView myHorizontalScrollView = this.lookFriendAlbumView;
        if (myHorizontalScrollView != null && this.lookFriendAdapter != null && !this.needRefreshAlbum) {
            this.lookFriendAdapter.notifyDataSetChanged();
        } else {
            this.lookFriendAlbumView = (MyHorizontalScrollView) findViewById(R.id.view_lookfriend_album);
            this.lookFriendAdapter = new LookFriendAlbumAdapter(this.context, this.albumList);
            this.lookFriendAlbumView.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener() {
                @Override
                public void onClick(View view, int position) {
                    clickedPhoto = true;
                    // Positions outside the list and null entries are ignored.
                    if (position < albumList.size() && albumList.get(position) != null) {
                        // On the user's own profile, index 0 is the placeholder, so tapping it
                        // opens the user photo view for result with request code 1002 and the flag
                        // true, instead of browsing.
                        if (isSelf() && position == 0) {
                            if (context instanceof Activity) {
                                ViewEventHelper.startViewForResult(ViewEventTag.View_UserPhoto,
                                        ViewEventParamBuilder.buildUserPhotoParams(
                                                userInfo.getUserid(),
                                                true,
                                                userInfo.getNickname()),
                                        (Activity) context, 1002);
                            }
                        } else {
                            // Builds the list that the photo browser pages through: the avatar
                            // entry first, then a copy of each real album entry carrying the
                            // owner's user id.
                            UserPhotos userPhotos = new UserPhotos();
                            ArrayList<DragUserAlbumInfo> photoList = new ArrayList<>();
                            addSelfAlbumItem(photoList);
                            for (int i = 0; i < MoreInfoView.this.albumList.size(); i++) {
                                // On the user's own profile, index 0 of albumList is the
                                // placeholder, so it is skipped; every entry is copied for other
                                // users.
                                if (!isSelf() || i != 0) {
                                    DragUserAlbumInfo info = new DragUserAlbumInfo();
                                    info.userid = userInfo.getUserid();
                                    info.m_icoNetWorkUrl = albumList.get(i).m_icoNetWorkUrl;
                                    info.m_id = albumList.get(i).m_id;
                                    info.m_imageNetWorkUrl = albumList.get(i).m_imageNetWorkUrl;
                                    info.m_myPraiseCount = albumList.get(i).m_myPraiseCount;
                                    info.m_myTreadCount = albumList.get(i).m_myTreadCount;
                                    info.m_ord = albumList.get(i).m_ord;
                                    info.m_praiseCount = albumList.get(i).m_praiseCount;
                                    info.status = albumList.get(i).status;
                                    info.price = albumList.get(i).price;
                                    info.share = albumList.get(i).share;
                                    info.is_praise = albumList.get(i).is_praise;
                                    info.unlock_times = albumList.get(i).unlock_times;
                                    photoList.add(info);
                                }
                            }
                            userPhotos.setAlbumInfos(photoList);
                            if (userInfo != null) {
                                if (StringUtils2.isNotEmpty(userInfo.getUserid())) {
                                    // the avatar entry is prepended, so album positions shift by one
                                    int shiftedPosition = position + 1;
                                    // For another user with photos [a, b, c], photoList is
                                    // [avatar, a, b, c], and tapping position 2 opens index 3. For
                                    // the owner, albumList is [placeholder, a, b] and photoList is
                                    // [avatar, a, b]. Tapping 1 gives 2, which the decrement turns
                                    // back to 1 (a); tapping 2 gives 3, which is not below 3, so
                                    // it stays 2 (b).
                                    if (shiftedPosition < photoList.size()) {
                                        position = shiftedPosition;
                                        if (isSelf()) {
                                            position--;
                                        }
                                    }
                                    // This final bounds check guards the browser call against an
                                    // index outside photoList.
                                    if (position < 0 || photoList.size() <= position) {
                                        return;
                                    }
                                    // Opens the photo browser on the chosen index. The avatar
                                    // entry at 0 is reachable only by paging, never by a direct
                                    // tap.
                                    AlbumNavigator.openPhotoBrowser(userPhotos, position, userInfo.getNickname(), 2);
                                    return;
                                }
                                return;
                            }
                        }
                    }
                }
            });
            this.lookFriendAlbumView.setAdapter(this.lookFriendAdapter);
            this.needRefreshAlbum = false;
        }
    }

    /**
     * Replaces the shown user and rebinds the certification, nobility, identity number, signature,
     * family and label rows. The argument must not be null, because its fields are read right
     * away.
     */
    public void setUserInfo(UserInfo userinfo) {
        this.userInfo = userinfo;
        // Only an avatar_verify value of "1" shows the row with the certified icon and label; for
        // another user, any other value hides the row. For the owner, updateCertification later
        // overrides this.
        if ("1".equals(this.userInfo.getAvatar_verify())) {
            this.calltimeLayout.setVisibility(View.VISIBLE);
            this.photoRecordImage.setBackgroundResource(R.drawable.attestation_real_icon);
            this.calltimeText.setText("已认证");
            this.calltimeText.setTextColor(getResources().getColor(R.color.black));
            this.calltimeText.setVisibility(View.VISIBLE);
        } else {
            this.calltimeLayout.setVisibility(View.GONE);
        }
        // The sound value is always reset to the "none" label in black; no user field feeds it
        // here.
        this.soundText.setText("无");
        this.soundText.setTextColor(Color.parseColor("#000000"));
        // A missing nobility object, a null level or level "0" counts as not opened. The owner
        // still sees a clickable row leading to the privilege page, other users' rows are hidden,
        // and the not-open placeholder replaces the level badge.
        if (this.userInfo.getNobility_info() == null || this.userInfo.getNobility_info().getNobility_level() == null || this.userInfo.getNobility_info().getNobility_level().equals("0")) {
            if (isSelf()) {
                this.nobleLevelLayout.setVisibility(View.VISIBLE);
                this.nobleImage.setVisibility(View.VISIBLE);
                this.nobleLevelLayout.setOnClickListener(this);
            } else {
                this.nobleLevelLayout.setVisibility(View.GONE);
            }
            this.nobleText.setVisibility(View.GONE);
            this.nobleNotOpenLayout.setVisibility(View.VISIBLE);
        } else {
            this.nobleLevelLayout.setVisibility(View.VISIBLE);
            this.nobleLevelLayout.setOnClickListener(this);
            this.nobleImage.setVisibility(View.VISIBLE);
            this.nobleText.setVisibility(View.VISIBLE);
            this.nobleNotOpenLayout.setVisibility(View.GONE);
            // With a level present, CommonUtils.setBackgroundAndText draws the level badge on
            // nobleText from the level string.
            CommonUtils.setBackgroundAndText(this.context, this.nobleText, this.userInfo.getNobility_info().getNobility_level());
        }
        // The star, privilege and user-level rows are always hidden here; only the divider above
        // the star row stays visible.
        this.lineStarImage.setVisibility(View.VISIBLE);
        this.starLayout.setVisibility(View.GONE);
        this.imgStarLayout.setVisibility(View.GONE);
        if (!StringUtils2.isEmpty(this.userInfo.getUsername())) {
            this.msIdText.setText(this.userInfo.getUsername());
        } else {
            this.msIdText.setText("");
        }
        this.privilegeLevelLayout.setVisibility(View.GONE);
        this.privilegeStar.setVisibility(View.GONE);
        this.userLevelLayout.setVisibility(View.GONE);
        // Clearing first keeps repeated setUserInfo calls from stacking duplicate signature items.
        this.userDetailOtherBox.removeAllViews();
        this.loadingLayout.setVisibility(View.GONE);
        // A signature item is added when the user has a signature, or when viewing one's own
        // profile, where an unset signature shows a hint; other users without a signature get no
        // item. The owner's item shows an arrow, others' do not.
        ProfileItemView item = new ProfileItemView(this.context, userinfo);
        item.getView().setTag(item);
        item.setShowTopLine(false);
        if (!StringUtils2.isEmpty(this.userInfo.getSigntext())) {
            item.setShowArrow(false);
            this.userDetailOtherBox.addView(item.getView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            this.loadingLayout.setVisibility(View.VISIBLE);
            if (isSelf()) {
                item.setShowArrow(true);
            }
            item.setTitleAndValue("个性签名", this.userInfo.getSigntext());
        } else if (isSelf()) {
            item.setTitleAndHint("个性签名", "未设置");
            item.setShowArrow(false);
            item.setShowArrow(true);
            this.userDetailOtherBox.addView(item.getView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            this.loadingLayout.setVisibility(View.VISIBLE);
        }
        // These run after the fields above are set, because both read the new userInfo, and
        // updateCertification overrides the certification row for the owner.
        refreshFamilyInfo();
        updateCertification();
        // When an item was added and blogList is empty, the divider at the bottom of the last item
        // is hidden because no blog strip follows it.
        if (this.userDetailOtherBox.getChildCount() != 0) {
            ImageView lastLineView = (ImageView) this.userDetailOtherBox.getChildAt(this.userDetailOtherBox.getChildCount() - 1).findViewById(R.id.divider_line_one);
            if (lastLineView != null && this.blogList != null && this.blogList.size() == 0) {
                lastLineView.setVisibility(View.GONE);
            }
        }
        // Labels are bound last, and the delayed spacer sizing inside refreshLabels starts from
        // here.
        refreshLabels();
    }

    /**
     * Looks up a privacy entry by id in the user's invisible list. The first entry with a matching
     * id decides: status "1" means invisible, any other status means visible. No list, an empty
     * list or no match all return false. The id must not be null, because id.equals is called on
     * it.
     */
    public boolean isInvisible(String id) {
        if (this.userInfo.getInvisible_list() != null && this.userInfo.getInvisible_list().size() > 0) {
            for (int i = 0; i < this.userInfo.getInvisible_list().size(); i++) {
                Privacy instance = this.userInfo.getInvisible_list().get(i);
                if (id.equals(instance.getId())) {
                    if ("1".equals(instance.getStatus())) {
                        return true;
                    }
                    return false;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Appends an entry built from the user's avatar (small icon and large image) to the given
     * list, with id and order set to -1 and zero personal counts.
     */
    private void addSelfAlbumItem(ArrayList<DragUserAlbumInfo> arrayList) {
        DragUserAlbumInfo currentUser = new DragUserAlbumInfo();
        currentUser.is_praise = "0";
        currentUser.userid = this.userInfo.getUserid();
        currentUser.m_icoNetWorkUrl = this.userInfo.getAvatar();
        currentUser.m_imageNetWorkUrl = this.userInfo.getAvatar_large();
        try {
            // An empty value parses as "0" and any text that is not a number is caught, so for
            // example "12" gives 12 while "abc" gives 0, instead of throwing.
            currentUser.m_praiseCount = Long.parseLong(TextUtils.isEmpty(this.userInfo.getPictrues()) ? "0" : this.userInfo.getPictrues());
        } catch (NumberFormatException e) {
            currentUser.m_praiseCount = 0;
        }
        currentUser.m_id = -1L;
        currentUser.m_myTreadCount = 0L;
        currentUser.m_ord = -1;
        currentUser.m_myPraiseCount = 0L;
        currentUser.status = "1";
        arrayList.add(currentUser);
    }

    /**
     * Shows one to five star icons for whole values from 1 to 5; anything else shows the no-star
     * text. The argument must be a numeric string, because Double.parseDouble throws on null or
     * non-numeric text.
     */
    private void updateStarLevel(String star2) {
        Double starLevel = Double.parseDouble(star2);
        // Values are compared exactly, so "3" and "3.0" both show three stars, while "2.5" passes
        // this range check and still falls to the no-star branch below.
        if (starLevel >= 1.0d && starLevel <= 5.0d) {
            this.imgStarLayout.setVisibility(View.VISIBLE);
            this.noStarText.setVisibility(View.GONE);
            if (starLevel.doubleValue() == 1.0d) {
                this.star1Image.setVisibility(View.VISIBLE);
                this.star2Image.setVisibility(View.GONE);
                this.star3Image.setVisibility(View.GONE);
                this.star4Image.setVisibility(View.GONE);
                this.star5Image.setVisibility(View.GONE);
            } else if (starLevel.doubleValue() == 2.0d) {
                this.star1Image.setVisibility(View.VISIBLE);
                this.star2Image.setVisibility(View.VISIBLE);
                this.star3Image.setVisibility(View.GONE);
                this.star4Image.setVisibility(View.GONE);
                this.star5Image.setVisibility(View.GONE);
            } else if (starLevel.doubleValue() == 3.0d) {
                this.star1Image.setVisibility(View.VISIBLE);
                this.star2Image.setVisibility(View.VISIBLE);
                this.star3Image.setVisibility(View.VISIBLE);
                this.star4Image.setVisibility(View.GONE);
                this.star5Image.setVisibility(View.GONE);
            } else if (starLevel.doubleValue() == 4.0d) {
                this.star1Image.setVisibility(View.VISIBLE);
                this.star2Image.setVisibility(View.VISIBLE);
                this.star3Image.setVisibility(View.VISIBLE);
                this.star4Image.setVisibility(View.VISIBLE);
                this.star5Image.setVisibility(View.GONE);
            } else if (starLevel.doubleValue() == 5.0d) {
                this.star1Image.setVisibility(View.VISIBLE);
                this.star2Image.setVisibility(View.VISIBLE);
                this.star3Image.setVisibility(View.VISIBLE);
                this.star4Image.setVisibility(View.VISIBLE);
                this.star5Image.setVisibility(View.VISIBLE);
            } else {
                this.noStarText.setVisibility(View.VISIBLE);
                this.imgStarLayout.setVisibility(View.GONE);
                this.star1Image.setVisibility(View.GONE);
                this.star2Image.setVisibility(View.GONE);
                this.star3Image.setVisibility(View.GONE);
                this.star4Image.setVisibility(View.GONE);
                this.star5Image.setVisibility(View.GONE);
            }
        } else {
            this.noStarText.setVisibility(View.VISIBLE);
            this.imgStarLayout.setVisibility(View.GONE);
            this.star1Image.setVisibility(View.GONE);
            this.star2Image.setVisibility(View.GONE);
            this.star3Image.setVisibility(View.GONE);
            this.star4Image.setVisibility(View.GONE);
            this.star5Image.setVisibility(View.GONE);
        }
    }

    /**
     * For the owner only: shows the certification row as clickable, with either the certified icon
     * and black label, or the not-certified icon, a gray label and the photoAuth prompt. For other
     * users it changes nothing, so the result of setUserInfo stands.
     */
    private void updateCertification() {
        if (isSelf()) {
            this.calltimeLayout.setVisibility(View.VISIBLE);
            this.calltimeLayout.setOnClickListener(this);
            if ("1".equals(this.userInfo.getAvatar_verify())) {
                this.photoRecordImage.setBackgroundResource(R.drawable.attestation_real_icon);
                this.calltimeText.setText("已认证");
                this.calltimeText.setTextColor(getResources().getColor(R.color.black));
                this.calltimeText.setVisibility(View.VISIBLE);
                this.photoAuthText.setVisibility(View.GONE);
                return;
            }
            this.photoRecordImage.setBackgroundResource(R.drawable.ms_yourself_certificate_no);
            this.calltimeText.setText("未认证");
            this.calltimeText.setTextColor(getResources().getColor(R.color.gray_4));
            this.calltimeText.setVisibility(View.VISIBLE);
            this.photoAuthText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Compares the shown user's id with the logged-in user's id from ApplicationBase; a null
     * userInfo counts as someone else.
     */
    private boolean isSelf() {
        return this.userInfo != null && ApplicationBase.getUserInfo().getUserid().equals(this.userInfo.getUserid());
    }

    /**
     * Binds the three label groups with the numeric modes 7, 0 and 8 and limits tags and hobbies
     * to two lines.
     */
    private void refreshLabels() {
        this.mBaseInfo.bindUserInfo(this.userInfo, 7, isSelf());
        this.mTagsInfo.bindUserInfo(this.userInfo, 0, isSelf());
        this.mTagsInfo.setShowLines(2);
        this.mHobbyInfo.bindUserInfo(this.userInfo, 8, isSelf());
        this.mHobbyInfo.setShowLines(2);
        // One second later the spacer height is set to 60dp converted to pixels; the
        // invisible-gift check gives the same height either way.
        this.spaceView.postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams parentParam = (LinearLayout.LayoutParams) spaceView.getLayoutParams();
                if (isInvisible("user_gift_invisible")) {
                    parentParam.height = DensityUtils.dip2px(ApplicationBase.instance, 60.0F);
                } else {
                    parentParam.height = DensityUtils.dip2px(ApplicationBase.instance, 60.0F);
                }
                spaceView.setLayoutParams(parentParam);
            }
        }, 1000L);
    }

    /**
     * Routes each registered row click by view id; each branch returns on its own, and any unknown
     * id does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.calltime_layout:
                if (this.userInfo == null) {
                    return;
                }
                // "1" opens the certified photo; "3" shows a pending-review toast; "0" and any
                // other value open the photo setup screen, unless CommonUtils.isInterceptEnabled
                // returns true, in which case nothing opens.
                if ("1".equals(this.userInfo.getAvatar_verify())) {
                    context.startActivity(new Intent(context, ShowAuthPhotoActivity.class));
                } else if (this.userInfo.getAvatar_verify().equals("0")) {
                    if (CommonUtils.isInterceptEnabled()) {
                        return;
                    }
                    context.startActivity(new Intent(context, SetYourPhotoActivity.class));
                } else if (this.userInfo.getAvatar_verify().equals("3")) {
                    ToastUtils.showToast("你已经提交认证，请等待系统审核");
                } else {
                    if (CommonUtils.isInterceptEnabled()) {
                        return;
                    }
                    context.startActivity(new Intent(context, SetYourPhotoActivity.class));
                }
                CallTimeReporter timeReporter = new CallTimeReporter();
                timeReporter.setNeedRefresh(true);
                return;
            // Logs tracking event 24 first, then, when the network check passes, opens the help
            // page named "express"; otherwise a network error dialog is shown.
            case R.id.level_layout:
                UmengTracker.onEventByType(24);
                if (!NetState.checkNetConnection()) {
                    CommonDialogUtils.showMessage(context, "网络异常，请检查网络", 1);
                    return;
                }
                Intent intent = new Intent(context, SetHelpActivity.class);
                intent.putExtra("helpName", "express");
                context.startActivity(intent);
                return;
            // Opens the family detail only when a family with a non-empty id is present, matching
            // the condition under which refreshFamilyInfo shows the row.
            case R.id.ll_family:
                if (this.userInfo != null && this.userInfo.getFamily() != null && !StringUtils2.isEmpty(this.userInfo.getFamily().getId())) {
                    Intent familyIntent = new Intent(context, FamilyInfoDetailActivity.class);
                    familyIntent.putExtra("familyId", this.userInfo.getFamily().getId());
                    context.startActivity(familyIntent);
                    return;
                }
                return;
            // Guard and medal titles are not handled here; the view is passed to the listener,
            // which can tell them apart by id.
            case R.id.ll_guard_title:
            case R.id.ll_medal_title:
                if (this.listener != null) {
                    this.listener.OnMoreInfoClick(v);
                    return;
                }
                return;
            // The "toLevel" extra is added only for an opened nobility level, so users without one
            // open the privilege page without a target level.
            case R.id.noble_level_layout:
                Intent privilegeIntent = new Intent(context, PrivilegeActivity.class);
                if (this.userInfo.getNobility_info() != null) {
                    if (this.userInfo.getNobility_info().getNobility_level() != null && !this.userInfo.getNobility_info().getNobility_level().equals("0")) {
                        privilegeIntent.putExtra("toLevel", this.userInfo.getNobility_info().getNobility_level());
                    }
                }
                context.startActivity(privilegeIntent);
                return;
            // Same destination and extras as a tap on the blog strip, using the userId field
            // rather than the id inside userInfo.
            case R.id.rl_blog:
                Intent blogIntent = new Intent(context, DynamicListActivity.class);
                blogIntent.putExtra("indexFrom", 1);
                blogIntent.putExtra("userid", userId);
                blogIntent.putExtra("userName", userInfo.getNickname());
                blogIntent.putExtra("userRemarkName", userInfo.getRemark());
                blogIntent.putExtra("isfollowed", userInfo.getIsfollowed());
                context.startActivity(blogIntent);
                return;
            // The owner opens the photo view for result with request code 1002, but only when the
            // context is an Activity; other users open it as a plain view. Both cases pass the
            // flag false and require a non-empty user id.
            case R.id.rl_picture:
                clickedPhoto = true;
                if (this.userInfo != null && StringUtils2.isNotEmpty(this.userInfo.getUserid())) {
                    if (isSelf()) {
                        if (context instanceof Activity) {
                            ViewEventHelper.startViewForResult(
                                    ViewEventTag.View_UserPhoto,
                                    ViewEventParamBuilder.buildUserPhotoParams(
                                            userInfo.getUserid(),
                                            false,
                                            userInfo.getNickname()),
                                    (Activity) context, 1002);
                            return;
                        }
                        return;
                    }
                    ViewEventHelper.startView(
                            ViewEventTag.View_UserPhoto,
                            context,
                            ViewEventParamBuilder.buildUserPhotoParams(
                                    userInfo.getUserid(),
                                    false,
                                    userInfo.getNickname()));
                    return;
                }
                return;
            // After the network check passes, opens the help page named "voice_value"; otherwise
            // the network error dialog is shown.
            case R.id.sound_layout:
                if (!NetState.checkNetConnection()) {
                    CommonDialogUtils.showMessage(context, "网络异常，请检查网络", 1);
                    return;
                }
                Intent voiceValueIntent = new Intent(context, SetHelpActivity.class);
                voiceValueIntent.putExtra("helpName", "voice_value");
                context.startActivity(voiceValueIntent);
                return;
            // After the network check passes, opens the help page named "star"; otherwise the
            // network error dialog is shown.
            case R.id.star_layout:
                if (!NetState.checkNetConnection()) {
                    CommonDialogUtils.showMessage(context, "网络异常，请检查网络", 1);
                    return;
                }
                Intent starIntent = new Intent(context, SetHelpActivity.class);
                starIntent.putExtra("helpName", "star");
                context.startActivity(starIntent);
                return;
            default:
                return;
        }
    }

    /**
     * Callback for the guard and medal title rows; the argument is the clicked title view.
     */
    public  interface  OnMoreInfoClickListener
    {
        void OnMoreInfoClick(View view);
    }
    public OnMoreInfoClickListener listener;

    /**
     * Stores the id like setUserId, and when UserConstants.secretaryID contains it, hides the
     * sound, certification, star and picture rows and the dividers above the star and sound rows.
     * It hides rows only and never shows them again.
     */
    public void hideForSecretary(String uid) {
        this.userId = uid;
        if (UserConstants.secretaryID.contains(this.userId)) {
            this.soundLayout.setVisibility(View.GONE);
            this.calltimeLayout.setVisibility(View.GONE);
            this.lineStarImage.setVisibility(View.GONE);
            this.starLayout.setVisibility(View.GONE);
            this.pictureLayout.setVisibility(View.GONE);
            this.soundLayout_line.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads albumList from AlbumDao for userId and shows the picture row with the photo count.
     * When the query returns null, the row is hidden, except on the owner's profile, where it is
     * always shown.
     */
    public void getUserPhotos() {
        this.albumList.clear();
        ArrayList<UserAlbumInfo> mAlbumInfos = AlbumDao.queryList(UserAlbumInfo.class, userId);
        if (mAlbumInfos != null && mAlbumInfos.size() >= 0) {
            this.albumList.addAll(mAlbumInfos);
            this.pictureLayout.setVisibility(View.VISIBLE);
            // The count is written before the owner's placeholder is inserted, so it counts real
            // photos only; for example, three stored photos show "3" even though the list then
            // holds four entries.
            this.pictureNumText.setText("" + this.albumList.size());
        } else {
            this.pictureLayout.setVisibility(View.GONE);
        }
        if (isSelf()) {
            this.pictureLayout.setVisibility(View.VISIBLE);
            // leading empty entry serves as the add-photo cell on one's own profile
            UserAlbumInfo mAlbumInfo = new UserAlbumInfo();
            this.albumList.add(0, mAlbumInfo);
        }
        // The owner's placeholder is added before the strip is refreshed, so refreshLookAlbum's
        // index 0 rules apply to it.
        refreshLookAlbum();
    }
}
