package com.obdario.me.asynctask;

public class RelateSignSoundAsyncTask {
}
