/*
 * Stand-in for the WeChat open SDK's WXLaunchMiniProgram: the request that opens a WeChat mini program.
 */
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXLaunchMiniProgram {
    public static class Req extends BaseReq {
        public static final int TYPE = 19;
        public static final int MINIPROGRAM_TYPE_RELEASE = 0;
        public static final int MINIPROGRAM_TYPE_TEST = 1;
        public static final int MINIPROGRAM_TYPE_PREVIEW = 2;

        /** The mini program's original id. */
        public String userName;
        /** Page path inside the mini program, or null for its home page. */
        public String path;
        public int miniprogramType = MINIPROGRAM_TYPE_RELEASE;

        @Override
        public int getType() {
            return TYPE;
        }
    }
}
