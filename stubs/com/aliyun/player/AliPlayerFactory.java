/*
 * Stand-in for Aliyun Player's AliPlayerFactory.
 */
package com.aliyun.player;

import android.content.Context;

public class AliPlayerFactory {
    public static AliListPlayer createAliListPlayer(Context context) {
        return new AliListPlayer();
    }
}
