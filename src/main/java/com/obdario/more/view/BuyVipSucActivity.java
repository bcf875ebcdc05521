/*
 * Shows the confirmation screen after a purchase and picks one of two modes from the launching
 * intent's "formIndex" extra. With formIndex 1 it reads a serialized LiveCar from "carInfo", sets
 * the car purchase title and text, loads the car picture and saves the car through UserInfoCache.
 * Any other value reads a VipInfo from "vipInfo" and builds the title and success text from its
 * name. Both modes then start UserInfoAsyncTask for the logged-in user id when there is one, and
 * onDestroy sends an EventBus event whichever mode ran.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.obdario.R;
import com.obdario.nearby.asynctask.UserInfoAsyncTask;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.userdata.cache.UserInfoCache;
import com.obdario.live.entity.LiveCar;
import com.obdario.more.entity.VipInfo;
import com.obdario.view.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 购买vip后成功的页面
 */
public class BuyVipSucActivity extends BaseActivity {
	private TextView titleTextView;
	private TextView successTextView;
	private ImageView buySuccessImage;
	/**
	 * Built only in car mode, so it stays null on the VIP path.
	 */
	private DisplayImageOptions imageOptions;
	private LiveCar liveCar = null;
	/**
	 * Value 1 selects car mode; every other value selects VIP mode.
	 */
	private int formIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_vip_suc);
		Intent intent = getIntent();
		// A missing extra defaults to 0, which takes the VIP branch.
		formIndex = intent.getIntExtra("formIndex", 0);
		Button leftButton = (Button) findViewById(R.id.leftButton);
		successTextView = (TextView) findViewById(R.id.tv_charge_success);
		titleTextView = (TextView) findViewById(R.id.titleTextView);
		buySuccessImage = (ImageView) findViewById(R.id.img_buy_success);
		leftButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.leftButton) {
					finish();
				}
			}
		});
		
		if( formIndex == 1 ){
			// RGB_565 stores 2 bytes per pixel instead of 4, which halves bitmap memory. The image
			// is cached in memory and on disk, and EXACTLY scales it to the target view size.
			imageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                    .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
			liveCar = (LiveCar) intent.getSerializableExtra("carInfo");
			titleTextView.setText("购买座驾");
			successTextView.setText("恭喜，座驾购买成功");
			if(liveCar != null){
				// A null or empty picture URL skips loading, so the ImageView keeps its layout
				// default.
				if (StringUtils2.isNotEmpty(liveCar.getPic())){
					ImageLoader.getInstance().displayImage(liveCar.getPic(), buySuccessImage, imageOptions);
				}
				// The car is saved even when it has no picture.
				UserInfoCache userInfoCache = new UserInfoCache();
            	userInfoCache.save(liveCar);
			}
		} else{
			VipInfo vipInfo = (VipInfo) getIntent().getSerializableExtra("vipInfo");
			if( vipInfo != null ){
                // A name holding any of the three tier words gets the privilege title. For
                // example, a name with "金钻" gives "开通特权", while a name with none of the words, or
                // an empty name, gives "开通VIP".
                if( !StringUtils2.isEmpty( vipInfo.getName() ) && (vipInfo.getName().contains("金钻") || vipInfo.getName().contains("紫钻") || vipInfo.getName().contains("红钻")) ){
                    titleTextView.setText("开通特权");
                } else{
					titleTextView.setText("开通VIP");
                }
                successTextView.setText("恭喜，" + vipInfo.getName() + "开通成功");
            }
		}
		// This refresh runs in both modes, but only when login info exists and its user id is
		// non-empty.
		if (ApplicationBase.getUserLoginInfo() != null && !StringUtils2.isEmpty(ApplicationBase.getUserLoginInfo().getUserid())) {
			new UserInfoAsyncTask().execute(ApplicationBase.getUserLoginInfo().getUserid());
		}
	}

	@Override
    protected void onDestroy() {
        super.onDestroy();
        // 发送事件
		EventBusManager.getInstance().sendEvent( new EventMessage<>("EVENT_CODE_0011") );
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without setIntent, getIntent would keep returning the first intent and the new extras
		// would be ignored.
		setIntent(intent);
		// Only the VIP path is repeated here and formIndex is not read again, so a new intent
		// without "vipInfo" leaves the texts as they were.
		VipInfo vipInfo = (VipInfo) getIntent().getSerializableExtra("vipInfo");
		if( vipInfo != null ){
			if( !StringUtils2.isEmpty( vipInfo.getName() ) && (vipInfo.getName().contains("金钻") || vipInfo.getName().contains("紫钻") || vipInfo.getName().contains("红钻")) ){
				titleTextView.setText("开通特权");
			} else{
				titleTextView.setText("开通VIP");
			}
			successTextView.setText("恭喜，" + vipInfo.getName() + "开通成功");
		}
	}
}
