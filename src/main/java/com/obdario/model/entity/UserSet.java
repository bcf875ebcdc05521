package com.obdario.model.entity;

import java.io.Serializable;

/**
 * The signed-in user's message notification settings. Flags are 1 on / 0 off, except
 * m_system_sound: 0 plays the system sound, 1 the app's own. A new UserSet holds the defaults
 * (the values "restore defaults" sets).
 */
public class UserSet implements Serializable {
    private static final long serialVersionUID = 1L;

    public String m_UserId = "";
    /** Notify new messages at once. */
    public int m_receive_message = 1;
    /** Do not disturb: messages arrive without sound or vibration. */
    public int m_receive_message_nomessage = 0;
    public int m_system_sound = 0;
    public int m_shake = 1;
    /** Notify voice and video call requests. */
    public int voice_video_notice = 1;
    /** Notify @-mentions in groups. */
    public int summon_msg_notice = 1;
    /** Family group messages muted on this device: "1" muted, "0" not. */
    public String localFamilyNotDisturb = "0";

    public String getLocalFamilyNotDisturb() {
        return localFamilyNotDisturb;
    }

    public void setLocalFamilyNotDisturb(String localFamilyNotDisturb) {
        this.localFamilyNotDisturb = localFamilyNotDisturb;
    }
}
