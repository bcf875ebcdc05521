package com.obdario.chat.entity;

import java.io.Serializable;

/**
 * What an outgoing message carries besides its body, before it is put into the message's UserExt:
 * its kind (type), an expression or picture (image_*, webp), the message it replies to, a game,
 * a position, an air drop, a chat box, a family invite, a red packet, a question or a video.
 */
public class MessageExt implements Serializable {
    /** Kind of the message's extra (e.g. 1 dice, 2 guessing, 16 family invite). */
    private int type;
    /** 1 a picture, 2 a stored expression. */
    private int image_type;
    private String image_id;
    private String image_md5;
    private String image_url;
    private String webp;
    private String webp_name;
    /** The chat kit as JSON. */
    private String kits_content;
    private boolean reply;
    private String replyContent;
    private String replyName;
    private int replyType;
    private GameEntity.Game h5Game;
    private PositionInfo positionInfo;
    private AirDropEntity airDrop;
    private ChatBoxEntity chatBox;
    private FamilyInvitedInfoEntity familyInvite;
    private com.obdario.live.entity.LiveRedPacket redPacket;
    private com.obdario.model.entity.QuestionMessageEntity sincerewords;
    private com.obdario.live.entity.VideoInfoBean video_info;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getImage_type() {
        return image_type;
    }

    public void setImage_type(int image_type) {
        this.image_type = image_type;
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

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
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

    public String getKits_content() {
        return kits_content;
    }

    public void setKits_content(String kits_content) {
        this.kits_content = kits_content;
    }

    public boolean isReply() {
        return reply;
    }

    public void setReply(boolean reply) {
        this.reply = reply;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public String getReplyName() {
        return replyName;
    }

    public void setReplyName(String replyName) {
        this.replyName = replyName;
    }

    public int getReplyType() {
        return replyType;
    }

    public void setReplyType(int replyType) {
        this.replyType = replyType;
    }

    public GameEntity.Game getH5Game() {
        return h5Game;
    }

    public void setH5Game(GameEntity.Game h5Game) {
        this.h5Game = h5Game;
    }

    public PositionInfo getPositionInfo() {
        return positionInfo;
    }

    public void setPositionInfo(PositionInfo positionInfo) {
        this.positionInfo = positionInfo;
    }

    public AirDropEntity getAirDrop() {
        return airDrop;
    }

    public void setAirDrop(AirDropEntity airDrop) {
        this.airDrop = airDrop;
    }

    public ChatBoxEntity getChatBox() {
        return chatBox;
    }

    public void setChatBox(ChatBoxEntity chatBox) {
        this.chatBox = chatBox;
    }

    public FamilyInvitedInfoEntity getFamilyInvite() {
        return familyInvite;
    }

    public void setFamilyInvite(FamilyInvitedInfoEntity familyInvite) {
        this.familyInvite = familyInvite;
    }

    public com.obdario.live.entity.LiveRedPacket getRedPacket() {
        return redPacket;
    }

    public void setRedPacket(com.obdario.live.entity.LiveRedPacket redPacket) {
        this.redPacket = redPacket;
    }

    /**
     * The question as JSON text (null for none); the field itself stays an object, so the message's
     * ext carries it as one.
     */
    public String getSincerewords() {
        return sincerewords == null ? null : new com.google.gson.Gson().toJson(sincerewords);
    }

    public com.obdario.model.entity.QuestionMessageEntity getSincerewordsEntity() {
        return sincerewords;
    }

    public void setSincerewords(com.obdario.model.entity.QuestionMessageEntity sincerewords) {
        this.sincerewords = sincerewords;
    }

    public com.obdario.live.entity.VideoInfoBean getVideo_info() {
        return video_info;
    }

    public void setVideo_info(com.obdario.live.entity.VideoInfoBean video_info) {
        this.video_info = video_info;
    }
}
