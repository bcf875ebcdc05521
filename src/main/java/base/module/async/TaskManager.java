package base.module.async;

/**
 * Keeps pending pieces of background work; a Task is one such piece (chat keeps the one it is
 * waiting on).
 */
public class TaskManager {
    /** A piece of work to run once. */
    public abstract static class Task implements Runnable {
    }
}
