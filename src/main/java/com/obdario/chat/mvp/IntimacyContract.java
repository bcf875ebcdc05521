package com.obdario.chat.mvp;

/** TODO(hchat): skeleton only (name and nested types); members not written yet. */
public class IntimacyContract {
    public static class Presenter {
    }
    public interface View {
    }
}
