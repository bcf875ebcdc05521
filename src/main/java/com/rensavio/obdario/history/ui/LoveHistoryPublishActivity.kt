/*
 * Builds and submits a story post made of either a set of photos or one video, plus text and, for
 * story statuses "3" and "4", one extra attached picture. onCreate reads the launch extras to
 * decide between a new post and editing an existing one, and between photo mode and video mode. It
 * then lays out the grid or the video box, and the camera, gallery and permission results arrive
 * back through onActivityResult. imageListData is the shared photo list: it holds real photos
 * followed by a trailing "add" placeholder whenever there are fewer than nine photos, and many
 * size checks rely on that. publishContent checks media, attachment and text in turn, builds a
 * create or update body for the presenter, then opens the list screen and finishes.
 */
package com.rensavio.obdario.history.ui

import android.Manifest
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager

import com.rensavio.android.data.util.CollectionUtils
import com.obdario.common.util.StringUtils2
import com.rensavio.android.sdk.utils.toast.ToastUtil
import com.rensavio.android.sdk.image.ImageLoader2
import com.rensavio.android.sdk.net.ErrorItem
import com.rensavio.android.sdk.utils.log.Logger
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean
import com.rensavio.obdario.commonlibrary.bean.PhotoBean
import com.rensavio.obdario.commonlibrary.constants.AppConstants
import com.rensavio.obdario.commonlibrary.constants.MSConfig
import com.rensavio.obdario.commonlibrary.log.ErrorLogger
import com.rensavio.obdario.commonlibrary.utils.FileUtils
import com.rensavio.obdario.commonlibrary.utils.KeyboardChangeListener
import com.rensavio.obdario.commonlibrary.utils.ListUtils
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils
import com.rensavio.obdario.commonlibrary.utils.VideoThumbnailUtils
import com.rensavio.obdario.history.R
import com.rensavio.obdario.history.api.data.LoveHistoryCommitBody
import com.rensavio.obdario.history.api.data.LoveHistoryCommitBodyUpData
import com.rensavio.obdario.history.common.showListActivity
import com.rensavio.obdario.history.utils.ModuleServiceHelper
import com.rensavio.obdario.history.model.LoveHistoryInitEntity
import com.rensavio.obdario.history.model.LoveHistoryPosterEntity
import com.rensavio.obdario.history.presenter.LoveHistoryContract
import com.rensavio.obdario.history.presenter.LoveHistoryPresenter
import com.rensavio.obdario.history.ui.adapter.ImageListAdapter
import com.rensavio.obdario.history.view.ShowPhotoDialog
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.compress.Luban
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.config.VideoConfig

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.love_activity_love_history_publish.*

import java.io.File
import java.io.IOException
import java.util.ArrayList

@Route(path = "/love/LoveHistoryPublishActivity")
class LoveHistoryPublishActivity : BaseLoveHistoryActivity(), LoveHistoryContract.ViewPublish, KeyboardChangeListener.KeyBoardListener, View.OnClickListener {


    /**
     * Assigned only in setPresenter, so every mPresenter?.call below does nothing until that has
     * run; onCreate's LoveHistoryPresenter(this) result is not kept here.
     */
    var mPresenter: LoveHistoryContract.Presenter? = null
    /**
     * 键盘状态监听
     */
    private var keyboardChangeListener: KeyboardChangeListener? = null
    /**
     * 封面地址
     */
    var coverPath: String? = null
    /**
     * 照片数量不足时的提示语
     */
    private var minPhotoToast: String? = null
    /**
     * 默认文字
     */
    var placeholderEditext: String? = null

    /**
     * Server-side limits for the screen; applied by initConfig both from the launch extra and
     * again when onSuccessInit delivers a fetched copy.
     */
    var loveHistoryInitEntity: LoveHistoryInitEntity? = null

    var userInfo: MsUserInfoBean? = null

    /**
     * Compared as the strings "3" and "4" to decide whether the extra picture row is shown, which
     * picker it uses and whether it is required; set to "" when the extra is missing and replaced
     * by the edited entity's value in update mode.
     */
    var story_status: String? = null

    /**
     * Empty means photo mode. A local video is a '#'-separated string whose element 1 is parsed as
     * the duration and element 2 is the file path; in update mode it may instead be a remote
     * address starting with "http", which is then sent as it stands.
     */
    var videoPath: String? = null

    /**
     * Duration sent for a remote video in update mode; a local video takes its duration from
     * element 1 of videoPath instead.
     */
    var videoTimes = 0

    /**
     * Min and max durations passed to the gallery picker when it is opened on an empty grid
     * (request 188).
     */
    var videoConfig: VideoConfig? = null
    /**
     * 照片
     */
    var picturePath: String? = null

    /**
     * Camera output file from the presenter; it is compressed into picturePath and then deleted
     * once the capture returns.
     */
    var pictureTempPath: String? = null
    /**
     * Request code for the system camera; 9911 is the permission screen's code and 188/189 are the
     * grid picker's.
     */
    val TAKE_PICTURE_CODE = 998
    val SELECT_PICTURE_CODE = 999
    /**
     * 是否来源与列表的编辑
     */
    var isUpdate = false
    /**
     * 宽高
     */
    private var videoWidth = 0
    private var videoHeight = 0


    /**
     * 发布的图片集合
     */
    var imageListAdapter: ImageListAdapter? = null
    /**
     * Grid data shared with imageListAdapter; replaced by the edited entity's pictures in update
     * mode before the adapter is built, so the adapter gets that list.
     */
    var imageListData: MutableList<PhotoBean> = ArrayList()
    /**
     * 发布的故事id
     */
    var story_id: String = ""
    /**
     * 旋转角度
     */
    private var rotation = 0
    private var bitrate = 0
    /**
     * Builds videoConfig from the config's min and max durations, defaulting to 3 and 60 when a
     * field is empty. The other limits are applied only when a config is present. In that case
     * text_max, text_min, video_time_max and photo_min must be numeric strings, since each is
     * forced and parsed.
     */
    private fun initConfig() {
        videoConfig = VideoConfig(if (StringUtils2.isNotEmpty(loveHistoryInitEntity?.video_time_min)) {
            loveHistoryInitEntity!!.video_time_min!!.toInt()
        } else {
            3
        }, if (StringUtils2.isNotEmpty(loveHistoryInitEntity?.video_time_max)) {
            loveHistoryInitEntity!!.video_time_max!!.toInt()
        } else {
            60
        })
        val initEntity = loveHistoryInitEntity
        if (initEntity != null) {
            maxTextLength = initEntity.text_max!!.toInt()
            minTextLength = initEntity.text_min!!.toInt()
            placeholderEditext = initEntity.default_text
            // Seconds from the config converted to milliseconds, e.g. "60" becomes 60000.
            maxVideoTime = initEntity.video_time_max!!.toInt() * 1000
            editextPublic.hint = placeholderEditext
            textViewLimit.text = "${maxTextLength}"
            textViewSlogon.text = initEntity.push_slogan
            minPhotoNumber = initEntity.photo_min!!.toInt()
            minPhotoToast = initEntity.push_toast


            // Runs when the config arrives after the user has typed, so a smaller new maximum is
            // enforced on existing text. Example: with text_max 140 and 150 typed characters and
            // the cursor at 150, the text is cut to 140 and the cursor is clamped to 140.
            if (editextPublic.text.toString().isNotEmpty()) {
                if (editextPublic.text.toString().length > maxTextLength) {
                    val editable: Editable = editextPublic.text
                    val selEndIndex = Selection.getSelectionEnd(editable)
                    val str = editable.toString()
                    //截取新字符串
                    val newStr = str.substring(0, maxTextLength)
                    editextPublic.setText(newStr)
                    val newEditable: Editable = editextPublic.text
                    val newLen = newEditable.length
                    var selectionIndex: Int = selEndIndex
                    // The old cursor can lie past the cut text, and setSelection beyond the length
                    // would throw, so it is clamped to the new end.
                    if (selectionIndex > newLen) {
                        selectionIndex = newEditable.length
                    }
                    //恢复光标
                    Selection.setSelection(newEditable, selectionIndex)
                    textViewLimit.text = "${maxTextLength}/${maxTextLength}"
                } else {
                    // Counter format is "typed/max"; an empty box keeps the bare maximum set
                    // above.
                    textViewLimit.text = "${editextPublic.text.toString().length}/${maxTextLength}"

                }
            }

        }
    }


    /**
     * Fallback limits used until a config with text_max and text_min arrives.
     */
    var maxTextLength = 140
    var minTextLength = 50

    /**
     * Created with the looper of the thread that builds the activity; used only for the delayed
     * keyboard-hidden check.
     */
    var handler = Handler()

    /**
     * Needed real photos; publishContent compares it against the list size plus one because of the
     * trailing placeholder.
     */
    private var minPhotoNumber = 1

    private var maxVideoTime = 60 * 1000


    /**
     * 添加默认图
     */
    private fun addDefaultImage() {
        val bean = PhotoBean()
        bean.isAdd = true
        bean.resId = R.drawable.common_selector_photos
        imageListData.add(bean)
    }

    /**
     * Switches to photo mode. The adapter and its listeners are built once, so later calls, e.g.
     * after deleting a video, only toggle visibility and reuse the same adapter.
     */
    private fun initImageSelect() {
        video_play_box.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
        if (imageListAdapter == null) {
            recyclerView.layoutManager = GridLayoutManager(this, 4)
            imageListAdapter = ImageListAdapter(R.layout.love_item_image, imageListData)
            recyclerView.adapter = imageListAdapter
            imageListAdapter?.setOnItemClickListener { adapter, view, position ->
                val data = adapter.data[position] as PhotoBean
                // Only the placeholder cell opens the picker; taps on real photos do nothing here.
                if (data.isAdd) {
                    val fromActivity = PictureSelectionConfig.getInstance().fromActivity
                    // Size 1 or less means only the placeholder is present. This branch uses
                    // request 188 with videoConfig, and onActivityResult handles a video result
                    // for it.
                    if (imageListData.size <= 1) {
                        PictureSelector.create(this@LoveHistoryPublishActivity)
                                .openGallery(PictureMimeType.ofImage())
                                .theme(R.style.picture_white_style)
                                .maxSelectNum(9)
                                .minSelectNum(1)
                                .imageSpanCount(4)
                                .selectionMode(2)
                                .previewImage(true)
                                .previewVideo(true)
                                .isCamera(false)
                                .isZoomAnim(true)
                                .enableCrop(false)//不开启裁剪效果
                                .compress(true)//开启压缩效果
                                .synOrAsy(true)//同步或异步压缩
                                .glideOverride(160, 160)
                                .selectionMedia(null)//是否传入已选图片
                                .minimumCompressSize(100)//大于100kb的图片才会被压缩
                                .fromActivity(fromActivity)
                                .forMultiResult(188, videoConfig)//结果回调onActivityResult code
                    } else {
                        PictureSelector.create(this@LoveHistoryPublishActivity)
                                .openGallery(PictureMimeType.ofImage())
                                .theme(R.style.picture_white_style)//主题样式
                                .maxSelectNum(9 - (imageListData.size - 1))
                                .minSelectNum(1)
                                .imageSpanCount(4)
                                .selectionMode(2)
                                .previewImage(true)
                                .previewVideo(true)
                                .isCamera(false)
                                .isZoomAnim(true)
                                .enableCrop(false)//不开启裁剪效果
                                .compress(true)//开启压缩效果
                                .synOrAsy(true)//同步或异步压缩
                                .glideOverride(160, 160)
                                .selectionMedia(null)//是否传入已选图片
                                .minimumCompressSize(100)
                                .fromActivity(fromActivity)
                                .forResult(189)
                    }

                }
            }
            // Deleting a photo keeps the placeholder rule: a full grid of nine has no placeholder,
            // so after a delete from it one is added back. Example: 9 photos, delete one, leaving
            // 8 photos plus a new placeholder.
            imageListAdapter?.setOnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                    R.id.imageDel -> {
                        imageListData.removeAt(position)
                        imageListAdapter?.notifyItemRemoved(position)
                        var has = false
                        imageListData.forEach {
                            if (it.isAdd) {
                                has = true
                            }
                        }
                        if (!has) {
                            addDefaultImage()
                            imageListAdapter!!.notifyDataSetChanged()
                        }

                    }
                }
            }
        }
    }

    /**
     * Switches to video mode and shows the first frame of the file in element 2 of videoPath, then
     * sizes the box through the presenter and saves the frame as a JPEG. That JPEG becomes
     * coverPath, which the video branch of publishContent requires. If no frame can be read,
     * coverPath is left as it was.
     */
    private fun initVideoSelect() {
        video_play_box.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE

        val path = videoPath?.split("#")
        val bitmap = VideoThumbnailUtils.getVideoThumbnail(path?.get(2))
        if (bitmap != null) {
            val bitmapWidth = bitmap.width
            val bitmapHeight = bitmap.height
            val photoBean = mPresenter?.converPhotoSize(bitmapWidth, bitmapHeight)
            val params = video_play_box.layoutParams as LinearLayout.LayoutParams
            params.height = photoBean!!.height
            params.width = photoBean.width
            video_play_box.layoutParams = params
            iv_cover.setImageBitmap(bitmap)
            //保存到文件
            try {
                // The cover is named after the video file with ".jpg" added and written under
                // AppConstants.DYNAMIC_IMAGES_DIR; a write failure leaves coverPath unchanged.
                coverPath = FileUtils.saveBitmap(bitmap, FileUtils.getFileName(path!![2]) + ".jpg", AppConstants.DYNAMIC_IMAGES_DIR + "/").absolutePath
                Logger.debug(TAG, "coverPath:$coverPath")
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Latest keyboard state, read by the delayed runnable in onKeyboardChange to see whether the
     * keyboard came back within the delay.
     */
    var showKeyboard = false


    override fun setPresenter(presenter: LoveHistoryContract.Presenter?) {
        this.mPresenter = presenter
    }


    /**
     * A fetched config replaces the launch one, and initConfig runs again with the same truncation
     * of any typed text.
     */
    override fun onSuccessInit(result: LoveHistoryInitEntity?) {
        this.loveHistoryInitEntity = result
        initConfig()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.love_activity_love_history_publish)
        // mPresenter is still null at this point unless setPresenter has been called during
        // construction, so the config fetch below depends on that having happened.
        LoveHistoryPresenter(this)
        keyboardChangeListener = KeyboardChangeListener(this)
        keyboardChangeListener?.setKeyBoardListener(this)
        titleBar.tv_right.text = ""
        titleBar.tv_right.setTextColor(this.resources.getColor(R.color.app_normal_color))
        videoPath = intent.getStringExtra("KEY_VIDEO_PATH_LOCAL")
        story_status = intent.getStringExtra("LOVE_HISTORY_KEY_LOVE_STORY_STATUS")
        if (StringUtils2.isEmpty(story_status)) {
            story_status = ""
        }
        // The launch config is applied at once so limits and hints show before any fetched config
        // arrives; a missing extra gives null, and only videoConfig is set.
        loveHistoryInitEntity = intent.getSerializableExtra("LOVE_HISTORY_KEY_NYAMIC_INIT_CFG") as LoveHistoryInitEntity?
        initConfig()
        // The fetch happens only when the flag extra is present and true; without the extra no
        // request is made.
        if ((intent.hasExtra("LOVE_HISTORY_KEY_LOVE_GET_INIT")) && intent.getBooleanExtra("LOVE_HISTORY_KEY_LOVE_GET_INIT", true)) {
            mPresenter?.getDynamicLoveHistoryConfig()
        }

        try {
            // Edit mode fills every field from the existing story. An exception anywhere in this
            // block stops it where it was and the screen carries on with whatever was set up to
            // that point.
            if (intent.hasExtra("LOVE_HISTORY_KEY_LOVE_LIST_DATA")) {
                isUpdate = true
                val entity = intent.getSerializableExtra("LOVE_HISTORY_KEY_LOVE_LIST_DATA") as LoveHistoryPosterEntity
                story_id = entity.id ?: ""
                story_status = entity.story_status
                videoPath = entity.video_url
                imageListData = entity.pictures
                picturePath = entity.annex ?: ""
                editextPublic.setText(entity.description)
                // Stored sizes are kept so that an update whose first photo is already remote, or
                // whose video is remote, sends them unchanged.
                videoHeight = ModuleServiceHelper.parseIntOrDefault(entity.height, 0)
                videoWidth = ModuleServiceHelper.parseIntOrDefault(entity.width, 0)
                if (StringUtils2.isNotEmpty(videoPath)) {
                    // Only matters for videos; a missing or unparsable video_time becomes 0.
                    videoTimes = if (entity.video_time != null) {
                        ModuleServiceHelper.parseIntOrDefault(entity.video_time, 0)
                    } else {
                        0
                    }
                }

                if (StringUtils2.isNotEmpty(picturePath)) {
                    ImageLoader2.getInstance().loadRemoteImage(this@LoveHistoryPublishActivity, picturePath, iv_picture_image, 0)
                    iv_picture_edit.visibility = View.VISIBLE
                } else {
                    iv_picture_edit.visibility = View.GONE
                }

            }
        } catch (e: Exception) {
        }

        // The picture row is shown only for statuses "3" and "4", and only there do the image and
        // edit views get click listeners; status "3" shows the wedding placeholder and status "4"
        // the certificate placeholder and title.
        if ("3" != story_status && "4" != story_status) {
            ll_picture.visibility = View.GONE
        } else {
            ll_picture.visibility = View.VISIBLE
            iv_picture_image.setOnClickListener(this)
            iv_picture_edit.setOnClickListener(this)
            if ("3" == story_status) {
                tv_picture_title.text = ""
                iv_picture_image.setImageResource(R.drawable.upload_photo_wedding_add_to_icon)
            } else {
                tv_picture_title.text = "结婚证照片（仅作官方审核，将做加密处理不对外公开）"
                iv_picture_image.setImageResource(R.drawable.upload_photo_marry_add_to_icon)
            }
        }


        if ("3" != story_status && "4" != story_status) {
            ll_picture.visibility = View.GONE
        } else {
            ll_picture.visibility = View.VISIBLE
            iv_picture_image.setOnClickListener(this)
            iv_picture_edit.setOnClickListener(this)
            if ("3" == story_status) {
                tv_picture_title.text = ""
                iv_picture_image.setImageResource(R.drawable.upload_photo_wedding_add_to_icon)
            } else {
                tv_picture_title.text = "结婚证照片（仅作官方审核，将做加密处理不对外公开）"
                iv_picture_image.setImageResource(R.drawable.upload_photo_marry_add_to_icon)
            }
        }

        // A recreated activity takes the user from the saved state written in onSaveInstanceState
        // rather than from the intent.
        userInfo = if (savedInstanceState != null) {
            savedInstanceState.getSerializable("LOVE_HISTORY_KEY_BE_LOVE_USER") as MsUserInfoBean?
        } else {
            intent.getSerializableExtra("LOVE_HISTORY_KEY_BE_LOVE_USER") as MsUserInfoBean?
        }

        // Photo mode: photos passed in at launch are added after any loaded from an edited story,
        // and a placeholder follows whenever fewer than nine are present.
        if (StringUtils2.isEmpty(videoPath)) {
            initImageSelect()

            val photos = intent.getSerializableExtra("KEY_PHOTO_LIST_PATH_LOCAL") as MutableList<PhotoBean>?

            if (ListUtils.isNotEmpty(photos)) {
                imageListData.addAll(photos!!)
                if (imageListData.size < 9) {
                    addDefaultImage()
                }
            } else {
                addDefaultImage()
            }
        } else {
            // An edited video story has no local file to read, so its first picture serves as both
            // the shown cover and coverPath, and no metadata is parsed.
            if (isUpdate) {
                video_play_box.visibility = View.VISIBLE
                recyclerView.visibility = View.GONE
                try {
                    if (imageListData.isNotEmpty()) {
                        this.coverPath = imageListData[0].large
                        ImageLoader2.getInstance().loadImage(this@LoveHistoryPublishActivity, imageListData[0].large, iv_cover)
                    }
                } catch (e: Exception) {

                }
            } else {
                parseVideoPath(videoPath!!)
                initVideoSelect()
            }
        }

        // Removing the video empties the list, switches to the grid and leaves just the
        // placeholder, which makes isVideoPublish false from then on.
        imageViewDel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                videoPath = ""
                imageListData.clear()
                initImageSelect()
                addDefaultImage()
                imageListAdapter?.notifyDataSetChanged()

            }
        })

        titleBar.iv_left.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
        editextPublic.setOnTouchListener(ParentTouchInterceptListener)
        editextPublic.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            // Same truncation as initConfig for live typing. Setting the cut text fires this
            // watcher again, but the second pass sees a length within the limit and only updates
            // the counter.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val editable: Editable = editextPublic.text
                val len = editable.length

                if (s.isNotEmpty()) {

                    if (s.length > maxTextLength) {
                        val selEndIndex = Selection.getSelectionEnd(editable)
                        val str = editable.toString()
                        //截取新字符串
                        val newStr = str.substring(0, maxTextLength)
                        editextPublic.setText(newStr)
                        val newEditable: Editable = editextPublic.text
                        val newLen = newEditable.length
                        var selectionIndex: Int = selEndIndex
                        if (selectionIndex > newLen) {
                            selectionIndex = newEditable.length
                        }
                        //恢复光标
                        Selection.setSelection(newEditable, selectionIndex)
                        textViewLimit.text = "${maxTextLength}/${maxTextLength}"
                    } else {
                        textViewLimit.text = "${s.length}/${maxTextLength}"
                    }
                } else {
                    textViewLimit.text = "${maxTextLength}"
                }
            }
        })

        // Both the bottom save button and the title-bar button lead to publishing;
        // onKeyboardChange decides which one is visible.
        textViewSave.setOnClickListener(PublishSingleClickListener(textViewSave, 2000, this))
        titleBar.tv_right.setOnClickListener(PublishSingleClickListener2(titleBar.tv_right, 2000, this))
    }


    /**
     * 返回操作
     */
    override fun onBackPressed() {
        // A confirmation is shown when there is a video, at least one real photo (size above 1) or
        // any attached picture; otherwise the screen closes directly.
        if (!(!StringUtils2.isNotEmpty(videoPath) && imageListData.size <= 1) || picturePath!=null) {
            mPresenter?.showTipsDialog(this, "", "是否退出脱单故事内容编辑")
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.destroy()

    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Used both for a real new intent and for a video picked in the gallery; a missing or
        // empty path leaves the current mode untouched.
        videoPath = intent.getStringExtra("KEY_VIDEO_PATH_LOCAL")
        if (!StringUtils2.isEmpty(videoPath)) {
            parseVideoPath(videoPath!!)
            initVideoSelect()
        }
    }

    override fun getError(errorItem: ErrorItem?) {
        handleErrorAction(errorItem)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (RESULT_OK == resultCode) {
            // Both grid pickers share this handling; the first item's mime type decides whether
            // the result is treated as a video or as photos.
            if (requestCode == 189 || requestCode == 188) {
                val result = PictureSelector.obtainMultipleResult(data)
                if (CollectionUtils.isNotEmpty(result)) {
                    if (PictureMimeType.ofVideo() == result[0].mimeType) {
                        val intent = Intent()
                        intent.putExtra("KEY_VIDEO_PATH_LOCAL", result[0].path)
                        onNewIntent(intent)
                    } else {
                        // Each chosen file is mapped to a cache copy path through the presenter,
                        // and that path is what the photo holds as localPath.
                        val newImages = ArrayList<PhotoBean>()
                        for (media in result) {
                            Logger.debug(TAG, "" + media.path)
                            val draft = mPresenter?.getCachePath(media.path)
                            Logger.debug(TAG, "新缓存文件路径:$draft")
                            val photo = PhotoBean()
                            photo.localPath = draft
                            newImages.add(photo)
                        }
                        if (ListUtils.isNotEmpty(newImages)) {
                            // The trailing placeholder is dropped before appending and added back
                            // when room remains. Example: 2 photos plus placeholder, 6 picked: 2 +
                            // 6 = 8, so a placeholder follows for a size of 9.
                            removeDefaultImage()
                            imageListData.addAll(newImages)
                            if (imageListData.size < 9) {
                                addDefaultImage()
                            }
                        } else {
                            addDefaultImage()
                        }
                        imageListAdapter?.notifyDataSetChanged()
                    }
                }
            } else if (requestCode == 9911) {
                // Returning OK from the permission screen retries the capture, which checks the
                // permission again.
                takePicture()
            } else if (requestCode == TAKE_PICTURE_CODE) {
                // Compression runs on the io scheduler into AppConstants.authenticityDir, with
                // files of 100 KB or less left as they are (Luban's ignoreBy). The view is updated
                // back on the main thread.
                Flowable.just(pictureTempPath).observeOn(Schedulers.io())
                        .map {
                            Luban.with(baseContext).setTargetDir(AppConstants.authenticityDir).ignoreBy(100).load(it).get()[0]
                        }.observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            picturePath = it.absolutePath
                            // The uncompressed camera file is deleted once the compressed copy's
                            // path has been stored.
                            FileUtils.clearPath(pictureTempPath)
                            ImageLoader2.getInstance().loadRemoteImage(this, picturePath, iv_picture_image, 0)
                            iv_picture_edit.visibility = View.VISIBLE
                        }, {
                            // the picture could not be kept: none is shown, and the user takes it again
                        })
            } else if (requestCode == SELECT_PICTURE_CODE) {
                val images = PictureSelector.obtainMultipleResult(data)
                if (CollectionUtils.isNotEmpty(images)) {
                    // The compressed copy is used; if the picker gave no compressed path, the
                    // previous picture stays.
                    val path = images[0].compressPath
                    if (path != null) {
                        picturePath = path
                        ImageLoader2.getInstance().loadRemoteImage(this, picturePath, iv_picture_image, 0)
                        iv_picture_edit.visibility = View.VISIBLE
                    }
                }
            }


        }
    }


    private fun notifyClose() {
        // The close broadcast is sent only when showListActivity is false.
        if (!showListActivity) {
            ModuleServiceHelper.sendCloseBroadcast(this)
        }
    }

    /**
     * Stores the local video path and reads rotation, bitrate and display size from the file in
     * element 2. Any missing or non-numeric metadata field throws. The exception is then reported,
     * and the fields read before the failure keep their new values.
     */
    private fun parseVideoPath(path: String) {
        this.videoPath = path
        Logger.debug(TAG, "传过来的视频信息:$videoPath")
        try {
            val retriever = MediaMetadataRetriever()
            retriever.setDataSource(videoPath?.split("#")!![2])


            rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)!!.toInt()

            bitrate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)!!.toInt()

            // A 90 or 270 degree video is stored sideways, so width and height are swapped to give
            // its shown shape: a 1920x1080 file with rotation 90 becomes width 1080, height 1920.
            if (rotation == 90 || rotation == 270) {
                videoWidth = (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT))!!.toInt()
                videoHeight = (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH))!!.toInt()
            } else {
                videoHeight = (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT))!!.toInt()
                videoWidth = (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH))!!.toInt()
            }
            Logger.debug(TAG, "height:$videoHeight,width:$videoWidth,rotation:$rotation")

        } catch (e: Exception) {
            ErrorLogger.report("", "" + e.message)
        }
    }

    /**
     * While the keyboard is up, the title-bar button takes over publishing from the bottom save
     * button.
     */
    override fun onKeyboardChange(isShow: Boolean, keyboardHeight: Int) {
        Logger.debug(TAG, isShow.toString())
        showKeyboard = isShow
        if (isShow) {
            textViewSave.visibility = View.GONE
            titleBar.tv_right.visibility = View.VISIBLE
        } else {
            // The bottom button comes back only if the keyboard is still hidden 300 ms later, so a
            // quick hide and show does not swap the buttons back and forth.
            handler.postDelayed(Runnable {
                Logger.debug(TAG, isShow.toString())
                if (!showKeyboard) {
                    Logger.debug(TAG, isShow.toString())
                    textViewSave.visibility = View.VISIBLE
                    titleBar.tv_right.visibility = View.GONE
                }
            }, 300)
        }
    }

    /**
     * Precondition: the last element is the placeholder; called only after a grid pick, which is
     * only possible from the placeholder cell.
     */
    private fun removeDefaultImage() {
        imageListData.removeAt(imageListData.size - 1)
    }

    /**
     * 判断是否是视频
     */
    private fun isVideoPublish(): Boolean {
        return StringUtils2.isNotEmpty(videoPath)
    }


    /**
     * Checks run in order and the first failure shows a toast and stops: media present, enough
     * photos, attached picture for statuses "3" and "4", non-blank text, then minimum trimmed
     * length.
     */
    private fun publishContent() {
        if (StringUtils2.isEmpty(videoPath)) {
            if (imageListData.size <= 1) {
                ToastUtil.showToast("")
                return
            }
        }

        if (!isVideoPublish()) {
            // The plus one accounts for the placeholder. With minPhotoNumber 3, size 4 (3 photos
            // plus placeholder) passes and size 3 fails. Without a config toast, the message is
            // built from the number.
            if (imageListData.size < minPhotoNumber + 1) {
                if (StringUtils2.isEmpty(minPhotoToast)) {
                    minPhotoToast = "${minPhotoNumber}张及以上双方恋爱照片(01)"
                }
                ToastUtil.showToast(minPhotoToast)
                return
            }
        }

        if (StringUtils2.isEmpty(picturePath)) {
            if ("3" == story_status) {
                ToastUtil.showToast("请上传婚纱照或能证明已订婚的照片")
                return
            } else if ("4" == story_status) {
                ToastUtil.showToast("请上传结婚证照片")
                return
            }

        }
        val content = editextPublic.text.toString()
        if (StringUtils2.isEmpty(content.trim())) {
            ToastUtil.showToast("请输入故事内容")
            return
        }
        // Length is measured after trimming, so leading and trailing spaces do not count toward
        // minTextLength.
        if (editextPublic.text.toString().trim().length < minTextLength) {
            ToastUtil.showToast("故事内容最少$minTextLength")
            return
        }

        try {
            if (!isVideoPublish()) {
                //以图片形式发布
                val listImages = ArrayList<String>()
                // In edit mode a photo may be either newly picked (localPath) or already uploaded
                // (large), so each keeps whichever path it has, in grid order, and the placeholder
                // is skipped.
                if (isUpdate) {
                    imageListData.forEachIndexed { index, it ->
                        run {
                            if (!it.isAdd) {

                                if (StringUtils2.isNotEmpty(it.localPath) && it.localPath != null) {
                                    listImages.add(it.localPath!!)
                                } else {
                                    listImages.add(it.large!!)
                                }
                            }
                        }
                    }

                    // Size is measured only when the first photo is local; a remote first photo
                    // keeps the width and height loaded from the edited story.
                    if (!listImages[0].startsWith("http")) {
                        val photoByUrl = mPresenter?.converPhotoSizeByLocal(listImages[0])
                        if (photoByUrl != null) {
                            videoWidth = photoByUrl.width
                            videoHeight = photoByUrl.height
                        }
                    }
                } else {
                    // New posts contain only picked photos, so every real item has a localPath,
                    // and the first one's size becomes the post size.
                    imageListData.forEach {
                        if (!it.isAdd) {
                            listImages.add(it.localPath!!)
                        }
                    }

                    val photoByUrl = mPresenter?.converPhotoSizeByLocal(listImages[0])
                    if (photoByUrl != null) {
                        videoWidth = photoByUrl.width
                        videoHeight = photoByUrl.height
                    }
                }
                if (isUpdate) {
                    mPresenter?.publishLoveHistoryUpdatePoster(LoveHistoryCommitBodyUpData(id = story_id,
                            video_type = 1,
                            user_id = userInfo?.userid ?: "",
                            description = editextPublic.text.toString().trim(),
                            width = videoWidth,
                            height = videoHeight,
                            annex = picturePath,
                            story_status = story_status!!,
                            pictures = listImages,
                            video_url = "",
                            video_time = "",
                            video_rotation = 0,
                            video_bit_rate = 0
                    ))
                } else {
                    mPresenter?.publishLoveHistoryPoster(LoveHistoryCommitBody(video_type = 1,
                            annex = picturePath,
                            user_id = userInfo?.userid ?: "",
                            description = editextPublic.text.toString().trim(),
                            width = videoWidth,
                            height = videoHeight,
                            story_status = story_status!!,
                            pictures = listImages,
                            video_url = "",
                            video_time = "",
                            video_rotation = 0,
                            video_bit_rate = 0
                    ))
                }
                // The body is handed to the presenter and the screen then marks publishing, opens
                // the list with this route as KEY_AROUTER_PATH and finishes without waiting here
                // for a reply.
                MSConfig.getInstance().setPublishing(true)
                ToastUtil.showToast("脱单故事发布中，请稍候...")
                notifyClose()
                ARouter.getInstance().build("/love/LoveHistoryListActivity").withString("KEY_AROUTER_PATH", "/love/LoveHistoryPublishActivity").navigation()
                finish()
            } else {
                //以视频形式发布
                val coverPaths = ArrayList<String>()
                // Video posts send the cover as their only picture, so coverPath must be set,
                // either from the saved frame or from the edited story.
                coverPaths.add(coverPath!!)
                // A remote video reuses the stored videoTimes; a local one parses element 1 of
                // videoPath, e.g. "x#15#/path" gives 15.
                val times = if (StringUtils2.isNotEmpty(videoPath) && videoPath!!.startsWith("http")) {
                    videoTimes
                } else {
                    videoPath!!.split("#")[1].toInt()
                }
                if (isUpdate) {
                    // An unchanged remote video is sent by its address, while a video newly picked
                    // during editing sends its local file from element 2.
                    if (StringUtils2.isNotEmpty(videoPath) && videoPath!!.startsWith("http")) {
                        mPresenter?.publishLoveHistoryUpdatePoster(LoveHistoryCommitBodyUpData(id = story_id,
                                video_type = 0,
                                user_id = userInfo?.userid ?: "",
                                description = editextPublic.text.toString().trim(),
                                width = videoWidth,
                                height = videoHeight,
                                story_status = story_status!!,
                                pictures = coverPaths,
                                video_url = videoPath,
                                video_time = times.toString(),
                                video_rotation = rotation,
                                annex = picturePath,
                                video_bit_rate = bitrate))
                    } else {
                        mPresenter?.publishLoveHistoryUpdatePoster(LoveHistoryCommitBodyUpData(id = story_id,
                                video_type = 0,
                                user_id = userInfo?.userid ?: "",
                                description = editextPublic.text.toString().trim(),
                                width = videoWidth,
                                height = videoHeight,
                                annex = picturePath,
                                story_status = story_status!!,
                                pictures = coverPaths,
                                video_url = videoPath!!.split("#")[2],
                                video_time = times.toString(),
                                video_rotation = rotation,
                                video_bit_rate = bitrate))
                    }

                } else {
                    mPresenter?.publishLoveHistoryPoster(LoveHistoryCommitBody(video_type = 0,
                            annex = picturePath,
                            user_id = userInfo?.userid ?: "",
                            description = editextPublic.text.toString().trim(),
                            width = videoWidth,
                            height = videoHeight,
                            story_status = story_status!!,
                            pictures = coverPaths,
                            video_url = videoPath!!.split("#")[2],
                            video_time = times.toString(),
                            video_rotation = rotation,
                            video_bit_rate = bitrate))
                }

                MSConfig.getInstance().setPublishing(true)
                ToastUtil.showToast("脱单故事发布中，请稍候...")
                notifyClose()
                ARouter.getInstance().build("/love/LoveHistoryListActivity").withString("KEY_AROUTER_PATH", "/love/LoveHistoryPublishActivity").navigation()
                finish()
            }
        } catch (e: Exception) {
        }
    }


    /**
     * Single-selection gallery with a camera tile for the attached picture; the result returns as
     * SELECT_PICTURE_CODE and its compressed path is used.
     */
    private fun selectPicture() {
        val fromActivity = PictureSelectionConfig.getInstance().fromActivity
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .minSelectNum(1)  // 最小选择数量
                .imageSpanCount(4)  // 每行显示个数
                .selectionMode(1)
                .isCamera(true)  // 是否显示拍照按钮
                .isZoomAnim(true)  // 图片列表点击 缩放效果
                .isUseAspect(true)//使用裁剪比例
                .enableCrop(false)
                .compress(true)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .withAspectRatio(1, 1)
                .minimumCompressSize(100)//大于100kb的图片才会被压缩
                .fromActivity(fromActivity)
                .forResult(SELECT_PICTURE_CODE)
    }

    /**
     * 操作摄像头
     */
    private fun takePicture() {
        if (PermissionUtils.hasPermission(this, Manifest.permission.CAMERA)) {
            pictureTempPath = mPresenter?.getPictureTempPath()
            val outputFile = File(pictureTempPath)
            val outputUri: Uri
            outputUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                FileProvider.getUriForFile(this, "$packageName.fileprovider", outputFile)
            } else {
                Uri.fromFile(outputFile)
            }
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
            startActivityForResult(intent, TAKE_PICTURE_CODE)
        } else {
            // Without camera permission the permission screen opens with request 9911, and an OK
            // result calls takePicture again.
            ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", Manifest.permission.CAMERA).navigation(this, 9911)
        }
    }

    /**
     * 选择图片
     */
    private fun pickPicture() {
        // Status "3" picks from the gallery and status "4" uses the camera directly; any other
        // status does nothing.
        if ("3" == story_status) {
            selectPicture()
        } else if ("4" == story_status) {
            takePicture()
        }
    }

    /**
     * 显示图片
     */
    private fun showPicture() {
        picturePath?.let {
            ShowPhotoDialog(this).apply {
                setImgInfo(it)
            }.show()
        }
    }


    /**
     * Tapping the image picks a picture when none exists and otherwise opens it in
     * ShowPhotoDialog; the edit icon always picks a replacement.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_picture_image -> {
                //照片上传
                if (picturePath == null) {
                    pickPicture()
                } else {
                    showPicture()
                }
            }
            R.id.iv_picture_edit -> {
                //照片上传
                pickPicture()
            }
        }
    }


    /**
     * Only the user is saved; onCreate rebuilds everything else from the intent on recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("LOVE_HISTORY_KEY_BE_LOVE_USER", userInfo)
    }

    /**
     * publishContent is private, so the click listeners built in onCreate reach it through this
     * function, which takes the activity as an argument.
     */
    companion object {
        /** The publish button's listeners publish through here. */
        fun callPublishContent(activity: LoveHistoryPublishActivity) {
            activity.publishContent()
        }
    }
}
