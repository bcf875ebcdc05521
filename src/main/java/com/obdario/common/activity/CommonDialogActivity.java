/*
 * Hosts one popup chosen by an int extra that readIntentExtras reads: a web page (0), a charge
 * result popup (1), an app rating dialog (2), a dynamic-post prompt (3) or an ad reward dialog
 * (4). The rating, dynamic and reward dialogs finish the activity when they are clicked through or
 * dismissed. The dynamic prompt opens a multi-image gallery picker with request code 188.
 * onActivityResult turns the picked media into a video path or a list of compressed images and
 * forwards it to Dynamic_PublicActivity, then dismisses the dynamic dialog.
 */
package com.obdario.common.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.utils.ScreenOrientationUtils;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomCommmentDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomDynamicDialog;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.R;
import com.obdario.ad.AdConfig;
import com.obdario.common.asynctask.RechargePopAsyncTask;
import com.obdario.common.entity.AppEvaluateDataBean;
import com.obdario.common.link.LinkHandler;
import com.obdario.common.model.bean.FirstChargePopupBean;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.PathConfig;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.CompressConfig;
import com.obdario.dynamic.view.DynamicListActivity;
import com.obdario.dynamic.view.Dynamic_PublicActivity;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.user.model.UserPhotos;
import com.obdario.control.init.AppConfig;
import com.obdario.view.RewardSuccessDialog;
import com.obdario.view.activity.SetFanngkActivity;
import com.obdario.view.model.bean.AdVideoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用D弹出框
 *
 */
@Route(path = "/app/CommonDialogActivity")
public class CommonDialogActivity extends FragmentActivity{
    /**
     * 视频广告
     */
    public static final int INDEX_AD = 4;

    /**
     * Selects which popup onCreate shows; readIntentExtras overwrites it before any use.
     */
    private int indexFrom = 0;
    private String resBody;
    private boolean isFromChat;

    private RewardSuccessDialog rewardDialog;
    private AdVideoBean adVideoBean;
    private Gson gson = new Gson();

    /**
     * 解析传来的参数
     */
	private void readIntentExtras() {
		indexFrom = getIntent().getIntExtra("KEY_COMMONDIALOG_INDEXFROM", 1); // callers without one ask for the recharge popup
		resBody = getIntent().getStringExtra("KEY_COMMONDIALOG_RESBODY");
		isFromChat = getIntent().getBooleanExtra("KEY_COMMONDIALOG_IS_FROM_CHAT", false);

		if (indexFrom == INDEX_AD) {
			// The ad payload is read only for the ad case; otherwise adVideoBean stays null.
			adVideoBean = (AdVideoBean) getIntent().getSerializableExtra("common_key_tt_ad_data");
		}
	}

    /**
     * Opens an image-only picker that allows 1 to 9 images, shows 4 per row, has no camera tile
     * and compresses selections. Request code 188 is what onActivityResult checks for.
     */
    private void openGalleryPicker() {
		PictureSelector.create(this)
				.openGallery(PictureMimeType.ofImage())// 图片
				.theme(R.style.picture_white_style)// 主题样式
				.maxSelectNum(9)// 最大图片选择数量 int
				.minSelectNum(1)// 最小选择数量 int
				.imageSpanCount(4)// 每行显示个数 int
				.selectionMode(PictureConfig.MULTIPLE)// 多选
				.previewImage(true)// 是否可预览图片 true or false
				.previewVideo(true)// 是否可预览视频 true or false
				.isCamera(false)// 是否显示拍照按钮 true or false
				.isZoomAnim(true)// 图片列表点击 缩放效果
				.enableCrop(false)// 是否裁剪 true or false
				.compress(true)// 是否压缩 true or false
				.synOrAsy(true)// 同步压缩
				.glideOverride(160, 160)// glide 加载宽高
				.selectionMedia(null)// 是否传入已选图片 List<LocalMedia> list
				.minimumCompressSize(100)// 最小压缩大小
				.fromActivity(DynamicListActivity.class.getName())
				.forMultiResult(188);
	}

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (ScreenOrientationUtils.shouldIgnoreOrientation(this)) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 188) {
			List<LocalMedia> resultArray = PictureSelector.obtainMultipleResult(data);
			if (resultArray != null && resultArray.size() > 0) {
				/**
				 * 选中的是视频
				 */
				if(PictureMimeType.ofVideo() == resultArray.get(0).getMimeType()){
					Intent intent = new Intent(CommonDialogActivity.this, Dynamic_PublicActivity.class);
					intent.putExtra("videPath", resultArray.get(0).getPath());
					startActivity(intent);
				}else {//照片
					UserPhotos userPhotos = new UserPhotos();
					List<UserAlbumInfo> photoLists = new ArrayList<>();
					// Each image is compressed into PathConfig.imageDir under its original file
					// name, and failed compressions are skipped. For example, if three are picked
					// and one fails, two album entries are sent.
					for(int i=0;i<resultArray.size();i++) {
						LocalMedia media = resultArray.get(i);
						String fileName = MediaManager.getFileName(media.getPath());
						String targetPath = PathConfig.imageDir + "/" + fileName;
						boolean isCompress = MediaManager.compressImage(media.getPath(), targetPath, new CompressConfig(AppConfig.compressWidth, AppConfig.compressHeight), 0, 50);
						if (!isCompress || StringUtils2.isEmpty(targetPath)) {
							continue;
						}
						UserAlbumInfo userAlbumInfo = new DragUserAlbumInfo();
						userAlbumInfo.m_saveName = targetPath;
						photoLists.add(userAlbumInfo);
					}
					userPhotos.setAlbumInfos(photoLists);
					Intent intent = new Intent(CommonDialogActivity.this, Dynamic_PublicActivity.class);
					intent.putExtra("userPhotos", userPhotos);
					startActivity(intent);
				}
			}
		}

		// Runs after any result, including a cancelled picker. Dismissing triggers the dynamic
		// dialog's dismiss listener, which finishes this activity and records the popup as shown.
		if (indexFrom == 3 && dynamicDialog != null) {
			dynamicDialog.dismiss();
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
        ScreenOrientationUtils.fixOrientation(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		readIntentExtras();
		switch (indexFrom) {
			case 0:
				String url = "";
				CommonUtils.openWebPage(this, url);
				break;
			case 1:// 金币 节点充值 弹出框
				showResultPopup();
				break;
			case 2:// APP 评分
				// A missing rating payload falls back to a default bean, so the dialog always gets
				// a bean to read its texts from.
				AppEvaluateDataBean dataBean = (AppEvaluateDataBean) getIntent().getSerializableExtra("KEY_DATA");
				if (dataBean == null) {
					dataBean = new AppEvaluateDataBean();
				}
				final AppEvaluateDataBean evaluateData = dataBean;
				final CustomCommmentDialog commentDialog = new CustomCommmentDialog(this, evaluateData.getText_encourage(), evaluateData.getText_good(), evaluateData.getText_bad());
				commentDialog.setOnItemClickListener(new ItemBinder.OnItemClickListener() {
					@Override
					public void OnItemClick(View view, Object o) {
						switch (view.getId()) {
							case R.id.tv_comment://五星好评
								CommonUtils.openAppMarket(CommonDialogActivity.this,getPackageName());
								break;
							case R.id.tv_complaints://吐槽
								if (!StringUtils2.isEmpty(evaluateData.getTag_bad()))
								{
									// A non-empty bad-review tag is treated as a link for
									// LinkHandler; otherwise the feedback screen opens.
									LinkHandler.handle(evaluateData.getTag_bad(), CommonDialogActivity.this);
								} else {
									Intent intent = new Intent(CommonDialogActivity.this,SetFanngkActivity.class);
									startActivity(intent);
								}
								break;
						}
						// Every click delivered to this listener, including ids not handled above,
						// closes the dialog and finishes the activity.
						commentDialog.dismiss();
						CommonDialogActivity.this.finish();
					}
				});
				commentDialog.show();
				break;
			case 3:// 动态弹出框
				dynamicDialog = new CustomDynamicDialog(this);
				dynamicDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						finish();
						// The flag is stored on every dismissal, whether the user picked images or
						// just closed the popup.
						PreferenceHelper.getInstance().putString("dynamic_KEY_BLOG_POPUP_SHOWED", "1");
					}
				});
				dynamicDialog.setOnDynamicClickListener(new CustomDynamicDialog.OnDynamicClickListener() {
					@Override
					public void OnDynamicClick(View view, Object o) {
						openGalleryPicker();//选择图片
					}
				});
				dynamicDialog.show();
				break;
			case INDEX_AD:// 广告
				// With no ad payload there is nothing to show, so the transparent host activity
				// closes at once.
				if (adVideoBean == null) {
					finish();
				} else {
					showRewardDialog(adVideoBean);
				}
				break;
			default:
				break;
		}
	}


    /**
     * Set only in the dynamic-popup case; onActivityResult checks both indexFrom and null before
     * dismissing it.
     */
    private CustomDynamicDialog dynamicDialog;

	/**
	 * 首次付费成功弹出框
	 */
	private void showResultPopup() {
		// An empty body asks for the recharge popup, which this activity hosts and which finishes it on close.
		if (StringUtils2.isEmpty(resBody)) {
			new RechargePopAsyncTask(this).executeTask(new String[0]);
		} else {
			try {
				FirstChargePopupBean bean = gson.fromJson(resBody, FirstChargePopupBean.class);
				if (bean != null && "1".equals(bean.getType())) {
					CommonUtils.showFirstChargePopup(isFromChat, this, bean, null);
				} else {
					CommonUtils.showChargeResultPopup(isFromChat, this, resBody, false);
				}
			} catch (Exception e) {
				CommonUtils.showChargeResultPopup(isFromChat, this, resBody, false);
			}
		}
	}



	/**
     * 广告奖励成功弹出框
     */
    private void showRewardDialog(AdVideoBean reqResult) {
        // The dialog and its dismiss listener are created once and reused. Dismissing it clears
        // the cached ad in AdConfig and finishes the activity.
        if (rewardDialog == null) {
            rewardDialog = new RewardSuccessDialog(this);
            rewardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    AdConfig.setCachedAd((AdVideoBean) null);
                    finish();
                }
            });
        }
        rewardDialog.bindData(reqResult);
        rewardDialog.show();
    }

}
