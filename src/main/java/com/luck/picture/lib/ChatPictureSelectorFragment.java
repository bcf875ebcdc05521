/*
 * Fragment that shows local media in a grid for a chat picture picker, with a folder popup for
 * switching albums. onCreate reads the shared PictureSelectionConfig, plus the mime type and video
 * settings from the arguments. onCreateView builds the grid, the folder window and the adapter,
 * and starts loading media when read-storage permission is already held; otherwise it opens a
 * permission screen through ARouter. readLocalMedia fills images and the folder popup from
 * ChatLocalMediaLoader, and an EventBus message with code EVENT_CODE_0052 runs the permission
 * request and the load again. Selection changes and clicks from the adapter go to an
 * OnPictureSelectorChangeListener, and capture requests go to the hosting
 * ChatMultiPictureSelectorActivity.
 */
package com.luck.picture.lib;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.utils.FileHelper;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.luck.picture.lib.adapter.ChatPictureImageGridAdapter;
import com.luck.picture.lib.adapter.PictureAlbumDirectoryAdapter;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.config.VideoConfig;
import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.LocalMediaFolder;
import com.luck.picture.lib.model.ChatLocalMediaLoader;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.common.util.ScreenUtils;
import com.obdario.common.util.StringUtils;
import com.luck.picture.lib.widget.FolderPopWindow;
import com.yalantis.ucrop.tablayout.MyTabItem;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventSubscriber
public class ChatPictureSelectorFragment extends BaseLazyFragment implements
        ChatPictureImageGridAdapter.OnPhotoSelectChangedListener,
        PictureAlbumDirectoryAdapter.OnItemClickListener {
    /**
     * EventBus 回调
     *
     * @param message
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> message) {
        super.onMessageEvent(message);
        // Only EVENT_CODE_0052 is handled here. It follows the same path as onCreateView, but
        // rxPermissions must already exist, so the message has to arrive after the view is
        // created.
        if ("EVENT_CODE_0052".equals(message.getCode())) {
                rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // On denial only a toast is shown, and only while the fragment still has
                        // an activity.
                        if (aBoolean) {
                            mHandler.sendEmptyMessage(SHOW_DIALOG);
                            readLocalMedia();
                        } else {
                            if (getActivity() != null)
                                Toast.makeText(getActivity(), getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
        }
    }

    /**
     * Codes sent to mHandler just before readLocalMedia starts and after a load completes.
     */
    private static final int SHOW_DIALOG = 0;
    private static final int DISMISS_DIALOG = 1;
    /**
     * Argument keys read in onCreate: an int mime type and a Serializable VideoConfig.
     */
    public static final String MIMETYPE = "mimetype";
    public static final String VIDEOCONFIG = "videoConfig";
    private RxPermissions rxPermissions;
    private RecyclerView picture_recycler;
    private ChatPictureImageGridAdapter adapter;
    private FolderPopWindow folderWindow;
    private MyTabItem myTabItem;
    /**
     * Previously selected media taken from the config and bound into the adapter in onCreateView.
     */
    protected List<LocalMedia> selectionMedias;
    int mimeType;
    /**
     * Media of the folder shown in the grid; a finished load replaces it only when the new list is
     * at least as long.
     */
    private List<LocalMedia> images = new ArrayList<>();
    private List<LocalMediaFolder> foldersList = new ArrayList<>();
    protected PictureSelectionConfig config;
    private OnPictureSelectorChangeListener onPictureSelectorChangeListener;
    private VideoConfig videoConfig;
    private ChatLocalMediaLoader mediaLoader;

    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that creates the
     * fragment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_DIALOG:
                    break;
                case DISMISS_DIALOG:
                    break;
            }
        }
    };

    /**
     * clear selected images
     */
    private void clearSelectedImages() {
        // Selections are kept when config.commTitle is set. Either way the listener gets the
        // adapter's current selection. adapter must exist, so this only works after onCreateView.
        if (config == null || !config.commTitle)
            adapter.getSelectedImages().clear();
        if (onPictureSelectorChangeListener != null)
            onPictureSelectorChangeListener.onChange(adapter.getSelectedImages());
    }

    public ChatPictureImageGridAdapter getAdapter() {
        return adapter;
    }

    public FolderPopWindow getFolderWindow() {
        return folderWindow;
    }

    public List<LocalMedia> getImages() {
        return images;
    }

    @Override
    public void onChange(List<LocalMedia> selectImages) {
        if (onPictureSelectorChangeListener != null)
            onPictureSelectorChangeListener.onChange(selectImages);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = PictureSelectionConfig.getInstance();
        // GridLayoutManager rejects a span count below 1, so such a value falls back to 4 columns;
        // e.g. 0 becomes 4.
        if (config != null && config.imageSpanCount < 1) {
            config.imageSpanCount = 4;
        }
        selectionMedias = config.selectionMedias;
        // Without the MIMETYPE argument, all media types are loaded. getArguments must be non-null
        // here.
        mimeType = getArguments().getInt(MIMETYPE, PictureMimeType.ofAll());
        videoConfig = (VideoConfig) getArguments().getSerializable(VIDEOCONFIG);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rxPermissions = new RxPermissions(getActivity());
        View view = inflater.inflate(R.layout.chat_picture_selector_fragment, container, false);
        folderWindow = new FolderPopWindow(getActivity(), mimeType);
        folderWindow.setOnItemClickListener(this);
        // Uses the tab's title view when the popup has none and setMyTabItem was called before the
        // view existed.
        if (folderWindow.getPicture_title() == null && myTabItem != null) {
            folderWindow.setPictureTitleView(myTabItem.getTv_picture_title());
        }

        // Applies only when the host ChatMultiPictureSelectorActivity holds more than one
        // fragment.
        if (getContext() instanceof ChatMultiPictureSelectorActivity) {
            if (((ChatMultiPictureSelectorActivity) getActivity()).fragments.size() > 1) {
                folderWindow.setShowLeftCenter(true);
            }
        }

        picture_recycler = (RecyclerView) view.findViewById(R.id.picture_recycler);
        picture_recycler.setHasFixedSize(true);
        // Column count comes from config.imageSpanCount, and the gap between cells is 2dp
        // converted to pixels.
        picture_recycler.addItemDecoration(
                new GridSpacingItemDecoration(config.imageSpanCount, ScreenUtils.dip2px(
                        getActivity(), 2), false));
        picture_recycler.setLayoutManager(new GridLayoutManager(getActivity(), config.imageSpanCount));
        // 解决调用 notifyItemChanged 闪烁问题,取消默认动画
        ((SimpleItemAnimator) picture_recycler.getItemAnimator())
                .setSupportsChangeAnimations(false);
        // The loader must exist before the permission request below, because readLocalMedia uses
        // it as soon as the request emits true.
        mediaLoader = new ChatLocalMediaLoader(getActivity(), mimeType, config.isGif, config.videoMaxSecond, config.videoMinSecond, false);


        // RxPermissions emits true at once for a permission that is already granted, so the load
        // starts right away. Without the permission, the app's permission screen opens with
        // request code 9911 and nothing is loaded.
        if (PermissionUtils.hasPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(Boolean aBoolean) {
                    if (aBoolean) {
                        mHandler.sendEmptyMessage(SHOW_DIALOG);
                        readLocalMedia();
                    } else {
                        if (getActivity() != null)
                            Toast.makeText(getActivity(), getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            ARouter.getInstance().build("/app/PermissionsActivity")
                    .withString("KEY_PERMISSION", Manifest.permission.READ_EXTERNAL_STORAGE)
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .navigation(getActivity(), 9911);
        }

        adapter = new ChatPictureImageGridAdapter(getActivity(), config);
        // 是否为视频模式
        adapter.setVideo(mimeType == PictureMimeType.ofVideo());
        adapter.setVideoConfig(videoConfig);
        // Images always get select mode 2. Videos get 2 only when config.videoMulti is set, and 1
        // otherwise. Any other mime type keeps the adapter's default mode.
        if (mimeType == PictureMimeType.ofImage()) {
            adapter.setSelectMode(2);
        } else if (mimeType == PictureMimeType.ofVideo()) {
            if (config != null && config.videoMulti) {
                adapter.setSelectMode(2);
            } else {
                adapter.setSelectMode(1);
            }
        }

        // Binding the earlier selection before attaching the adapter lets the first layout show
        // those items as selected.
        adapter.setOnPhotoSelectChangedListener(this);
        adapter.bindSelectImages(selectionMedias);
        picture_recycler.setAdapter(adapter);
        return view;
    }

    /**
     * Forwarded only when the host is ChatMultiPictureSelectorActivity and config.isDynamic is
     * set; otherwise the tap is ignored.
     */
    @Override
    public void onDynamicTakePhoto(boolean isPhoto) {
        if (getActivity() != null && getActivity() instanceof ChatMultiPictureSelectorActivity) {
            if (config != null && config.isDynamic) {
                ((ChatMultiPictureSelectorActivity) getActivity()).takePhoto(isPhoto);
            }
        }
    }

    @Override
    public void onItemClick(String folderName, List<LocalMedia> images) {
        boolean isCameraFolder = StringUtils.isCamera(folderName);
        // The camera tile shows only for folder names that StringUtils.isCamera accepts, and only
        // when config.isCamera is on.
        boolean camera = config.isCamera && isCameraFolder;
        adapter.setShowCamera(camera);
        if (myTabItem != null) {
            myTabItem.getTv_picture_title().setText(folderName);
        }
        // Switching folders rebinds the grid and closes the popup, then clears selections unless
        // commTitle is set.
        adapter.bindImagesData(images);
        folderWindow.dismiss();
        clearSelectedImages();
    }

    @Override
    public void onLazyLoadInvisible() {

    }

    @Override
    public void onLazyLoadVisible() {

    }

    @Override
    public void onPictureClick(LocalMedia media, int position) {
        if (onPictureSelectorChangeListener != null) {
            onPictureSelectorChangeListener.onPictureClick(media, position);
        }
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public void onTakePhoto() {
        // Ignored unless the host is ChatMultiPictureSelectorActivity and commTitle is set. This
        // form always passes false to takePhoto.
        if (getActivity() != null && getActivity() instanceof ChatMultiPictureSelectorActivity) {
            if (config != null && config.commTitle) {
                ((ChatMultiPictureSelectorActivity) getActivity()).takePhoto(false);
            }
        }
    }


    @Override
    public void onTakePhoto(boolean isPhoto) {
        if (getActivity() != null && getActivity() instanceof ChatMultiPictureSelectorActivity) {
            // Capture is allowed for the LiveAudioRoomUserBgFragment source, when commTitle is
            // set, or when the picker offers the camera tile (an avatar pick, e.g. at sign-up).
            if (config != null && "LiveAudioRoomUserBgFragment".equals(config.fromActivity)) {
                ((ChatMultiPictureSelectorActivity) getActivity()).takePhoto(isPhoto);
            } else if(config != null && (config.commTitle || config.isCamera)) {
                ((ChatMultiPictureSelectorActivity) getActivity()).takePhoto(isPhoto);
            }
        }
    }


    /**
     * load data
     */
    public void readLocalMedia() {
        // The default tab sets the priority: with multiDefaultTab 1 images are not prioritized,
        // and with any other value they are.
        if (adapter != null && getActivity() instanceof ChatMultiPictureSelectorActivity) {
            if (config != null && config.multiDefaultTab == 1) {
                adapter.setImagePriorityHigh(false);
            } else {
                adapter.setImagePriorityHigh(true);
            }
        }
        mediaLoader.loadAllMedia(new ChatLocalMediaLoader.LocalMediaLoadListener() {
            @Override
            public void loadComplete(List<LocalMediaFolder> folders) {
                // With no folders, the current images list is rebound unchanged. Otherwise the
                // first folder is the default and is marked checked.
                if (folders.size() > 0) {
                    foldersList = folders;
                    LocalMediaFolder folder = folders.get(0);
                    folder.setChecked(true);
                    List<LocalMedia> localImg = folder.getImages();
                    // 将相机目录中尚未包含的媒体合并到首个目录列表的前面
                    if (config.commTitle && config.multiOnlyVideo) {
                        for (LocalMediaFolder localMediaFolder : folders) {
                            if (FileHelper.CAMERA_DIR.equals(localMediaFolder.getPath())) {
                                // If the first folder is empty, the camera folder's own list is
                                // used directly.
                                if (ListUtils.isEmpty(localImg)) {
                                    localImg = localMediaFolder.getImages();
                                } else {
                                    List<LocalMedia> local = localMediaFolder.getImages();
                                    // Entries already in the first folder are removed from the
                                    // camera list by path, and the rest are put in front. E.g.
                                    // first [a,b] and camera [b,c] give [c,a,b]. Both folder lists
                                    // are changed in place.
                                    try {
                                        for (LocalMedia image : localImg) {
                                            Iterator<LocalMedia> iterator = local.iterator();
                                            while (iterator.hasNext()) {
                                                LocalMedia existing = iterator.next();
                                                if (image.getPath().equals(existing.getPath())) {
                                                    iterator.remove();
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    localImg.addAll(0, local);
                                }
                            }
                        }
                    }
                    // A result shorter than what is already shown is dropped; e.g. with 120 shown
                    // and 100 loaded, the 120 stay and the popup is not rebound, though
                    // foldersList is updated.
                    if (localImg.size() >= images.size()) {
                        images = localImg;
                        folderWindow.bindFolder(folders);
                    }
                }
                // The grid is rebound even when images was not replaced. If adapter is still null,
                // the loaded list waits in images.
                if (adapter != null) {
                    if (images == null) {
                        images = new ArrayList<LocalMedia>();
                    }
                    adapter.bindImagesData(images);
                }
                mHandler.sendEmptyMessage(DISMISS_DIALOG);
            }
        });
    }

    public void setMyTabItem(MyTabItem myTabItem) {
        // myTabItem must be non-null once the popup exists. If the popup is not built yet,
        // onCreateView attaches the title view later.
        this.myTabItem = myTabItem;
        if (folderWindow != null)
            folderWindow.setPictureTitleView(myTabItem.getTv_picture_title());
    }


    public void setOnPictureSelectorChangeListener(OnPictureSelectorChangeListener onPictureSelectorChangeListener) {
        this.onPictureSelectorChangeListener = onPictureSelectorChangeListener;
    }

    /**
     * Implemented by the host to receive the selection lists and single-item clicks passed on from
     * the adapter.
     */
    public interface OnPictureSelectorChangeListener {
        void onChange(List<LocalMedia> images);

        void onPictureClick(LocalMedia media, int position);
    }
}
