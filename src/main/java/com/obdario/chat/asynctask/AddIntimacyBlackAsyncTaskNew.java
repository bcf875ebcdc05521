package com.obdario.chat.asynctask;

public class AddIntimacyBlackAsyncTaskNew {
    public static class AddIntimacyBlackBean {
    }
}
