package com.rensavio.obdario.commonlibrary.constants;

/**
 * Scheme URLs compared as plain, case-sensitive strings. Every full URL below starts with
 * obdarioPrefix; dialogWebview is the only value with its own scheme.
 */
public final class SchemeUrls {


    /**
     * Three bare schemes followed by four query pairs; none of the pairs carries a leading ? or &.
     */
    public interface WebUrlPrefixes{
        String webviewPrefix = "webview://";

        String obdarioPrefix = "obdario://";

        String gotoPrefix = "goto://";

        /**
         * Each parameter is a whole key=value pair, so matching the pair also fixes the value:
         * screentype=full does not match screentype=half.
         */
        String fullScreenParam = "screentype=full";
        /**
         * The value here is 0, while keepTextSizeParam and goBackUrlParam use 1.
         */
        String showWebErrorParam = "show_web_error=0";

        String keepTextSizeParam = "keep_text_size=1";

        String goBackUrlParam = "go_back_url=1";
    }

    public static final String blogList="obdario://bloglist";//动态首页详细
    public static final String setInfo="obdario://setinfo";//新手引导
    public static final String setJob="obdario://setjob";//修改个人信息
    /**
     * The token is invate_friend_native, which differs from the field name; only this exact
     * spelling matches.
     */
    public static final String inviteFriendNative="obdario://invate_friend_native";//邀请好友
    public static final String inviteFriendShareDialog="obdario://invite_friend_share_dialog";//邀请好友、分享
    /**
     * inviteFriendNative, inviteFriendShareDialog and openInviteDialog are three separate tokens
     * even though their comments overlap.
     */
    public static final String openInviteDialog="obdario://open_invite_dialog";//邀请好友
    public static final String textSignature="obdario://text_signature";//编辑个性签名
    public static final String avatarVerify="obdario://avatar_verify";//真人认证
    public static final String userVerify="obdario://userverify";//跳转至认证中心页面

    public static final String openMarket="obdario://open_market";//直接进入应用市场

    public static final String videoAd = "obdario://video_ad";//视频广告联盟

    public static final String openNotice = "obdario://open_notice";//系统通知

    public static final String rechargePop = "obdario://recharge_pop";//充值挽留提示

    public static final String taskCenter = "obdario://task_center";//打开做任务页面

    public static final String upgrade = "obdario://upgrade";//升级
    public static final String setUniversity = "obdario://setuniversity";//学历
    public static final String commonSetting = "obdario://common_setting";//app-设置
    public static final String nearSearch = "obdario://near_search";//附近的人
    public static final String marriageConditionsPopup = "obdario://marriage_conditions_popup";//婚恋配置信息提示
    public static final String recommend= "obdario://recommend";//普通推荐推荐


    /**
     * Field names and tokens can differ in form, e.g. mobileVerify is mobile_verify but aboutMe is
     * aboutme, so compare incoming links against the values, not the names.
     */
    public static final String mobileVerify= "obdario://mobile_verify";//更换手机号
    public static final String aboutMe= "obdario://aboutme";//关于页面
    public static final String verifySubmit= "obdario://verify_submit";//身份认证提交人证
    public static final String verifyResult= "obdario://verify_result";//身份认证结果
    public static final String report= "obdario://report";//举报
    /**
     * Like the WebUrlPrefixes entries, this has nothing after ://, so it reads as a prefix rather
     * than a full link.
     */
    public static final String dialogWebview="dialog_webview://";


    public static final String openGiftPanel="obdario://open_gift_panel";//进入语音直播房打开礼物面板
    public static final String gameInvite= "obdario://game_invite";//邀请引导界面
    public static final String airdropDetail="obdario://airdrop_detail";//查看某条空投详情


    public static final String memberCheckin= "obdario://member_checkin";//VIP签到H5
    public static final String friendlyDialog= "obdario://friendly_dialog";//友情提示
    public static final String openKits="obdario://open_kits";//礼盒分享

    public static final String newPacket="obdario://newpacket";//新手福利
    public static final String gameMatch="obdario://game_match";//UCG互动游戏匹配
    public static final String getRandomRoom="obdario://get_randomroom";//获取直播间列表
    public static final String myRoomWelcome="obdario://myroom_welcome";//直播房，我的 点击欢迎
    public static final String exitRoom="obdario://exit_room";//退出直播

    public static final String applyList= "obdario://apply_list";//房主申请列表
    public static final String nobleBuy="obdario://noble_buy";//特权购买

    public static final String signDaily="obdario://sign_daily";//签到
    public static final String ringMall="obdario://ring_mall";//打开铃声商城

    public static final String myRing="obdario://myring";//我的铃声
    public static final String rechargeDialog="obdario://recharge_dialog";//首冲推荐充值弹窗
    public static final String tagAccessLocation="obdario://tag_access_location";//标签改第一次发现设置标签接入地点后，切换标签

    /**
     * randomVideoChat and randomChat share a comment but are distinct links, random_video_chat and
     * randomchat.
     */
    public static final String randomVideoChat="obdario://random_video_chat";//邀请，聊天，视频


    public static final String randomChat="obdario://randomchat";//邀请，聊天，视频
    public static final String fitDegree="obdario://fit_degree";//契合度


    public static final String inviteVerify= "obdario://invite_verify";//邀请真人认证
    /**
     * These tokens spell out the field names in full words: certificate_of_detachment and
     * certificate_of_introduce.
     */
    public static final String certificateOfDetachment="obdario://certificate_of_detachment";//离婚证
    public static final String certificateOfIntroduce="obdario://certificate_of_introduce";//入驻证书


    public static final String lovePublishUpdate="obdario://love_publish_update";//恋爱历史发表编辑
    public static final String marriageVerify="obdario://marriage_verify";//身份认证-婚恋认证


    public static final String boomLight="obdario://boom_light";//壕光
    /**
     * IntentKeys also has a field named commonTag with the value common_key_tag, so a static
     * import of both needs one of them qualified.
     */
    public static final String commonTag="obdario://common_tag";//通用打标
    public static final String hehunSavePoster="obdario://hehun_save_poster";//保存邀请好友的海报
    public static final String hehunBestLock="obdario://hehun_best_lock";//已锁定最佳位置


    public static final String msgTipsRule="obdario://msg_tips_rule";//聊天提示
    public static final String mallList= "obdario://mall_list";//全部红钻列表
    public static final String nativePointList= "obdario://native_point_list";//钻石积分列表
    public static final String nativeGoldList= "obdario://native_gold_list";//金币列表
    public static final String summonOnline= "obdario://summon_online";//NewYear召唤
    /**
     * points_draw and points_start, and points_sure_number and points_sure_address below, share
     * the points_ start, yet none is a prefix of another, so equality or a prefix test picks out
     * exactly one.
     */
    public static final String pointsDraw= "obdario://points_draw";//新年积分抽奖H5
    public static final String pointsStart= "obdario://points_start";//抽奖


    public static final String pointsSureNumber= "obdario://points_sure_number";//已确认奖品数量
    public static final String pointsSureAddress="obdario://points_sure_address";//已确认奖品收货地址
    /**
     * marriage_proposal_home, marriage_proposal_submit and marriage_proposal_detail further down
     * form one token family.
     */
    public static final String marriageProposalHome= "obdario://marriage_proposal_home";//恋爱备忘录/历史
    public static final String marriageProposalSubmit="obdario://marriage_proposal_submit";//客服求婚申请确认提交



    public static final String teenagerOpen="obdario://teenager_open";//开启青少年模式
    public static final String lightList="obdario://light_list";
    public static final String wxMiniProgram="obdario://wx_mini_program";//跳转微信小程序


    public static final String discoverHome="obdario://discover_home";//附近（发现）H5
    public static final String showToast= "obdario://show_toast";//跨层级进行toast操作
    public static final String tagMarriageCheck="obdario://tag_marriage_check";//标签标注第三方恋爱结果


    public static final String tagMarriageRecordList="obdario://tag_marriage_record_list";//标签标注第三方恋爱记录列表
    public static final String marriageProposalDetail="obdario://marriage_proposal_detail";//求婚详情H5
    public static final String tagMarriageButtonTag="obdario://tag_marriage_button_tag";//标签标注第三方恋爱临时标签显示



    public static final String sameDay="obdario://same_day";//当日签到完成
    public static final String close="obdario://close";//关闭上一页
    /**
     * The token joins date and picker into one word: show_datepicker.
     */
    public static final String showDatePicker="obdario://show_datepicker";//展示x年y月z日选择器
    public static final String tagThreeStoneHome="obdario://tag_three_stone_home";
    public static final String threeStonePublish="obdario://three_stone_publish";//三石情感发表/编辑页面
    public static final String openLocation = "obdario://open_location";//打开位置页面
    public static final String openFloat = "obdario://open_float";//打开缩小窗口
    public static final String tagConfirm= "obdario://tag_confirm";//开始标点时，选择意向对象
    public static final String superNumIndex= "obdario://super_num_index";//超凡凭单首页
    public static final String superNumPay= "obdario://super_num_pay";//超凡凭单支付
    public static final String superNumFeedback= "obdario://super_num_feedback";//超凡凭单用户反馈
    public static final String superNumList= "obdario://super_num_list";//我的凭单
    public static final String superNumMyself= "obdario://super_num_myself";//我送凭单
    public static final String setMobile= "obdario://set_mobile";//设置手机号码
    public static final String renewSetting= "obdario://renew_setting";//去手机4G/wifi下设置开启自动续费


    public static final String superNumSearch= "obdario://super_num_search";//凭单.去搜索页
    /**
     * The cp_ tokens from here down are the largest group. Several read alike (cp_set_ranklist,
     * cp_setting_rank_sure, cp_rank_list) but all are distinct strings.
     */
    public static final String cpFromInvite= "obdario://cp_from_invite";//cp逻辑，被邀请
    public static final String cpToInvite= "obdario://cp_to_invite";//cp逻辑，邀请


    public static final String cpInviteInfo= "obdario://cp_invite_info";//cp详情页
    public static final String cpHistoryList= "obdario://cp_history_list";//cp历史记录列表
    public static final String cpEntrance= "obdario://cp_entrance";//cp入口
    public static final String cpInviteUserList= "obdario://cp_invite_userlist";//cp用户列表


    public static final String cpInviteTips= "obdario://cp_invite_tips";//邀请tips页面
    public static final String cpInviteSend= "obdario://cp_invite_send";//邀请情缘
    public static final String cpInviting= "obdario://cp_inviting";//邀请情缘中


    public static final String goldStore = "obdario://gold_store";//礼物商店
    public static final String cpHome="obdario://cp_home";
    public static final String cpRefuse= "obdario://cp_refuse";//cp拒绝
    public static final String cpAccept= "obdario://cp_accept";//cp接受
    public static final String cpCancel= "obdario://cp_cancel";//cp取消cp邀请
    public static final String cpSettingPage="obdario://cp_setting_page";//cp设置
    public static final String cpSetName="obdario://cp_set_name";//cp设置名称
    public static final String cpSetRankList="obdario://cp_set_ranklist";//cp设置排行榜
    /**
     * The page and the action differ only in the last word: cp_relieve_page and cp_relieve_do.
     */
    public static final String cpRelievePage="obdario://cp_relieve_page";//cp解除结界页面
    public static final String cpRelieveDo="obdario://cp_relieve_do";//cp解除结界操作
    public static final String cpSettingRankSure="obdario://cp_setting_rank_sure";//cp设置排行榜
    public static final String cpLevelHome="obdario://cp_level_home";//我的情缘等级首页
    public static final String cpLevelDesc= "obdario://cp_level_desc";//我的情缘等级说明页
    public static final String cpUpgradeMethod="obdario://cp_upgrade_method";//我的情缘升级攻略页
    public static final String cpValueDetail="obdario://cp_value_detail";//我的情缘获得情缘值明细页
    /**
     * cp_rank_list differs from cp_set_ranklist and cp_setting_rank_sure above, though all three
     * carry ranking comments.
     */
    public static final String cpRankList="obdario://cp_rank_list";//排行榜
    public static final String cpGift="obdario://cp_gift";//情侣专属-礼物
    public static final String cpClockIn="obdario://cp_clock_in";//情侣专属-情侣打卡
    public static final String cpPhotoAlbum="obdario://cp_photo_album";//情侣专属-共有相册
    public static final String cpMemorialDay="obdario://cp_memorial_day";//情侣专属-纪念日
    public static final String cpAchievements="obdario://cp_achievements";//情侣专属-成就值
    public static final String cpDiary="obdario://cp_diary";//情侣专属-日记
    public static final String cpEditDiary="obdario://cp_edit_diary";//情侣专属-编辑日记
    public static final String cpQuestionsAnswers="obdario://cp_questions_answers";//情侣问答
    public static final String cpReceiveReward="obdario://cp_receive_reward";//领取情侣挑战奖励
    public static final String cpDoRemind="obdario://cp_do_remind";//情侣问答催一下
    public static final String cpCommemorationDayEdit="obdario://cp_commemoration_day_edit";//情侣纪念日修改页面


    /**
     * The token ends in detailst; only this exact spelling matches.
     */
    public static final String cpFirstDetails="obdario://cp_first_detailst";//查看首访记录页面
    /**
     * guardShowDialog, guardShowInfo and guardShowMe share the guard_show_ start.
     */
    public static final String guardShowDialog = "obdario://guard_show_dialog";//展示守护排行榜
    public static final String guardShowInfo="obdario://guard_show_info";//展示守护说明页
    public static final String guardShowMe="obdario://guard_show_me";//守护我的


    public static final String cpHistoryQuestionsAnswers="obdario://cp_history_questions_answers";//之前情侣问答答案用户对比
    public static final String cpSweetAnswer="obdario://cp_sweet_answer";//新人情侣问答
    public static final String cpSweetAnswerInfo="obdario://cp_sweet_answer_info";//甜蜜问答
    public static final String propShop="obdario://prop_shop";//道具
    public static final String myPropList="obdario://my_prop_list";
    /**
     * Seven cp_unfold_screen_ constants: introduce and edit here, then details, cancel, delete,
     * close and open below. cpLock sits between them in the file but has its own token, cp_lock.
     */
    public static final String cpUnfoldScreenIntroduce="obdario://cp_unfold_screen_introduce";
    public static final String cpUnfoldScreenEdit="obdario://cp_unfold_screen_edit";
    public static final String cpLock="obdario://cp_lock";
    public static final String adZjH5="obdario://ad_zj_h5";//广告H5页面


    public static final String cpUnfoldScreenDetails="obdario://cp_unfold_screen_details";
    public static final String cpUnfoldScreenCancel="obdario://cp_unfold_screen_cancel";
    public static final String cpUnfoldScreenDelete="obdario://cp_unfold_screen_delete";
    public static final String cpUnfoldScreenClose="obdario://cp_unfold_screen_close";
    public static final String cpUnfoldScreenOpen="obdario://cp_unfold_screen_open";


    public static final String live="obdario://live";//直播地址：包含全部直播间的列表和直播间
    public static final String invitePk="obdario://invite_pk";//邀请加入关联PK
    public static final String notAcceptSetting= "obdario://not_accept_setting";//设置拒绝陌生人私聊
    /**
     * new_setinfo and setInfo's setinfo are separate links, and neither is a prefix of the other
     * because new_ comes right after the scheme.
     */
    public static final String newSetInfo="obdario://new_setinfo";//改版（360）个人信息
    public static final String showAnimDialog="obdario://show_anim_dialog";//切后台通知


    public static final String audioVideoSetting="obdario://audio_video_setting";//通用设置
    public static final String avatarFrameMall="obdario://avatar_frame_mall";//头像框商场
    public static final String avatarFramePay="obdario://avatar_frame_pay";//头像框付费页面
    public static final String avatarFrameInfo="obdario://avatar_frame_info";//头像框详情页面


    public static final String avatarFrameWear="obdario://avatar_frame_wear";//头像框穿戴
    public static final String avatarFrameUnwear="obdario://avatar_frame_unwear";//头像框取消
    public static final String myAvatarFrame="obdario://my_avatar_frame";//我的头像框页面


    /**
     * native_intimacy shares the native_ start with native_point_list and native_gold_list, while
     * intimacy_identifier starts with intimacy instead.
     */
    public static final String nativeIntimacy="obdario://native_intimacy";//好友亲密度页面
    public static final String intimacyIdentifier="obdario://intimacy_identifier";//亲密度图标


}
