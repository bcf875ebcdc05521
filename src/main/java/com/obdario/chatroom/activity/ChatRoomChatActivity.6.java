package com.obdario.chatroom.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.rensavio.android.sdk.text.StringUtil;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.utils.AppUtils;
import com.rensavio.obdario.commonlibrary.utils.KeyboardHeightWatcher;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiManager;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.module.match.bean.MatchQuickMessageBean;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.airdrop.view.AirDropListDialog;
import com.obdario.chatcore.callback.AsyncTaskCallback;
import com.obdario.chatcore.callback.ChatEventCallback;
import com.obdario.chat.activity.GameListActivity;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.model.binder.QuickMsgBinder;
import com.obdario.chat.utils.MessageForwardHelper;
import com.obdario.chat.utils.CountdownTimer;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.chatroom.adapter.ChatMessageAdapter;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.chatroom.entity.ShowIcon;
import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.AlbumLauncher;
import com.obdario.common.util.NetworkUtils;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.common.view.customView.XListView;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.LocalStorage;
import com.obdario.gift.view.fragment.GiftCommonFragment;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.chatroom.manager.ChatRoomMemberCache;
import com.obdario.chatroom.view.ChatRoomContract;
import com.obdario.gift.panel.GiftPanelHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

@EventSubscriber
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements ChatRoomContract.ChatRoomView,
		AbsListView.OnScrollListener, View.OnClickListener,
		ChatEventListener, FunctionPanelFragment.FunctionPanelListener, BigExpressPopWindow.BigExpressListener, ExpressPanelFragment.ExpressPanelListener,
        ChatEventCallback, AndroidFragmentApplication.Callbacks,
        KeyboardHeightWatcher.KeyboardListener, AsyncTaskCallback, EmojiFragment.OnEmojiSelectedListener, EmojiFragment.OnEmojiDeleteListener, EmojiFragment.OnEmojiPanelListener, EmojiFragment.OnEmojiSendListener, EmojiFragment.OnEmojiItemClickedListener, GiftChatRoomFragment.GiftChatRoomListener {

	public static final int CODE_FOURTEEN = 14;
	public EditText inputEditText;							// 输入框
	private TextView redPointText;
	private Button actionButton;
	private DisplayImageOptions avatarOptions3;

	private ShowIcon showIcon;							// 聊天页面头像展示设置
	private GiftLongPressView giftLongPressView;		// 礼物长按
	private CircleTextProgressbar circleProgressBar;	// 礼物长按进度控件
	private ImageView giftImageView;					// 礼物长按左侧礼物图片
	private TextView giftCountText;						// 礼物长按右侧礼物数量

	private DisplayImageOptions avatarDisplayOptions = null;	// 头像加载选项
	private DisplayImageOptions avatarOptions = null;			// 圆角头像加载选项
	private DisplayImageOptions imageOptions = null;			// 圆形图片加载选项
	private DisplayImageOptions avatarOptions2 = null; 			// 头像加载选项2
	private LinearLayout applyLayout;
	private TextView applyDescView;
	private TextView applyCountText;
	private View bottomPanelView;

    private RecyclerView expressRecyclerView;                            // 快捷消息
    private MultiTypeAdapter multiTypeAdapter;

	public int roomType;                                    		// 聊天室类型
	private ChatMessageAdapter chatAdapter;							// 聊天消息适配器
	private XListView messageListView;								// 聊天消息列表
	private ChatRoomContract.ChatRoomPresenter presenter;
	private CountdownTimer chatHelper;
	public SendBean sendBean;										// 聊天室各配置参数
	public ChatRoomMemberCache memberCache = new ChatRoomMemberCache(); 		// 成员缓存
	private String pendingText = "";
	private String pendingSecond = "";
	private ChatMessage currentMessage = null;
	public String roomId = null;                                	// 聊天室id
	private LinkedHashMap<String, String> atUserMap = new LinkedHashMap<>();	// 输入框@用户列表
    private boolean dataLoaded = false;
    private AirDropListDialog airDropListDialog;                                // 空投对话框
	private boolean goldCoinNotEnough;								// 金币不足普通消息价格
	public int giftAnimDuration = 400;
	private Gson gson = new Gson();
	//快捷消息
	private List dataList = new ArrayList();
	Fragment giftFragment;											// 当前礼物面板
	private int topMessagePrice = 0;								// 置顶消息价格

	/**
	 * 读取金币余额和消息价格，余额低于普通消息价格时做标记
	 */
	private void checkGoldCoinBalance() {
		String goldCoin = LocalStorage.getString("goldcoin", "0");
		if (StringUtils2.isNotEmpty(goldCoin)) {
			int goldCoinCount = StringUtils2.toInt(goldCoin);
			if (sendBean != null && sendBean.init != null) {
				// topMessagePrice is updated only when sendBean and its init are present.
				topMessagePrice = StringUtils2.toInt(sendBean.init.topmsg_price);
				int ordinaryPrice = StringUtils2.toInt(sendBean.init.ordinary_price);
				// This method only ever sets the flag and never clears it. For example, a stored
				// balance of "5" with an ordinary price of "10" marks the balance as not enough.
				if (goldCoinCount >= 0 && goldCoinCount < ordinaryPrice) {
					goldCoinNotEnough = true;
				}
			}
		}
	}


	/**
	 * 初始化图片的加载选项
	 */
	private void initImageOptions() {
		this.avatarDisplayOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.ms_common_def_header_square)		 //设置图片在下载期间显示的图片
				.showImageOnFail(R.drawable.ms_common_def_header_square)	 //设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)												 //设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)													 //设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.EXACTLY)					 //设置图片以如何的编码方式显示
				.build();

		this.avatarOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(DensityUtils.dpToPx(this,3.0F)))
				.showImageOnLoading(R.drawable.ms_common_def_header_square)		 //设置图片在下载期间显示的图片
				.showImageOnFail(R.drawable.ms_common_def_header_square)	 //设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)												 //设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)													 //设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.EXACTLY)					 //设置图片以如何的编码方式显示
				.build();

		this.imageOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(180))
				.showImageOnLoading(R.drawable.ms_common_def_header_square)		 //设置图片在下载期间显示的图片
				.showImageOnFail(R.drawable.ms_common_def_header_square)	 //设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)												 //设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)													 //设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.EXACTLY)					 //设置图片以如何的编码方式显示
				.build();

		this.avatarOptions2 = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.waiting_bg)	//设置图片在下载期间显示的图片
				.showImageOnFail(R.drawable.waiting_bg)	 	//设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)						//设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)							//设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.EXACTLY)	//设置图片以如何的编码方式显示
				.build();

		this.avatarOptions3 = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.showImageOnLoading(R.drawable.ms_call_bg)		 //设置图片在下载期间显示的图片
				.showImageOnFail(R.drawable.ms_call_bg)	 //设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)												 //设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)													 //设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.EXACTLY)					 //设置图片以如何的编码方式显示
				.build();
	}

	/**
	 * @某人：把"@昵称 "追加到输入框，并记录该昵称对应的用户id
	 * @param chatMessage 长按的消息，不为空时取其发送者
	 * @param name 用户名
	 * @param userid 用户id
	 */
	private void atSomebodyByLongClick(ChatMessage chatMessage, String name, String userid) {
		if(chatMessage != null){
			showInputPanel(false);
			String oldContent = inputEditText.getText().toString();
			// When a message is given, the name and userid arguments are ignored. The sender's
			// display name and a key derived from the sender's id are used instead.
			name = "@" + StringUtil.nullToEmpty(chatMessage.getShowName());
			// The map is keyed by user id, so tagging the same user twice keeps one entry while
			// the "@name " text is appended again. The LinkedHashMap keeps the order in which
			// users were tagged.
			atUserMap.put(extractRoomPart(chatMessage.getFromUserid(), 2), name);

			StringBuilder sb = new StringBuilder();
			sb.append(oldContent).append(name).append(" ");
			String allText = sb.toString();
			String String = EmojiManager.getInstance().parseEmoji(allText);
			inputEditText.setText(String);
			AppUtils.applyEmojiToText(inputEditText, getResources().getDimension(R.dimen.emoji_size_edittext));
			// Moves the caret to the end, after the appended "@name ".
			inputEditText.setSelection(inputEditText.getText().toString().length());
			return;
		}

		// Without a message, both name and userid must be non-empty; otherwise the input is left
		// unchanged.
		if(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(userid)){
		    showInputPanel(false);
			String oldContent = inputEditText.getText().toString();
			name = "@" + name;
			atUserMap.put(userid, name);

			StringBuilder sb = new StringBuilder();
			sb.append(oldContent).append(name).append(" ");
			String allText = sb.toString();
            String String = EmojiManager.getInstance().parseEmoji(allText);
            inputEditText.setText(String);
			AppUtils.applyEmojiToText(inputEditText, getResources().getDimension(R.dimen.emoji_size_edittext));
			inputEditText.setSelection(inputEditText.getText().toString().length());
		}
	}


    /**
     * 初始化快捷消息列表
     */
    private void initQuickMsgList() {
		expressRecyclerView = findViewById(R.id.recyclerView_quick_msg);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		expressRecyclerView.setLayoutManager(layoutManager);
		expressRecyclerView.addItemDecoration(CommItemDecoration.create(ApplicationBase.instance, 0, DensityUtils.dpToPx(ApplicationBase.instance, 4f)));
		multiTypeAdapter = new MultiTypeAdapter(dataList);
		ItemBinder mQuickMsgBinder = new QuickMsgBinder();
		mQuickMsgBinder.setOnItemClickListener(new ItemBinder.OnItemClickListener<MatchQuickMessageBean>() {
			@Override
			public void OnItemClick(View view, MatchQuickMessageBean entity) {
				// Clicks are ignored while the list is disabled. After sending, a per-user,
				// per-room preference is set to "1".
				if(expressRecyclerView.isEnabled()) {
					sendEmojiText(StringUtil.nullToEmpty(entity.getContent()),false);
					hideRecyclerView();
					PreferenceHelper.getInstance().putString("KEY_CHATROOM_FAST_MSG_" + UserManager.getInstance().getUserId() + "_" +roomId, "1");
				}
			}
		});
		multiTypeAdapter.register(MatchQuickMessageBean.class, mQuickMsgBinder);
		expressRecyclerView.setAdapter(multiTypeAdapter);
    }

	private Runnable pendingRunnable;
	private int giftNumber = 11;
	private int pageSize = 10;
	private boolean hasMoreMessages2 = false;
	private Handler handler = new Handler();
	private void initGiftLongPress() {
		giftLongPressView = (GiftLongPressView) findViewById(R.id.fl_live_gift_right_down);
		actionButton = (Button) findViewById(R.id.btn_gift_right_down);
		// Count and delay are read from the room entry of the gift-sending config. When the check
		// fails, the defaults of 11 gifts and a 10 ms delay stay in force.
		if(ApplicationBase.getAppConfig().getSend_gift_conf() != null && ApplicationBase.getAppConfig().getSend_gift_conf().live != null) {
			giftNumber = ApplicationBase.getAppConfig().getSend_gift_conf().room.getNum();
			pageSize = ApplicationBase.getAppConfig().getSend_gift_conf().room.getTime();
			Logger.info("ChatRoomChatActivity", "sendGiftNumber:" + giftNumber + ",sendGiftDelay:" + pageSize);
		}
		giftLongPressView.setLongPressListener(new GiftLongPressView.LongPressListener() {
			@Override
			public void onClick() {
				// A tap does nothing when no gift panel is set. Otherwise the panel's isNotified
				// flag is cleared before it is called, and the countdown ring restarts.
				if(giftFragment!= null){
					if (giftFragment instanceof GiftChatRoomFragment) {
						((GiftChatRoomFragment) giftFragment).isNotified = false;
						((GiftChatRoomFragment) giftFragment).refreshGoldCoin();
						circleProgressBar.restart();
						playScaleAnimation((TextView) giftCountText);
					} else if (giftFragment instanceof GiftCommonFragment) {
						((GiftCommonFragment) giftFragment).isNotified = false;
						((GiftCommonFragment) giftFragment).canSendGift();
						circleProgressBar.restart();
						playScaleAnimation((TextView) giftCountText);
					}
				}
			}

			@Override
			public void onLongPressTriggered() {
				hasMoreMessages2 = true;
				// A configured count or delay of zero turns the long press into a no-op, and no
				// repeating send is scheduled.
				if (giftNumber == 0 || pageSize == 0) {
					hasMoreMessages2 = false;
				}else{
					if(giftFragment instanceof GiftCommonFragment){
						// If the panel is already flagged isNotified, the long press is abandoned;
						// only onClick clears this flag again.
						if (((GiftCommonFragment) giftFragment).isNotified) {
							hasMoreMessages2 = false;
							return;
						}
						((GiftCommonFragment) giftFragment).setSendMode(((GiftCommonFragment) giftFragment).getGiftNumber());
					}else{
						if (((GiftChatRoomFragment) giftFragment).isNotified) {
							hasMoreMessages2 = false;
							return;
						}
						((GiftChatRoomFragment) giftFragment).setSendMode(((GiftChatRoomFragment) giftFragment).getGiftNumber());
					}
					// setSendMode saved the current count just above so onLongPressCancel can
					// restore it. The repeat starts after pageSize milliseconds; with the defaults
					// of 11 and 10 that is 11 gifts every 10 ms until the press ends.
					handler.postDelayed(pendingRunnable, pageSize);
				}
			}

			@Override
			public void onLongPressCancel() {
				hasMoreMessages2 = false;
				// Both steps are needed to stop the loop: removeCallbacks drops the queued run,
				// and the cleared flag stops any run that still executes from sending or
				// re-posting.
				handler.removeCallbacks(pendingRunnable);
				// Restores the count saved by setSendMode when the press began, so the panel and
				// the "x" label show the user's own choice again instead of giftNumber.
				if (giftFragment instanceof GiftCommonFragment) {
					((GiftCommonFragment) giftFragment).setGiftNumber(((GiftCommonFragment) giftFragment).getSendMode());
					if (giftCountText != null) {
						giftCountText.setText("x" + ((GiftCommonFragment) giftFragment).getGiftNumber());
					}
				} else {
					((GiftChatRoomFragment) giftFragment).setGiftNumber(((GiftChatRoomFragment) giftFragment).getSendMode());
					if (giftCountText != null) {
						giftCountText.setText("x" + ((GiftChatRoomFragment) giftFragment).getGiftNumber());
					}
				}
			}
		});
		circleProgressBar = (CircleTextProgressbar) findViewById(R.id.layout_gift_intouch);
		giftImageView = (ImageView) findViewById(R.id.img_gift);
		giftCountText = (TextView) findViewById(R.id.tv_x);
		circleProgressBar.setVisiableType(1);
		circleProgressBar.setCallBack(giftEventListener);
		// The ring's duration is the combo timeout configured for chat rooms.
		circleProgressBar.setTimeMillis(GiftPanelHelper.getInstance().getComboTimeout("chat_room"));
		circleProgressBar.setProgressLineWidth(8);
		circleProgressBar.setOutLineWidth(8);
		circleProgressBar.setOutLineColor(NetworkUtils.getColor(R.color.translucent_white_40));
		circleProgressBar.setProgressColor(NetworkUtils.getColor(R.color.live_right_gift_process));

		// Re-posts itself for as long as hasMoreMessages2 stays true. Each run replaces the
		// panel's gift number with giftNumber before calling it.
		pendingRunnable = new Runnable() {
			@Override
			public void run() {
				Logger.info("ChatRoomChatActivity", "送礼物", "run 长按触发" + pageSize + "毫秒之后发送礼物一次，一次发礼物" + giftNumber + "个");
				if (hasMoreMessages2) {
					if (giftFragment instanceof GiftCommonFragment) {
						((GiftCommonFragment) giftFragment).setGiftNumber(String.valueOf(giftNumber));
						((GiftCommonFragment) giftFragment).canSendGift();
					} else{
						((GiftChatRoomFragment) giftFragment).setGiftNumber(String.valueOf(giftNumber));
						((GiftChatRoomFragment) giftFragment).refreshGoldCoin();
					}
					circleProgressBar.restart();
					playScaleAnimation((TextView) giftCountText);
					handler.postDelayed(pendingRunnable, pageSize);
				}
			}
		};
	}

	/**
	 * 读取配置的字数限制（乘以2），无效时使用400
	 */
	private void initWordLimit() {
		this.giftAnimDuration = 400;
		if (ApplicationBase.getAppConfig().getWord_limit() != null) {
			// Stores twice the configured limit, so an "other" limit of 150 gives 300. Zero,
			// negative or missing values fall back to 400 on the next line.
			giftAnimDuration = StringUtils2.toInt(ApplicationBase.getAppConfig().getWord_limit().getOther()) * 2;
		}
		giftAnimDuration = giftAnimDuration > 0 ? giftAnimDuration : 400;
	}

	/**
	 * 查询是否是自己的聊天室
	 */
	private boolean isCurrentUserRoom(){
		// The room counts as the user's own when its room_id equals the current user id. A missing
		// sendBean or init, or an empty room_id, gives false.
		if(sendBean != null && sendBean.init != null && !StringUtils2.isEmpty(sendBean.init.room_id) && StringUtils2.nullToEmpty(sendBean.init.room_id).equals(ApplicationBase.getUserId())){
			return true;
		}
		return false;
	}

	/**
	 * 弹出申请信息弹窗
	 */
	private void showApplyReasonDialog() {
		final Dialog dialog = new Dialog(this, R.style.withBackgroundDialog);
		dialog.setCanceledOnTouchOutside(true);
		View dialog_view = LayoutInflater.from(this).inflate(R.layout.alert_dialog_layout_giftnum, null, false);
		final TextView title = (TextView) dialog_view.findViewById(R.id.tv_num);
		final EditText num = (EditText) dialog_view.findViewById(R.id.et_num);
		final Button btn_cancel = (Button) dialog_view.findViewById(R.id.btn_ensure);
		final ImageView iv_delete = (ImageView) dialog_view.findViewById(R.id.iv_delete);
		title.setText("申请理由");
		num.setHint("请输入申请理由");
		num.setInputType(InputType.TYPE_CLASS_TEXT);
		num.requestFocus();
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The reason is submitted as typed, empty text included, and the dialog closes
				// after joinFamily is called.
				String applyReason = "",strNum = num.getText().toString();
				applyReason = strNum;
				joinFamily(applyReason);
				if (dialog != null) {
					dialog.cancel();
				}
			}
		});
		btn_cancel.setText("提交申请");
		iv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.cancel();
				}
			}
		});
		dialog.setContentView(dialog_view);
		dialog.show();
	}

	/** 显示空投弹窗 */
	private void showAirDropDialog() {
		// The dialog is created once and reused, and room id and type are set again on every show.
		// A roomType of 0 is sent as "1", and any other value as "2".
		if (null == airDropListDialog) {
			airDropListDialog = new AirDropListDialog(this);
			airDropListDialog.setRequestListener(request -> {
				// Requests are dropped when no presenter is set.
				if (null != presenter) presenter.requestAirDrop(request);
			});
		}
		airDropListDialog.setRoomId(roomId);
		airDropListDialog.setRoomType(roomType == 0 ? "1" : "2");
		airDropListDialog.show();
	}

	/** 标记底部相册入口已点过，并打开相册 */
	private void showGalleryTip() {
		// Records once per user that the gallery entry has been used. The album opens whether or
		// not the flag was already set.
		if ("0".equals(PreferenceHelper.getInstance().getString("chat_KEY_CHAT_BOTTOM_POINT_GALLERY_" + UserManager.getInstance().getUserId(), "0"))) {
			PreferenceHelper.getInstance().putString("chat_KEY_CHAT_BOTTOM_POINT_GALLERY_" + UserManager.getInstance().getUserId(), "1");
		}
		AlbumLauncher.launch(this, 5);
	}

	/**
	 * 处理有后台录音翻译的长按操作 -  复制、转发、隐藏
	 *
	 * @param message
	 */
	private void handleSoundTranslateLongClick(ChatMessage message) {
		// No menu is shown when there is no translated text.
		if (StringUtil.isBlank(message.getSoundTranslateContent())) 
			return;
		/*=======处理弹窗的相关操作=========*/
		ArrayList<ListDialogBinder.ListDialogBean> list = new ArrayList<>(6);
		// These menu ids must match the cases in the switch below.
		list.add(new ListDialogBinder.ListDialogBean(1, "复制"));
		list.add(new ListDialogBinder.ListDialogBean(2, "转发"));
		list.add(new ListDialogBinder.ListDialogBean(3, "隐藏"));

		//dialog
		CustomObdarioListDialogs dialog = new CustomObdarioListDialogs(this);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setItems(list);

		//监听
		dialog.setItemClickListener((view, bean) -> {
			switch (bean.getMenuId()) {
				case 1: //复制
					DensityUtils.copyToClipboard(this, message.getSoundTranslateContent());
					break;
				case 2: //转发
					MessageForwardHelper.forward(this, message.getSoundTranslateContent());
					break;
				case 3: //隐藏
					//去除消息里翻译后的数据，不再显示
					message.setTranslate(false);
					message.setSoundTranslateContent("");
					//刷新
					refreshChatList();
					break;
				default:
					break;
			}
		});

		//show
		dialog.show();
	}

	/** 打开游戏列表Activity界面*/
	private void openGameList() {
		Intent intent = new Intent(ChatRoomChatActivity.this, GameListActivity.class);
		intent.putExtra("KEY_INDEXFROM", "2");
		startActivity(intent);
	}

	/**
	 * 进入聊天室的初始化方法，将各个参数都设置进去
	 */
	private void initData() {
		// The adapter is built only once. initGameTimer must run first because chatHelper is
		// passed to the adapter's constructor. sendBean and its init must be non-null on both
		// paths, since their honor values are read directly.
		if (this.chatAdapter == null) {
			initGameTimer();
			this.chatAdapter = new ChatMessageAdapter(this, this, 0, chatHelper);
			this.chatAdapter.setMaleMinHonor(sendBean.init.male_min_honor);
			this.chatAdapter.setFemaleMinHonor(sendBean.init.female_min_honor);
			this.chatAdapter.setMembers(this.memberCache.members);
			// The adapter starts with an empty message list.
			this.chatAdapter.setMessages(new ArrayList());
			this.chatAdapter.setMessageListener(this.messageListener);
			this.chatAdapter.setShowIcon(showIcon);
			this.chatAdapter.setRoomType(roomType);
			this.chatAdapter.setRoomId(roomId);
			if (sendBean != null) {
				this.chatAdapter.setSendBean(sendBean);
			}
			this.messageListView.setAdapter(this.chatAdapter);
		} else {
			this.chatAdapter.setMaleMinHonor(sendBean.init.male_min_honor);
			this.chatAdapter.setFemaleMinHonor(sendBean.init.female_min_honor);
			refreshChatList();
		}
	}
}
