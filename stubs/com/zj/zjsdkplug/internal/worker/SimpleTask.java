/*
 * Stand-in for the ZJ ad plugin's SimpleTask: a unit of background work run by TaskExecutor.
 */
package com.zj.zjsdkplug.internal.worker;

public abstract class SimpleTask implements Runnable {
}
