package com.obdario.chat.entity;

import java.io.Serializable;

/**
 * The call choices of a chat: the video and the voice button. Each says whether the call may start
 * (is_call 1), its text, and otherwise the dialog button that explains why not.
 */
public class CallButton implements Serializable {
    private ButtonInfo video_button;
    private ButtonInfo voice_button;

    public ButtonInfo getVideo_button() {
        return video_button;
    }

    public void setVideo_button(ButtonInfo video_button) {
        this.video_button = video_button;
    }

    public ButtonInfo getVoice_button() {
        return voice_button;
    }

    public void setVoice_button(ButtonInfo voice_button) {
        this.voice_button = voice_button;
    }

    /** One call choice. */
    public static class ButtonInfo implements Serializable {
        private int is_call;
        private String desc;
        private DialogButton button;

        public int getIs_call() {
            return is_call;
        }

        public void setIs_call(int is_call) {
            this.is_call = is_call;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public DialogButton getButton() {
            return button;
        }

        public void setButton(DialogButton button) {
            this.button = button;
        }
    }
}
