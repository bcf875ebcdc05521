package com.obdario.live.sdk.entity;

import java.io.Serializable;

/**
 * One stream: its id, the token to join it, how it is carried (mode) and, for CDN streams, the
 * push and play addresses. Built with builder() or newBuilder().
 */
public class StreamInfo implements Serializable {
    private String streamId;
    private String streamToken;
    private String pushUrl;
    private String playUrl;
    private StreamMode streamMode;

    public String getStreamId() {
        return streamId;
    }

    public String getStreamToken() {
        return streamToken;
    }

    /** Address the stream is pushed to on a CDN. */
    public String getStreamUrl() {
        return pushUrl;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    /** Address the stream is played from on a CDN. */
    public String getCdnUrl() {
        return playUrl;
    }

    public StreamMode getStreamMode() {
        return streamMode;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return "StreamInfo{" + streamId + "," + streamMode + "}";
    }

    public static class Builder {
        private final StreamInfo info = new StreamInfo();

        public Builder streamId(String streamId) {
            info.streamId = streamId;
            return this;
        }

        public Builder setStreamId(String streamId) {
            return streamId(streamId);
        }

        public Builder token(String token) {
            info.streamToken = token;
            return this;
        }

        public Builder pushUrl(String pushUrl) {
            info.pushUrl = pushUrl;
            return this;
        }

        public Builder playUrl(String playUrl) {
            info.playUrl = playUrl;
            return this;
        }

        public Builder mode(StreamMode mode) {
            info.streamMode = mode;
            return this;
        }

        public StreamInfo build() {
            StreamInfo copy = new StreamInfo();
            copy.streamId = info.streamId;
            copy.streamToken = info.streamToken;
            copy.pushUrl = info.pushUrl;
            copy.playUrl = info.playUrl;
            copy.streamMode = info.streamMode;
            return copy;
        }
    }
}
