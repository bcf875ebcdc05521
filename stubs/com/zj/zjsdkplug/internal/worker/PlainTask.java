/*
 * Stand-in for the ZJ ad plugin's PlainTask: a unit of background work run by TaskExecutor.
 */
package com.zj.zjsdkplug.internal.worker;

public abstract class PlainTask implements Runnable {
}
