package com.obdario.chat.data.bean;

/** Answer of sending a chat kit (a packaged message): the kit that was sent and the tip to show when it closes. */
public class ChatKitResult extends com.rensavio.obdario.commonlibrary.bean.BaseBean implements java.io.Serializable {
    private com.obdario.chat.entity.KitsInfoEntity kits_info;
    private String tips_close_message;

    public com.obdario.chat.entity.KitsInfoEntity getKits_info() {
        return kits_info;
    }

    public void setKits_info(com.obdario.chat.entity.KitsInfoEntity kits_info) {
        this.kits_info = kits_info;
    }

    public String getTips_close_message() {
        return tips_close_message;
    }

    public void setTips_close_message(String tips_close_message) {
        this.tips_close_message = tips_close_message;
    }
}
