/*
 * Stand-in for the ZJ ad plugin's AdLoadCallback: a loader that holds the ad it loaded.
 */
package com.zj.zjsdkplug.internal.loader;

public interface AdLoadCallback<T> {
    T getAd();
}
