/*
 * Hosts a paged face or menu grid that is inflated into this LinearLayout once and then sized for
 * a MyViewFlowsType. initFaceList inflates the grid, hands the stored listener to the
 * FaceListControl and applies the type through setData. setData sets a count of 1 and the type,
 * refreshes, and picks a dp height based on whether the app's screenHeight exceeds 960.
 * setListener also updates an already created FaceListControl, so the listener can be set in
 * either order.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obdario.R;
import com.obdario.chat.view.viewflow.CircleFlowsIndicator;
import com.obdario.chat.view.viewflow.MyViewFlowsType;
import com.obdario.control.init.AppConfig;

public class Chating_Down_View_Control extends LinearLayout {

    private Context context;
    /**
     * Non-null after the first inflation and used as the guard for initFaceList.
     */
    private View gridView                    = null;
    private FaceListControl faceListControl  = null;
    private CircleFlowsIndicator indicator   = null;
	FaceListControl.FaceSelectListener listener       = null;

    public Chating_Down_View_Control(Context context) {
        super(context);
        this.context = context;
    }

    public void setListener(FaceListControl.FaceSelectListener listener) {
        this.listener = listener;
        if(faceListControl!=null){
            faceListControl.listener = this.listener;
        }
    }
    public FaceListControl getFaceListControl(){
        return faceListControl;
    }

    public Chating_Down_View_Control(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * 初始化表情
     */
    public int initFaceList(MyViewFlowsType type) {
        // Repeat calls return 1 without applying the new type; setData switches types afterwards.
        if(gridView!=null){
            return 1;
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        gridView = inflater.inflate(R.layout.chat_gridview_control, this, true);
        // The generic findViewById infers FaceListControl, so no cast is needed.
        faceListControl = gridView.findViewById(R.id.layout_list);
        faceListControl.listener = listener;

        indicator = gridView.findViewById(R.id.layout_indicator);
        setData(type);
        return 0;
    }

    /**
     * Every value goes through dp2px, including negative layout constants, so callers here pass
     * only dp sizes. Params of any other type, or null params, leave the size unchanged.
     */
    void setControlHeight(int height){
        if(this.getLayoutParams() instanceof LinearLayout.LayoutParams){
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.getLayoutParams();
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = AppConfig.dp2px(height);
            this.setLayoutParams(layoutParams);
        } else if(this.getLayoutParams() instanceof FrameLayout.LayoutParams){
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.getLayoutParams();
            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = AppConfig.dp2px(height);
            this.setLayoutParams(layoutParams);
        }
    }

    /**
     * Dereferences faceListControl and indicator, so initFaceList must have run first. Types
     * without a case, such as WXFace or BigFace1, leave the grid unconfigured and the size
     * unchanged.
     */
    public void setData(MyViewFlowsType type){

        switch (type) {
            case DefaultGifFace:
            case DefaultFace:
                faceListControl.setCount(1);
                faceListControl.setType(type, indicator);
                faceListControl.refresh();
                // Example: a screenHeight of 1280 gives 178 dp, while exactly 960 gives 172 dp,
                // because the test is strictly greater.
                if (AppConfig.getInstance().screenHeight > 960) {
                    setControlHeight(178);
                } else {
                    setControlHeight(172);
                }
                break;
            case ChatMenu_CutVideo_Voice:
            case ChatMenu_CutGift:
            case ChatMenu_Base:
                faceListControl.setCount(1);
                // Menu types pass no indicator and hide the indicator view.
                faceListControl.setType(type, null);
                faceListControl.refresh();
                indicator.setVisibility(GONE);
                if (AppConfig.getInstance().screenHeight > 960) {
                    setControlHeight(112);
                } else {
                    setControlHeight(104);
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
                faceListControl.setType(type, null);
                faceListControl.refresh();
                indicator.setVisibility(GONE);
                if (AppConfig.getInstance().screenHeight > 960) {
                    setControlHeight(200);
                } else {
                    setControlHeight(192);
                }
                break;

            default:
                break;
        }
    }
}
