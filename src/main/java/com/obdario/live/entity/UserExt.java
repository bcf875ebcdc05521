/*
 * Models the extra data of one chat message as a flat object whose fields are filled by Gson, plus
 * nested Serializable types for a game, a reply with its extension, and notice buttons. Each
 * method only reads or replaces one field, except the String overload of setSincerewords. That
 * overload parses JSON text into a question object and clears the field on null or malformed
 * input. A key missing from the JSON leaves its field at the Java default: null for objects and
 * Strings, and 0 for the int fields retract and image_type.
 */
package com.obdario.live.entity;

import com.obdario.chat.entity.AirDropEntity;
import com.obdario.chat.entity.ChatBoxEntity;
import com.obdario.chat.entity.CpMessage;
import com.obdario.chat.entity.GameEntity;
import com.obdario.chat.entity.PositionInfo;
import com.obdario.chat.entity.SummonMessage;
import com.obdario.chat.model.bean.ChatInfoCardResultBean;

import java.io.Serializable;
import java.util.List;

/**
 * The extension ("ext" JSON) of a chat message: what a plain body can't carry (images, games, replies, buttons,
 * red packets, positions...). Read and written with Gson, so the field names are the JSON keys.
 * retract: 0 normal, 1 being retracted, 2 retracted. top: "1" pinned. maskshow: "0"/"1" the caller's mask.
 */
public class UserExt implements Serializable {
    /**
     * Fixed so that Java-serialized messages still load after fields are added; changing it breaks
     * loading of earlier serialized data.
     */
    private static final long serialVersionUID = 1L;

    /** A dice ("1") or rock-paper-scissors ("2") game and its drawn value. */
    public static class Game implements Serializable {
        private String type;
        private String value;

        /**
         * Gson uses a no-argument constructor when one exists, so both fields stay null until the
         * JSON fills them; the two-argument constructor sets type and value in one step.
         */
        public Game() {
        }

        public Game(String type, String value) {
            this.type = type;
            this.value = value;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /** The message a reply answers. */
    public static class Reply implements Serializable {
        /**
         * All four fields describe the earlier message, not this one; beReplyExt carries only its
         * subType.
         */
        private String beReplyType;
        private String beReplyName;
        private String beReplyContent;
        private ReplyExt beReplyExt;

        public String getBeReplyType() {
            return beReplyType;
        }

        public void setBeReplyType(String beReplyType) {
            this.beReplyType = beReplyType;
        }

        public String getBeReplyName() {
            return beReplyName;
        }

        public void setBeReplyName(String beReplyName) {
            this.beReplyName = beReplyName;
        }

        public String getBeReplyContent() {
            return beReplyContent;
        }

        public void setBeReplyContent(String beReplyContent) {
            this.beReplyContent = beReplyContent;
        }

        public ReplyExt getBeReplyExt() {
            return beReplyExt;
        }

        public void setBeReplyExt(ReplyExt beReplyExt) {
            this.beReplyExt = beReplyExt;
        }
    }

    /**
     * Carries one int from the answered message's extension; JSON without subType leaves it at 0,
     * the same as an explicit 0.
     */
    public static class ReplyExt implements Serializable {
        private int subType;

        public int getSubType() {
            return subType;
        }

        public void setSubType(int subType) {
            this.subType = subType;
        }
    }

    /** A button of a notice message: its text, icon and the link it opens. */
    public static class ButtonList implements Serializable {
        private String text;
        private String icon;
        private String tag;
        /** "1": the only button, shown centred. */
        private String is_center;

        public String getIs_center() {
            return is_center;
        }

        public void setIs_center(String is_center) {
            this.is_center = is_center;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }

    /**
     * Because retract is an int, a message whose JSON has no retract key reads as 0, the normal
     * state; 1 or 2 must be sent explicitly.
     */
    public int retract;
    /**
     * top and maskshow are Strings, so a missing key gives null rather than "0"; "1".equals(top)
     * treats that null as not pinned.
     */
    public String top;
    public String maskshow;
    public String avatar;
    public String barrage;
    /** The car (mount) the user rides into the room with; null when none. */
    public LiveCar vehicle;
    /**
     * A public list that Gson fills as a new ArrayList when the key is present and leaves null
     * when it is absent.
     */
    public List<String> propertys;
    /** The entry animation of the user ("0" or empty: none). */
    public String anim;
    /** Avatar frame picture and its animated version. */
    private String avatar_frame_image;
    private String avatar_frame_image_anim;

    public String getAvatar_frame_image() {
        return avatar_frame_image;
    }

    public void setAvatar_frame_image(String avatar_frame_image) {
        this.avatar_frame_image = avatar_frame_image;
    }

    public String getAvatar_frame_image_anim() {
        return avatar_frame_image_anim;
    }

    public void setAvatar_frame_image_anim(String avatar_frame_image_anim) {
        this.avatar_frame_image_anim = avatar_frame_image_anim;
    }

    /**
     * From here on the fields are private and reached through getters and setters, but Gson
     * ignores those methods and reads and writes the fields directly.
     */
    private String type;
    private String userid;
    private String isvisitant;
    private String msgTips;
    /**
     * An int, so it reads 0 when the JSON has no image_type, while the image strings that follow
     * stay null instead.
     */
    private int image_type;
    private String image_url;
    private String image_id;
    private String image_md5;
    /**
     * is_gif is a String flag, so callers compare text and must allow for null.
     */
    private String is_gif;
    private String webp;
    private String webp_name;
    /**
     * game and h5Game are different types (this class's nested Game with type and value strings
     * versus GameEntity.Game), so each needs its own handling.
     */
    private Game game;
    private GameEntity.Game h5Game;
    private Reply reply;
    /**
     * Gson builds each entry as a ButtonList, and the order of the JSON array becomes the order of
     * this list.
     */
    private List<ButtonList> button_list;
    private ChatBoxEntity chatBox;
    private PositionInfo positionInfo;
    /**
     * video_info, airDrop, positionInfo and chatBox are nested objects that stay null unless their
     * keys are present.
     */
    private VideoInfoBean video_info;
    private AirDropEntity airDrop;
    /**
     * Holds a whole LiveRedPacket, which is itself Serializable, so it serializes along with the
     * message.
     */
    private LiveRedPacket redPacket;
    private ChatInfoCardResultBean.InfoCardBean infoCardBean;
    private SummonMessage summon;
    private CpMessage cp_info;
    /**
     * cp_value, is_cp and intimacy are text fields next to the structured cp_info, and nothing
     * here keeps them in step with it.
     */
    private String cp_value;
    private String is_cp;
    private String intimacy;
    private String gift;
    private String blog;
    /** The truth-or-dare question (type "18") of a message, with its answers. */
    private com.obdario.model.entity.QuestionMessageEntity sincerewords;
    private String kits_content;
    private String familyInvite;
    /**
     * r_b, dismiss_read, is_intercation and not_gift_anim are kept as Strings; callers compare
     * their text and treat null as a case of its own.
     */
    private String r_b;
    private String dismiss_read;
    private String is_intercation;
    private String live_room_tips;
    private String not_gift_anim;
    /**
     * saccost_boy_replay and saccost_girl_replay are two independent strings; setting one leaves
     * the other as it was.
     */
    private String saccost_boy_replay;
    private String saccost_girl_replay;
    /**
     * Like every String field here, show_text and system_accost stay null when their key is
     * missing from the JSON.
     */
    private String show_text;
    private String system_accost;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getIsvisitant() {
        return isvisitant;
    }

    public void setIsvisitant(String isvisitant) {
        this.isvisitant = isvisitant;
    }

    public String getMsgTips() {
        return msgTips;
    }

    public void setMsgTips(String msgTips) {
        this.msgTips = msgTips;
    }

    public int getImage_type() {
        return image_type;
    }

    public void setImage_type(int image_type) {
        this.image_type = image_type;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public String getImage_md5() {
        return image_md5;
    }

    public void setImage_md5(String image_md5) {
        this.image_md5 = image_md5;
    }

    public String getIs_gif() {
        return is_gif;
    }

    public void setIs_gif(String is_gif) {
        this.is_gif = is_gif;
    }

    public String getWebp() {
        return webp;
    }

    public void setWebp(String webp) {
        this.webp = webp;
    }

    public String getWebp_name() {
        return webp_name;
    }

    public void setWebp_name(String webp_name) {
        this.webp_name = webp_name;
    }

    public Game getGame() {
        return game;
    }

    public void setGame(Game game) {
        this.game = game;
    }

    public GameEntity.Game getH5Game() {
        return h5Game;
    }

    public void setH5Game(GameEntity.Game h5Game) {
        this.h5Game = h5Game;
    }

    public Reply getReply() {
        return reply;
    }

    public void setReply(Reply reply) {
        this.reply = reply;
    }

    public List<ButtonList> getButton_list() {
        return button_list;
    }

    public void setButton_list(List<ButtonList> button_list) {
        this.button_list = button_list;
    }

    public ChatBoxEntity getChatBox() {
        return chatBox;
    }

    public void setChatBox(ChatBoxEntity chatBox) {
        this.chatBox = chatBox;
    }

    public PositionInfo getPositionInfo() {
        return positionInfo;
    }

    public void setPositionInfo(PositionInfo positionInfo) {
        this.positionInfo = positionInfo;
    }

    public VideoInfoBean getVideo_info() {
        return video_info;
    }

    public void setVideo_info(VideoInfoBean video_info) {
        this.video_info = video_info;
    }

    public AirDropEntity getAirDrop() {
        return airDrop;
    }

    public void setAirDrop(AirDropEntity airDrop) {
        this.airDrop = airDrop;
    }

    public LiveRedPacket getRedPacket() {
        return redPacket;
    }

    public void setRedPacket(LiveRedPacket redPacket) {
        this.redPacket = redPacket;
    }

    public ChatInfoCardResultBean.InfoCardBean getInfoCardBean() {
        return infoCardBean;
    }

    public void setInfoCardBean(ChatInfoCardResultBean.InfoCardBean infoCardBean) {
        this.infoCardBean = infoCardBean;
    }

    public SummonMessage getSummon() {
        return summon;
    }

    public void setSummon(SummonMessage summon) {
        this.summon = summon;
    }

    public CpMessage getCp_info() {
        return cp_info;
    }

    public void setCp_info(CpMessage cp_info) {
        this.cp_info = cp_info;
    }

    public String getCp_value() {
        return cp_value;
    }

    public void setCp_value(String cp_value) {
        this.cp_value = cp_value;
    }

    public String getIs_cp() {
        return is_cp;
    }

    public void setIs_cp(String is_cp) {
        this.is_cp = is_cp;
    }

    public String getIntimacy() {
        return intimacy;
    }

    public void setIntimacy(String intimacy) {
        this.intimacy = intimacy;
    }

    public String getGift() {
        return gift;
    }

    public void setGift(String gift) {
        this.gift = gift;
    }

    public String getBlog() {
        return blog;
    }

    public void setBlog(String blog) {
        this.blog = blog;
    }

    /**
     * Gson fills sincerewords directly and expects a JSON object under that key; neither setter
     * below takes part in that parsing.
     */
    public com.obdario.model.entity.QuestionMessageEntity getSincerewords() {
        return sincerewords;
    }

    /**
     * Overloaded by the String version below. A bare null argument matches both overloads and does
     * not compile, so callers cast it to the intended type.
     */
    public void setSincerewords(com.obdario.model.entity.QuestionMessageEntity sincerewords) {
        // Stores the object as given, with no copy, so later edits to it show up in this message.
        this.sincerewords = sincerewords;
    }

    /** The question as JSON text (as MessageExt.getSincerewords gives it); text that doesn't parse is dropped. */
    public void setSincerewords(String sincerewordsJson) {
        // Clears the field and returns before any Gson instance is built; a question stored
        // earlier is dropped, not kept.
        if (sincerewordsJson == null) {
            this.sincerewords = null;
            return;
        }
        try {
            // A new Gson is built on each call. Keys that QuestionMessageEntity lacks are skipped,
            // and fields whose keys are missing stay at their defaults.
            this.sincerewords = new com.google.gson.Gson().fromJson(sincerewordsJson,
                    com.obdario.model.entity.QuestionMessageEntity.class);
        } catch (RuntimeException e) {
            // Malformed text makes Gson throw a JsonSyntaxException, which is a RuntimeException,
            // so it lands here; the field then becomes null even if it held a question before.
            this.sincerewords = null;
        }
    }

    public String getKits_content() {
        return kits_content;
    }

    public void setKits_content(String kits_content) {
        this.kits_content = kits_content;
    }

    public String getFamilyInvite() {
        return familyInvite;
    }

    public void setFamilyInvite(String familyInvite) {
        this.familyInvite = familyInvite;
    }

    public String getR_b() {
        return r_b;
    }

    public void setR_b(String r_b) {
        this.r_b = r_b;
    }

    public String getDismiss_read() {
        return dismiss_read;
    }

    public void setDismiss_read(String dismiss_read) {
        this.dismiss_read = dismiss_read;
    }

    public String getIs_intercation() {
        return is_intercation;
    }

    public void setIs_intercation(String is_intercation) {
        this.is_intercation = is_intercation;
    }

    public String getLive_room_tips() {
        return live_room_tips;
    }

    public void setLive_room_tips(String live_room_tips) {
        this.live_room_tips = live_room_tips;
    }

    public String getNot_gift_anim() {
        return not_gift_anim;
    }

    public void setNot_gift_anim(String not_gift_anim) {
        this.not_gift_anim = not_gift_anim;
    }

    public String getSaccost_boy_replay() {
        return saccost_boy_replay;
    }

    public void setSaccost_boy_replay(String saccost_boy_replay) {
        this.saccost_boy_replay = saccost_boy_replay;
    }

    public String getSaccost_girl_replay() {
        return saccost_girl_replay;
    }

    public void setSaccost_girl_replay(String saccost_girl_replay) {
        this.saccost_girl_replay = saccost_girl_replay;
    }

    public String getShow_text() {
        return show_text;
    }

    public void setShow_text(String show_text) {
        this.show_text = show_text;
    }

    public String getSystem_accost() {
        return system_accost;
    }

    /**
     * As with every setter here except setSincerewords(String), the value is stored without
     * checks, so null or empty text is accepted.
     */
    public void setSystem_accost(String system_accost) {
        this.system_accost = system_accost;
    }

}
