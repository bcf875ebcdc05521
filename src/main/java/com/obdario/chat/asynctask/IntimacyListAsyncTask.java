package com.obdario.chat.asynctask;

public class IntimacyListAsyncTask {
}
