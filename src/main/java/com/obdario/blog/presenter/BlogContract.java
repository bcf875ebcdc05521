package com.obdario.blog.presenter;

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
