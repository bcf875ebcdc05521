/*
 * Holds one mutable static MyNobilityInfo shared by all callers, null until something assigns it.
 */
package com.obdario.constants;

import com.obdario.user.model.MyNobilityInfo;

/**
 * description: 贵族缓存
 */
public class NobilityCache {

    public static MyNobilityInfo nobilityInfo; // 贵族信息
}
