/*
 * Stand-in for the ZJ ad SDK's ZjCustomController: which device data the ad SDK may read.
 */
package com.zj.zjsdk;

public class ZjCustomController {
    private static final ZjCustomController INSTANCE = new ZjCustomController();

    /** The app's answers on what the SDK may read; each defaults to allowed. */
    public abstract static class Controller {
        public boolean canReadInstalledPackages() {
            return true;
        }

        public boolean canUsePhoneState() {
            return true;
        }
    }

    private Controller controller = new Controller() {
    };

    public static ZjCustomController getInstance() {
        return INSTANCE;
    }

    public void setCustomController(Controller c) {
        if (c != null) {
            controller = c;
        }
    }
}
