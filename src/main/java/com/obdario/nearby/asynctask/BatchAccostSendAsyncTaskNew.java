package com.obdario.nearby.asynctask;

public class BatchAccostSendAsyncTaskNew {
    public static class BatchAccostSend {
    }
}
