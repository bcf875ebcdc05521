/*
 * Stand-in for the ZJ ad plugin's AdRequester: told when a network's loader has loaded an ad or failed.
 */
package com.zj.zjsdkplug.internal.loader;

import com.zj.zjsdkplug.internal.model.AdSlotInfo;

public interface AdRequester {
    void onLoadSuccess(AdSlotInfo adInfo, AdLoadCallback<?> loader);

    /** @param last whether no other network is left to try */
    void onLoadError(AdSlotInfo adInfo, int code, String msg, boolean last);
}
