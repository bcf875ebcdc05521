/*
 * Defines the contract between the chat room screen and its presenter in model-view-presenter
 * style. The presenter interface lists requests such as sending messages, gifts and red packets,
 * checking games, and fetching menus, ads and members. Three view interfaces list the callbacks
 * that show results. All three are typed with the same ChatRoomPresenter, so one presenter
 * instance can back the main, action and ad views.
 */
package com.obdario.chatroom.view;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.presenter.BasePresenter;
import com.rensavio.obdario.commonlibrary.presenter.BaseView;
import com.rensavio.obdario.module.match.bean.MatchQuickMessageBean;
import com.obdario.airdrop.entity.CallAirDropBean;
import com.obdario.airdrop.entity.request.CallAirDropRequest;
import com.obdario.chat.asynctask.CheckRedPacketAsynacTask;
import com.obdario.chat.entity.GameEntity;
import com.obdario.chat.entity.GameInfoEntity;
import com.obdario.chat.entity.Gift;
import com.obdario.common.entity.MenuData;
import com.obdario.family.data.bean.RoomUserStatusBean;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.nearby.entity.AdInfo;
import com.obdario.user.model.UserInfo;

import java.util.List;

public interface ChatRoomContract {

	/**
	 * Callbacks for the main screen: errors, toasts, loading, menus, and the outcomes of air drop,
	 * game, gift, quick message and red packet requests.
	 */
	interface ChatRoomView extends BaseView<ChatRoomPresenter> {
		void showError2(ErrorItem errorItem);

		void showToast(String message);

		void showMenus(List<MenuData> menuDatas);

		void showLoading();

		void showAirDropResult(CallAirDropBean callAirDropBean);

		void showUserStatus(RoomUserStatusBean.DataBean dataBean);

		void showGame(GameEntity.Game game);

		void showGameInfo(GameInfoEntity.GameInfo gameInfo);

		void showResult(String requestId, BaseBean baseBean);

		void showGiftReceived(UserInfo userInfo, Gift gift, String num, boolean isSelected);

		void showQuickMessages(List<MatchQuickMessageBean> quickMessages);

		void showRedPacketCheck(LiveRedPacket redPacket, CheckRedPacketAsynacTask.CheckRedPacketBean checkRedPacketBean);

		void showRoomEvent(String event, String msgtype, int type);

	}

	/**
	 * Callbacks for room administration such as notice, roles, tags, description and member
	 * removal, each passed as a plain string.
	 */
	interface ChatRoomActionView extends BaseView<ChatRoomPresenter> {
		void showRoomNotice(String room_notice);
		void showRoomMemberRemoved(String role);
		void showRoomMember(String roles);
		void showTagResult(String result);
		void showRoomDesc(String result);
		void showRoomActionResult(String result);
	}

	/**
	 * Receives a single AdInfo for the room ad.
	 */
	interface ChatRoomAdView extends BaseView<ChatRoomPresenter> {
		void showRoomAd(AdInfo adInfo);
	}

	/**
	 * Request side of the contract; it extends BasePresenter, so the base lifecycle methods come
	 * with it.
	 */
	interface ChatRoomPresenter extends BasePresenter {

		void requestAirDrop(@NonNull CallAirDropRequest callAirDropRequest);

		void requestGameCheck(String roomId, String gameType, String action);

		void reportAnswer(String questionId, String answerId);

		void requestMemberStatus(String roomId, String userId);

		void sendGift(String itemType, Gift gift, String touids, boolean isSelected);

		void sendRoomMessage(String type, String content, String smileyvalue, String nickname, String avatarver, String avatar, boolean isSelected);

		void sendRedPacket(String itemType, LiveRedPacket redPacket);

		void requestBottomMenus(String menuType, String roomId);

		void requestRoomInvite(String placeId, String originId, String targetId, String tipMsg);

		void requestRoomAd(String activityTag);

		void requestOpenAirDrop(String airdropId);

		void requestSetRole(String role, String userId);

		void requestUpdateRoom(String messagetype, String role, String intentType);

		void requestQuickMessages(String roomId);

		void requestRoomSearch(String search_type, String room_id, String role);

	}

	/** Marker types the chat room screen implements and holds. */
	interface RoomView {
	}

	interface ChatView {
	}

	/**
	 * Adds no methods, so a Presenter exposes exactly what ChatRoomPresenter and BasePresenter
	 * declare.
	 */
	interface Presenter extends ChatRoomPresenter {
	}

}
