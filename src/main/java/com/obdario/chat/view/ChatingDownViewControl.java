/*
 * Hosts a paged face or menu grid that is inflated into this LinearLayout on first use and then
 * configured for one MyViewFlowsType. initFaceList inflates once, links the FaceListControl and
 * the indicator, and applies the type through setData. setData sets a page count of 1, the type
 * and the indicator on FaceListControl, refreshes it, and resizes this view with setControlHeight.
 * Most sizes are in dp and depend on whether the app's screenHeight exceeds 960. A face listener
 * can be set before or after inflation, because both setListener and initFaceList copy it into the
 * FaceListControl.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obdario.R;
import com.obdario.chat.view.viewflow.CircleFlowsIndicator;
import com.obdario.chat.view.viewflow.MyViewFlowsType;
import com.obdario.control.init.AppConfig;

public class ChatingDownViewControl extends LinearLayout {
	
	/**
	 * Kept for the getSystemService call in initFaceList.
	 */
	private Context context;
	/**
	 * Non-null once inflated. It doubles as the guard that lets initFaceList inflate only once.
	 */
	private View gridView = null;
	private FaceListControl faceListControl = null;
	private CircleFlowsIndicator indicator = null;
	
	/**
	 * Held here so that a listener set before initFaceList still reaches the FaceListControl when
	 * it is created.
	 */
	FaceListControl.FaceSelectListener listener = null;
	public void setListener(FaceListControl.FaceSelectListener listener) {
		this.listener = listener;
		if(faceListControl!=null){
			faceListControl.listener = this.listener;
		}
	}
	public FaceListControl getFaceListControl(){
		return faceListControl;
	}
	
	
	public ChatingDownViewControl(Context context) {
		super(context);
		this.context = context;
	}
	public ChatingDownViewControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	/**
	 * 初始化表情
	 */
	public int initFaceList(MyViewFlowsType type) {
		// Repeat calls return 1 without applying the new type. After the first call, setData must
		// be called directly to switch types.
		if(gridView!=null){
			return 1;
		}
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the returned view is this control and the lookups below search
		// its new children.
		gridView = inflater.inflate(R.layout.chat_gridview_control, this, true);
		faceListControl = (FaceListControl) gridView.findViewById(R.id.layout_list);
		faceListControl.listener = this.listener;
		indicator = (CircleFlowsIndicator)gridView.findViewById(R.id.layout_indicator);
		setData(type);
		return 0;
	}

	/**
	 * The height is in dp and is converted with AppConfig.dp2px; negative layout constants such as
	 * WRAP_CONTENT are kept as they are. The width is always forced to
	 * MATCH_PARENT. If the layout params are none of the three handled types, for example null
	 * before the view is attached, nothing changes.
	 */
	public void setControlHeight(int height){
		if(this.getLayoutParams() instanceof LinearLayout.LayoutParams){
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.getLayoutParams();
			layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
			layoutParams.height = height < 0 ? height : AppConfig.dp2px(height);
			this.setLayoutParams(layoutParams);
		} else if(this.getLayoutParams() instanceof FrameLayout.LayoutParams){
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.getLayoutParams();
			layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
			layoutParams.height = height < 0 ? height : AppConfig.dp2px(height);
			this.setLayoutParams(layoutParams);
		} else if(this.getLayoutParams() instanceof RelativeLayout.LayoutParams){
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.getLayoutParams();
			layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			layoutParams.height = height < 0 ? height : AppConfig.dp2px(height);
			this.setLayoutParams(layoutParams);
		}
	}

	/**
	 * Requires initFaceList to have run, because faceListControl and indicator are used without
	 * null checks. Types without a case change nothing.
	 */
	public void setData(MyViewFlowsType type){

		switch (type) {
			case WXFace:
				faceListControl.setCount(1);
				faceListControl.setType(type, indicator);
				faceListControl.refresh();
				// WRAP_CONTENT is negative, so setControlHeight passes it through unconverted.
				setControlHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
				break;
			case DefaultGifFace:
			case DefaultGifFace2:
			case DefaultFace:
			case DefaultFace2:
				faceListControl.setCount(1);
				faceListControl.setType(type, indicator);
				faceListControl.refresh();
				// The comparison is strictly greater than 960. A screenHeight of 1280 gives 136
				// dp, while exactly 960 gives 120 dp.
				if (AppConfig.getInstance().screenHeight > 960) {
					setControlHeight(136);
				} else {
					setControlHeight(120);
				}
				break;
			case BigFace1:
				faceListControl.setCount(1);
				faceListControl.setType(MyViewFlowsType.BigFace1, indicator);
				faceListControl.refresh();
				if (AppConfig.getInstance().screenHeight > 960) {
					setControlHeight(160);
				} else {
					setControlHeight(130);
				}
				break;
			case BigFace2:
				faceListControl.setCount(1);
				faceListControl.setType(MyViewFlowsType.BigFace2, indicator);
				faceListControl.refresh();
				if (AppConfig.getInstance().screenHeight > 960) {
					setControlHeight(170);
				} else {
					setControlHeight(130);
				}
				break;
			case DefaultGift:
				faceListControl.setCount(1);
				faceListControl.setType(MyViewFlowsType.DefaultGift, indicator);
				faceListControl.refresh();
				if (AppConfig.getInstance().screenHeight > 960) {
					setControlHeight(160);
				} else {
					setControlHeight(130);
				}
				break;
			case ChatMenu_Full:
			case ChatMenu_CutVideoOnly:
				faceListControl.setCount(1);
				// Menu types get no indicator, and the indicator view is hidden.
				faceListControl.setType(type, null);
				faceListControl.refresh();
				indicator.setVisibility(GONE);
				if (AppConfig.getInstance().screenHeight > 960) {
					setControlHeight(200);
				} else {
					setControlHeight(192);
				}
				break;
			case ChatMenu_Base:
			case ChatMenu_CutGift:
			case ChatMenu_CutVideo_Voice:
				faceListControl.setCount(1);
				faceListControl.setType(type, null);
				faceListControl.refresh();
				indicator.setVisibility(GONE);
				if (AppConfig.getInstance().screenHeight > 960) {
					setControlHeight(112);
				} else {
					setControlHeight(104);
				}
				break;

			default:
				break;
		}
	}
}
