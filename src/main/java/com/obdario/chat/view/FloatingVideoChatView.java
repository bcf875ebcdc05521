/*
 * Drives a small floating call window that switches between a waiting state and an in-call state.
 * showWaiting binds the local camera to the full-size localVideoView and shows a loading label.
 * showVideoChat binds local video to localContainer and remote video to remoteVideoContainer, and
 * shows the timer. Both point the shared AVChatManager singleton at these containers, reapply the
 * saved beauty level to whichever engine CallActivityProvider selects, and end in
 * updateCameraViews. That method sets the avatar and camera-off overlays from the static camera
 * statuses held on VideoCallView, so those must be current before any of the three runs.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.im.data.avc.ObdarioAVCData;
import com.rensavio.im.data.avc.beauty.BeautyLevelData;
import com.rensavio.im.rtc.AVChatManager;
import com.obdario.R;
import com.obdario.common.call.CallActivityProvider;
import com.obdario.common.util.BeautyUtils;
import com.obdario.control.init.ApplicationBase;

/**
 * Fields are bound once in initViews. The show methods only toggle their visibility, so the
 * inflated layout must contain every id looked up there.
 */
public class FloatingVideoChatView extends FrameLayout{
    private FrameLayout localContainer;
    private RelativeLayout remoteVideoContainer;
    private FrameLayout localVideoView;
    private TextView tv_time,remoteText,tv_loading,localBigText;
    private ImageView root_big, root_small;
    private View rel_video_chat;

    private VideoChatGiftAnimView video_chat_gift_anim_view;

    public FloatingVideoChatView(@NonNull Context context) {
        this(context, null);
    }

    public FloatingVideoChatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingVideoChatView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as root attaches the layout's children directly, which
        // initViews needs before any findViewById.
        LayoutInflater.from(context).inflate(R.layout.floating_video_chat_view, this);
        initViews();
    }

    private void initViews() {
        localContainer= (FrameLayout) findViewById(R.id.mLocalContainer);
        rel_video_chat= findViewById(R.id.rel_video_chat);
        remoteVideoContainer = (RelativeLayout)findViewById(R.id.remote_video_view_container);
        localVideoView = (FrameLayout)findViewById(R.id.local_video_view);
        tv_time = (TextView)findViewById(R.id.tv_time);
        root_small= (ImageView)findViewById(R.id.iv_small_root);
        root_big= (ImageView)findViewById(R.id.iv_big_root);
        remoteText= (TextView)findViewById(R.id.tv_remote);
        localBigText= (TextView)findViewById(R.id.tv_local_big);
        tv_loading= (TextView)findViewById(R.id.tv_loading);
        video_chat_gift_anim_view=  findViewById(R.id.video_chat_gift_anim_view);

    }


    /**
     * At the end, the video area, local container, remote container and timer are visible, while
     * the full-size preview and loading label are hidden. Local video is re-bound to the small
     * container, so calling this after showWaiting moves the preview out of localVideoView.
     */
    public void showVideoChat() {
        rel_video_chat.setVisibility(View.VISIBLE);
        localContainer.setVisibility(View.VISIBLE);
        remoteVideoContainer.setVisibility(VISIBLE);
        localVideoView.setVisibility(GONE);
        tv_time.setVisibility(View.VISIBLE);
        tv_loading.setVisibility(View.GONE);
        // Only a video call on the RTC engine resets the local video, and it does so before the
        // new local view is set.
        if(CallActivityProvider.getInstance().isVideoCall() && CallActivityProvider.getInstance().useRtcEngine()){
            AVChatManager.getInstance().resetLocalVideo();
        }

        AVChatManager.getInstance().setLocalVideoView(localContainer);
        AVChatManager.getInstance().setRemoteVideoView(remoteVideoContainer);
        ObdarioAVCData callData = AVChatManager.getInstance().getCallData();

        // At most one engine branch runs. If neither useRtcEngine nor useAvcEngine holds, no
        // remote id is passed and no beauty is applied.
        if(CallActivityProvider.getInstance().useRtcEngine()){
            //设置为对方uid
            if(callData!=null&&callData.getCode()==9){
                AVChatManager.getInstance().getRtcEngine().setRemoteUid(callData.getUid());
            }

            //当前通话视频美颜重置
            BeautyLevelData beautyLevelData = BeautyUtils.getBeautyLevel();
            BeautyUtils.setBeautyType(3);
            AVChatManager.getInstance().applyRtcBeauty(null,beautyLevelData);
        }else if(CallActivityProvider.getInstance().useAvcEngine()){
            //设置为对方uid
            if(callData!=null&&callData.getCode()==9){
                AVChatManager.getInstance().getAvcEngine().setRemoteUser(callData.getUid(),false);
            }
            //当前通话视频美颜重置
            BeautyLevelData beautyLevelData = BeautyUtils.getBeautyLevel();
            BeautyUtils.setBeautyType(3);
            AVChatManager.getInstance().applyAvcBeauty(beautyLevelData,false);
        }

        updateCameraViews();
    }

    /**
     * Waiting state: only the full-size local preview and the loading label are shown. The timer
     * and remote container are INVISIBLE rather than GONE, so they keep their layout space. Unlike
     * showVideoChat, no remote id is passed to either engine.
     */
    public void showWaiting() {
        rel_video_chat.setVisibility(View.VISIBLE);
        localContainer.setVisibility(View.GONE);
        remoteVideoContainer.setVisibility(INVISIBLE);
        localVideoView.setVisibility(View.VISIBLE);
        tv_time.setVisibility(View.INVISIBLE);
        tv_loading.setText("等待接听");
        tv_loading.setVisibility(View.VISIBLE);
        AVChatManager.getInstance().setLocalVideoView(localVideoView);
        if(CallActivityProvider.getInstance().isVideoCall() && CallActivityProvider.getInstance().useRtcEngine() ){
            AVChatManager.getInstance().resetLocalVideo();
        }
        if(CallActivityProvider.getInstance().useRtcEngine()){
            //当前通话视频美颜重置
            BeautyLevelData beautyLevelData = BeautyUtils.getBeautyLevel();
            BeautyUtils.setBeautyType(3);
            AVChatManager.getInstance().applyRtcBeauty(null,beautyLevelData);
        }else if(CallActivityProvider.getInstance().useAvcEngine()){
            //当前通话视频美颜重置
            BeautyLevelData beautyLevelData = BeautyUtils.getBeautyLevel();
            BeautyUtils.setBeautyType(3);
            AVChatManager.getInstance().applyAvcBeauty(beautyLevelData,false);
        }

        updateCameraViews();
    }

    /**
     * Only hides the outer container. The views last given to AVChatManager stay bound to it.
     */
    public void hideVideoChat() {
        if (null != rel_video_chat) {
            rel_video_chat.setVisibility(View.GONE);
        }
    }


    /**
     * Loads the current user's avatar into root_small, then hides localBigText so that only the
     * last branch below can show it. With a code-9 call record, root_big and remoteText follow the
     * remote camera: "1" shows the overlay with a camera-closed notice. root_small follows the
     * local camera. Otherwise root_small is hidden for either remote status, and a local status of
     * "1" shows root_big with localBigText. Any status other than "0" or "1" leaves that overlay
     * as it was.
     */
    public void updateCameraViews() {
        //设置头像
        ImageLoader2.getInstance().loadImageWithPlaceholder(root_small.getContext(), ApplicationBase.getCurrentUser().getAvatar(), root_small, 0);
        ObdarioAVCData videoConfig = AVChatManager.getInstance().getCallData();
        localBigText.setVisibility(View.GONE);
        if(videoConfig!=null && videoConfig.getCode() == 9){
            if ("0".equals(VideoCallView.remoteCameraStatus)){
                root_big.setVisibility(View.GONE);
                remoteText.setVisibility(View.GONE);
            }else if("1".equals(VideoCallView.remoteCameraStatus)){
                root_big.setVisibility(View.VISIBLE);
                remoteText.setVisibility(View.VISIBLE);
                remoteText.setText("对方已关闭\n摄像头");
            }
            if("0".equals(VideoCallView.localCameraStatus)){
                root_small.setVisibility(View.GONE);
            }else if("1".equals(VideoCallView.localCameraStatus)){
                root_small.setVisibility(View.VISIBLE);
            }


        }else{
            if ("0".equals(VideoCallView.remoteCameraStatus)){
                root_small.setVisibility(View.GONE);
            }else if("1".equals(VideoCallView.remoteCameraStatus)){
                root_small.setVisibility(View.GONE);
            }
            if("0".equals(VideoCallView.localCameraStatus)){
                root_big.setVisibility(View.GONE);
                remoteText.setVisibility(View.GONE);
            }else if("1".equals(VideoCallView.localCameraStatus)){
                root_big.setVisibility(View.VISIBLE);
                remoteText.setVisibility(View.GONE);
                localBigText.setVisibility(View.VISIBLE);
            }
        }



    }

    public TextView getTv_time() {
        return tv_time;
    }

    /**
     * Replaces only the reference. The inflated timer stays in the layout, and later showVideoChat
     * or showWaiting calls toggle the passed view instead.
     */
    public void setTv_time(TextView tv_time) {
        this.tv_time = tv_time;
    }


    public VideoChatGiftAnimView getVideoSmallGiftView() {
        return video_chat_gift_anim_view;
    }

    /**
     * Like setTv_time, this swaps only the reference that getVideoSmallGiftView returns.
     */
    public void setVideoSmallGiftView(VideoChatGiftAnimView video_chat_gift_anim_view) {
        this.video_chat_gift_anim_view = video_chat_gift_anim_view;
    }
}
