/*
 * Lets the user pick a profile picture from the gallery or the camera, crop it to a square, and
 * hand the cropped file path back to the caller. showPictureDialog runs in onCreate and stores two
 * temp paths in dialogMenu; every later callback reads those paths. A gallery result (request 2)
 * or camera result (request 1) is passed to cropPhoto, which starts CropPhoto with request 3. The
 * crop result returns croppedPhotoPath under EXTRA_TEMP_PATH. A camera permission result is only
 * recorded in onRequestPermissionsResult and is acted on in onResume.
 */
package com.obdario.common.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.utils.ScreenOrientationUtils;
import com.obdario.R;
import com.obdario.common.dialog.CustomizeDialogMenu;
import com.obdario.common.dialog.MenuItem;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.PermissionChecker2;
import com.obdario.control.crop.CropPhoto;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.tools.ImageFileHelper;
import com.obdario.control.util.StringUtil2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 头像修改功能
 */
public class ChoosePictureDialogActivity extends Activity implements View.OnClickListener {
	// 设置照片
	public static final int REQUEST_CAMERA = 1001;
	/**
	 * Callers get this as the result code, not as a request code, when a cropped picture comes
	 * back.
	 */
	public static final int REQUEST_PICK = 1002;
	private TextView localPictureView, cameraView;
	/**
	 * Intent extra key under which the caller finds the absolute path of the cropped image file.
	 */
	public static final String EXTRA_TEMP_PATH = "KEY_TEMP_PATH";

	/**
	 * Holds both temp file paths as well as the menu. Click and result handlers dereference it, so
	 * it must be set in onCreate before any of them can run.
	 */
	CustomizeDialogMenu dialogMenu;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ScreenOrientationUtils.fixOrientation(this);
		// The window feature must be requested before any content is added, which is why this
		// comes before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_choose_picture);
		initView();
		showPictureDialog(); // prepares the photo and crop files (dialogMenu) that the results read
	}

	@Override
	public void setRequestedOrientation(int requestedOrientation) {
		if (ScreenOrientationUtils.shouldIgnoreOrientation(this)) {
			return;
		}
		super.setRequestedOrientation(requestedOrientation);
	}

	private void initView() {
		localPictureView = (TextView) findViewById(R.id.tv_local_picture);
		localPictureView.setOnClickListener(this);
		cameraView = (TextView) findViewById(R.id.tv_camera);
		cameraView.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result returns before the super call as well as before the switch, so
		// cancelled camera, gallery or crop results leave the activity open with the menu.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		// Any exception thrown while handling the result is caught, so super.onActivityResult
		// still runs afterwards.
		try {
			switch (requestCode) {
				case 1: // 拍照返回
						// The camera wrote its photo to the cameraPhotoPath given to openCamera.
						cropPhoto(Uri.fromFile(new File(dialogMenu.cameraPhotoPath)));
					break;
				case 3: // 裁剪照片后返回本类
					if (data != null && !StringUtil2.isEmpty(dialogMenu.croppedPhotoPath)) {
						Uri u = Uri.fromFile(new File(dialogMenu.croppedPhotoPath));
						if (u == null){
							return;
						}else {
							Intent resultIntent = new Intent();
							// The cropped image sits at croppedPhotoPath, passed to CropPhoto as
							// EXTRA_OUTPUT.
							resultIntent.putExtra(EXTRA_TEMP_PATH, dialogMenu.croppedPhotoPath);
							// For example, a caller that started this activity with any request
							// code receives resultCode 1002 and reads the path from
							// EXTRA_TEMP_PATH.
							setResult(REQUEST_PICK, resultIntent);
							finish();
						}
					}
					break;
				case 2: // 返回照片URI
					if (data != null) {
						// For a gallery pick the chosen image arrives as the intent's data URI,
						// and it is cropped from there.
						cropPhoto(data.getData());
					}
					break;
			}
		}catch (Exception e){

		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_local_picture:
			Intent intent = new Intent(Intent.ACTION_PICK);// 相册
			intent.setType("image/*");
			startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.public_user_head_set_photo)), 2);
			break;
		case R.id.tv_camera:
			// SDK_INT above 22 means API 23 or newer, where the camera permission must be granted
			// at runtime. Request code 1 is what handlePendingPermission later looks for.
			if (Build.VERSION.SDK_INT > 22 && PermissionChecker2.checkPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				PermissionChecker2.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
			} else {
				DensityUtils.openCamera(this, dialogMenu.cameraPhotoPath, 1);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Asks CropPhoto for a 1:1 crop scaled to the screen width on both sides at JPEG quality 85.
	 * For example, a 1080-pixel-wide screen gives a 1080×1080 output written to croppedPhotoPath.
	 * If no activity can handle the intent, the exception is caught and nothing happens.
	 */
	public void cropPhoto(Uri uri) {
			int screenWidth = ApplicationBase.getScreenWidth();
			try {
				Intent intent = new Intent(this, CropPhoto.class);
				intent.setDataAndType(uri,  "image/*");
				intent.putExtra( "crop", true);
				intent.putExtra("quality", 85);
				intent.putExtra( "aspectX", 1);
				intent.putExtra( "aspectY", 1);
				intent.putExtra( "outputX", screenWidth);
				intent.putExtra( "outputY", screenWidth);
				intent.putExtra("scale", true);
				// With no data returned in the intent, the crop result is only available from the
				// croppedPhotoPath file.
				intent.putExtra( "return-data", false);
				intent.putExtra( MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File( dialogMenu.croppedPhotoPath)));
				// Request code 3 sends the crop result to the branch that returns croppedPhotoPath
				// to the caller.
				startActivityForResult(intent, 3);

			} catch (ActivityNotFoundException e) {

			}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		/**
		 * 在此记录请求码，在onResume()中处理
		 */
		pendingPermissionRequest = requestCode;
	}

	/**
	 * 待处理的权限请求码
	 */
	private int pendingPermissionRequest = -1;

	@Override
	protected void onResume() {
		super.onResume();
		handlePendingPermission();
	}

	/**
	 * 处理用户同意/拒绝权限的情况
	 */
	private void handlePendingPermission() {
		// Only request code 1, the camera permission, is handled. If the permission was granted
		// the camera opens; otherwise a dialog points the user to the app's permission settings.
		if (pendingPermissionRequest == 1) {
			int permissionState = PermissionChecker2.checkPermission(this, Manifest.permission.CAMERA);
			if (permissionState == PackageManager.PERMISSION_GRANTED) {
				DensityUtils.openCamera(this, dialogMenu.cameraPhotoPath, 1);
			} else {
				/**
				 * 玩家拒绝了权限申请
				 */
				PermissionChecker2.showPermissionDeniedDialog(this
						,1, "面面需要获取照相机权限，才能拍照。\n\n请在设置-应用-面面-权限中开启相关权限"
						, new String[]{Manifest.permission.CAMERA});
			}
		}
		// The code is reset on every resume, so a later resume does not open the camera or show
		// the denial dialog again.
		pendingPermissionRequest = -1;
	}
	

	/**
	 * Creates the menu and both temp paths before showing it. cameraPhotoPath and croppedPhotoPath
	 * are separate files, so the crop never overwrites its own source.
	 */
	private void showPictureDialog() {
		dialogMenu = new CustomizeDialogMenu(
				ChoosePictureDialogActivity.this);
		// Two separate temp files: cameraPhotoPath for the raw camera shot, croppedPhotoPath for
		// the cropped output. Only croppedPhotoPath is prepared ahead of time.
		dialogMenu.cameraPhotoPath = MediaManager.createTempImagePath();
		dialogMenu.croppedPhotoPath = MediaManager.createTempImagePath();
		ImageFileHelper.prepareFile( dialogMenu.croppedPhotoPath);
		List<MenuItem> moreMenuItems = new ArrayList<MenuItem>();
		// Menu ids 1 and 2 are matched against viewId in the listener below; they are not the
		// request codes used for startActivityForResult.
		MenuItem localPictureItem = new MenuItem(1, "本地图片");
		MenuItem cameraItem = new MenuItem(2, "手机拍摄");

		moreMenuItems.add(localPictureItem);
		moreMenuItems.add(cameraItem);

		dialogMenu.setItemsWithOption(moreMenuItems, false);
		dialogMenu.setTitle("请选择上传头像方式");
		dialogMenu.setMenuListener(new CustomizeDialogMenu.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int viewId,
										CustomizeDialogMenu dialog, Object object,
										Object rowData) {
				switch (viewId) {
				case 1: // 本地图片
					Intent intent = new Intent(Intent.ACTION_PICK);// 相册
					intent.setType("image/*");
					// Uses request code 2, the same as the on-screen gallery button, so both
					// routes reach the same crop step.
					startActivityForResult(
							Intent.createChooser(
									intent,
									getResources().getString(
											R.string.public_user_head_set_photo)),
							2);
					break;

				case 2:
					/**
					 * android M 动态获取权限
					 */
					if (Build.VERSION.SDK_INT > 22) {
						int permissionState = PermissionChecker2.checkPermission(ChoosePictureDialogActivity.this, Manifest.permission.CAMERA);

						if (permissionState != PackageManager.PERMISSION_GRANTED) {
							PermissionChecker2.requestPermissions(
									ChoosePictureDialogActivity.this
									, new String[]{Manifest.permission.CAMERA},
									1);
						} else {
							DensityUtils.openCamera(ChoosePictureDialogActivity.this, dialogMenu.cameraPhotoPath, 1);
						}
					} else {
						DensityUtils.openCamera(ChoosePictureDialogActivity.this, dialogMenu.cameraPhotoPath, 1);
					}
					break;
				default:
					break;
				}
			}
		});
		dialogMenu.show();
	}

}
