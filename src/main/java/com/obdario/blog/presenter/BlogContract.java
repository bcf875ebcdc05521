package com.obdario.blog.presenter;

/** TODO(hchat): skeleton only (name and nested types); members not written yet. */
public class BlogContract {
    public static class BlogPresenter {
    }
    public static class BlogPresenterContract {
    }
    public interface BlogView {
    }
    public interface BlogViewContract {
    }
}
