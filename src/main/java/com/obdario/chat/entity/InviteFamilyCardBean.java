package com.obdario.chat.entity;

/** Answer of inviting the chat partner into the user's family: the invite card to send. */
public class InviteFamilyCardBean extends com.rensavio.obdario.commonlibrary.bean.BaseBean {
    private FamilyInvitedInfoEntity card_info;
    /** A link to follow instead of sending a card. */
    private String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public FamilyInvitedInfoEntity getCard_info() {
        return card_info;
    }

    public void setCard_info(FamilyInvitedInfoEntity card_info) {
        this.card_info = card_info;
    }
}
