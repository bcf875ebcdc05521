/*
 * Carries per-partner display state as plain fields with getters and setters and no logic; several
 * fields hold further JSON as text, which this class never parses. Only the implicit no-argument
 * constructor exists, so a new instance starts with null strings, 0 numbers and false flags until
 * a setter or a deserializer fills them. Nothing here links one field to another, so keeping, for
 * example, bubbleGiftJsonData and bubbleGiftTimestamp in step is up to the code that sets them.
 */
package com.rensavio.android.data.entity;

import java.io.Serializable;

/**
 * Per-user extras the app keeps for a chat partner (stored as JSON by CacheSetup under
 * "user_cache_ext_" + the partner's user id).
 */
public class UserCacheExtEntity implements Serializable {
    /**
     * Pinned at 1 so Java serialization of this Serializable class keeps the same stream version
     * when fields are added or removed.
     */
    private static final long serialVersionUID = 1L;

    /** id of the last chat-kit/invite result shown for this user */
    private String differ;
    /** time the chat kit was shown (0 = reset) */
    private int chatKitCtime;
    private String hehunInfo;
    /** JSON of the user's un-received config */
    private String unReceiveData;
    /**
     * A String, so any numeric use needs parsing by the reader.
     */
    private String friendly_icon_show_degrees;
    private String boom_light_data;
    /** "1" when the boom light is to be shown */
    private String showBoomLight;
    /** JSON of the become-guard result to show */
    private String showBecomeGuard;
    /**
     * A String, not a boolean like the other show flags, so tests against it compare text.
     */
    private String showTitleAnimation;
    /**
     * A double starting at 0.0; exact equality tests can miss values that come out of arithmetic.
     */
    private double addFriendlyValue;
    private boolean showCrystalFlower;
    /**
     * Independent of closedChatVideoButton: both can be true at once, since no setter touches the
     * other field.
     */
    private boolean showChatVideoButton;
    private boolean closedChatVideoButton;
    /** JSON of the floating bubble gift */
    private String bubbleGiftJsonData;
    /** when bubbleGiftJsonData was saved, ms */
    private long bubbleGiftTimestamp;
    /** download state of the voice signature (2 = downloaded) */
    private int signsoundDownloadState;
    /** msg id of the last keyword message handled */
    private String messageKeyMsgId;

    public String getDiffer() {
        return differ;
    }

    public void setDiffer(String differ) {
        this.differ = differ;
    }

    /**
     * An int, so 0 is both the default of a new instance and the reset value noted on the field.
     */
    public int getChatKitCtime() {
        return chatKitCtime;
    }

    public void setChatKitCtime(int chatKitCtime) {
        this.chatKitCtime = chatKitCtime;
    }

    public String getHehunInfo() {
        return hehunInfo;
    }

    public void setHehunInfo(String hehunInfo) {
        this.hehunInfo = hehunInfo;
    }

    public String getUnReceiveData() {
        return unReceiveData;
    }

    public void setUnReceiveData(String unReceiveData) {
        this.unReceiveData = unReceiveData;
    }

    public String getFriendly_icon_show_degrees() {
        return friendly_icon_show_degrees;
    }

    public void setFriendly_icon_show_degrees(String friendly_icon_show_degrees) {
        this.friendly_icon_show_degrees = friendly_icon_show_degrees;
    }

    public String getBoom_light_data() {
        return boom_light_data;
    }

    public void setBoom_light_data(String boom_light_data) {
        this.boom_light_data = boom_light_data;
    }

    public String getShowBoomLight() {
        return showBoomLight;
    }

    public void setShowBoomLight(String showBoomLight) {
        this.showBoomLight = showBoomLight;
    }

    public String getShowBecomeGuard() {
        return showBecomeGuard;
    }

    public void setShowBecomeGuard(String showBecomeGuard) {
        this.showBecomeGuard = showBecomeGuard;
    }

    public String getShowTitleAnimation() {
        return showTitleAnimation;
    }

    public void setShowTitleAnimation(String showTitleAnimation) {
        this.showTitleAnimation = showTitleAnimation;
    }

    public double getAddFriendlyValue() {
        return addFriendlyValue;
    }

    public void setAddFriendlyValue(double addFriendlyValue) {
        this.addFriendlyValue = addFriendlyValue;
    }

    public boolean isShowCrystalFlower() {
        return showCrystalFlower;
    }

    public void setShowCrystalFlower(boolean showCrystalFlower) {
        this.showCrystalFlower = showCrystalFlower;
    }

    public boolean isShowChatVideoButton() {
        return showChatVideoButton;
    }

    public void setShowChatVideoButton(boolean showChatVideoButton) {
        this.showChatVideoButton = showChatVideoButton;
    }

    public boolean isClosedChatVideoButton() {
        return closedChatVideoButton;
    }

    public void setClosedChatVideoButton(boolean closedChatVideoButton) {
        this.closedChatVideoButton = closedChatVideoButton;
    }

    public String getBubbleGiftJsonData() {
        return bubbleGiftJsonData;
    }

    public void setBubbleGiftJsonData(String bubbleGiftJsonData) {
        this.bubbleGiftJsonData = bubbleGiftJsonData;
    }

    /**
     * 0 when never set; an age check against the current time in ms then sees the gift as very
     * old.
     */
    public long getBubbleGiftTimestamp() {
        return bubbleGiftTimestamp;
    }

    public void setBubbleGiftTimestamp(long bubbleGiftTimestamp) {
        this.bubbleGiftTimestamp = bubbleGiftTimestamp;
    }

    /**
     * Returns 0 for an instance never set, which differs from the downloaded state 2.
     */
    public int getSignsoundDownloadState() {
        return signsoundDownloadState;
    }

    public void setSignsoundDownloadState(int signsoundDownloadState) {
        this.signsoundDownloadState = signsoundDownloadState;
    }

    public String getMessageKeyMsgId() {
        return messageKeyMsgId;
    }

    public void setMessageKeyMsgId(String messageKeyMsgId) {
        this.messageKeyMsgId = messageKeyMsgId;
    }
}
