/*
 * Builds the beauty processor; every mode string, null included, yields a new
 * FaceUnityBeautyProcessor.
 */
package com.obdario.live.stream.beauty;

import com.obdario.live.stream.beauty.faceunity.FaceUnityBeautyProcessor;

public class BeautyProcessorFactory {
    public static BeautyProcessor create(String beautifymode){
        return new FaceUnityBeautyProcessor();
    }
}
