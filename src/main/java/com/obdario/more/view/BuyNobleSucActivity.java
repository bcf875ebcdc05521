/*
 * Shows the result screen after a noble level is opened, either bought for oneself or given as a
 * gift, with the level's title, its icon and a congratulation line. onCreate and onNewIntent both
 * read the "isSelf" and "nobleLevel" extras, and they fill the views through initView only when a
 * level is present. The back-to-main button also finishes the open PrivilegeActivity, and closing
 * this screen posts an event on the bus.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.obdario.R;
import com.obdario.common.util.DensityUtils;
import com.rensavio.android.sdk.utils.StringUtil;
import com.obdario.control.init.PageNavigator;
import com.obdario.more.entity.NobleLevel;
import com.obdario.view.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class BuyNobleSucActivity extends BaseActivity{
	private Button leftButton;
	private TextView titleTextView,headerTextView,rightsNameView;
	private int fromSelf;//0 个人开通  其他 赠送开通
	private NobleLevel nobleLevel;
	private Button goSettingButton,goMainBtn;
	private ImageView rightsIconView;
	/**
	 * Shows the default header image while the icon loads or when loading fails, and caches the
	 * icon in memory and on disk.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.ms_common_def_header)
	.showImageOnFail(R.drawable.ms_common_def_header).cacheInMemory(true)
	.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_noble_suc);
		// A missing extra gives 0, which initView treats as a purchase for oneself.
		fromSelf = getIntent().getIntExtra("isSelf", 0);
		leftButton = (Button) findViewById(R.id.leftButton);
		titleTextView = (TextView) findViewById(R.id.titleTextView);
		rightsNameView = (TextView) findViewById(R.id.rights_name);
		rightsIconView = (ImageView) findViewById(R.id.rights_ico);
		goSettingButton = (Button) findViewById(R.id.go_setting_btn);
		goMainBtn = (Button) findViewById(R.id.go_main_btn);
		goSettingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PageNavigator.openNobleSetting(BuyNobleSucActivity.this);
			}
		});
		goMainBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Also finishes the PrivilegeActivity held in its static instance, when one is
				// set, before closing this screen.
				if (PrivilegeActivity.instance != null) {
					PrivilegeActivity.instance.finish();
				}
				finish();
			}
		});
		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.leftButton) {
					finish();
				}
			}
		});
		// Without a level in the intent, initView is skipped and the views keep their layout
		// defaults.
		nobleLevel = (NobleLevel) getIntent().getSerializableExtra("nobleLevel");
		if (nobleLevel != null) {
			initView();
		}
	}

	private void initView(){
		// Levels of 3 and above show the noble settings button. For example, a level string of "2"
		// hides the button and zeroes its vertical margins so it leaves no gap, and the main
		// button gets a 44dp top margin instead.
		if (StringUtil.toInt(nobleLevel.getLevel())>=3) {
			goSettingButton.setVisibility(View.VISIBLE);
		}else {
			goSettingButton.setVisibility(View.GONE);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) goSettingButton.getLayoutParams();
			layoutParams.topMargin = 0;
			layoutParams.bottomMargin = 0;
			goSettingButton.setLayoutParams(layoutParams);
			RelativeLayout.LayoutParams mainButtonParams = (RelativeLayout.LayoutParams) goMainBtn.getLayoutParams();
			mainButtonParams.topMargin = DensityUtils.dip2px(this, 44.0F);
			goMainBtn.setLayoutParams(mainButtonParams);
		}
		if (fromSelf==0) {//个人开通
			rightsNameView.setText("恭喜您成为"+nobleLevel.getTitle()+"!");
		}else {//赠送开通
			rightsNameView.setText("恭喜，赠送贵族成功");
		}
		// The icon is loaded from its URL into the view using the shared options.
		ImageLoader.getInstance().displayImage(nobleLevel.getIcon(), rightsIconView, options);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the new intent. fromSelf is read again from it.
		setIntent(intent);
		fromSelf = getIntent().getIntExtra("isSelf", 0);
		nobleLevel = (NobleLevel) getIntent().getSerializableExtra("nobleLevel");
		// A new intent without a level leaves the text and icon from the previous one.
		if (nobleLevel != null) {
			initView();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Posts this event when the screen is destroyed, so any subscriber learns it has closed.
		EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0011"));
	}
}
