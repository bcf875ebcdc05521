package com.obdario.chat.entity;

/** Answer of inviting the chat partner into the user's family: the invite card to send. */
public class InviteFamilyCardBean extends com.rensavio.obdario.commonlibrary.bean.BaseBean {
    private FamilyInvitedInfoEntity card_info;

    public FamilyInvitedInfoEntity getCard_info() {
        return card_info;
    }

    public void setCard_info(FamilyInvitedInfoEntity card_info) {
        this.card_info = card_info;
    }
}
