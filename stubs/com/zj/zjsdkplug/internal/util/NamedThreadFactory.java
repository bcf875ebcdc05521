/*
 * Stand-in for the ZJ ad plugin's NamedThreadFactory: daemon threads named "zj-<name>-<n>".
 */
package com.zj.zjsdkplug.internal.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Numbers threads per factory from 1; as daemons, they don't keep the JVM alive.
 */
public class NamedThreadFactory implements ThreadFactory {
    private final String name;
    private final AtomicInteger count = new AtomicInteger();

    public NamedThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(r, "zj-" + name + "-" + count.incrementAndGet());
        t.setDaemon(true);
        return t;
    }
}
