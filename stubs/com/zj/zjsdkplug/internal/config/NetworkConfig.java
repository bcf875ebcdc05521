/*
 * Stand-in for the ZJ ad plugin's NetworkConfig: Limits says whether the plugin may use the network now
 * (blocked until the app allows it, e.g. before the user agrees to the privacy terms).
 */
package com.zj.zjsdkplug.internal.config;

public class NetworkConfig {
    public static class Limits {
        private volatile boolean blocked;
        private volatile boolean blockedForResults;

        /** All network work is refused. */
        public boolean isBlocked() {
            return blocked;
        }

        /** Work that reports results back is refused. */
        public boolean isBlockedForResults() {
            return blocked || blockedForResults;
        }

        public static class Holder {
            private static final Limits INSTANCE = new Limits();

            public static Limits get() {
                return INSTANCE;
            }
        }
    }
}
