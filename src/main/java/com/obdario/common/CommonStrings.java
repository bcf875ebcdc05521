/*
 * Holds the app's shared Chinese display text, lookup keys, date patterns and markup fragments as
 * public static final String fields on one class, with no methods and no instance state. Nearly
 * every field is a literal, which makes it a compile-time constant that javac copies into each
 * class that reads it, so a changed value only reaches callers once they are recompiled. Many
 * entries are fragments, such as prefixes, suffixes, separators and opening brackets, that read
 * correctly only when joined with a number, a name or another entry. The last two fields are
 * computed when the class is initialized, from AppConfigManager and ServerConfig, and reading one
 * of them is the only way that touching this class runs code.
 */
package com.obdario.common;

import com.obdario.network.api.ServerConfig;

/**
 * No constructor is declared, so the implicit public one applies, but nothing here needs an
 * instance and every field is read through the class name. Reading a literal field does not
 * initialize the class, because its value was copied into the caller at compile time. Reading
 * USER_NOT_EXIST_TEXT or PRIVACY_URL does initialize it, and that is when the two calls at the
 * bottom run.
 */
public class CommonStrings {
	public static final String DELETE_THIS_CHAT = "删除该聊天";
	/**
	 * The sentence names the same tier as PURPLE_DIAMOND and OPEN_PURPLE_DIAMOND, but writes that
	 * name inline instead of building on those fields. Renaming the tier therefore means editing
	 * this sentence as well as the two fields.
	 */
	public static final String VOICE_CHANGE_CALL_PURPLE_DIAMOND_ONLY = "变声电话是紫钻的独享特权，请先开通紫钻再尝试";
	/**
	 * Bracketed tags are separate literals from their plain forms. TAG_PEER_OFFLINE and
	 * PEER_OFFLINE hold the same words, one inside square brackets and one without, and neither is
	 * built from the other, so the two must be kept in step by hand.
	 */
	public static final String TAG_PEER_OFFLINE = "[对方离线]";
	/**
	 * Emoji labels come in two families, bare names and names ending in "_GIF". For many of them
	 * the GIF text is the bare text plus "_GIF", as with EMOJI_WEAK and EMOJI_WEAK_GIF, but not
	 * for every pair: EMOJI_VOMIT and EMOJI_VOMIT_GIF use different stems. Deriving one label from
	 * the other by adding or removing the suffix would miss that pair.
	 */
	public static final String EMOJI_WEAK = "弱";
	public static final String EMOJI_TEARS_GIF = "流泪_GIF";
	public static final String EMOJI_BASKETBALL_GIF = "篮球_GIF";
	public static final String KICK_OUT_OF_ROOM = "踢出房间";
	public static final String RECEIVED = "收到";
	/**
	 * All twelve zodiac signs have a ZODIAC_ field. Each is three characters long and ends in the
	 * same character. They are spread through the class, and no array here fixes their order, so
	 * this class supplies no ordering for them.
	 */
	public static final String ZODIAC_LEO = "狮子座";
	/**
	 * Search labels put their filters in parentheses, separated by ASCII commas, and the filter
	 * order varies. SEARCH_SAME_CITY_MALE lists the city filter before the gender filter, while
	 * SEARCH_MALE_SAME_CITY lists gender first. Both strings exist and are not equal, so an equals
	 * test between them fails.
	 */
	public static final String SEARCH_SAME_CITY = "搜索(同城)";
	public static final String MALE_GOD_WAITING_FOR_YOU = "男神正在等待你..";
	public static final String INDUSTRY_BUSINESS_SERVICE = "商业服务";
	/**
	 * Opens an ASCII parenthesis and leaves it open; the count and an ASCII closer must follow.
	 * For example, UNLOCK_PREFIX + 3 + PEOPLE_CLOSE_PAREN gives "解锁(3人)". LIKE_PREFIX,
	 * LIKED_PREFIX and MEDAL_PREFIX open the same ASCII bracket. COINS_SUFFIX closes with a
	 * full-width bracket instead, so joining it to one of these would mix the two widths.
	 */
	public static final String UNLOCK_PREFIX = "解锁(";
	public static final String RECHARGE_COINS = "充值金币";
	public static final String MONEY_MAKING_GUIDE = "赚钱攻略";
	public static final String MOMENTS = "动态";
	public static final String IN_VIDEO_CALL_CANNOT_START = "正在视频通话，无法再次发起";
	public static final String PLEASE_SELECT = "请选择";
	public static final String OPEN_PURPLE_DIAMOND = "开通紫钻";
	/**
	 * Flower tags come in sent and received forms, TAG_SENT_* and TAG_RECEIVED_*, each for three
	 * colours, making six tags. The sent forms contain the same words as SENT_OUT but are written
	 * out in full, so editing SENT_OUT leaves them unchanged.
	 */
	public static final String TAG_SENT_ORANGE_FLOWER = "[送出了橙花]";
	public static final String EMOJI_HANDSHAKE = "握手";
	public static final String EMOJI_SHY_GIF = "害羞_GIF";
	public static final String EMOJI_PING_PONG_GIF = "乒乓_GIF";
	public static final String BAN_ACCOUNT = "封号";
	/**
	 * Begins with a measure word, so a count must come before it; 3 plus this gives a "3条…"
	 * message. The app name inside it is the same text as APP_NAME, written literally, and does
	 * not follow changes to APP_NAME.
	 */
	public static final String APP_MESSAGES_SUFFIX = "条面面消息";
	public static final String ZODIAC_VIRGO = "处女座";
	public static final String SEARCH_SAME_CITY_MALE = "搜索(同城,男)";
	/**
	 * Closes </big> and then </font>, so the text before it must have opened <font …> before <big>
	 * for the tags to nest properly. The final character comes after the markup as plain text. The
	 * tags take effect only if the combined string goes to an HTML renderer; shown as plain text,
	 * they appear literally.
	 */
	public static final String RANK_SUFFIX_HTML = "</big></font>位";
	/**
	 * Each INDUSTRY_X name has an INDUSTRY_X_DETAIL list of sub-fields separated by ASCII commas.
	 * Splitting this one with split(",") gives 11 entries, the last of which is "装修/装潢". Because
	 * some entries contain a slash, splitting on "/" would cut those entries in two. The other
	 * lists split into 8 (engineering), 5 (transport), 7 (culture and media), 4 (entertainment), 6
	 * (public service), 5 (IT) and 5 (finance) entries.
	 */
	public static final String INDUSTRY_BUSINESS_SERVICE_DETAIL = "咨询,个体经营,美容美发,旅游,酒店餐饮,休闲娱乐,贸易,汽车,房地产,物业管理,装修/装潢";
	public static final String LIKE_PREFIX = "点赞(";
	public static final String VERIFY_LIMIT_EXCEEDED_TODAY_SHORT = "今天获取验超过最大次数";
	public static final String ENTER_NICKNAME = "请输入昵称";

	/**
	 * A lowercase key rather than display text, so the same string must be used on both the
	 * writing and the reading side, and it is matched case-sensitively. A translation pass over
	 * this class must leave such keys alone. The same applies to the MSG_*_KEY fields,
	 * IS_IN_FOLLOW_PAGE, LOGIN_TYPE, the LIVE_* keys, ANIM_THUMBNAIL_GIFT_PREFIX and
	 * LIVE_START_ACTION.
	 */
	public static final String NEW_FOLLOW_KEY = "newfollow";
	public static final String TAG_PEER_DO_NOT_DISTURB = "[对方开启免打扰]";
	public static final String RELEASE_TO_CANCEL_SEND = "松开手指，取消发送";
	/**
	 * The cost of 5 coins is fixed inside the text. SECRET_VOICE_UNLOCK_HINT states its own 5-coin
	 * price the same way. Nothing here derives either figure from a shared number, so changing a
	 * price means editing each sentence that states it.
	 */
	public static final String PRIVATE_TRUTH_COST_HINT = "每发起一次私密真心话需要消耗5金币";
	public static final String TAG_SENT_RED_FLOWER = "[送出了红花]";
	public static final String EMOJI_VICTORY = "胜利";
	public static final String EMOJI_SHUT_UP_GIF = "闭嘴_GIF";
	public static final String EMOJI_COFFEE_GIF = "咖啡_GIF";
	public static final String CHAT_ROOM_FULL = "聊天室人满了，请稍后再试。";
	public static final String RECEIVED_CHAT_ROOM_MESSAGE = "你收到一条聊天室消息";
	public static final String ZODIAC_LIBRA = "天秤座";
	public static final String SEARCH_SAME_CITY_FEMALE = "搜索(同城,女)";
	public static final String MATCHING_IN_PROGRESS = "缘分速配中...";
	public static final String INDUSTRY_ENGINEERING = "工程制造";
	public static final String CONFIRM_DELETE_PHOTO = "确定要删除该相片吗？";
	public static final String GET_VERIFY_CODE_FAILED = "获取验证码失败";
	public static final String SELECT_DO_NOT_DISTURB_TARGETS = "选择免打扰对象";
	/**
	 * The dotted keys MSG_NEW_MSG_KEY, MSG_NEW_FRIEND_KEY and MSG_NEW_FANS_KEY share the
	 * "msg.new." prefix. A startsWith test on that prefix therefore matches all three, while
	 * equals matches only one.
	 */
	public static final String MSG_NEW_MSG_KEY = "msg.new.msg";
	public static final String TAG_VOICE_CALL = "[语音通话]";
	/**
	 * The embedded "\n" splits the label into two lines of two characters each; RELEASE_SEND has
	 * the same shape. RELEASE_TO_CANCEL_SEND is a longer one-line wording and is not
	 * interchangeable with this one where the layout expects two lines.
	 */
	public static final String RELEASE_CANCEL = "松手\n取消";
	public static final String OK = "确定";
	public static final String TAG_SENT_GOLD_FLOWER = "[送出了金花]";
	public static final String EMOJI_BECKON = "勾引";
	public static final String EMOJI_SLEEP_GIF = "睡_GIF";
	public static final String EMOJI_RICE_GIF = "饭_GIF";
	/**
	 * Opens a full-width parenthesis that COINS_SUFFIX closes. For example, SEND_GIFT_PREFIX + 20
	 * + COINS_SUFFIX gives "送礼（20金币）".
	 */
	public static final String SEND_GIFT_PREFIX = "送礼（";
	public static final String PEER_VERSION_TOO_LOW = "对方版本过低，不支持此功能";
	public static final String ZODIAC_SCORPIO = "天蝎座";
	public static final String ID_NOT_EXIST = "ID不存在";
	public static final String SO_FAST_DARE_TRY = "如此之快你敢试吗？";
	public static final String INDUSTRY_ENGINEERING_DETAIL = "建筑,土木工程,机械制造,电子,生物医药,食品,服装,能源";
	public static final String REPORT_PORN = "色情";
	public static final String MISSED_VERIFY_CALL_JOIN_QQ_GROUP = "未接到来电，请加官方Q群";
	public static final String TOPIC_PUBLISHED = "话题发布成功";
	/**
	 * 新朋友
	 */
	public static final String MSG_NEW_FRIEND_KEY = "msg.new.friend";
	public static final String TAG_MISSED_VOICE_CALL = "[未接语音来电]";
	public static final String SLIDE_UP_TO_CANCEL = "手指上滑，取消发送";
	public static final String TAKE_WITH_PHONE = "手机拍摄";
	public static final String TAG_RECEIVED_ORANGE_FLOWER = "[送了你橙花]";
	public static final String EMOJI_LAUGH = "大笑";
	public static final String EMOJI_CRY_LOUD_GIF = "大哭_GIF";
	public static final String EMOJI_PIG_HEAD_GIF = "猪头_GIF";
	public static final String ALL = "所有";
	/**
	 * Each short carrier name is contained in its full counterpart: CARRIER_TELECOM_SHORT in
	 * CARRIER_CHINA_TELECOM, CARRIER_UNICOM_SHORT in CARRIER_CHINA_UNICOM, and
	 * CARRIER_MOBILE_SHORT in CARRIER_CHINA_MOBILE. A contains test using the short form matches
	 * both spellings, but equals matches only the exact one.
	 */
	public static final String CARRIER_TELECOM_SHORT = "电信";
	public static final String ZODIAC_SAGITTARIUS = "射手座";
	public static final String ALL_COMMENTS = "所有评论";
	public static final String SHARE_TEXT_AMAZED = "最真实、最即时的语音社区APP-面面，我都被它惊呆了！";
	public static final String INDUSTRY_TRANSPORT = "交通运输";
	public static final String REPORT_VIOLENCE = "暴力血腥";
	public static final String VERIFY_CODE_SENT_TO = "验证码已发送到";
	public static final String FOLLOWING_IN_PROGRESS = "正在关注...";
	/**
	 * 新粉丝
	 */
	public static final String MSG_NEW_FANS_KEY = "msg.new.fans";
	public static final String TAG_VIDEO_CALL = "[视频通话]";
	public static final String RELEASE_SEND = "松手\n发送";
	public static final String SEND_PRIVATE_PHOTO = "发送私照";
	public static final String TAG_RECEIVED_RED_FLOWER = "[送了你红花]";
	public static final String EMOJI_HAPPY = "开心";
	public static final String EMOJI_AWKWARD_GIF = "尴尬_GIF";
	public static final String EMOJI_ROSE_GIF = "玫瑰_GIF";
	public static final String SELECT_AT_LEAST_ONE_MEMBER = "至少选择一位成员";
	public static final String CARRIER_CHINA_TELECOM = "中国电信";
	/**
	 * Holds a run of sibling elements, each opened and closed under the same tag name, with a
	 * label as the element text. There is no enclosing root element, so an XML parser needs one
	 * wrapped around the fragment. This fragment starts and ends with a space. UI_LABELS_XML_2 and
	 * UI_LABELS_XML_3 each end with a space, so joining the three in order keeps every closing tag
	 * apart from the next opening tag.
	 */
	public static final String UI_LABELS_XML_1 = " <ui_setting>更多</ui_setting> <ui_feedback>问题反馈</ui_feedback> <ui_selectmoney>查询聊豆</ui_selectmoney> <ui_create_msg>创建消息</ui_create_msg> ";
	public static final String ALL_LIKES = "所有赞";
	public static final String SHARE_TEXT_TRY_IT = "面面这个APP不错，要不要试试？很不一样的语音聊，很嗨！";
	public static final String INDUSTRY_TRANSPORT_DETAIL = "航空,铁路,航运/船舶,公共交通,物流运输";
	public static final String REPORT_POLITICS = "政治";
	public static final String VERIFY_CODE_AND_PASSWORD_EMPTY = "验证码和密码不能为空";
	public static final String SIGNATURE_EMPTY = "签名不能为空";
	/**
	 * The value is identical to the field name, as with LOGIN_TYPE. Renaming the field in an IDE
	 * does not change the stored string, and changing the string leaves stored data written under
	 * the old key unreadable by exact match.
	 */
	public static final String IS_IN_FOLLOW_PAGE = "IS_IN_FOLLOW_PAGE";
	public static final String TAG_MISSED_VIDEO_CALL = "[未接视频来电]";
	public static final String DESTINED_PERSON = "有缘人";
	public static final String SEND_PICTURE = "发送图片";
	public static final String TAG_RECEIVED_GOLD_FLOWER = "[送了你金花]";
	public static final String EMOJI_GRIMACE = "鬼脸";
	public static final String EMOJI_ANGRY_GIF = "发怒_GIF";
	public static final String EMOJI_WILTED_GIF = "凋谢_GIF";
	public static final String EVERYONE = "所有人";
	public static final String CARRIER_UNICOM_SHORT = "联通";
	public static final String UI_LABELS_XML_2 = "<ui_truth>真心话</ui_truth> <ui_adwalllist>精品软件</ui_adwalllist> <ui_hotsoftware>热门软件</ui_hotsoftware> <ui_signdayly>签到</ui_signdayly> ";
	public static final String ALL_MENTIONS = "所有@";
	public static final String SHARE_TEXT_PORTAL = "[花心][花心]快快快~从未见过的即时语音社交APP-面面，点击传送门，感受不一样的超快感[阴险]>>";
	public static final String INDUSTRY_CULTURE_MEDIA = "文化传媒";
	public static final String REPORT_IMPERSONATION = "盗用";
	/**
	 * The 6 to 12 range appears in three separate literals: this one, ENTER_PASSWORD_6_12 and
	 * PASSWORD_MUST_BE_6_12. Changing the allowed length means editing all three texts. Nothing in
	 * this class performs the length check itself.
	 */
	public static final String PASSWORD_LENGTH_ONLY_6_12 = "密码只能为6-12位";
	public static final String CONTENT_EMPTY = "内容不能为空";
	/**
	 * Unlike the other keys, this value is package-qualified in reverse-domain style. The prefix
	 * keeps it distinct from short keys such as LOGIN_TYPE that could be reused elsewhere.
	 */
	public static final String LIVE_START_ACTION = "com.obdario.live.LIVE_START";
	public static final String VOICE_CALL = "语音通话";
	public static final String END = "结束";
	public static final String MESSAGE_UPLOADED = "消息已上传成功";
	public static final String SENT_OUT = "送出了";
	public static final String EMOJI_COOL = "酷";
	public static final String EMOJI_GRIN_GIF = "呲牙_GIF";
	public static final String EMOJI_SHOW_LOVE_GIF = "示爱_GIF";
	public static final String SELECT_PEOPLE = "选人";
	public static final String CARRIER_CHINA_UNICOM = "中国联通";
	public static final String UI_LABELS_XML_3 = "<ui_invite>分享</ui_invite> <adwall_lmmob>力美</adwall_lmmob> <adwall_dianjin>点金</adwall_dianjin> <adwall_youmi>有米</adwall_youmi> ";
	public static final String REPLY_MENTION = "回复@";
	public static final String CHARMING_MAN = "让人着迷的男子";
	public static final String INDUSTRY_CULTURE_MEDIA_DETAIL = "媒体出版,设计,文化传播,广告创意,动漫,公关/会展,摄影";
	/**
	 * Opens a full-width parenthesis and ends mid-phrase, expecting an amount and then
	 * COINS_SUFFIX. For example, this + 10 + COINS_SUFFIX gives "解锁私照（需10金币）".
	 */
	public static final String UNLOCK_PRIVATE_PHOTO_PREFIX = "解锁私照（需";
	/**
	 * Starts with "内", so a time span must come first. For example, "60" + SECONDS_SUFFIX + this
	 * gives "60秒内未收到验证码可重新收听".
	 */
	public static final String NOT_RECEIVED_RELISTEN_HINT = "内未收到验证码可重新收听";
	public static final String SAVE_SUCCESS = "保存成功";
	public static final String LIVE_VIEWPAGER_SCROLL_KEY = "live_viewpager_scroll";
	public static final String VIDEO_CALL = "视频通话";
	public static final String CALL_FAILED_CHECK_NETWORK = "呼叫失败,请检查网络";
	public static final String DELETE_ALL_MESSAGES = "删除全部消息";
	public static final String HAS_RECEIVED = "收到了";
	public static final String EMOJI_KISS = "吻";
	public static final String EMOJI_SURPRISED_GIF = "惊讶_GIF";
	public static final String EMOJI_LOVE_HEART_GIF = "爱心_GIF";
	public static final String MEMBER_LIST = "成员列表";
	public static final String CARRIER_MOBILE_SHORT = "移动";
	public static final String UPDATING = "正在更新";
	public static final String VIEW = "查看";
	public static final String NO_FEELING = "没什么感觉哦";
	public static final String INDUSTRY_ENTERTAINMENT = "娱乐体育";
	/**
	 * Closes the full-width parenthesis opened by SEND_GIFT_PREFIX or UNLOCK_PRIVATE_PHOTO_PREFIX.
	 * It does not pair with the ASCII-bracket prefixes such as UNLOCK_PREFIX.
	 */
	public static final String COINS_SUFFIX = "金币）";
	public static final String ALREADY_TO = "已向";
	public static final String GIRLS_LIKE_VERIFIED_AVATAR = "美女喜欢认证头像的帅哥哦";
	public static final String LIVE_SELECTED_GIFT_KEY = "live_selected_gift";
	public static final String PEER_DO_NOT_DISTURB = "对方开启免打扰";
	public static final String KIND_REMINDER = "温馨提示";
	public static final String PIN_MESSAGE = "消息置顶";
	public static final String TAG_PEER_SENT_GIFT = "[对方发来礼物]";
	public static final String EMOJI_HEART = "心";
	public static final String EMOJI_SAD_GIF = "难过_GIF";
	public static final String EMOJI_CAKE_GIF = "蛋糕_GIF";
	public static final String FULL_HOUSE = "爆满";
	public static final String CARRIER_CHINA_MOBILE = "中国移动";
	public static final String REFRESH_SUCCESS = "刷新成功";
	public static final String DELETE = "删除";
	public static final String NEVER_MEET_HIM_AGAIN = "下次可千万别遇到他";
	public static final String INDUSTRY_ENTERTAINMENT_DETAIL = "影视,运动体育,音乐,模特";
	public static final String SET_IP = "设置ip";
	/**
	 * Ends with "请", leaving the sentence open for an instruction to be appended directly, with no
	 * separator.
	 */
	public static final String VOICE_VERIFY_CALL_PREFIX = "呼出语音验证码电话，请";
	public static final String RICH_LIKE_VERIFIED_AVATAR = "土豪最喜欢认证头像的美女哦";
	public static final String LIVE_GIFT_FOR_ANIMATION_KEY = "live_gift_for_animation";
	public static final String NO_ANSWER = "未应答";
	public static final String SEND_GIFT = "送礼物";
	public static final String UNPIN_MESSAGE = "取消置顶";
	public static final String TAG_PEER_SENT_BLIND_BOX_GIFT = "[对方发来盲盒礼物]";
	public static final String EMOJI_FURIOUS = "愤怒";
	public static final String EMOJI_COOL_GIF = "酷_GIF";
	public static final String EMOJI_BOMB_GIF = "炸弹_GIF";
	public static final String PEOPLE_UNIT = "人";
	public static final String SHORTCUT = "快捷方式";
	public static final String LOAD_COMPLETE = "加载完成";
	public static final String ENTER_COMMENT = "请填写评论内容";
	public static final String GENTLE_WOMAN = "温柔多情的女子";
	public static final String INDUSTRY_PUBLIC_SERVICE = "公共事业";
	public static final String SET_SUCCESS = "设置成功";
	public static final String VERIFY_CODE_ALREADY_SENT_TO = "验证码已经发送至";
	/**
	 * Starts with the possessive particle, so a name goes before it: name + this gives
	 * "<name>的认证". MEDAL_SUFFIX, FAMILY_MEDAL_SUFFIX, MOMENTS_SUFFIX and ALBUM_SUFFIX work the
	 * same way.
	 */
	public static final String VERIFICATION_SUFFIX = "的认证";
	public static final String LIVE_FEMALE_ONLY = "目前仅对女性用户开放该功能，你可以进入她们的直播间互动哦~";
	public static final String TIMEOUT_CLOSE_SCREEN = "超时关闭界面";
	/**
	 * Each weekday is "星期" plus one character. Monday to Saturday use the same characters as ONE
	 * to SIX, so "星期" + THREE equals WEDNESDAY. Sunday uses the character in DAY_SUFFIX. All seven
	 * are written as literals, not built from those fields.
	 */
	public static final String SUNDAY = "星期日";
	public static final String TAG_CUPID_GIFT = "[丘比特牵线礼物]";
	public static final String EMOJI_CRY_LOUD = "大哭";
	public static final String EMOJI_COLD_SWEAT_GIF = "冷汗_GIF";
	public static final String EMOJI_KNIFE_GIF = "刀_GIF";
	public static final String TOTAL = "共";
	/**
	 * The numeral fields run from ONE to SIX only. There is no field for zero or seven, so any
	 * numbering past six needs text from elsewhere.
	 */
	public static final String ONE = "一";
	public static final String FOLLOW = "关注";
	/**
	 * SEND_FAILED_1 and SEND_FAILED_2 differ only in the digit inside the ASCII parentheses, which
	 * is how the two failure messages can be told apart on screen.
	 */
	public static final String SEND_FAILED_1 = "发送失败(1)";
	public static final String NEVER_MEET_HER_AGAIN = "下次可千万别遇到她";
	public static final String INDUSTRY_PUBLIC_SERVICE_DETAIL = "医疗,法律,教育,政府机关,科研,公益";
	public static final String IP_PORT_EMPTY = "ip端口不能为空";
	public static final String LISTEN_VOICE_VERIFY_CODE = "语音收听验证码";
	public static final String NOT_FILLED = "未填写";
	/**
	 * Begins with "\n\n", so appending it to a message leaves one blank line before the
	 * instructions. PERMISSION_SECURITY_CENTER_HINT and PERMISSION_SD_CARD_HINT have the same
	 * leading pair. Each also writes the app name literally instead of using APP_NAME.
	 */
	public static final String PERMISSION_SETTINGS_HINT = "\n\n请在设置-应用-面面-权限中开启相关权限";
	public static final String CALLEE_CHECK_TIMEOUT = "被叫主动检测导致超时";
	public static final String MONDAY = "星期一";
	public static final String FAILED = "失败";
	public static final String EMOJI_SWEAT = "汗";
	public static final String EMOJI_CRAZY_GIF = "抓狂_GIF";
	public static final String EMOJI_SOCCER_GIF = "足球_GIF";
	/**
	 * The trailing space separates the verb from the name appended after it. MAKE_CALL and
	 * DOWNLOADED_PREFIX end with a space for the same reason, so trimming these values would run
	 * the words together.
	 */
	public static final String SEND_TO = "送给 ";
	public static final String TWO = "二";
	public static final String AUTO_SELECT = "自动选择";
	public static final String SEND_FAILED_2 = "发送失败(2)";
	public static final String IMAGE_SAVE_FAILED = "图片保存失败，请重试!";
	public static final String OCCUPATION_STUDENT = "学生";
	public static final String WECHAT = "微信";
	public static final String MISSED_CALL_RELISTEN = "未接到来电，重新收听";
	public static final String NICKNAME_EMPTY = "昵称不能为空";
	public static final String PERMISSION_SECURITY_CENTER_HINT = "\n\n请在安全中心-应用权限管理-面面-权限中开启相关权限";
	public static final String CALL_TIMED_OUT = "呼叫已超时";
	public static final String TUESDAY = "星期二";
	public static final String SEND_GIFT_FAILED = "送礼失败";
	public static final String EMOJI_VOMIT = "呕吐";
	public static final String EMOJI_VOMIT_GIF = "吐_GIF";
	public static final String EMOJI_POOP_GIF = "便便_GIF";
	public static final String INSUFFICIENT_BALANCE = "余额不足";
	public static final String THREE = "三";
	public static final String SETTINGS = "设置";
	public static final String TEXT_TOO_LONG = "你输入的文字超过了规定的字数,请重新编辑";
	public static final String UPLOAD_SUCCESS_PENDING_REVIEW = "上传成功，等待后台审核";
	public static final String NONE = "无";
	public static final String WECHAT_MOMENTS = "微信朋友圈";
	public static final String PHONE_NOT_REGISTERED = "手机号码未注册";
	public static final String BIRTHDAY_EMPTY = "生日不能为空";

	public static final String PERMISSION_SD_CARD_HINT = "\n\n请在设置-应用-面面-权限中开启SD卡读写权限";
	public static final String WERE_YOU_DISTURBED = "你被打扰了吗?";
	public static final String WEDNESDAY = "星期三";
	public static final String IMAGE_CANNOT_DECODE = "图片不能解码";
	public static final String EMOJI_GOOD_NIGHT = "晚安";
	public static final String EMOJI_SNICKER_GIF = "偷笑_GIF";
	public static final String EMOJI_MOON_GIF = "月亮_GIF";
	public static final String REPLACE_HIM_WILLFUL = "我要取代他，就这么任性";
	public static final String FOUR = "四";
	public static final String APP_SECRETARY = "面面小秘书";
	public static final String WRITE_COMMENT = "写评论";
	public static final String AVATAR_SAVE_FAILED = "头像文件保存失败，请重试";
	public static final String LIGHT_UP_TO_GET = "点亮可获得";
	public static final String QQ_FRIENDS = "QQ好友";
	public static final String YOUR_NUMBER = "你填写的号码";
	public static final String EXIT_EDIT_PROFILE = "退出编辑资料";
	public static final String MIC_PERMISSION_FOR_CALL = "面面需要获取麦克风权限，才能打电话。";
	public static final String DISTURB_HINT = "如果觉得被打扰了,你可以点击下方的“设置免打扰”前往开启免打扰功能.";
	public static final String THURSDAY = "星期四";
	public static final String DOWNLOAD_FAILED = "下载失败";
	public static final String EMOJI_SHOCKED = "吃惊";
	public static final String EMOJI_CUTE_GIF = "可爱_GIF";
	public static final String EMOJI_SUN_GIF = "太阳_GIF";
	public static final String REPLACE_HIM = "我要取代他";
	public static final String FIVE = "五";
	public static final String CHATBAR_SECRETARY = "聊吧小秘书";
	public static final String REPLY_SUCCESS = "回复成功";
	public static final String VERIFICATION_FAILED = "认证失败";
	public static final String CHARM_BONUS = "魅力值加成";
	public static final String SMS_INVITE = "短信邀请";
	public static final String NOT_REGISTERED_REGISTER_FIRST = "尚未注册，请先注册账号";
	public static final String SAVE_PROFILE_CHANGES_PROMPT = "是否对修改的资料进行保存？";

	public static final String MIC_PERMISSION_FOR_RECORDING = "面面需要获取麦克风权限，才能录音。";
	public static final String SET_DO_NOT_DISTURB = "设置免打扰";
	public static final String FRIDAY = "星期五";
	public static final String USER_ID_PLUS_TIMESTAMP = "userID+时间戳";
	public static final String EMOJI_BAD = "差";
	public static final String EMOJI_EYE_ROLL_GIF = "白眼_GIF";
	public static final String EMOJI_GIFT_GIF = "礼物_GIF";
	public static final String PRESENT = "赠送";
	public static final String SIX = "六";
	public static final String EARN_PHONE_CREDIT = "赚话费";
	public static final String LIKE_FAILED = "点赞失败";
	public static final String MATCHING_PLEASE_WAIT = "后台速配中,请耐心等待...";
	public static final String PRESTIGE_BONUS = "威望值加成";
	public static final String SINA_WEIBO = "新浪微博";
	public static final String REGISTER_NOW = "马上注册";
	public static final String SAVE = "保存";

	public static final String RECORD_FAILED_MIC_PERMISSION = "录音失败，可能是禁止了面面的麦克风权限，请设置允许面面的录音权限。";
	public static final String LOCAL_PICTURES = "本地图片";
	public static final String SATURDAY = "星期六";
	public static final String EMOJI_APPLAUSE = "鼓掌";
	public static final String EMOJI_GREAT = "棒";
	public static final String EMOJI_ARROGANT_GIF = "傲慢_GIF";
	public static final String EMOJI_STRONG_GIF = "强_GIF";
	/**
	 * Starts with "金币", so an amount must come before it. For example, "100" + this gives
	 * "100金币以上的礼物，就能把他挤走". The HIM and HER variants here, and GIFT_TO_GUARD_HIM and
	 * GIFT_TO_GUARD_HER, differ only in the pronoun 他 or 她.
	 */
	public static final String GIFT_TO_SQUEEZE_HIM_OUT = "金币以上的礼物，就能把他挤走";
	/**
	 * YEAR_SUFFIX, MONTH_SUFFIX and DAY_SUFFIX are single characters meant to follow a number.
	 * DAYS_SUFFIX uses a different character for a count of days, so the two day suffixes are not
	 * interchangeable.
	 */
	public static final String DAY_SUFFIX = "日";
	public static final String RECHARGE = "充值";
	public static final String OPERATION_SUCCESS = "操作成功";
	public static final String NOT_EMPTY = "不为空";
	public static final String STRANGER = "陌生人";
	public static final String QZONE = "QQ空间";
	public static final String CONTINUE_RECOVERY = "继续找回";
	public static final String DONT_SAVE = "不保存";

	public static final String RECORD_FAILED_OR_TOO_SHORT = "录音失败或时长太短，可能是禁止了面面的麦克风权限，请设置允许面面的录音权限。";
	public static final String PHONE_PHOTOS = "手机照片";
	public static final String OUTGOING_CALL = "去电";
	public static final String EMOJI_KISS_KISS = "亲亲";
	public static final String EMOJI_SICK = "生病";
	public static final String EMOJI_HUNGRY_GIF = "饥饿_GIF";
	public static final String EMOJI_WEAK_GIF = "弱_GIF";
	public static final String REPLACE_HER_WILLFUL = "我要取代她，就这么任性";
	public static final String NOT_KNOWN = "未知";
	public static final String NETWORK_UNAVAILABLE_SET_NOW = "您手机当前的网络不可用,是否马上设置？";
	public static final String COPY_SUCCESS = "复制成功";
	public static final String IS_EMPTY = "为空";
	public static final String NOT_ENABLED = "未开启";
	public static final String COPY_SUCCESS_SHARE_HINT = "复制成功，你可以把它粘贴到贴吧、论坛等社交媒体，也可以得到提成。";
	public static final String PROMPT_INFO = "提示信息";
	public static final String NETWORK_ERROR_TRY_LATER = "网络异常，请稍后再试";

	public static final String MIC_PERMISSION_FOR_LIVE = "面面需要获取麦克风权限，才能直播。";
	public static final String CALL = "通话";
	public static final String INCOMING_CALL = "来电";
	public static final String EMOJI_SNICKER = "偷笑";
	public static final String EMOJI_SLEEPY = "困";
	public static final String EMOJI_SLEEPY_GIF = "困_GIF";
	public static final String EMOJI_HANDSHAKE_GIF = "握手_GIF";
	public static final String REPLACE_HER = "我要取代她";
	public static final String YEAR_SUFFIX = "年";
	public static final String CITY_BEIJING = "北京";
	public static final String UNFOLLOW = "取消关注";
	public static final String UPGRADE_PROMPT = "升级提示";
	public static final String CONFIRM_EXIT = "确定要退出吗？";
	public static final String SHARE_TO_MOMENTS = "分享到朋友圈";
	public static final String ENTER_PHONE_NUMBER = "请输入手机号码";
	/**
	 * The age limit of 16 lives only in this text and AGE_INPUT_ERROR gives no figure, so a change
	 * to the limit means editing this sentence.
	 */
	public static final String AGE_MUST_BE_OVER_16 = "年龄要大于16岁";
	public static final String CAMERA_PERMISSION = "面面需要获取照相机权限。";
	public static final String MINUTES_BEFORE_VIEW_AVATAR = "分钟后才能查看对方头像";
	public static final String READ = "已读";
	public static final String EMOJI_BYE = "再见";
	public static final String EMOJI_WORRIED = "发愁";
	public static final String EMOJI_TERRIFIED_GIF = "惊恐_GIF";
	public static final String EMOJI_VICTORY_GIF = "胜利_GIF";
	public static final String GIFT_TO_SQUEEZE_HER_OUT = "金币以上的礼物，就能把她挤走";
	public static final String MONTH_SUFFIX = "月";
	public static final String CITY_SHANGHAI = "上海";
	public static final String UNLIKE = "取消喜欢";
	public static final String DOWNLOADING_IN_PROGRESS = "正在下载中..";
	public static final String LOGOUT_HINT = "退出后不会删除历史数据，下次登录时需要手动输入账号和密码";
	public static final String CLEAN = "清理";
	/**
	 * States an 11-digit length in the text. ENTER_VALID_NUMBER is the generic form that carries
	 * no length.
	 */
	public static final String ENTER_11_DIGIT_PHONE = "请输入11位手机号码";
	public static final String AGE_INPUT_ERROR = "年龄输入错误";
	public static final String MIC_PERMISSION_FOR_VOICE_MATCH = "面面需要获取麦克风权限，才能进行语音对对碰。";
	public static final String QUICK_SEND_PICTURE = "快速发图";
	public static final String YESTERDAY = "昨天";
	public static final String EMOJI_BLANK_STARE = "发呆";
	public static final String EMOJI_POUT = "撇嘴";
	public static final String EMOJI_SWEATING_GIF = "流汗_GIF";
	public static final String EMOJI_SALUTE_GIF = "抱拳_GIF";
	public static final String OPPONENT_TOO_STRONG_GIVE_UP = "对方太强，我选择放弃";
	public static final String DAYS_SUFFIX = "天";
	public static final String CITY_TIANJIN = "天津";
	public static final String CANCEL_MATCH = "取消匹配";
	public static final String DOWNLOADED_PREFIX = "已下载 ";
	public static final String CONFIRM_LEAVE_FAMILY = "确定退出家族吗？";
	public static final String DAILY_GREET_5 = "每日可向5人打招呼";
	public static final String MEDAL_SUFFIX = "的勋章";
	public static final String REQUEST_ERROR = "请求异常";

	public static final String CAMERA_PERMISSION_FOR_PHOTO = "面面需要获取照相机权限，才能拍照。";
	public static final String PEER_NOT_ONLINE = "对方不在线";
	public static final String VOICE_PLAY_FAILED = "语音播放失败,请重试";
	public static final String EMOJI_ANGRY = "发怒";
	public static final String EMOJI_CHEER_UP = "加油";
	public static final String EMOJI_SILLY_SMILE_GIF = "憨笑_GIF";
	public static final String EMOJI_BECKON_GIF = "勾引_GIF";
	public static final String KICK_GUARDIAN = "踢除守护";
	/**
	 * HOURS_SUFFIX and MINUTE_SHORT_SUFFIX are bare units appended after a number.
	 * MINUTE_SHORT_SUFFIX is one character, while MINUTES is the two-character form, so an output
	 * that mixes the two gives different text for the same unit.
	 */
	public static final String HOURS_SUFFIX = "小时";
	public static final String CITY_CHONGQING = "重庆";
	public static final String VIEW_DETAILS = "查看详情";
	public static final String INSTALL_CHATBAR = "安装聊吧";
	public static final String CONFIRM_SUBMIT_LEAVE_REQUEST = "确定提交退出申请吗？";
	public static final String DAILY_GREET_20 = "每日可向20人打招呼";
	public static final String FAMILY_MEDAL_SUFFIX = "家族的勋章";
	public static final String SAVE_INFO_SUCCESS = "保存信息成功";

	public static final String STORAGE_PERMISSION_FOR_RECORDING = "面面需要获取储存权限，才能录音。";
	public static final String PEER_UNREACHABLE = "对方暂时无法接通";
	public static final String CALLING = "正在呼叫";
	public static final String EMOJI_PITIFUL = "可怜";
	public static final String EMOJI_HEARTBROKEN = "心碎";
	public static final String EMOJI_SOLDIER_GIF = "大兵_GIF";
	public static final String EMOJI_FIST_GIF = "拳头_GIF";
	public static final String GUARD_HIM = "守护他";
	public static final String MINUTE_SHORT_SUFFIX = "分";
	public static final String CITY_HONG_KONG = "香港";
	public static final String MORE_ACTIONS = "更多操作";
	public static final String CONFIRM_INSTALL_LATEST_CHATBAR = "确定要安装最新版本的聊吧?";
	public static final String LEAVE_FAMILY_REASON = "退出家族理由";
	public static final String PROFILE_INCOMPLETE = "需要完善资料";
	public static final String UPLOAD_FAILED = "上传失败";

	/**
	 * 登录类型
	 */
	public static final String LOGIN_TYPE = "LOGIN_TYPE";
	public static final String PEER_BUSY = "对方正忙";
	public static final String IN_CALL = "正在通话";
	public static final String EMOJI_SCARED = "吓";
	public static final String EMOJI_POOP = "便便";
	public static final String EMOJI_STRIVE_GIF = "奋斗_GIF";
	public static final String EMOJI_TERRIBLE_GIF = "差劲_GIF";
	public static final String GIFT_TO_GUARD_HIM = "金币以上的礼物，就能成为他的守护天使";
	public static final String SECONDS_SUFFIX = "秒";
	public static final String CITY_MACAU = "澳门";
	public static final String SELECT_WITHDRAW_METHOD = "选择提现方式";
	public static final String LOCATE_WHEN_CONDITION_MET = "满足条件执行定位";
	/**
	 * The 24-hour wait is written into the text, and LEAVE_REQUEST_AUTO_APPROVE states its own
	 * 24-hour figure the same way. The two numbers are independent literals.
	 */
	public static final String LEAVE_FAMILY_WARNING = "退出家族后将在24小时内无法加入任何家族。且在当前家族中的所有数据将被清零。确认退出当前家族吗？";
	public static final String SEARCH_VERIFIED_FEMALE = "搜索(认证,女)";
	public static final String NUMBER = "号码";
	public static final String UPLOAD_AVATAR = "上传头像";
	/**
	 * 礼物动画缩略图前缀
	 */
	public static final String ANIM_THUMBNAIL_GIFT_PREFIX = "anim_thumbnail_gift_";
	public static final String INSUFFICIENT_COINS = "金币余额不足";
	public static final String RINGING = "正在振铃";
	public static final String EMOJI_GRIN = "呲牙";
	public static final String EMOJI_RAIN = "下雨";
	public static final String EMOJI_CURSE_GIF = "咒骂_GIF";
	public static final String EMOJI_LOVE_YOU_GIF = "爱你_GIF";
	public static final String GUARD_HER = "守护她";
	public static final String TAG_EMOJI = "[表情]";
	public static final String CITY_TAIWAN = "台湾";
	public static final String KIND_NOTICE = "温馨提醒";
	public static final String MATCHING_ANSWER_CALL = "后台速配中，请注意接听来电..";
	public static final String LEAVE_REQUEST_WARNING = "当族长同意你的退出申请后，你将退出本家族且相关贡献记录将被清零。确定提交申请吗？";
	public static final String SEARCH_VERIFIED_MALE = "搜索(认证,男)";
	public static final String ALREADY_REGISTERED_LOGIN = "已注册，请直接登录";
	public static final String SELECT_BIRTH_DATE = "请选择你的出生年月";
	/**
	 * Has exactly the same text as MATCHING_IN_PROGRESS. Java interns identical string literals,
	 * so both fields refer to the same String object and == between them is true, but the
	 * declarations are independent and editing one does not change the other. PEER_BUSY_ALT,
	 * TOTAL_ALT, FOLLOW_ALT, DELETE_ALT, FORWARD_ALT, EVERYONE_ALT, NO_LIMIT_ALT, OTHER_ALT and
	 * COPIED_TO_CLIPBOARD_ALT match their partners in the same way.
	 */
	public static final String MATCHING_IN_PROGRESS_ALT = "缘分速配中...";
	public static final String IN_VOICE_CALL_TRY_LATER = "正在语音通话，请稍后再试";
	public static final String CANNOT_CONNECT_RECHARGE = "无法建立连接，请充值金币";
	public static final String CANCELLED = "已取消";
	public static final String EMOJI_SHY = "害羞";
	public static final String EMOJI_SUN = "太阳";
	public static final String EMOJI_QUESTION_GIF = "疑问_GIF";
	public static final String EMOJI_HUG_GIF = "拥抱_GIF";
	public static final String GIFT_TO_GUARD_HER = "金币以上的礼物，就能成为她的守护天使";
	public static final String ON = "开";
	public static final String FROM_APP = "来自面面";
	public static final String CONFIRM_DELETE_COMMENT = "确定删除此条评论吗？";
	public static final String NETWORK_FAULT = "网络故障，请检查网络";
	/**
	 * Begins with a single "\n", so appending it to another message starts its sentence on a new
	 * line.
	 */
	public static final String LEAVE_REQUEST_AUTO_APPROVE = "\n申请24小时内未被处理将会自动处理为同意退出家族。";
	public static final String SEARCH_VERIFIED = "搜索(认证)";
	public static final String ACCOUNT_OR_PASSWORD_EMPTY = "账号或密码不能为空";
	public static final String SELECT_GENDER = "请选择性别";
	public static final String RE_EDIT = "重新编辑";
	public static final String IN_VIDEO_CALL_TRY_LATER = "正在视频通话，请稍后再试";
	public static final String GO_RECHARGE = "去充值";
	public static final String PEER_NO_ANSWER = "对方无应答";
	public static final String EMOJI_SMUG = "得意";
	public static final String EMOJI_CLOUDY = "多云";
	public static final String EMOJI_SHUSH_GIF = "嘘_GIF";
	public static final String EMOJI_BEAUTY_GIF = "美女_GIF";
	public static final String LEAVE_SILENTLY = "默默离开";
	public static final String SELECT_EMAIL_APP = "请选择邮件发送软件";
	public static final String IMAGE_SAVED_TO = "图片已保存到";
	public static final String NO_PICTURES = "一张图片都没有~";
	public static final String ZERO_COINS = "0金币";
	public static final String EXIT = "退出";
	public static final String SEARCH_SAME_CITY_VERIFIED = "搜索(同城,认证)";
	public static final String ACCOUNT_INPUT_ERROR = "账号输入错误";
	public static final String PLEASE_UPLOAD_AVATAR = "请上传头像";
	public static final String PEER_RECALLED_MESSAGE = "对方撤回了一条消息";
	public static final String PEER_BUSY_CALL_PAUSED = "对方正忙，通话暂停中...";
	public static final String PEER_REFUSED_ANSWER = "对方拒绝接听";
	public static final String PEER_BUSY_ALT = "对方正忙";
	public static final String EMOJI_SMILE = "微笑";
	public static final String EMOJI_SNOW = "下雪";
	public static final String EMOJI_SINISTER_GIF = "阴险_GIF";
	public static final String EMOJI_ROMANCE_GIF = "爱情_GIF";
	public static final String WANT_TO_GUARD_HIM = "想成为他的守护天使，给他送礼物吧";
	public static final String START_DOWNLOAD = "开始下载";
	public static final String RECEIVED_CHATBAR_MESSAGE = "您收到了一条聊吧消息";
	public static final String TAP_TO_RECORD = "点击开始录音";
	public static final String GREETING_DATE_TODAY = "Hi~~今天你约了吗？";
	public static final String SHARE = "分享";
	public static final String SEARCH_MALE_SAME_CITY = "搜索(男,同城)";
	public static final String ENTER_PASSWORD_6_12 = "请输入6-12位密码";
	public static final String ENTER_VALID_INVITE_CODE = "请输入正确的邀请码";
	/**
	 * Begins with the full text of PEER_RECALLED_MESSAGE and adds a full-width parenthetical. A
	 * startsWith test using PEER_RECALLED_MESSAGE matches both strings, while equals matches only
	 * the shorter one.
	 */
	public static final String PEER_RECALLED_MESSAGE_NO_INCOME_EFFECT = "对方撤回了一条消息（对方撤回消息不影响收益）";
	public static final String VIEW_PROFILE = "查看资料";
	public static final String PEER_MISSED = "对方未接";
	public static final String PEER_OFFLINE = "对方离线";
	public static final String EMOJI_TERRIFIED = "惊恐";
	public static final String EMOJI_SANDWICH = "三明治";
	public static final String EMOJI_TORMENT_GIF = "折磨_GIF";
	public static final String EMOJI_BLOW_KISS_GIF = "飞吻_GIF";
	public static final String WANT_TO_GUARD_HER = "想成为她的守护天使，给她送礼物吧";
	public static final String HI_CHATTING = "正在嗨聊中..";
	public static final String CHATBAR_NEW_MESSAGE = "聊吧新消息";
	public static final String SAVING_RECORDING = "正在保存录音...";
	public static final String UNBLOCK = "取消拉黑";
	public static final String FOLLOW_ALT = "关注";
	public static final String SEARCH_MALE_VERIFIED_SAME_CITY = "搜索(男,认证,同城)";
	public static final String UNDER_REVIEW = "审核中";
	public static final String GENDER_FIXED_AFTER_REGISTER = "注册完成后不能修改性别";
	/**
	 * Equals YOU_RECALLED_MESSAGE + " " + RE_EDIT, but is stored as its own literal, so editing
	 * either part does not update this combined text.
	 */
	public static final String YOU_RECALLED_MESSAGE_RE_EDIT = "你撤回了一条消息 重新编辑";
	public static final String CLEAR_CHAT_HISTORY = "清空聊天记录";
	public static final String CALL_ENDED = "通话结束";
	/**
	 * Ends with a full-width colon, so the duration text goes straight after it with no space.
	 */
	public static final String CALL_DURATION = "通话时长：";
	public static final String EMOJI_PICK_NOSE = "抠鼻";
	public static final String EMOJI_HAMBURGER = "汉堡";
	public static final String EMOJI_UNLUCKY_GIF = "衰_GIF";
	public static final String EMOJI_JUMP_GIF = "跳跳_GIF";
	public static final String GIFT_RAISES_INTIMACY = "送礼物可以继续提升亲密度喔！亲密度越高守护时间越长。";
	public static final String APP_REMINDS_YOU = "面面提示您";
	public static final String EMOJI_LABEL = "表情";
	public static final String RECORDING_PLAY_FAILED = "录音播放失败";
	public static final String DELETING = "正在删除...";
	public static final String EDIT = "编辑";
	public static final String SEARCH_FEMALE_SAME_CITY = "搜索(女,同城)";
	public static final String EARN_COINS_FREE = "免费赚金币";
	public static final String SELECT_AVATAR_UPLOAD_METHOD = "请选择上传头像方式";
	public static final String YOU_RECALLED_MESSAGE = "你撤回了一条消息";
	public static final String BLOCK = "拉黑";
	public static final String CALL_ENDED_ABNORMALLY = "通话异常结束";
	public static final String PHONE_RINGING = "正在响铃";
	public static final String EMOJI_WIPE_SWEAT = "擦汗";
	public static final String EMOJI_NOODLES = "面条";
	public static final String EMOJI_SKULL_GIF = "骷髅_GIF";
	public static final String EMOJI_SHIVER_GIF = "发抖_GIF";
	/**
	 * Uses the same wording as GIFT_RAISES_INTIMACY with different punctuation: a tilde where that
	 * field has a full-width exclamation mark, and no closing full stop. The two strings are not
	 * equal.
	 */
	public static final String GIFT_RAISES_INTIMACY_ALT = "送礼物可以继续提升亲密度喔~亲密度越高守护时间越长";
	/**
	 * In java.text.SimpleDateFormat pattern syntax, MM is the zero-padded two-digit month and dd
	 * the zero-padded two-digit day. Only ASCII letters act as pattern letters, so the Chinese
	 * characters pass through as literal text without quoting.
	 */
	public static final String DATE_FORMAT_MONTH_DAY = "MM月dd日";
	public static final String SHEET_UNIT = "张";
	public static final String ADD_PHOTO_OR_VIDEO = "请添加照片或视频";
	public static final String CANCELLING = "正在取消...";
	public static final String OWN_PROFILE_REQUEST_RESULT = "请求自己的详情资料为";
	public static final String SEARCH_FEMALE_VERIFIED_SAME_CITY = "搜索(女,认证,同城)";
	public static final String GODDESS_WAITING = "女神在等你";
	public static final String SELECT_METHOD = "请选择方式";
	public static final String REPORT = "举报";
	public static final String PEER_DECLINED = "对方拒接";
	public static final String REFUSED = "已拒绝";
	public static final String EMOJI_KNOCK = "敲打";
	public static final String EMOJI_RICE = "饭";
	public static final String EMOJI_KNOCK_GIF = "敲打_GIF";
	public static final String EMOJI_SPIN_GIF = "转圈_GIF";
	public static final String RAISE_INTIMACY = "提升亲密度";
	/**
	 * Like TODAY_PREFIX, YESTERDAY_PREFIX and DAY_BEFORE_YESTERDAY_PREFIX, this keeps a trailing
	 * space so a time appended after it stays separated, as in TODAY_PREFIX + "12:30" giving "今天
	 * 12:30". YESTERDAY is the same word without the space.
	 */
	public static final String ONE_WEEK_AGO = "一周前 ";
	public static final String CHINA = "中国";
	public static final String PHOTO_VIEWER = "照片查看";
	public static final String DELETE_SUCCESS = "删除成功";
	public static final String VERIFIED = "已认证";
	public static final String LOCATION = "所在地";
	public static final String MALE_GOD_WAITING = "男神在等你";
	public static final String HAS = "有";
	public static final String ADD_EMOJI = "添加表情";
	public static final String CONFIRM_BLOCK = "确定要拉黑TA吗?";
	public static final String EARPIECE_HINT = "手机贴近耳朵，声音会自动内放";
	public static final String GIFT_RECEIVED = "收到礼物";
	public static final String EMOJI_DIZZY = "晕";
	public static final String EMOJI_BEER = "啤酒";
	public static final String EMOJI_BYE_GIF = "再见_GIF";
	public static final String EMOJI_KOWTOW_GIF = "磕头_GIF";
	public static final String CANCEL_GUARD = "解除守护";
	public static final String TODAY_PREFIX = "今天 ";
	public static final String GOOD = "好";
	public static final String PUBLISH = "发布";
	public static final String GOLD_DIAMOND = "金钻";
	public static final String NOT_VERIFIED = "未认证";
	public static final String OCCUPATION = "职业";
	public static final String VERIFY_CODE_LIMIT_EXCEEDED_TODAY = "今天获取验证码超过最大次数";
	public static final String VISITORS_SUFFIX = "人来看过你";
	public static final String TO_TEXT = "转文字";
	public static final String BLOCK_HINT = "拉黑后你将不再收到对方的消息和呼叫，且在好友列表互相看不到对方";
	public static final String TRY_AGAIN_IN_MINUTES = "分钟后再试";
	public static final String DESTROYED = "已销毁";
	public static final String EMOJI_SWEATING = "流汗";
	public static final String EMOJI_LIQUOR = "白酒";
	public static final String EMOJI_WIPE_SWEAT_GIF = "擦汗_GIF";
	public static final String EMOJI_LOOK_BACK_GIF = "回头_GIF";
	public static final String GOT_IT = "知道了";
	public static final String YESTERDAY_PREFIX = "昨天 ";
	public static final String COMMENT = "评论";
	public static final String MY_MOMENTS = "我的动态";
	public static final String PURPLE_DIAMOND = "紫钻";
	public static final String ALREADY_LIKED_TODAY = "你今天已经赞过了";
	public static final String HEIGHT = "身高";
	public static final String VERIFY_SMS_SENT_TO = "验证码短信已经发送至";
	public static final String YOU_VIEWED = "你看过";
	public static final String HIDE = "隐藏";
	public static final String CONFIRM = "确认";
	public static final String IN_CALL_NOW = "正在通话中";
	public static final String HOLD_TO_VIEW = "按住查看";
	public static final String EMOJI_TEARS = "流泪";
	public static final String EMOJI_WINE = "红酒";
	public static final String EMOJI_PICK_NOSE_GIF = "抠鼻_GIF";
	public static final String EMOJI_JUMP_ROPE_GIF = "跳绳_GIF";
	public static final String VERSION_UPDATE = "版本更新";
	public static final String DAY_BEFORE_YESTERDAY_PREFIX = "前天 ";
	public static final String TOTAL_ALT = "共";
	public static final String MOMENTS_SUFFIX = "的动态";
	public static final String RED_DIAMOND = "红钻";
	public static final String BUSY = "忙碌";
	public static final String EDUCATION = "学历";
	public static final String ENTER_VERIFY_CODE = "请输入验证码";
	public static final String SECONDS_CLOSE_PAREN = "秒)";
	public static final String COPIED_TO_CLIPBOARD_ALT = "已复制到剪贴板";
	public static final String CANCEL = "取消";
	public static final String OPEN_VIP = "开通VIP";
	public static final String PEER_DESTROYED = "对方已销毁";
	public static final String EMOJI_QUESTION = "疑问";
	public static final String EMOJI_COCKTAIL = "鸡尾酒";
	public static final String EMOJI_APPLAUSE_GIF = "鼓掌_GIF";
	public static final String EMOJI_WAVE_GIF = "挥手_GIF";
	public static final String DOWNLOADING = "正在下载...";
	/**
	 * In SimpleDateFormat syntax, yyyy is the full year, MM and dd are the padded month and day,
	 * and E is the day-of-week name, whose exact form depends on the formatter's locale. The two
	 * spaces before E are copied into the output as written.
	 */
	public static final String DATE_FORMAT_FULL_WEEKDAY = "yyyy年MM月dd日  E";
	public static final String LIKE = "赞";
	public static final String DELETE_FAILED = "删除失败";
	public static final String OPEN_PRIVILEGE = "开通特权";
	public static final String ONLINE = "在线";
	public static final String SIGNATURE = "个性签名";
	public static final String ENTER_VALID_NUMBER = "请输入有效号码";
	public static final String OTHER_ALT = "其他";
	public static final String NO_LIMIT_ALT = "不限";
	public static final String REPORT_HARASSMENT = "恶意骚扰";
	public static final String I_KNOW = "我知道了";
	public static final String PRIVATE_PHOTO_BURN_HINT = "你发的私照在对方查看后自动销毁";
	public static final String EMOJI_LUSTFUL = "色";
	public static final String EMOJI_COFFEE = "咖啡";
	public static final String EMOJI_EMBARRASSED_GIF = "糗大了_GIF";
	public static final String EMOJI_EXCITED_GIF = "激动_GIF";
	public static final String UPGRADE_DOWNLOAD_FAILED = "升级文件下载失败,请确保网络连接正常";
	public static final String FEMALE = "女";
	public static final String FORWARD = "转发";
	public static final String CONNECTING = "正在努力连接中...";
	public static final String CONGRATULATIONS = "恭喜，";
	/**
	 * Each one-character INDUSTRY_TAG_ value is the first character of its category name; for
	 * example, this one is the first character of INDUSTRY_IT. INDUSTRY_TAG_STUDENT matches
	 * OCCUPATION_STUDENT the same way. There are nine tags for eight INDUSTRY_ categories plus the
	 * student occupation.
	 */
	public static final String INDUSTRY_TAG_IT = "信";
	public static final String HOBBIES = "兴趣爱好";
	public static final String NETWORK_ERROR = "网络异常";
	public static final String TIP = "提示";
	public static final String OVERSEAS = "海外";
	public static final String REPORT_PORN_INFO = "色情信息";
	public static final String INVITE_SUCCESS = "邀请成功";
	public static final String DELIVERED = "送达";
	public static final String EMOJI_NAUGHTY = "调皮";
	public static final String EMOJI_TEA = "茶";
	public static final String EMOJI_SMIRK_GIF = "坏笑_GIF";
	public static final String EMOJI_FUMING_GIF = "怄火_GIF";
	public static final String SD_CARD_UNAVAILABLE = "SD卡不可用,请先插入SD卡";
	public static final String MALE = "男";
	public static final String UPLOADING = "上传中";
	public static final String MATCHING = "正在速配中...";
	public static final String OPEN_SUCCESS = "开通成功";
	public static final String INDUSTRY_TAG_FINANCE = "金";
	/**
	 * The daily limit of 5 is part of the text. DAILY_GREET_5 and DAILY_GREET_20 likewise carry
	 * their counts as literal digits.
	 */
	public static final String SHARED_TODAY_LIMIT = "当日已分享并获赠5人次";
	public static final String ENTER_CONTENT = "请输入内容";
	public static final String NETWORK_ABNORMAL_RETRY = "网络不正常,请重试";
	public static final String SYSTEM_MAINTENANCE = "系统维护中，暂停使用该功能";
	public static final String REPORT_GENDER_MISMATCH = "性别不符";
	public static final String CANNOT_START_PRIVATE_TALK_RECHARGE = "无法发起私密话，请充值金币";
	public static final String RESEND = "重发";
	public static final String EMOJI_DESPISE = "鄙视";
	public static final String EMOJI_DIM_SUM = "点心";
	public static final String EMOJI_HUMPH_LEFT_GIF = "左哼哼_GIF";
	public static final String EMOJI_OFFER_KISS_GIF = "献吻_GIF";
	public static final String STOPPING = "正在停止...";
	public static final String MINUTES = "分钟";
	public static final String REPLY = "回复";
	public static final String MATCH_FAILED = "速配失败";
	public static final String RECHARGE_SUCCESS = "充值成功";
	public static final String INDUSTRY_TAG_BUSINESS = "商";
	public static final String FOLLOW_SUCCESS = "关注成功";
	public static final String INSTALL_APP = "安装面面";
	public static final String ALBUM_SUFFIX = "的相册";
	/**
	 * Held as a String of digits, not a numeric type, so it is shown exactly as written and no
	 * parsing or integer range applies.
	 */
	public static final String QQ_NUMBER = "100200300";
	public static final String REPORT_SPAM = "垃圾广告";
	public static final String INVITE_PEER_VERIFY = "邀请对方认证";
	public static final String GIFT_SENT = "发出礼物";
	public static final String EMOJI_SINISTER = "阴险";
	public static final String EMOJI_CAKE = "蛋糕";
	public static final String EMOJI_HUMPH_RIGHT_GIF = "右哼哼_GIF";
	public static final String EMOJI_STREET_DANCE_GIF = "街舞_GIF";
	public static final String CLOSE = "关闭";
	public static final String MAKE_CALL = "打电话 ";
	/**
	 * Has a space on both sides so it can sit between two names, as in name + REPLY_INFIX + name,
	 * without extra separators. REPLY and REPLY_MENTION carry no padding.
	 */
	public static final String REPLY_INFIX = " 回复 ";
	public static final String EXIT_MATCH_FAILED = "退出速配失败";
	public static final String RECHARGE_FAILED = "充值失败，请稍后再试";
	public static final String INDUSTRY_TAG_ENGINEERING = "工";
	public static final String CANNOT_FOLLOW_BY_PEER_SETTING = "因对方设置，无法关注";
	public static final String CONFIRM_INSTALL_LATEST_APP = "确定要安装最新版本的面面?";
	public static final String MAX_UPLOAD_PREFIX = "最多允许上传";
	public static final String FORWARD_ALT = "转发";
	public static final String REPORT_FRAUD = "诈骗欺诈";
	public static final String CALL_EXCEEDS = "通话超过";
	public static final String TAG_PICTURE = "[图片]";
	public static final String EMOJI_AWKWARD = "尴尬";
	public static final String EMOJI_GIFT = "礼物";
	public static final String EMOJI_YAWN_GIF = "哈欠_GIF";
	public static final String EMOJI_TAICHI_LEFT_GIF = "左太极_GIF";
	public static final String COPIED_TO_CLIPBOARD = "已复制到剪贴板";
	public static final String ITEM_UNIT = "条";
	public static final String JUST_NOW = "刚刚";
	public static final String REMATCHING = "正在重新速配...";
	public static final String PURCHASE_FAILED = "购买失败，请重试";
	public static final String INDUSTRY_TAG_TRANSPORT = "交";
	public static final String ALREADY_FOLLOWED = "已经关注";
	public static final String NETWORK_ERROR_DETECT = "网络异常，请检测网络";
	public static final String PHOTOS_SUFFIX = "张照片";
	public static final String DELETE_ALT = "删除";
	public static final String OTHER = "其他";
	public static final String MINUTES_BEFORE_VIEW_PROFILE = "分钟才能查看资料";
	public static final String TAG_BURN_AFTER_READING = "[阅后即焚]";
	public static final String EMOJI_YAWN = "哈欠";
	public static final String EMOJI_PHONE = "电话";
	public static final String EMOJI_DESPISE_GIF = "鄙视_GIF";
	public static final String EMOJI_TAICHI_RIGHT_GIF = "右太极_GIF";
	public static final String APP_NAME = "面面";
	/**
	 * Begins with "|", unlike MINUTES, and SECONDS_SEPARATOR does the same relative to
	 * SECONDS_SUFFIX. If text containing the bar is split with String.split, the bar must be
	 * escaped as "\\|", because split takes a regular expression and a bare "|" matches the empty
	 * string, splitting between every character.
	 */
	public static final String MINUTES_SEPARATOR = "|分钟";
	public static final String ALREADY_LIKED = "你已经赞过了";
	public static final String SEARCHING_FOR_HER = "众里寻她千百度...";
	public static final String SELECT_PAYMENT_METHOD = "请选择支付方式";
	public static final String INDUSTRY_TAG_CULTURE = "文";
	public static final String OPERATION_FAILED = "操作失败";
	public static final String DOWNLOADING_LATEST = "正在下载最新版本，请稍候...";
	public static final String SET_PRIVATE_PHOTO = "设为私照";
	public static final String TAG_PEER_NEW_MESSAGE = "[对方发来新消息]";
	public static final String SELECT_REPORT_REASON = "选择举报的原因";
	public static final String MINUTES_BEFORE_INVITE_VERIFY = "分钟才能邀请认证";
	public static final String TAG_VOICE = "[语音]";
	public static final String EMOJI_SILLY_SMILE = "憨笑";
	public static final String EMOJI_CAR = "汽车";
	public static final String EMOJI_WRONGED_GIF = "委屈_GIF";
	public static final String PHOTO = "照片";
	public static final String SENT_YOU = "发来";
	public static final String SECONDS_SEPARATOR = "|秒";
	public static final String MOMENT_NOT_PUBLISHED = "动态暂未发布成功";
	public static final String MATCH_PROFILE_HINT = "上传最美头像和录制语音签名，更容易速配到有缘人";
	public static final String FANS = "粉丝";
	public static final String INDUSTRY_TAG_ENTERTAINMENT = "娱";
	public static final String LIKED = "已喜欢";
	public static final String PASSWORD_MUST_BE_6_12 = "输入密码必须为6-12位";
	public static final String VIEW_LARGE_IMAGE = "查看大图";
	public static final String ALREADY_LATEST_VERSION = "当前已是最新版本";
	public static final String BLOCK_SUCCESS = "拉黑成功";
	public static final String NETWORK_ERROR_CHECK = "网络异常，请检查网络";
	public static final String TAG_SHORT_VIDEO = "[小视频]";
	public static final String EMOJI_SURPRISED = "惊讶";
	public static final String EMOJI_TRAIN = "火车";
	public static final String EMOJI_ABOUT_TO_CRY_GIF = "快哭了_GIF";
	public static final String SHOOT = "拍摄";
	/**
	 * Contains the same "[图片]" text as TAG_PICTURE, written inline. SENT_VOICE, SENT_SHORT_VIDEO
	 * and SENT_GIFT likewise repeat their bracketed tag text, so editing a TAG_ field leaves these
	 * sentences unchanged.
	 */
	public static final String SENT_PICTURE = "发来一张[图片]";
	public static final String NOT_CONNECTED = "未接通";
	public static final String CONFIRM_DELETE_MOMENT = "确定要删除此条动态吗";
	public static final String FREE = "免费";
	public static final String UNFOLLOW_SUCCESS = "成功取消关注";
	public static final String INDUSTRY_TAG_PUBLIC = "公";
	public static final String FOLLOW_FAILED = "关注失败";
	public static final String ENTER_FEEDBACK = "请输入反馈内容";
	public static final String DELETE_PHOTO = "删除照片";
	public static final String EVERYONE_ALT = "所有人";
	public static final String REPORT_SUCCESS = "举报成功";
	public static final String CALL_IN_PROGRESS = "通话正在进行";
	public static final String TAG_CALL_REJECTED = "[拒绝通话]";
	public static final String EMOJI_COLD_SWEAT = "冷汗";
	public static final String EMOJI_PLANE = "飞机";
	public static final String EMOJI_KISS_KISS_GIF = "亲亲_GIF";
	public static final String GOLD_DIAMOND_USER = "金钻用户";
	public static final String SENT_ANIMATED_EMOJI = "发来一个[动画表情]";
	public static final String ZODIAC_CAPRICORN = "摩羯座";
	public static final String ONLY_FEMALE = "只看女生";
	/**
	 * A unit placed after a number, as in "10" + this giving "10金币/分钟". The slash is part of the
	 * text.
	 */
	public static final String COINS_PER_MINUTE = "金币/分钟";
	public static final String COINS_CLAIMED = "成功领取金币";
	public static final String INDUSTRY_TAG_STUDENT = "学";
	public static final String DONT_OPEN = "不开通";
	public static final String FEEDBACK_FAILED = "反馈失败！";
	public static final String UNSET_PRIVATE_PHOTO = "取消私照";
	public static final String MYSTERY_PERSON = "神秘人";
	public static final String SEND_OUT = "送出";
	public static final String EXIT_ENDS_CALL = "退出将会导致当前通话结束,确定要退出吗?";
	/**
	 * Opens a square bracket and does not close it, so whatever is appended falls inside the
	 * bracket, and a closing "]" must be added by the caller. Every other TAG_ field is a complete
	 * bracketed pair.
	 */
	public static final String TAG_HI_CHAT_PREFIX = "[嗨聊";
	public static final String EMOJI_SAD = "难过";
	public static final String EMOJI_WHITE_CLOUD = "白云";
	public static final String EMOJI_DIZZY_GIF = "晕_GIF";
	public static final String MULTI_PERSON = "多人";
	public static final String SENT_SHORT_VIDEO_CLIP = "发来一段[小视频]";
	public static final String ZODIAC_AQUARIUS = "水瓶座";
	public static final String ONLY_MALE = "只看男生";
	public static final String STOP_MATCHING = "停止速配";
	public static final String CLAIM_FAILED = "领取失败";
	public static final String NOT_SET = "未设置";
	public static final String BLOCK_FAILED = "拉黑失败";
	public static final String PARAMETER_ERROR = "参数错误";
	public static final String UPLOAD_PHOTO = "上传照片";
	public static final String CONFIRM_DELETE = "确定删除";
	/**
	 * Closes an ASCII parenthesis after a count, pairing with the ASCII-bracket prefixes.
	 * SECONDS_CLOSE_PAREN does the same for a count of seconds.
	 */
	public static final String PEOPLE_CLOSE_PAREN = "人)";
	public static final String CHAT_MORE = "再聊聊";
	public static final String TAG_MISSED_CALL = "[未接通话]";
	public static final String EMOJI_EMBARRASSED = "糗大了";
	public static final String EMOJI_SMILE_GIF = "微笑_GIF";
	public static final String EMOJI_SCARED_GIF = "吓_GIF";
	public static final String IS_COMING = "来了";
	public static final String SENT_VOICE = "发来一条[语音]";
	public static final String ZODIAC_PISCES = "双鱼座";
	public static final String VIEW_ALL = "查看全部";
	public static final String MATCHING_WAIT_FOR_CALL = "正在速配有缘人，等待来电中...";
	public static final String NO_LIMIT = "不限";
	public static final String RECEIVED_GIFTS = "收到的礼物";
	public static final String UNFOLLOW_FAILED = "取消关注失败";
	public static final String APP_AGREEMENT = "面面协议";
	public static final String SERVER_ERROR = "服务器异常";
	public static final String FOLLOW_CONFIRMATION = "关注确认";
	public static final String NETWORK_UNAVAILABLE = "网络不可用";
	public static final String END_AND_RETURN = "结束并返回";
	public static final String TAG_CALL_CANCELLED = "[取消呼叫]";
	public static final String EMOJI_SLEEP = "睡";
	public static final String EMOJI_POUT_GIF = "撇嘴_GIF";
	public static final String EMOJI_PITIFUL_GIF = "可怜_GIF";
	public static final String SEND_PRESENT = "送礼";
	public static final String SENT_SHORT_VIDEO = "发来一条[小视频]";
	public static final String ZODIAC_ARIES = "白羊座";
	public static final String FILTER = "筛选";
	public static final String START_MATCHING = "开始速配";
	public static final String INDUSTRY_IT = "信息技术";
	public static final String VERIFICATION_SUBMITTED = "你已经提交认证，请等待系统审核";
	public static final String REMOVE_SUCCESS = "移出成功";
	public static final String POINTS_EXCHANGE = "积分兑换";
	public static final String USER_AUTH_FAILED = "用户认证失败";
	public static final String REMARK_REQUIRES_FOLLOW = "修改备注名，需要先关注该用户";
	public static final String MUTUAL_FOLLOW_REQUIRED_TO_CALL = "互相关注后才能呼叫对方";
	public static final String SEND = "发送";
	public static final String TAG_CONNECTED = "[已接通]";
	public static final String EMOJI_PIG_HEAD = "猪头";
	public static final String EMOJI_LUSTFUL_GIF = "色_GIF";
	public static final String EMOJI_CLEAVER_GIF = "菜刀_GIF";
	public static final String MENTION_THEM = "@他/她";
	public static final String SENT_BURN_AFTER_READING = "发来一条阅后即焚消息";
	public static final String ZODIAC_TAURUS = "金牛座";
	public static final String SEARCH_FEMALE = "搜索(女)";
	public static final String MOVE_HIM_WITH_VOICE = "用声音打动他";
	public static final String INDUSTRY_IT_DETAIL = "互联网,IT,通讯,电信运营,网络游戏";
	public static final String DOWNLOAD_FAILED_CHECK_NETWORK = "下载失败,请确保网络连接正常";
	public static final String IN_CALL_TRY_AFTER = "通话中，请结束后再试";
	public static final String COIN_LIST = "金币清单";
	public static final String POST_REQUEST_RESULT = "post请求结果";
	public static final String CONFIRM_FOLLOW = "确认关注";
	public static final String COPY = "复制";
	public static final String UNLOCK = "解锁";
	public static final String TAG_PEER_MISSED = "[对方未接]";
	public static final String EMOJI_LOVE_HEART = "爱心";
	public static final String EMOJI_BLANK_STARE_GIF = "发呆_GIF";
	public static final String EMOJI_WATERMELON_GIF = "西瓜_GIF";
	public static final String MUTE = "禁言";
	public static final String SENT_FLOWERS = "送来[鲜花]";
	public static final String ZODIAC_GEMINI = "双子座";
	public static final String SEARCH_MALE = "搜索(男)";
	public static final String NETWORK_CONNECT_FAILED = "网络连接失败";
	public static final String INDUSTRY_FINANCE = "金融保险";
	public static final String MEDAL_PREFIX = "勋章(";
	public static final String SHARE_TO_MESSAGE_HINT = "分享面面，免费领取金币后，才能与对方发消息哟。";
	public static final String POINTS_LIST = "积分清单";
	public static final String LIVE = "直播";
	public static final String SET_REMARK = "设置备注名";
	public static final String DELETE_THIS_MESSAGE = "删除本条消息";
	public static final String SECRET_VOICE_UNLOCK_HINT = "对方发来一条秘密语音，需要5金币解锁才能收听";
	public static final String TAG_PEER_BUSY = "[对方正忙]";
	public static final String EMOJI_STRONG = "强";
	public static final String EMOJI_SMUG_GIF = "得意_GIF";
	public static final String EMOJI_BEER_GIF = "啤酒_GIF";
	public static final String UNMUTE = "解禁";
	public static final String SENT_GIFT = "发来一个[礼物]";
	public static final String ZODIAC_CANCER = "巨蟹座";
	public static final String SEARCH = "搜索";
	public static final String GODDESS_WAITING_FOR_YOU = "女神正在等待你..";
	public static final String INDUSTRY_FINANCE_DETAIL = "投资,股票/基金,保险,银行,信托/担保";
	public static final String LIKED_PREFIX = "被赞(";
	public static final String SHARE_APP = "分享面面";
	public static final String WEIBO_SHARE = "微博分享";
	public static final String CHAT_ROOM = "聊天室";
	public static final String IN_VOICE_CALL_CANNOT_START = "正在语音通话，无法再次发起";

	/**
	 * Computed once, during class initialization, by calling
	 * AppConfigManager.getInstance().getIdName(); later changes to that name are not reflected
	 * here. Because this is not a compile-time constant, callers read the stored field and are not
	 * given an inlined copy. If getIdName returns null, string concatenation writes "null" in
	 * front of the suffix. If either call throws, the class fails to initialize with
	 * ExceptionInInitializerError, and every later use of the class throws NoClassDefFoundError.
	 * ID_NOT_EXIST is a fixed alternative that does not depend on this call.
	 */
	public static final String USER_NOT_EXIST_TEXT = AppConfigManager.getInstance().getIdName() + "不存在";
	/**
	 * Static fields initialize in textual order, so this runs after USER_NOT_EXIST_TEXT, and
	 * ServerConfig.getDomain() is called only after the AppConfigManager lookup above has
	 * succeeded. The value is built from a fixed scheme, a "user." host label, the returned domain
	 * and a fixed path, and is captured once, so a domain that changes later is not picked up. A
	 * null domain would be concatenated as the text "null", and an exception here fails class
	 * initialization just as above.
	 */
	public static final String PRIVACY_URL = "http://user." + ServerConfig.getDomain() + "/privacy.php";
}
