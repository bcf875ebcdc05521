package com.rensavio.video.videocompress.listener;

/** Told about a video compression's progress (its callers pass none so far). */
public interface VideoCompressCallback {
}
