/*
 * Stand-in for the FaceUnity Nama camera helper com.faceunity.nama.g.b_2 (obfuscated name in the SDK
 * build): the sensor orientation of the camera with the given facing.
 */
package com.faceunity.nama.g;

import android.hardware.Camera;

public class b_2 {
    /**
     * @param cameraFacing Camera.CameraInfo.CAMERA_FACING_BACK (0) or CAMERA_FACING_FRONT (1)
     * @return that camera's orientation in degrees; 270 for front and 90 for back when there is no such camera
     */
    public static int a(int cameraFacing) {
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            int count = Camera.getNumberOfCameras();
            for (int i = 0; i < count; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == cameraFacing) {
                    return info.orientation;
                }
            }
        } catch (RuntimeException ignored) {
        }
        return cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT ? 270 : 90;
    }
}
