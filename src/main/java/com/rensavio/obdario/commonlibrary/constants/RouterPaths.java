/*
 * Route path strings in the "/group/name" form, grouped by first segment into nested interfaces
 * for app, match, love, common, commondata, im and picture. FileLogger navigates to
 * AppPaths.moduleServicePath and casts the result to a service, so paths here name service
 * implementations as well as screens. The router takes the first segment as the route group, so
 * each path's leading slash and group must match where its target is registered.
 */
package com.rensavio.obdario.commonlibrary.constants;

public final class RouterPaths {

    /**
     * Every path in this group starts with /app/.
     */
    public interface AppPaths{
        String audioChatPath = "/app/AudioChatActivity";

        String alertDialogPath = "/app/AlertDialogActivity";

        String commonDialogPath = "/app/CommonDialogActivity";

        String setHelpPath = "/app/SetHelpActivity";

        String permissionsPath = "/app/PermissionsActivity";

        String photosPath = "/app/PhotosActivity";

        String dynamicBaiduLocationPath = "/app/DynamicBaiDuLoactionActivity";

        String airDropDetailPath = "/app/AirDropDetailActivity";

        String locationDetailPath = "/app/LocationDetailActivity";

        String dailySignLocalPath = "/app/DailySignLocalActivity";

        String intradutionCertificatePath = "/app/IntradutionCertificateActivity";
        String divorceCertificatePath = "/app/DivorceCertificateActivity";

        String playSelectVideoPath = "/app/PlaySelectVideoActivity";

        String cameraVideoPath = "/app/CameraVideoActivity";

        String singleCameraPreviewPath = "/app/SingleCameraPreviewActivity";

        /**
         * FileLogger navigates to this path and casts the result to IObdarioModuleSeivice.
         */
        String moduleServicePath = "/app/ObdarioModuleServiceImple";

        /**
         * The name segments copy target class names as written, including underscores such as
         * Dynamic_PublicActivity and Multipic_LookBigImage and spellings such as
         * DynamicBaiDuLoactionActivity.
         */
        String mainTabPath = "/app/MainTabActivity";

        String appStartPath = "/app/AppStartPager";

        String userInfoDetailPath = "/app/UserInfoDetailActivity";

        String applyLimit4FamilyPath = "/app/ApplyLimit4FamilyActivity";

        String newChatPath = "/app/NewChatActivity";

        String blogSharePath = "/app/BlogShareView";

        String nearBySearchPath = "/app/NearBySearchActivity";

        /**
         * A separate route from nearBySearchPath; both stay registered as distinct strings.
         */
        String nearBySearchNewPath = "/app/NearBySearchNewActivity";

        String dynamicPublicPath = "/app/Dynamic_PublicActivity";

        String userSignatureAudioPath = "/app/UserSignatureAudioActivity";

        String dynamicPosterPath = "/app/DynamicPosterActivity";

        String dynamicDetailsPath  = "/app/Dynamic_Details_Activity";

        String multipicLookBigImagePath = "/app/Multipic_LookBigImage";

        String plVideoTextureViewPath = "/app/PLVideoTextureViewActivity";

        String showYourPhotoPath = "/app/ShowYourPhotoActivity";

        String rankRoomPath = "/app/RankRoomActivity";

        String rankIndexPath = "/app/RankIndexActivity";

        String familyInfoDetailPath = "/app/FamilyInfoDetailActivity";

        String expressManagerPath = "/app/ExpressManagerActivity";

        String registSexSetPath = "/app/RegistSexSetActivity";

        String registNickNamePath = "/app/RegistNickNameActivity";
        String registPhotoMainPath = "/app/RegistPhotoMainActivity";
        String userDetailPath = "/app/UserDetailActivity";

        /**
         * The numeric suffix is part of the path, so userDetailPath, userDetail2Path and
         * userDetail5Path are three separate routes.
         */
        String userDetail2Path = "/app/UserDetailActivity2";

        String userDetail5Path = "/app/UserDetailActivity5";

    }

    /**
     * Each group below holds its own first segment: /match/, /love/, /common/, /commondata/, /im/
     * or /picture/.
     */
    public interface MatchPaths{
        String matchModulePath = "/match/MatchModuleImple";
    }

    public interface LovePaths{
        String historyListPath = "/love/LoveHistoryListActivity";
        /**
         * A service path inside the love group, next to its screen paths.
         */
        String historyModuleServicePath = "/love/LoveHistoryModuleServiceImpl";
        String historyPublishPath = "/love/LoveHistoryPublishActivity";

        String shareHappinessPath = "/love/ShareHappinessActivity";
        String shareHappinessStep2Path = "/love/ShareHappinessStep2Activity";

        String historyDetailPath = "/love/LoveHistoryDetailActivity";
    }

    public interface CommonPaths{
        String commonModulePath = "/common/CommonModuleImple";
    }

    public interface CommonDataPaths{
        String dataModuleServicePath = "/commondata/DataModuleServiceImp";
    }

    public interface ImPaths{
        /**
         * Same field name as AppPaths.moduleServicePath but a different path, so references must
         * name the enclosing interface.
         */
        String moduleServicePath = "/im/IMModuleServiceImpl";
    }

    /**
     * picture
     */
    public interface PicturePaths{
        /**
         * All seven paths in this group start with /picture/.
         */
        String previewPath = "/picture/PicturePreviewActivity";

        String chatPreviewPath = "/picture/ChatPicturePreviewActivity";

        String previewVideoPath = "/picture/PicturePreviewVideoActivity";

        String externalPreviewPath = "/picture/PictureExternalPreviewActivity";

        String previewExpressPath = "/picture/PicturePreviewExpressActivity";

        String cameraPath = "/picture/CameraActivity";

        String cameraNativePath = "/picture/CameraNativeActivity";
    }

    /**
     * Has no leading slash or group segment, so it is not in the "/group/name" form of the other
     * paths.
     */
    public static final String otherPath = "PATH_OTHER";

}
