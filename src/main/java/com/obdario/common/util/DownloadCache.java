/*
 * Plays audio from a URL through one shared AudioPlayer and caches downloads on disk. playAudio
 * stops current playback and derives a cache file name by MD5-hashing the URL. It then either
 * plays the existing file or downloads to that path first, and playCachedFile plays the file once
 * the download reports done. Download messages and playback events both become CacheCallback
 * calls, the latter through CacheEventListener.
 */
package com.obdario.common.util;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import media.audio.player.AudioPlayer;
import com.obdario.core.net.DownloadTask;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import java.io.File;

/**
 * DownloadCache -> audio cache tool
 */

public class DownloadCache {

    private static final String cacheDir = PathConfig.audioCacheDir;
    public static final int ERROR_GENERIC = 0;


    /**
     * Created lazily in getInstance; the synchronized method keeps concurrent first calls from
     * building two instances.
     */
    private static DownloadCache instance;
    private AudioPlayer player;

    private DownloadCache(){
        this.player = new AudioPlayer();
    }

    public static synchronized DownloadCache getInstance(){
        if(instance == null){
            instance = new DownloadCache();
        }
        return instance;
    }



    /**
     * The same URL always hashes to the same name, so a second call finds the cached file and
     * plays it without downloading.
     */
    public void playAudio(String url,CacheCallback callback){
        player.stop();
        String fileName = getCacheFileName(url);
        File file = new File(cacheDir, fileName);
        if(file.exists()){
            playCachedFile(file,callback);
        }else {
            download(url,file.getPath(),callback);
        }
    }


    private String getCacheFileName(String url) {
        return new Md5FileNameGenerator().generate(url);

    }

    public void playCachedFile(File file,CacheCallback callback){
        // The player is reset and its listener replaced on every play, so events for this file go
        // to the callback passed here.
        player.reset(true);

        player.listener =new CacheEventListener(this, callback);
        player.play(file.getPath());
    }

    /**
     * 下载音频
     * @param url 音频url
     * @param path 缓存路径
     */
    public void download(final String url, String path, final CacheCallback callback ) {
        // The Handler is built without a Looper, so it binds to the calling thread's Looper. Call
        // download from a thread that has one, such as the main thread, and the callbacks run on
        // that thread.
        DownloadTask task=new DownloadTask(url,new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    // Progress messages are reported as onSuccess, not onProgress; onProgress
                    // comes only from playback events.
                    case DownloadTask.MSG_PROGRESS:
                        if(callback !=null){
                            callback.onSuccess() ;
                        }
                        break;
                    case DownloadTask.MSG_FAILED:
                        if(callback !=null){
                            callback.onError(ERROR_GENERIC);
                        }
                        break;
                    case DownloadTask.MSG_DONE:
                       // Plays only if the reported path names an existing file, and the inner
                       // break then skips the error report below. An empty path or a missing file
                       // falls through to onError.
                       String cachePath =  (String)msg.obj;
                       if( !TextUtils.isEmpty(cachePath)){
                            File file = new File(cachePath);
                            if(file.exists()){
                                playCachedFile(file,callback);
                                break;
                            }
                       }
                        if(callback !=null){
                            callback.onError(ERROR_GENERIC);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        task.setUrl(url);
        task.setSavePath(path);
        task.start();
    }


    public interface CacheCallback{

        void onSuccess();
        void onProgress();
        void onError(int error);
        void onStart();
        void onFinish();

    }

    public void reset() {
        player.stop();
        player.reset(true);
    }


    /**
     * No-op base for AudioPlayer listeners. Because it is an inner class, a subclass must be
     * constructed with a DownloadCache instance.
     */
    public class EmptyTrackListener implements AudioPlayer.AudioPlayerListener {

        @Override
        public void RecordEventActivated(AudioPlayer.RecordEvent anEvent, boolean reached) {

        }

        @Override
        public void RecordTimerChange(AudioPlayer.RecordEvent anEvent, long time, float average) {

        }

        @Override
        public void TrackEventActivated(AudioPlayer.TrackEvent anEvent, int order) {

        }

        @Override
        public void TrackTimerChange(AudioPlayer.TrackEvent anEvent, long time, float average) {

        }

    }

}
