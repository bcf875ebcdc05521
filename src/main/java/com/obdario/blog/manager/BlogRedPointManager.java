package com.obdario.blog.manager;

/**
 * New posts of the people the user follows: how many arrived since the list was last seen, and
 * whether a red dot is due when there is no count. Set when the server announces posts, reset
 * when the list is opened.
 */
public class BlogRedPointManager {

    private static volatile BlogRedPointManager instance;

    private int newCount;
    private boolean showRedDot;

    public static BlogRedPointManager getInstance() {
        if (instance == null) {
            synchronized (BlogRedPointManager.class) {
                if (instance == null) {
                    instance = new BlogRedPointManager();
                }
            }
        }
        return instance;
    }

    public synchronized int getNewCount() {
        return newCount;
    }

    public synchronized void setNewCount(int newCount) {
        this.newCount = Math.max(0, newCount);
    }

    public synchronized boolean isShowRedDot() {
        return showRedDot;
    }

    public synchronized void setShowRedDot(boolean showRedDot) {
        this.showRedDot = showRedDot;
    }

    public synchronized void clear() {
        newCount = 0;
        showRedDot = false;
    }
}
