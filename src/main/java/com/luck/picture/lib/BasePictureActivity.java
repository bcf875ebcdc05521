/*
 * Base activity for picture screens: it tints the status bar on creation and forwards pause,
 * resume and stop to a module service. The bar is white when UserManager.isLightStatusBar is set
 * and black otherwise, and the tint is applied only on API 21 and up. The service is fetched from
 * PictureUtils by the first lifecycle callback that finds the field null, and the lookup is tried
 * again on later callbacks while it stays null. Each callback runs the superclass step first.
 * setContentView also runs initRootView and, on API 19 and up, makes the root view fit system
 * windows.
 */
package com.luck.picture.lib;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonActivity;
import com.luck.picture.lib.tools.PictureUtils;

/**
 * describe: picture base Activity
 */
public class BasePictureActivity extends BaseCommonActivity {

    /**
     * Null until a lifecycle callback fetches it; once it is set, later callbacks reuse it without
     * another lookup.
     */
    public IObdarioModuleSeivice iObdarioModuleSeivice;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(UserManager.isLightStatusBar){
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().setStatusBarColor(Color.parseColor("#ffffff"));
            }
        }else{
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().setStatusBarColor(Color.parseColor("#000000"));
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(iObdarioModuleSeivice==null){
            iObdarioModuleSeivice = PictureUtils.getiObdarioModuleSeivice();
        }
        if(iObdarioModuleSeivice!=null){
            iObdarioModuleSeivice.onActivityPause(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(iObdarioModuleSeivice==null){
            iObdarioModuleSeivice = PictureUtils.getiObdarioModuleSeivice();
        }
        if(iObdarioModuleSeivice!=null){
            iObdarioModuleSeivice.onActivityResume(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(iObdarioModuleSeivice==null){
            iObdarioModuleSeivice = PictureUtils.getiObdarioModuleSeivice();
        }
        if(iObdarioModuleSeivice!=null){
            iObdarioModuleSeivice.onActivityStop(this);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initRootView();
        if (Build.VERSION.SDK_INT >= 19) {
            setRootViewFitsSystemWindows(true);
        }
    }

    /**
     * Returns 0, so this hook supplies no layout id.
     */
    @Override
    protected int initContentView() {
        return 0;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initDatas() {

    }
}
