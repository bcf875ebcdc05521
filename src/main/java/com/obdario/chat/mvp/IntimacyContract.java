package com.obdario.chat.mvp;

public class IntimacyContract {
    public static class Presenter {
    }
    public interface View {
    }
}
