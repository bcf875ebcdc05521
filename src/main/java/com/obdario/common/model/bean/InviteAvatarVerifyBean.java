package com.obdario.common.model.bean;

/** Answer to an avatar-verification invite: the text to show and the card to put into the chat. */
public class InviteAvatarVerifyBean {

    private String content;
    private CardInfo card_info;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public CardInfo getCard_info() {
        return card_info;
    }

    public void setCard_info(CardInfo card_info) {
        this.card_info = card_info;
    }

    /** The invite card shown in the chat. */
    public static class CardInfo {
        private String message;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
