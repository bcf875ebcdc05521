/*
 * Stand-in for Aliyun Player's AliListPlayer (a short-video list player), built on
 * android.media.MediaPlayer: urls are added with a uid, setDataSource/prepare play one of them on the
 * given Surface; with auto-play the clip starts when prepared, with loop it starts again at its end.
 * Listener events: onPrepared, onRenderingStart (first frame), loading begin/end (buffering), onError,
 * onStateChanged (IPlayer states). Cache settings are kept (MediaPlayer streams without a cache).
 */
package com.aliyun.player;

import android.media.MediaPlayer;
import android.view.Surface;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.UrlSource;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class AliListPlayer implements IPlayer {
    private final Map<String, String> urlsByUid = new LinkedHashMap<>();
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private PlayerConfig config = new PlayerConfig();
    private CacheConfig cacheConfig = new CacheConfig();
    private boolean loop;
    private boolean autoPlay;
    private float volume = 1f;
    private ScaleMode scaleMode = ScaleMode.SCALE_ASPECT_FIT;
    private int state = idle;
    private String source;

    private OnPreparedListener onPreparedListener;
    private OnRenderingStartListener onRenderingStartListener;
    private OnLoadingStatusListener onLoadingStatusListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnStateChangedListener onStateChangedListener;

    AliListPlayer() {
    }

    public PlayerConfig getConfig() {
        return config;
    }

    public void setConfig(PlayerConfig c) {
        if (c != null) {
            config = c;
        }
    }

    public void setCacheConfig(CacheConfig c) {
        if (c != null) {
            cacheConfig = c;
        }
    }

    public void setLoop(boolean on) {
        loop = on;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(on);
        }
    }

    public void setAutoPlay(boolean on) {
        autoPlay = on;
    }

    public void setVolume(float v) {
        volume = v;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(v, v);
        }
    }

    public void setScaleMode(ScaleMode mode) {
        // The mode is only stored here and never applied to the picture, whereas Aliyun's player
        // scales the video on its view by this mode.
        scaleMode = mode;
    }

    public void setSurface(Surface s) {
        surface = s;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setSurface(s);
            } catch (IllegalStateException ignored) {
            }
        }
    }

    /** Draws the current frame again on the surface (the surface is set again). */
    public void redraw() {
        setSurface(surface);
    }

    /** Adds a video to the list under a uid. */
    public void addUrl(String url, String uid) {
        // The url is only kept in this map, which release clears and nothing reads for playback;
        // in Aliyun's list player an added url is played when moveTo is called with its uid, but
        // here only setDataSource and prepare start a clip.
        urlsByUid.put(uid, url);
    }

    public void setDataSource(UrlSource urlSource) {
        source = urlSource == null ? null : urlSource.getUri();
    }

    public void prepare() {
        releasePlayer();
        if (source == null || source.isEmpty()) {
            fail(-1, "no data source");
            return;
        }
        final MediaPlayer mp = new MediaPlayer();
        mediaPlayer = mp;
        try {
            mp.setSurface(surface);
            mp.setLooping(loop);
            mp.setVolume(volume, volume);
            mp.setOnPreparedListener(p -> {
                if (mediaPlayer != mp) {
                    return;
                }
                setState(prepared);
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                }
                if (autoPlay && state == prepared) {
                    start();
                }
            });
            mp.setOnInfoListener((p, what, extra) -> {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && onRenderingStartListener != null) {
                    onRenderingStartListener.onRenderingStart();
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && onLoadingStatusListener != null) {
                    onLoadingStatusListener.onLoadingBegin();
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && onLoadingStatusListener != null) {
                    onLoadingStatusListener.onLoadingEnd();
                }
                return false;
            });
            mp.setOnCompletionListener(p -> {
                if (!loop) {
                    setState(completion);
                }
            });
            mp.setOnErrorListener((p, what, extra) -> {
                fail(what, "playback error " + what + "/" + extra);
                return true;
            });
            mp.setDataSource(source);
            setState(initalized);
            mp.prepareAsync();
        } catch (Exception e) {
            fail(-1, String.valueOf(e.getMessage()));
        }
    }

    /** The tracks of the prepared clip (one, the source itself, with its frame size). */
    public MediaInfo getMediaInfo() {
        MediaPlayer mp = mediaPlayer;
        if (mp == null) {
            return new MediaInfo(Collections.<TrackInfo>emptyList());
        }
        int w = 0;
        int h = 0;
        try {
            w = mp.getVideoWidth();
            h = mp.getVideoHeight();
        } catch (IllegalStateException ignored) {
        }
        return new MediaInfo(Collections.singletonList(new TrackInfo(TrackInfo.DEFINITION_ORIGINAL, w, h)));
    }

    public void start() {
        if (mediaPlayer != null && (state == prepared || state == paused || state == completion || state == started)) {
            try {
                mediaPlayer.start();
                setState(started);
            } catch (IllegalStateException e) {
                fail(-1, "start failed");
            }
        }
    }

    public void pause() {
        if (mediaPlayer != null && state == started) {
            try {
                mediaPlayer.pause();
                setState(paused);
            } catch (IllegalStateException ignored) {
            }
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
            }
            setState(stopped);
        }
    }

    public void release() {
        releasePlayer();
        urlsByUid.clear();
        setState(idle);
    }

    private void releasePlayer() {
        MediaPlayer mp = mediaPlayer;
        mediaPlayer = null;
        if (mp != null) {
            try {
                mp.release();
            } catch (RuntimeException ignored) {
            }
        }
    }

    private void fail(int code, String msg) {
        setState(error);
        if (onErrorListener != null) {
            onErrorListener.onError(new ErrorInfo(code, msg));
        }
    }

    private void setState(int newState) {
        if (state != newState) {
            state = newState;
            if (onStateChangedListener != null) {
                onStateChangedListener.onStateChanged(newState);
            }
        }
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnRenderingStartListener(OnRenderingStartListener l) {
        onRenderingStartListener = l;
    }

    public void setOnLoadingStatusListener(OnLoadingStatusListener l) {
        onLoadingStatusListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnInfoListener(OnInfoListener l) {
        // The listener is stored but never called in this stub, whereas Aliyun's player sends it
        // info events such as the current playback position.
        onInfoListener = l;
    }

    public void setOnStateChangedListener(OnStateChangedListener l) {
        onStateChangedListener = l;
    }
}
