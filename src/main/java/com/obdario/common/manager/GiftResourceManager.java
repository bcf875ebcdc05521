package com.obdario.common.manager;

import com.obdario.common.util.PathConfig;
import com.obdario.common.util.ResourceCacheManager;

/** Keeps the gift pictures and animations on the device (list "/gift_resource.php", into the gift folder). */
public final class GiftResourceManager {

    public static final String PATH = "/gift_resource.php";

    private static final GiftResourceManager INSTANCE = new GiftResourceManager();

    private GiftResourceManager() {
    }

    public static GiftResourceManager getInstance() {
        return INSTANCE;
    }

    public void download() {
        String dir = PathConfig.GIFT_ROOT != null ? PathConfig.GIFT_ROOT : PathConfig.appCacheDir + "/gift/";
        ResourceCacheManager.getInstance().downloadList(PATH, dir);
    }
}
