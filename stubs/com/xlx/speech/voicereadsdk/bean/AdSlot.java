/*
 * Stand-in for the XLX voice-read ad SDK's AdSlot: who the ad is for and which ad resource.
 */
package com.xlx.speech.voicereadsdk.bean;

public class AdSlot {
    private final String userId;
    private final String resourceId;
    private final String nickname;

    private AdSlot(Builder b) {
        this.userId = b.userId;
        this.resourceId = b.resourceId;
        this.nickname = b.nickname;
    }

    public static class Builder {
        private String userId;
        private String resourceId;
        private String nickname;

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setResourceId(String resourceId) {
            this.resourceId = resourceId;
            return this;
        }

        public Builder setNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
