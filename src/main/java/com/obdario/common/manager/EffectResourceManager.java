package com.obdario.common.manager;

import com.obdario.common.util.PathConfig;
import com.obdario.common.util.ResourceCacheManager;

import java.io.File;

/**
 * Keeps the entrance and effect animations on the device (list "/effect_resource.php", into the animation
 * folder). Without force it is done once per process.
 */
public final class EffectResourceManager {

    public static final String PATH = "/effect_resource.php";

    private static final EffectResourceManager INSTANCE = new EffectResourceManager();

    private boolean done;

    private EffectResourceManager() {
    }

    public static EffectResourceManager getInstance() {
        return INSTANCE;
    }

    public synchronized void download(boolean force) {
        if (done && !force) {
            return;
        }
        done = true;
        String root = PathConfig.ANIM_PATH != null ? PathConfig.ANIM_PATH : PathConfig.appCacheDir + "/anim/";
        ResourceCacheManager.getInstance().downloadList(PATH, new File(root, "effect").getAbsolutePath());
    }
}
