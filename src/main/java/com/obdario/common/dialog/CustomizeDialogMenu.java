/*
 * Shows a centered menu dialog with a list of items, an optional title and center text, and a
 * bottom bar of up to two buttons. The constructor inflates the layout and sizes the window,
 * setItemsWithOption feeds the list adapter, and setButtons stores button items that updateButtons
 * binds into the bar on show or while already showing. Taps on the list and on the buttons both go
 * to one OnMenuItemClickListener and then cancel the dialog unless the item or cancelOnItemClick
 * says otherwise.
 */
package com.obdario.common.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.util.NetworkUtils;
import com.obdario.common.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单列表,自定义dialog<br>
 */
public class CustomizeDialogMenu extends CustomizeDialogBase {

	/**
	 * 底部按钮区，左边按钮
	 */
	public static final int BUTTON_LEFT = 0x1;

	/**
	 * 底部按钮区，右边按钮
	 */
	public static final int BUTTON_RIGHT = 0x2;

	/**
	 * 底部按钮区，左右都有
	 * 
	 * @see #BUTTON_LEFT
	 * @see #BUTTON_RIGHT
	 */
	public static final int BUTTON_BOTH = BUTTON_LEFT | BUTTON_RIGHT;

	/**
	 * Shared callback for list rows and bottom buttons; id is the item's id, item is the MenuItem
	 * itself, and data is always passed as null here.
	 */
	public static interface OnMenuItemClickListener {
		public void onMenuItemClick(int id, CustomizeDialogMenu sender, Object item, Object data);
	};

	/**
	 * 相机拍照写入的文件路径
	 */
	public String cameraPhotoPath =  null;

	/**
	 * 裁剪后照片写入的文件路径
	 */
	public String croppedPhotoPath = null;
	/**文本Text*/
	private TextView messageText;

	/**
	 * 菜单
	 */
	private ListView listView;

	private TextView titleText;
	private TextView headerTitle;
	private TextView centerText;
	private RelativeLayout titleBar;

	/** 内容布局 */
	private LinearLayout contentView;

	private LinearLayout buttonBar, leftButton, rightButton;
	private TextView leftButtonText, rightButtonText;

	private MenuAdapter adapter = null;

	private List<MenuItem> items = null;
	private List<MenuItem> buttonItems = null;

	/** 点击菜单自动关闭 */
	public boolean cancelOnItemClick = true;
	/** 是否有底部按钮 */
	private boolean hasButtons = false;
	/**
	 * 菜单点击监听事件
	 */
	private OnMenuItemClickListener menuListener = null;

	/**
	 * Views are looked up only when a context is given, so with a null context the view fields
	 * stay null. centerText and messageText share one id, as do headerTitle and titleText, so each
	 * pair acts on the same view.
	 */
	public CustomizeDialogMenu(Context context) {
		super(context, R.style.mydialog);
		this.context = context;
		if (this.context != null) {
			contentView = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.control_dialogmenu, null);
			headerTitle = (TextView) contentView.findViewById(R.id.control_dialogmenu_title);
			titleBar = (RelativeLayout) contentView.findViewById(R.id.control_dialog_menu_title);
			centerText = (TextView) contentView.findViewById(R.id.control_dialogmenu_list_center_text);
			messageText = (TextView) contentView.findViewById(R.id.control_dialogmenu_list_center_text);
			listView = (ListView) contentView.findViewById(R.id.control_dialogmenu_list);
			titleText = (TextView) contentView.findViewById(R.id.control_dialogmenu_title);
			titleText.setText(R.string.dial_menu_list_title);
		}
		// The window attributes are set here, before any show, so the 250dp width applies from the
		// first display.
		this.window = getWindow();
		setupWindow();
	}

	/**
	 * Called from show and from setButtons while showing. One item fills the left slot and hides
	 * the right; two fill both; an empty list hides the whole bar.
	 */
	private void updateButtons() {
		if (!ensureButtonViews()) {
			return;
		}
		if (buttonItems == null || buttonItems.size() <= 0) {
			buttonBar.setVisibility(View.GONE);
			return;
		}

		buttonBar.setVisibility(View.VISIBLE);
		if (buttonItems.size() == 1) {
			MenuItem item = buttonItems.get(0);
			leftButtonText.setText(item.title);
			leftButton.setOnClickListener(buttonClickListener);
			rightButton.setVisibility(View.GONE);
		} else if (buttonItems.size() == 2) {
			MenuItem item0 = buttonItems.get(0);
			leftButtonText.setText(item0.title);

			MenuItem item1 = buttonItems.get(1);
			// Only the second button is checked; when its trimmed title equals this fixed label,
			// its text is switched to bold.
			if (!TextUtils.isEmpty(item1.title) && "去充值".equals(item1.title.trim())) {
				rightButtonText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			}
			rightButtonText.setText(item1.title);

			rightButton.setVisibility(View.VISIBLE);

			leftButton.setOnClickListener(buttonClickListener);
			rightButton.setOnClickListener(buttonClickListener);
		}
	}

	/**
	 * Finds the button views lazily, on the first call after buttons are requested. It returns
	 * false if no buttons were ever set, or if there is no content view. Once the bar is found,
	 * later calls still pass, so clearing the buttons can hide it.
	 */
	private boolean ensureButtonViews() {
		if ((!hasButtons && buttonBar == null) || contentView == null) {
			return false;
		}

		if (buttonBar == null) {
			buttonBar = (LinearLayout) contentView.findViewById(R.id.control_dialogsList_button);
			leftButton = (LinearLayout) buttonBar.findViewById(R.id.control_dialogsList_button_left);
			rightButton = (LinearLayout) buttonBar.findViewById(R.id.control_dialogsList_button_right);
			leftButtonText = (TextView) buttonBar.findViewById(R.id.control_dialogsList_button_left_text);
			rightButtonText = (TextView) buttonBar.findViewById(R.id.control_dialogsList_button_right_text);
		}

		return true;
	}


	/**
	 * 设置关闭按钮
	 * @param resid 按钮id
	 */
	public void setCancelButton(int resid) {
		// A single left button with a fixed close label. The given resid becomes the item id that
		// the listener receives.
		this.setButtons(new MenuItem(resid, "关闭"), null);
	}

	/**
	 * 按钮点击事件，目前仅仅响应作为最底下的按钮
	 */
	View.OnClickListener buttonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.control_dialogsList_button_left:
				case R.id.control_dialogsList_button_right:
					try {
						// The left button maps to buttonItems[0] and the right to [1]. For
						// example, setButtons(null, b) stores only b, which then shows in the left
						// slot at index 0.
						int index = v.getId() == R.id.control_dialogsList_button_left ? 0 : 1;
						MenuItem item = buttonItems.get(index);
						if (menuListener != null) {
							menuListener.onMenuItemClick(item.id, CustomizeDialogMenu.this, item, null);
						}

						// Returning here skips cancel. Any exception, for example buttonItems
						// being null, is swallowed and control falls through to the cancel check
						// below.
						if (item != null && item.dismissOnClick == false) {
							return;//不关闭
						}
					} catch (Exception e) {
						// ignore it
					}

					if (cancelOnItemClick )
							cancel();
					break;
			}
		}
	};


	/**
	 * 点击事件
	 */
	void bindItemClick() {
		// With no listener nothing is bound. A row listener set earlier stays on the list, but it
		// skips the callback because menuListener is null.
		if (menuListener == null) {
			return;
		}

		this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					MenuItem item = items.get(position);
					if (!item.clickable) {
						return;//此项没启用
					}

					// The new-tip flag is cleared before the callback runs, both in shared state
					// and on the item, so the marker is gone the next time the row is drawn.
					if (item.newTipType != CustomzieHelp.AppNewTipType.NONE && CustomzieHelp.isNewTip(item.newTipType)) {
						CustomzieHelp.setNewTip(item.newTipType, false);
						item.newTipType = CustomzieHelp.AppNewTipType.NONE;
					}

					if (menuListener != null) {
						menuListener.onMenuItemClick(item.id, CustomizeDialogMenu.this, item, null);
					}

					if (item != null && item.dismissOnClick == false) {
						return;//不关闭
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (cancelOnItemClick )
					cancel();
			}
		});
	}


	/**
	 * 获取 Adapter
	 */
	public MenuAdapter getAdapter() {
		return this.adapter;
	}

	/**
	 * 获取项目内容区的宽度
	 */
	int getContentWidth() {
		// Content is 60dp narrower than the screen, while setupWindow fixes the window itself at
		// 250dp.
		return getScreenWidth() - dp2px(60);
	}

	/**
	 * 获取title文本
	 * 
	 * @return title文本
	 */
	public String getTitleText() {
		return titleText.getText().toString();
	}

	/** 外层窗口布局值 */
	public void setupWindow() {
		WindowManager.LayoutParams lp = this.window.getAttributes();
		lp.alpha = 1.0f;
		lp.gravity = Gravity.CENTER;
		lp.width = dp2px(250);
		applyWindowAttributes(lp);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//内容布局用代码设置宽度和高度
		super.setContentView(contentView, new ViewGroup.LayoutParams(getContentWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
	}


	/**
	 * 设置标题
	 */
	@Override
	public void setTitle(CharSequence title) {
		// Without a context no title view exists, so the call is ignored rather than failing.
		if (contentView == null) {
			return;
		}
		if (title != null)
			this.titleText.setText(title.toString());
		else
			this.titleText.setText("");
	}

	/**
	 * 设置标题
	 */
	@Override
	public void setTitle(int titleId) {
		if (contentView == null) {
			return;
		}

		this.titleText.setText(NetworkUtils.getString(titleId));
	}

	/**
	 * 显示
	 */
	@Override
	public void show() {
		// Buttons are bound just before showing, so setButtons calls made while hidden take effect
		// here.
		updateButtons();
		super.show();
	}

	/**
	 * 设置菜单响应事件
	 * 
	 * @param listener
	 */
	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		setMenuListener(listener);
	}

	public void setMenuItems(List<MenuItem> menuitems, boolean tailCancel) {
		setItemsWithOption(menuitems, tailCancel);
	}

	public void setMenuListener(OnMenuItemClickListener listener) {
		this.menuListener = listener;
		// Binding needs the list view, which exists only when a context was given.
		if (this.context != null)
			bindItemClick();
	}

	/**
	 * 设置中间文本
	 * 
	 * @param subtitle
	 */
	public void setCenterText(String subtitle) {
		// Null or empty text leaves the center text as it was, keeping an earlier text or
		// visibility.
		if (StringUtils2.isNotEmpty(subtitle)) {
			this.centerText.setText(subtitle);
			this.centerText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏标题栏
	 * 
	 * @param isHide
	 */
	public void setTitleBarHidden(boolean isHide) {
		if (isHide) {
			this.titleBar.setVisibility(View.GONE);
		} else {
			this.titleBar.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 空实现
	 * 
	 * @param enable
	 */
	public void setTouchOutsideEnabled(boolean enable) {
	}

	/**
	 * 获取索引获取当前项
	 * 
	 * @param index
	 * @return 可能会返回null
	 */
	public MenuItem getItemAt(int index) {
		// Out-of-range indexes and a list that was never set both give null instead of throwing.
		if (this.items != null && index >= 0 && index < this.items.size())
			return this.items.get(index);
		else {
			return null;
		}
	}

	/**
	 * 根据ID号获取item
	 * 
	 * @param id
	 * @return 可能会返回null
	 */
	public MenuItem findItemById(int id) {
		if (this.items != null) {
			// The list is scanned in order and the first item with a matching id wins if ids
			// repeat.
			for (MenuItem item : this.items) {
				if (item.id == id)
					return item;
			}
		}
		return null;
	}

	/**
	 * 设置是否显示消息文本
	 * 
	 * @param visible
	 */
	public void setMessageVisible(boolean visible) {
		this.messageText.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * 设置消息文本
	 * 
	 * @param message
	 */
	public void setMessageText(String message) {
		this.messageText.setText(message);
	}

	/**
	 * 获取Context
	 * 
	 * @return 可能会返回null
	 */
	@Override
	public Context getDialogContext() {
		return this.context;
	}

	/**
	 * 设置菜单项目
	 * 
	 * @param menuitems
	 */
	public void setItems(ArrayList<MenuItem> menuitems) {
		this.setItemsWithOption(menuitems, false);
	}

	/**
	 * 设置菜单项目
	 * 
	 * @param menuitems
	 *            菜单项，可以为null
	 * @param tailCancel
	 *            是否末尾追加取消项目
	 */
	public void setItemsWithOption(List<MenuItem> menuitems, boolean tailCancel) {
		// 先清空之前的项目
		if (this.items != null && this.items != menuitems)
			this.items.clear();
		// The previous list is emptied in place unless it is the same object being passed in, so a
		// list handed in earlier by the caller ends up cleared.
		this.items = null;

		// 设置新项目
		if (menuitems != null) {
			this.items = menuitems;
			//末尾追加取消项目
			if (tailCancel) {
				// The cancel item is appended to the caller's own list, so passing the same list
				// twice with tailCancel adds a second cancel item.
				this.items.add(MenuItem.createCancelItem());
				this.setCanceledOnTouchOutside(true);
			}
		}

		// 设置Adapter
		if (this.adapter == null) {
			// The adapter is created once, on the first call, even with a null list; later calls
			// only swap its items.
			this.adapter = new MenuAdapter(this.context, this.items);
			this.listView.setAdapter(this.adapter);
		} else {
			this.adapter.setItems(this.items);
		}
		setCanceledOnTouchOutside(true);
	}


	/**
	 * 更新索引项
	 * @param index
	 * @param menuItem
	 */
	public void replaceItem(int index, MenuItem menuItem) {
		if (menuItem != null) {
			try {
				// A bad index, or items or adapter not yet set, makes the exception get swallowed
				// and the call do nothing.
				items.set(index,menuItem);
				adapter.notifyDataSetChanged();
			} catch (Exception e) {}
		}
	}

	/**
	 * 设置是否提示
	 * 
	 * @param visible
	 */
	public void setTipVisible(Boolean visible) {
		// Requires an earlier setItems or setItemsWithOption call, since the adapter is created
		// there.
		this.adapter.setTipVisible(visible);
	}

	/**
	 * 设置单个按钮
	 * 
	 * @param menuItem
	 */
	public void setSingleButton(MenuItem menuItem) {
		setButtons(menuItem, null);
	}

	/**
	 * 设置按钮项目信息
	 * @param item1
	 * @param item2
	 */
	public void setButtons(MenuItem item1, MenuItem item2) {
		// Both slots are reset first, so each call replaces both buttons rather than adding to
		// them; passing two nulls removes all buttons.
		hasButtons = false;
		if (buttonItems != null) {
			buttonItems.clear();
		}

		if (item1 == null && item2 == null) {
			if (isShowing()) {
				updateButtons();
			}
			return;
		}

		if (buttonItems == null) {
			buttonItems = new ArrayList<MenuItem>(2);
		}

		if (item1 != null) {
			buttonItems.add(item1);
			hasButtons = true;
		}
		if (item2 != null) {
			buttonItems.add(item2);
			hasButtons = true;
		}
		// While the dialog is hidden, only the stored list changes and show binds the views later.
		if (isShowing()) {
			updateButtons();
		}
	}
}
