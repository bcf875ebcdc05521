package com.obdario.chat.view.face;

public class FaceUtil {
    public static class FaceCallback {
    }
    public static class FaceDrawer {
    }
    public static class FaceLoader {
    }
    public static class FaceType {
    }
    public static class MyFaceImageGetter {
    }
}
