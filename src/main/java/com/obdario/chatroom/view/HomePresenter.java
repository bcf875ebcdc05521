/*
 * Serves a chat room by starting one background task per request and sending each task's result to
 * one of three views: the room view, the action view or the ad view. Each constructor fills
 * exactly one view field, so an instance only delivers results of requests aimed at that view, and
 * callbacks meant for the others find null and do nothing. Results come back in two styles:
 * AsyncCallback with typed onSuccess and onFailure, or ChatEventCallback whose onComplete reads
 * values from a result map by string key. destroy() clears all three fields, after which late
 * results are dropped.
 */
package com.obdario.chatroom.view;

import androidx.annotation.NonNull;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.module.match.api.data.MatchQuickMsgListData;
import com.obdario.airdrop.entity.CallAirDropResult;
import com.obdario.airdrop.entity.request.CallAirDropRequest;
import com.obdario.task.callback.AsyncTaskCallback;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.chat.asynctask.CheckRedPacketAsynacTask;
import com.obdario.chat.asynctask.GameInfoListTask;
import com.obdario.chat.asynctask.GameInfoTask;
import com.obdario.chat.asynctask.GameInfoTask2;
import com.obdario.chat.asynctask.QueryResultTask;
import com.obdario.chat.entity.GameInfoEntity;
import com.obdario.chat.entity.Gift;
import com.obdario.common.asynctask.BottomMenuTask;
import com.obdario.common.entity.BottomMenuBean;
import com.obdario.control.init.ApplicationBase;
import com.obdario.api.asynctask.AirDropTask;
import com.obdario.api.asynctask.UserProfileTask;
import com.obdario.family.asynctask.RoomActionTask;
import com.obdario.family.asynctask.RoomDescTask;
import com.obdario.family.asynctask.RoomUserStatusTask;
import com.obdario.family.data.bean.RoomUserStatusBean;
import com.obdario.room.task.TagTask;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.nearby.asynctask.AdTask;
import com.obdario.nearby.asynctask.NearbyUserTask;
import com.obdario.nearby.entity.AdInfo;
import com.obdario.user.model.UserInfo;
import com.obdario.quickmsg.task.QuickMsgTask;

import java.util.Map;

public class HomePresenter implements ChatRoomContract.ChatRoomPresenter {

    /**
     * Left package-private; GameCheckCallback reads it directly to reach the room view.
     */
    ChatRoomContract.ChatRoomView                                view;
    private  ChatRoomContract.ChatRoomActionView gameView;
    private ChatRoomContract.ChatRoomAdView  adView;

    /**
     * Each constructor stores one view and registers this presenter with it, leaving the other two
     * fields null.
     */
    public HomePresenter(ChatRoomContract.ChatRoomAdView adView) {
        this.adView = adView;
        adView.setPresenter(this);
    }

    public HomePresenter(ChatRoomContract.ChatRoomView view) {
        this.view = view;
        view.setPresenter(this);
    }


    public HomePresenter(ChatRoomContract.ChatRoomActionView gameView) {
        this.gameView = gameView;
        gameView.setPresenter(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void requestQuickMessages(String roomID){
        QuickMsgTask quickMsgTask = new QuickMsgTask(new AsyncCallback<MatchQuickMsgListData>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void onSuccess(MatchQuickMsgListData result) {
                if(view!=null){
                    // The view gets the result's data field, not the wrapper.
                    view.showQuickMessages(result.data);
                }
            }

            @Override
            public void onFailure(ErrorItem errorItem) {
                if(view!=null){
                    view.showError(errorItem);
                }
            }
        },roomID);

        // The argument array is empty because the room id goes in through the constructor.
        quickMsgTask.executeTask(new String[]{});
    }

    @Override
    public void requestRoomAd(String activityTag){
        AdTask adTask = new AdTask(new ChatEventCallback() {
            @Override
            public void onStart(int taskId, Map<String, Object> resultMap) {

            }

            @Override
            public void onProgress(int taskId, Map<String, Object> resultMap) {

            }

            @Override
            public void onCancel(int taskId, Map<String, Object> resultMap) {

            }

            @Override
            public void onComplete(int taskId, Map<String, Object> resultMap) {
                // The ad comes from the "adInfo" key; a missing key gives null, which is still
                // passed to the ad view.
                AdInfo info = (AdInfo) resultMap.get("adInfo");
                if(adView!=null){
                    adView.showRoomAd(info);
                }
            }
        },11);

        // String.valueOf turns a null tag into the text "null" instead of failing.
        adTask.startTask(new String[]{String.valueOf(activityTag)});

    }

    @Override
    public void reportAnswer(final String questionId,final String answerId){
        // Every callback method is empty, so no view is told how the report went.
        GameInfoListTask gameTask = new GameInfoListTask(new ChatEventCallback() {
            @Override
            public void onStart(int taskId, Map<String, Object> resultMap) {
            }


            @Override
            public void onProgress(int taskId, Map<String, Object> resultMap) {

            }

            @Override
            public void onCancel(int taskId, Map<String, Object> resultMap) {

            }

            @Override
            public void onComplete(int taskId, Map<String, Object> resultMap) {

            }
        });
        // Sent as a two-element array, question id first.
        gameTask.start(new String[]{questionId,answerId});
    }

    @Override
    public void requestMemberStatus(final String roomId,final String userId){
        RoomUserStatusTask roomTask = new RoomUserStatusTask(new AsyncCallback<RoomUserStatusBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void onSuccess(RoomUserStatusBean result) {
                if(view!=null){
                    // Only a non-null result that carries info is shown; a failure makes no view
                    // call.
                    if(result!=null&&result.getInfo()!=null){
                        view.showUserStatus(result.getInfo());
                    }
                }
            }

            @Override
            public void onFailure(ErrorItem errorItem) {

            }
        },roomId, userId);

        // Takes Void[] where the other tasks take String[].
        roomTask.executeTask(new Void[]{});
    }

    @Override
    public void requestUpdateRoom(String roomId,String title,String userName){
        TagTask tagTask = new TagTask(new ChatEventCallback() {
            @Override
            public void onStart(int taskId, Map<String, Object> resultMap) {

            }

            @Override
            public void onProgress(int taskId, Map<String, Object> resultMap) {

            }

            @Override
            public void onCancel(int taskId, Map<String, Object> resultMap) {

            }

            @Override
            public void onComplete(int taskId, Map<String, Object> resultMap) {

                if(gameView!=null){
                    // The server message is read from "resultStr" and goes to the action view, so
                    // only an instance built with the action-view constructor sees it.
                    String message = (String) resultMap.get("resultStr");
                    gameView.showTagResult(message);
                }

            }
        }, 81 );

        // The order sent is title, room id, user name, which differs from the order of this
        // method's parameters.
        tagTask.start(new String[]{title,roomId,userName});
    }

    @Override
    public void requestSetRole(String userId,String roomId){
        RoomDescTask roomTask = new RoomDescTask(new ChatEventCallback() {
            @Override
            public void onStart(int taskId, Map<String, Object> resultMap) {

            }

            @Override
            public void onProgress(int taskId, Map<String, Object> resultMap) {

            }

            @Override
            public void onCancel(int taskId, Map<String, Object> resultMap) {

            }

            @Override
            public void onComplete(int taskId, Map<String, Object> resultMap) {

                if(gameView!=null){
                    String message = (String) resultMap.get("resultStr");
                    gameView.showRoomDesc(message);
                }

            }
        });
        // The user id comes first and the room id last, with the fixed values "0" and "1000"
        // between them.
        roomTask.start(new String[]{userId,"0","1000",roomId});


    }

    @Override
    public void requestOpenAirDrop(final String airdropId){
        UserProfileTask userProfileTask = new UserProfileTask(new AsyncCallback<BaseBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void onSuccess(BaseBean result) {
                if(view!=null){
                    // The air drop id captured from the call goes with the result so the view can
                    // match the two.
                    view.showResult(airdropId,result);
                }
            }

            @Override
            public void onFailure(ErrorItem errorItem) {
                if(view!=null){
                    // Codes strictly above 5000 go to showRoomEvent with the air drop id. 5000 and
                    // below, including exactly 5000, fall back to the generic showError.
                    if(errorItem.getCode()>5000){
                        view.showRoomEvent(airdropId,errorItem.getMessage(),errorItem.getCode());
                    }else{
                        view.showError(errorItem);
                    }
                }
            }
        },airdropId);

        userProfileTask.executeTask(new String[]{});
    }

    /**
     * The action passed here becomes GameCheckCallback's action marker. Passing "check" starts the
     * confirm flow, and any other value shows the game directly.
     */
    @Override
    public void requestGameCheck(String roomId,final String gameType,final String action) {
        // A new GameCheckCallback carries the same room, type and action, so its reply handling
        // can repeat this call; the task also gets the action and the fixed value "room".
        GameInfoTask2 task = new GameInfoTask2("room", gameType,roomId, action, new GameCheckCallback(this, action, roomId, gameType));
        task.executeTask(new String[]{});

    }

    @Override
    public void requestAirDrop(@NonNull CallAirDropRequest request){
        AirDropTask task = new AirDropTask(new AsyncCallback<CallAirDropResult>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void onSuccess(CallAirDropResult result) {
                if(view!=null){
                    // Success hands the view the result's data field, and failure uses showError2
                    // rather than showError.
                    view.showAirDropResult(result.data);
                }
            }

            @Override
            public void onFailure(ErrorItem errorItem) {
                if(view!=null){
                    view.showError2(errorItem);
                }
            }
        },request);

        task.executeTask(new String[]{});

    }


    @Override
    public void requestRoomSearch(String username,String roomId,String inputTxt){

        QueryResultTask task = new QueryResultTask(new ChatEventCallback() {
            @Override
            public void onStart(int taskId, Map<String, Object> resultMap) {

            }

            @Override
            public void onProgress(int taskId, Map<String, Object> resultMap) {

            }

            @Override
            public void onCancel(int taskId, Map<String, Object> resultMap) {

            }

            @Override
            public void onComplete(int taskId, Map<String, Object> resultMap) {
                if(view!=null&&resultMap!=null){
                    Object result = resultMap.get("result");
                    // Only a String stored under "result" is toasted; a null map, a missing key or
                    // any other type shows nothing.
                    if(result instanceof String) {
                        view.showToast((String)result);
                    }
                }
            }
        },inputTxt);
        // Uses execute with user name then room id, while the search text goes in through the
        // constructor.
        task.execute(new String[]{username,roomId});

    }

    @Override
    public void destroy() {
        adView=null;
        view=null;
        gameView=null;
    }

    @Override
    public void requestBottomMenus(String menuType, String roomId) {
        BottomMenuTask bottomMenuTask = new BottomMenuTask(new AsyncCallback<BottomMenuBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void onSuccess(BottomMenuBean result) {
                // Menus are shown only when the result and its data are both non-null; failures
                // are ignored.
                if (view != null && result != null && result.getData() != null) {
                    view.showMenus(result.getData());
                }
            }

            @Override
            public void onFailure(ErrorItem errorItem) {
            }

        }, menuType, roomId, true);
        bottomMenuTask.executeTask(new String[]{});
    }

    @Override
    public void sendRoomMessage(final String username,String gameEvent,String actionType,String contentEntity,String contentInfo,String sendtype,boolean send_system){
        // The username is passed sixth, after sendtype, not first as in this method's signature.
        GameInfoTask gameTask = new GameInfoTask(gameEvent, actionType,contentEntity,contentInfo,sendtype,username,new AsyncCallback<GameInfoEntity>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void onSuccess(GameInfoEntity result) {

                if (result != null && result.getData() != null) {
                    // Display is skipped only when sendtype is "3" and send_system is true
                    // together; for example, sendtype "3" with send_system false still shows the
                    // info, and so does any other sendtype with send_system true.
                    if(!("3".equals(sendtype)&&send_system)){
                        if(view!=null){
                            view.showGameInfo(result.getData());
                        }
                    }

                }
            }

            @Override
            public void onFailure(ErrorItem errorItem) {
                if(view!=null){
                    view.showError(errorItem);
                }
            }
        });
        gameTask.executeTask(new String[]{});
    }

    @Override
    public void requestRoomInvite(String uid,String eventType,String actionType,String contentEntity){
        RoomActionTask roomTask = new RoomActionTask(new ChatEventCallback() {
            @Override
            public void onStart(int taskId, Map<String, Object> resultMap) {

            }

            @Override
            public void onProgress(int taskId, Map<String, Object> resultMap) {

            }

            @Override
            public void onCancel(int taskId, Map<String, Object> resultMap) {

            }

            @Override
            public void onComplete(int taskId, Map<String, Object> resultMap) {
                // Like the other ChatEventCallback replies, the message comes from "resultStr" and
                // only the action view receives it.
                if(gameView!=null){
                    String message = (String) resultMap.get("resultStr");
                    gameView.showRoomActionResult(message);
                }
            }
        }, 9);

        // Sent in the same order as this method's parameters: uid, event type, action type,
        // content entity.
        roomTask.startTask(new String[]{uid,eventType,actionType,contentEntity});
    }

    @Override
    public void sendRedPacket(final String roomId, final LiveRedPacket redPacket) {
        // A null packet returns before any task starts, since its packet id is read below.
        if (redPacket == null) {
            return;
        }
        CheckRedPacketAsynacTask checkRedPacketAsynacTask = new CheckRedPacketAsynacTask(new AsyncCallback<CheckRedPacketAsynacTask.CheckRedPacketBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void onSuccess(CheckRedPacketAsynacTask.CheckRedPacketBean result) {

                if (view != null) {
                    // The captured packet object goes to the view together with the check result.
                    view.showRedPacketCheck(redPacket,result);
                }
            }

            @Override
            public void onFailure(ErrorItem errorItem) {
                if(view!=null){
                    view.showError(errorItem);
                }
            }
        }, redPacket.getPacketsid(), roomId);
        checkRedPacketAsynacTask.executeTask(new String[]{});

    }

    @Override
    public void sendGift(final String userId, final Gift gift, final String giftType,final boolean isShowEffect) {
        // An empty user id skips the lookup entirely, so no view call follows.
        if (!StringUtils2.isEmpty(userId)) {
            Double[] location2 = ApplicationBase.getLocation();
            NearbyUserTask nearbyUserTask = new NearbyUserTask(new AsyncTaskCallback() {
                @Override
                public void doAfterAscTask(BaseBean object) {
                    // Only a UserInfo result triggers the gift display; any other BaseBean, or
                    // null, is ignored.
                    if (view != null && object instanceof UserInfo) {
                        UserInfo userInfo = (UserInfo) object;
                        view.showGiftReceived(userInfo,gift,giftType,isShowEffect);
                    }
                }

                @Override
                public void dobeforeAscTask() {

                }


            });
            // Elements 0 and 1 of the location array follow the user id; String.valueOf writes
            // each Double as text, and a null element as "null".
            nearbyUserTask.executeTask(new String[]{userId, String.valueOf(location2[0]), String.valueOf(location2[1])});
        }
    }

}
