/*
 * Real-name verification screen: the user enters a name and ID number, may photograph the ID
 * front, back and a self shot, and taps submit. Submit either runs the face SDK chain
 * (CertifyInitTask, CertifyResultCallback, ZimResponseCallback, CertifySubmitCallback) or, when
 * the stored model preference is "1", asks the server for a verify URL and opens it in an external
 * app. Photos go from the camera result through compression to ImageUploadTask. Server tasks
 * report back into afterTask, which switches on the response code. The submit button stays
 * disabled while a check runs, and updateSubmitButton(0) re-enables it on each outcome.
 */
package com.obdario.live.streaming.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.utils.FileHelper;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.utils.AuthFromEncoder;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.alipay.face.api.ZIMFacade;
import com.obdario.R;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.common.activity.UpLoadingActivity;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.call.CallStateChecker;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.PermissionChecker2;
import com.obdario.common.util.PathConfig;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.AppConfig;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.ImageFileHelper;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.CompressConfig;
import com.obdario.control.util.StringUtil2;
import com.obdario.control.util.ToastUtils;
import com.obdario.live.asynctask.VerifyRequestTask;
import com.obdario.live.asynctask.ImageUploadTask;
import com.obdario.me.asynctask.CertifyInitTask;
import com.obdario.liveroom.manager.ActivityResolver;
import com.obdario.view.BaseActivity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class IdentificationActivity extends BaseActivity implements View.OnClickListener, ChatEventCallback, View.OnLongClickListener {
    public static final int REQUEST_OTHER = 3;
    private static final int REQUEST_PERMISSION = 4;
    /**
     * Also used as the runtime-permission request code, which checkCameraPermission matches as the
     * value 1.
     */
    public static final int REQUEST_CAMERA = 1;
    public static final int REQUEST_PICK_IMAGE = 2;
    /**
     * afterTask switches on these response codes; 103 and 104 are chosen in submitVerifyRequest
     * and used there as bare numbers.
     */
    public static final int CODE_VERIFY_RESULT = 100;
    public static final int CODE_UPLOAD_RESULT = 102;
    String authFrom;
    /**
     * Static copy of authFrom from the most recently created instance; each onCreate overwrites
     * it, and it starts empty.
     */
    public static String currentAuthFrom = "";
    private TextView    submitButton;
    private ImageView   selfImageView;
    private ImageView   frontImageView;
    private ImageView   backImageView;
    private TextView    selfHintView;
    private TextView    frontHintView;
    private TextView    backHintView;
    private TextView tipsView;
    private TextView copyView;
    private EditText realNameInput;
    private EditText phoneInput;
    private EditText idCardInput;
    private LinearLayout secretaryLayout;

    private DisplayImageOptions imageOptions = null;
    /**
     * Slot for the next photo: "1" front, "2" back, "3" self. onClick sets it before takePhoto,
     * and onActivityResult reads it again, so it must keep its value until the camera returns.
     */
    private String              currentImageSlot;
    private CommonTitleView     titleView;
    /**
     * File the camera writes to; onActivityResult ignores a camera result while this path is
     * empty.
     */
    private String photoPath = null;
    private String tempPhotoPath = null;
    /**
     * Request code of the last permission result, kept until onResume handles it; -1 means nothing
     * is pending.
     */
    private int pendingPermissionRequest = -1;
    /** 是否使用本地刷脸SDK ，如果不使用本地刷脸SDK，则会调用网页版刷脸流程 **/
    private boolean useLocalVerify = true;
    /**
     * URLs the server returned for uploaded images, filled in afterTask for upload types 1, 2 and
     * 3 (front, back and self).
     */
    private String positiveUrl = "";
    private String backUrl = "";
    private String handUrl = "";
    /**
     * Record id from a 103 reply, stored here and in AppConfig and sent with later web-flow
     * requests; it stays empty until such a reply arrives.
     */
    private String bizNo = "";
    private String realName = "";
    private String idCardNumber = "";
    /**
     * When true, afterTask does not open IdentificationSucFailActivity after a CODE_VERIFY_RESULT
     * reply; it is read from the "returnNow" extra in onCreate and onNewIntent and defaults to
     * false.
     */
    private boolean returnNow = false;

    /**
     * Only one loading dialog: showLoading replaces it, and dismissLoading clears it once it has
     * been shown.
     */
    private CustomizecLoadingProgress loadingDialog;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identification);
        authFrom = getIntent().getStringExtra("KEY_AUTH_FROM");
        currentAuthFrom = authFrom;
        // The add-photo background shows both while an image loads and when it fails, so a failed
        // decode leaves the slot looking empty.
        imageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).
                showImageOnLoading(R.drawable.live_qualification_add_bg).
                showImageOnFail(R.drawable.live_qualification_add_bg).
                cacheInMemory(true).
                cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).
                build();
        initTitle();

        realNameInput = (EditText) findViewById(R.id.et_real_name);
        tipsView = (TextView) findViewById(com.rensavio.im.R.id.tv_tips);
        copyView = (TextView) findViewById(R.id.tv_copy);
        phoneInput = (EditText) findViewById(R.id.et_phone_number);
        idCardInput = (EditText) findViewById(R.id.et_id_card);
        submitButton = (TextView) findViewById(R.id.btn_identification);
        submitButton.setOnClickListener(this);
        secretaryLayout = (LinearLayout) findViewById(R.id.ll_secretary);
        secretaryLayout.setOnLongClickListener(this);

        frontImageView = (ImageView) findViewById(R.id.iv_ID_front);
        frontImageView.setOnClickListener(this);
        backImageView = (ImageView) findViewById(R.id.iv_ID_back);
        backImageView.setOnClickListener(this);
        selfImageView = (ImageView) findViewById(R.id.iv_ID_self);
        selfImageView.setOnClickListener(this);

        frontHintView = (TextView) findViewById(R.id.tv_ID_front);
        backHintView = (TextView) findViewById(R.id.tv_ID_back);
        selfHintView = (TextView) findViewById(R.id.tv_ID_self);

        if (getIntent() != null) {
            returnNow = getIntent().getBooleanExtra("returnNow", false);
        }

        // Tips and copy texts come from the app-wide bean; both keep their layout defaults when
        // the bean has no real-name description.
        if (ApplicationBase.getAfterBean().getReal_name_desc() != null) {
            tipsView.setText(StringUtils2.toDisplayText(ApplicationBase.getAfterBean().getReal_name_desc().getDesc()));
            copyView.setText(StringUtils2.toDisplayText(ApplicationBase.getAfterBean().getReal_name_desc().getClick_desc()));
        }
        // The preference value "1" switches to the web flow; any other value, including the
        // default "2", keeps the local face SDK.
        if("1".equals(PreferenceHelper.getInstance().getString("common_userverify_model", "2"))){
            useLocalVerify = false;
        }
        // The SDK is installed only for the local flow, before startFaceVerify calls getMetaInfos
        // on it.
        if(useLocalVerify){
            ZIMFacade.install(this);
        }
        realNameInput.requestFocus();
    }


    /**
     * Sets the fixed title and a back arrow that only closes the screen.
     */
    private void initTitle() {
        titleView = findViewById(com.mianmian.liao.R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("实名认证");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * Submit checks the inputs and the camera permission before starting verification; each of the
     * three image views only records its slot and starts the camera.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_identification :
                realName = realNameInput.getText().toString();
                idCardNumber = idCardInput.getText().toString();

                // The name is checked before the ID number, so one tap reports only the first
                // empty field.
                if(StringUtil2.isEmpty(realName)){
                    ToastUtils.show("请输入名字");
                    return;
                }
                if(StringUtil2.isEmpty(idCardNumber)){
                    ToastUtils.show("请输入身份证号码");
                    return;
                }
                // Without camera permission, the request goes to a permission screen.
                // onActivityResult has no branch for REQUEST_PERMISSION, so the user must tap
                // submit again after granting it.
                if (!PermissionUtils.hasPermission(this, Manifest.permission.CAMERA)){
                    ARouter.getInstance()
                            .build("/app/PermissionsActivity")
                            .withString("KEY_PERMISSION", Manifest.permission.CAMERA)
                            .navigation(this, REQUEST_PERMISSION);

                    return;
                }
                startVerify();

                break;
            case R.id.iv_ID_front :
                currentImageSlot = "1";
                takePhoto();
                break;
            case R.id.iv_ID_back :
                currentImageSlot = "2";
                takePhoto();
                break;
            case R.id.iv_ID_self :
                currentImageSlot = "3";
                takePhoto();
                break;
            default :
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        pendingPermissionRequest = requestCode;   //在 onResume 中处理
    }


    /**
     * Creates new paths on each call. On API 23 and above, where runtime permissions exist, it
     * checks the camera permission before opening the camera; older versions open the camera at
     * once.
     */
    private void      takePhoto() {
        photoPath = MediaManager.createImagePath();
        tempPhotoPath = MediaManager.createImagePath();
        ImageFileHelper.prepareFile(tempPhotoPath);
        if (Build.VERSION.SDK_INT > 22) {
            if (PermissionChecker2.checkPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                PermissionChecker2.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            } else {
                openCamera();
            }
        } else {
            openCamera();
        }
    }

    /**
     * Acts only when the pending code is 1 (REQUEST_CAMERA). It opens the camera if the permission
     * was granted; otherwise it shows a tip that points to the system settings. The code is reset
     * to -1 in every case, so a later resume does not reopen the camera.
     */
    private void checkCameraPermission() {
        if(pendingPermissionRequest == 1){
            if (PermissionChecker2.checkPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                PermissionChecker2.showPermissionTip(this, REQUEST_CAMERA, "面面需要获取照相机权限，才能拍照。\n\n请在设置-应用-面面-权限中开启相关权限", new String[]{Manifest.permission.CAMERA});
            }
        }
        pendingPermissionRequest = -1;
    }

    private void openCamera() {
      /* 开拍 */
        DensityUtils.startCamera(this, photoPath, REQUEST_CAMERA);
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkCameraPermission();
    }

    /**
     * Gallery and camera results both show the image in the current slot's view, hide that slot's
     * hint and upload the file. Missing gallery data or a non-OK camera result returns before
     * super is called.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PICK_IMAGE) {
            if (null != data && data.getData() != null) {
                if ("1".equals(currentImageSlot)) {
                    ImageLoader.getInstance().displayImage(data.getData().toString(), frontImageView, imageOptions);
                    frontHintView.setVisibility(View.GONE);
                } else if ("2".equals(currentImageSlot)) {
                    ImageLoader.getInstance().displayImage(data.getData().toString(), backImageView, imageOptions);
                    backHintView.setVisibility(View.GONE);
                } else if ("3".equals(currentImageSlot)) {
                    ImageLoader.getInstance().displayImage(data.getData().toString(), selfImageView, imageOptions);
                    selfHintView.setVisibility(View.GONE);
                }
                // The gallery Uri is turned into a file path because uploadImage compresses from a
                // path.
                String path = FileHelper.getPathFromUri(IdentificationActivity.this, data.getData());
                uploadImage(path);
            } else {
                return;
            }
        } else if (requestCode == REQUEST_CAMERA) {
            // Example: the user backs out of the camera, resultCode is RESULT_CANCELED, so nothing
            // is shown or uploaded and the slot keeps its previous image.
            if (resultCode != Activity.RESULT_OK || StringUtil2.isEmpty(photoPath)) {
                return;
            } else {
                if ("1".equals(currentImageSlot)) {
                    ImageLoader.getInstance().displayImage(Uri.fromFile(new File(photoPath)).toString(), frontImageView, imageOptions);
                    frontHintView.setVisibility(View.GONE);
                } else if ("2".equals(currentImageSlot)) {
                    ImageLoader.getInstance().displayImage(Uri.fromFile(new File(photoPath)).toString(), backImageView, imageOptions);
                    backHintView.setVisibility(View.GONE);
                } else if ("3".equals(currentImageSlot)) {
                    ImageLoader.getInstance().displayImage(Uri.fromFile(new File(photoPath)).toString(), selfImageView, imageOptions);
                    selfHintView.setVisibility(View.GONE);
                }
                uploadImage(photoPath);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Its result comes back through the REQUEST_PICK_IMAGE branch of onActivityResult.
     */
    private void pickImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.public_user_head_set_photo)), REQUEST_PICK_IMAGE);
    }


    /**
     * Compresses the photo into a uniquely named JPEG under PathConfig.IMAGE_DIR and uploads that
     * file, falling back to the original when compression fails. The current slot is sent along so
     * that afterTask can place the returned URL.
     */
    private void uploadImage(final String photoPath) {
        File fileDir = new File(PathConfig.IMAGE_DIR);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        boolean retSave = false;
        // 图片压缩后存放地址
        String sImagePath = PathConfig.IMAGE_DIR + "/identy_image_" + UUID.randomUUID().toString() + ".jpg";
        // If checkFile already reports the target as usable, compression is skipped and that file
        // is uploaded.
        retSave = ImageFileHelper.checkFile(sImagePath);
        if (!retSave) {
            retSave = MediaManager.compressImage(photoPath, sImagePath, new CompressConfig(com.obdario.view.DisplayConfig.width, com.obdario.view.DisplayConfig.height), 0, 50);//压缩并保存
        }
        // The loading dialog stays up until afterTask dismisses it when a task reply arrives.
        showLoading(true, true);
        if (retSave) {    //压缩成功，则使用压缩的图片
            // Logs the size in KB: for example, 153600 bytes gives 150.
            AppLogs.log("IdentifyLog", "fie_sieze--" + (new File(sImagePath).length() / 1024));
            ImageUploadTask task = new ImageUploadTask(this);
            task.startTask(sImagePath, currentImageSlot);
        } else {   //原图，没压缩
            AppLogs.log("IdentifyLog", "fie_sieze--0000000");
            ImageUploadTask task = new ImageUploadTask(this);
            task.startTask(photoPath, currentImageSlot);
        }
    }
    /**
     * 0 restores the enabled start label; any other value disables the button and shows the
     * in-progress label, which blocks repeat taps while a check runs. It does nothing if the
     * button has not been bound yet.
     */
    void updateSubmitButton(int isAuthing){
        if(submitButton != null){
            if(isAuthing == 0){
                submitButton.setEnabled(true);
                submitButton.setText("开始认证");
            }else{
                submitButton.setEnabled(false);
                submitButton.setText("正在认证...");
            }
        }
    }


    /**
     * Called after a successful 104 reply. With no call active, it opens the live screen class
     * given by ActivityResolver, with fixed role, roomName and orientation extras; during a call
     * it opens UpLoadingActivity instead. Either way, this screen then finishes.
     */
    private void navigateAfterAuth(){
        if (!CallStateChecker.getInstance().isInCall()) {
            Intent intent = new Intent(IdentificationActivity.this, ActivityResolver.getInstance().getLiveActivityClass());
            intent.putExtra("role", 1);
            intent.putExtra("roomName", "1");
            intent.putExtra("orientation", false);
            startActivity(intent);
        } else {
            startActivity(new Intent(IdentificationActivity.this, UpLoadingActivity.class));
        }
        finish();
    }

    /**
     * Refreshes returnNow when an existing instance receives a new intent; a missing extra resets
     * it to false.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppLogs.logMessage("==========intent=======" + intent);
        if (intent != null) {
            returnNow = intent.getBooleanExtra("returnNow", false);
        }
    }

    /**
     * Only a dialog that is showing gets dismissed and dropped; one that is not showing keeps its
     * reference until showLoading replaces it.
     */
    private void dismissLoading(){
        if (loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Dismisses any earlier dialog first, so at most one is on screen; the two flags set back-key
     * and outside-touch cancellation.
     */
    private void showLoading(boolean isCancel, boolean isOutCancel){
        dismissLoading();
        loadingDialog = new CustomizecLoadingProgress(this);
        loadingDialog.setCancelable(isCancel);
        loadingDialog.setCanceledOnTouchOutside(isOutCancel);
        loadingDialog.setup();
        loadingDialog.display();
    }

    // ===============================调用人脸刷脸===============================

    /**
     * 开始校验
     */
    private void startVerify(){
        // Disabled first; the callbacks, the afterTask branches and the JSON error path set it
        // back with updateSubmitButton(0).
        updateSubmitButton(1);
        // The formatted number replaces the raw input and is the value stored and sent.
        idCardNumber = DensityUtils.formatIdCard(idCardNumber);
        AppConfig.putStrings("Identfication_name", realName, "Identfication_id", idCardNumber);
        if (useLocalVerify){
            startFaceVerify(realName, idCardNumber);
        }else {
            // The web flow sends an empty idcard_name and the current bizNo, which stays empty
            // until a 103 reply sets it.
            submitVerifyRequest("init", realName, idCardNumber, "", bizNo);
        }

    }
    /**
     * 刷脸的流程
     * @param realName
     * @param idCardNumber
     */
    public void startFaceVerify(final String realName, final String idCardNumber){
        // Device meta info from the SDK goes with the init request; CertifyResultCallback then
        // starts the scan with the certify id the server returns.
        String metaInfo = ZIMFacade.getMetaInfos(this);
        CertifyInitTask verifyTask = new CertifyInitTask(new CertifyResultCallback(this, realName, idCardNumber), "init", realName, idCardNumber, metaInfo, "", authFrom);
        verifyTask.startTask();
    }
    // ===============================跳转支付宝相关===================================

    /**
     * 判断支付宝是否安装
     * @return
     */
    private boolean hasAlipayInstalled(){
        // Asks the package manager for activities that handle the alipays scheme; any match counts
        // as installed.
        PackageManager packageManager = getPackageManager();
        Intent alipayIntent = new Intent(Intent.ACTION_VIEW);
        alipayIntent.setData(Uri.parse("alipays://"));
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(alipayIntent, PackageManager.GET_SIGNATURES);
        return resolveInfo != null && resolveInfo.size() > 0;
    }

    /**
     * 跳转支付宝刷脸
     * @param url
     */
    private void openAlipayAuth(String url){
        // The verify URL is URL-encoded into the link's query so that its own characters stay
        // inside one parameter. After launching, the global isVipMode flag is set to true.
        if (hasAlipayInstalled()){
            Intent alipayIntent = new Intent(Intent.ACTION_VIEW);
            alipayIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            alipayIntent.setData(Uri.parse("alipays://platformapi/startapp?appId=20000067&url="+ URLEncoder.encode(url)));
            startActivity(alipayIntent);
            ApplicationBase.isVipMode = true;
        }else{
            // Without the app, a dialog offers to open the download site in a browser; choosing
            // cancel does nothing.
            CustomObdarioDialogs dialogs = new CustomObdarioDialogs(this);
            dialogs.setMessage("是否下载并安装支付宝完成认证?");
            dialogs.setCancelable(true);
            dialogs.setButtonText("好的", "算了", null);
            dialogs.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogCallback() {
                @Override
                public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs errDialog, Object clickedPos, Object dialogID) {
                    if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://m.alipay.com"));
                        startActivity(intent);
                    }
                }
            });
            dialogs.show();
        }
    }

    // ===============================网络请求相关===============================


    /**
     * 提交验证请求
     * @param action    动作
     * @param realName  真实姓名
     * @param idCardNumber    身份证号
     * @param idcard_name
     * @param biz_no    身份验证记录ID
     */
    public void submitVerifyRequest(String action, String realName, String idCardNumber,String idcard_name,String biz_no){
        // The request code picks the afterTask branch: "select" gives 104, and any other action,
        // including "init" from startVerify, gives 103. authFrom is encoded by AuthFromEncoder
        // before it is sent.
        int codetag = 103;
        if (StringUtil2.isNotEmpty(action)) {
            if ("select".equals(action)) {
                codetag = 104;
            }
        }
        VerifyRequestTask task = new VerifyRequestTask(this, codetag);
        task.startTask(action, realName, idCardNumber, idcard_name, biz_no, AuthFromEncoder.encode(authFrom));
    }


    @Override
    public void afterTask(int responseCode, Map<String, Object> responseObject) {
            // Runs first for every reply, which ends the spinner that uploadImage showed.
            dismissLoading();
            try {
                switch (responseCode) {
                    // Verify result: errno 0 shows a success toast, broadcasts the verify event
                    // and finishes; any other errno toasts the server content when present. Unless
                    // returnNow is set, the result screen then opens with errno and content (for
                    // errno 0, content is "").
                    case CODE_VERIFY_RESULT:
                        updateSubmitButton(0);
                        String resultStr = (String) responseObject.get("resultStr");
                        if (!StringUtil2.isEmpty(resultStr)) {
                            JSONObject json = new JSONObject(resultStr);
                            if (json.has("errno")) {
                                String content = "";
                                int errno = json.getInt("errno");
                                if (errno == 0) {
                                    ToastUtils.show("认证成功");
                                    EventBusManager.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_002", "obdario://userverify"));
                                    finish();
                                } else {
                                    if (json.has("content")) {
                                        content = json.getString("content");
                                        ToastUtils.show(content);
                                    }
                                }
                                // Runs for both outcomes, so a failure without returnNow also
                                // leaves this screen.
                                if (!returnNow) {
                                    Intent intent = new Intent(this, IdentificationSucFailActivity.class);
                                    intent.putExtra("KEY_AUTH_FROM", authFrom);
                                    intent.putExtra("errno", errno);
                                    intent.putExtra("content", content);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        }
                        break;
                    // The upload type comes from the "tp" entry. Errno 0 stores the returned url
                    // by type 1, 2 or 3 into the front, back or self field. A failure resets that
                    // slot's image and hint so the photo can be retaken.
                    case CODE_UPLOAD_RESULT:
                        String uploadResult = (String) responseObject.get("resultStr");
                        int type = (Integer) responseObject.get("tp");
                        if (!StringUtil2.isEmpty(uploadResult)) {
                            JSONObject json = new JSONObject(uploadResult);
                            if (json.has("errno")) {
                                String errno = json.getInt("errno") + "";
                                if ("0".equals(errno)) {
                                    ToastUtils.show("上传成功！");
                                    if (json.has("url")) {
                                        String url = json.getString("url");
                                        if (type == 1) {
                                            positiveUrl = url;
                                            AppLogs.log("IdentifyLog", "positive--" + positiveUrl);
                                        } else if (type == 2) {
                                            backUrl = url;
                                            AppLogs.log("IdentifyLog", "back--" + backUrl);
                                        } else if (type == 3) {
                                            handUrl = url;
                                            AppLogs.log("IdentifyLog", "hand--" + handUrl);
                                        }
                                    }
                                } else {
                                    //失败后清空图片
                                    ToastUtils.show("上传失败！");
                                    if (type == 1) {
                                        frontImageView.setImageResource(R.drawable.live_qualification_add_bg);
                                        frontHintView.setVisibility(View.VISIBLE);
                                    } else if (type == 2) {
                                        backImageView.setImageResource(R.drawable.live_qualification_add_bg);
                                        backHintView.setVisibility(View.VISIBLE);
                                    } else if (type == 3) {
                                        selfImageView.setImageResource(R.drawable.live_qualification_add_bg);
                                        selfHintView.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                        break;
                    // Reply to the web-flow init. On errno 0, biz_no is kept in bizNo and
                    // AppConfig, and a non-empty verify_url opens in the external app. Missing
                    // data or url leaves the button enabled with no message. Failures toast the
                    // server content or a numbered fallback: (1) empty reply, (2) no errno, (3)
                    // non-zero errno.
                    case 103:
                        String resultString = (String) responseObject.get("resultStr");
                        if(!StringUtil2.isEmpty(resultString)){
                            JSONObject json = new JSONObject(resultString);
                            String content = json.optString("content");
                            if(json.has("errno")){
                                int errno = json.getInt("errno");
                                if(errno == 0){
                                    updateSubmitButton(0);
                                    JSONObject dataJson = json.optJSONObject("data");
                                    if(dataJson != null){
                                        String appId = dataJson.optString("appid");
                                        String biz_no = dataJson.optString("biz_no");
                                        bizNo = biz_no;
                                        AppConfig.putString("Identfication_biz_no", bizNo);
                                        String verify_url = dataJson.optString("verify_url");
                                        if(StringUtil2.isNotEmpty(verify_url)){
                                            //跳转支付宝
                                            updateSubmitButton(0);
                                            openAlipayAuth(verify_url);
                                        }
                                    }

                                }else{
                                    updateSubmitButton(0);
                                    ToastUtils.show(StringUtil2.isNotEmpty(content) ? content: "认证失败(3)");
                                }
                            }else{
                                updateSubmitButton(0);
                                ToastUtils.show(StringUtil2.isNotEmpty(content) ? content: "认证失败(2)");
                            }
                        }else{
                            updateSubmitButton(0);
                            ToastUtils.show("认证失败(1)");
                        }
                        break;
                    // Reply to the "select" query: errno 0 leads to navigateAfterAuth, and any
                    // other value toasts the content or a fallback. getInt throws JSONException
                    // when errno is missing, and the catch below handles it.
                    case 104:
                        String selectResult = (String) responseObject.get("resultStr");
                        AppLogs.logMessage("=====sResult===" + selectResult);
                        if(!StringUtil2.isEmpty(selectResult)){
                            JSONObject json = new JSONObject(selectResult);
                            String content = json.optString("content");
                            updateSubmitButton(0);
                            int errno = json.getInt("errno");
                            if(errno == 0){
                                navigateAfterAuth();
                                ToastUtils.show(StringUtil2.isNotEmpty(content) ? content: "认证成功(6)");
                            }else{
                                ToastUtils.show(StringUtil2.isNotEmpty(content) ? content: "认证失败(3)");
                            }
                        }else{
                            updateSubmitButton(0);
                            ToastUtils.show("认证失败(1)");
                        }
                        break;
                }
            } catch (JSONException evt) {
                updateSubmitButton(0);
                ToastUtils.show("请求失败");
            }
    }

    @Override
    public void beforeTask(int responseCode, Map<String, Object> responseObject) {
    }


    @Override
    public void onTaskProgress(int responseCode, Map<String, Object> responseObject) {
    }

    @Override
    public void onTaskCancelled(int responseCode, Map<String, Object> responseObject) {
    }

    /**
     * A long press on the secretary layout copies the configured copy text when there is one;
     * returning false leaves the event unconsumed.
     */
    @Override
    public boolean onLongClick(View view) {
        if (view.getId() == R.id.ll_secretary) {
            //长按小秘书复制相应内容
            if (ApplicationBase.getAfterBean().getReal_name_desc() != null
                    && StringUtils2.isNotEmpty(ApplicationBase.getAfterBean().getReal_name_desc().getCopy_desc())) {
                DensityUtils.copyText(this, ApplicationBase.getAfterBean().getReal_name_desc().getCopy_desc());
            }

            return false;
        }
        return false;
    }
}
