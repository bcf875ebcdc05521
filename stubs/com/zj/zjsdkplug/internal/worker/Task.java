/*
 * Stand-in for the ZJ ad plugin's Task: a unit of background work run by TaskExecutor.
 */
package com.zj.zjsdkplug.internal.worker;

public abstract class Task implements Runnable {
}
