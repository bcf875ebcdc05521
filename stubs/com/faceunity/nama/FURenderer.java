/*
 * Stand-in for the FaceUnity Nama beauty renderer (com.faceunity.nama.FURenderer), whose member names are
 * obfuscated in the SDK build the app links. The native GPU library can't run here: the renderer keeps the
 * beauty settings it is given and hands each texture back unchanged.
 */
package com.faceunity.nama;

import android.content.Context;

public class FURenderer {
    private static boolean libraryLoaded;
    private static String authData;

    private final Context context;
    private final int inputTextureType;
    private final String beautyBundlePath;
    private final int maxFaces;
    private final FaceBeauty faceBeauty = new FaceBeauty();
    private int cameraFacing;
    private int inputImageOrientation;
    private boolean surfaceCreated;

    private FURenderer(Builder builder) {
        this.context = builder.context;
        this.inputTextureType = builder.inputTextureType;
        this.cameraFacing = builder.cameraFacing;
        this.beautyBundlePath = builder.beautyBundlePath;
        this.inputImageOrientation = builder.inputImageOrientation;
        this.maxFaces = builder.maxFaces;
    }

    /** Loads the SDK library (once per process). */
    public static void a(Context context) {
        libraryLoaded = true;
    }

    /** Registers the SDK with its authorisation data (a path or key string). */
    public static void a(Context context, String auth) {
        authData = auth;
    }

    /** The beauty parameters of this renderer. */
    public FaceBeauty b() {
        return faceBeauty;
    }

    /** Releases the GL resources of the current surface. */
    public void a() {
        surfaceCreated = false;
    }

    /** Sets up on the GL thread of a new surface. */
    public void onSurfaceCreated() {
        surfaceCreated = true;
    }

    /**
     * Draws the beauty effect over a texture and answers the texture to send on. With no GPU library
     * here the input texture is answered as it is.
     */
    public int a(int textureId, int width, int height) {
        return textureId;
    }

    /** The camera changed: its facing (0 back, 1 front) and sensor orientation. */
    public void a(int cameraFacing, int orientation) {
        this.cameraFacing = cameraFacing;
        this.inputImageOrientation = orientation;
    }

    /** Beauty parameters (values 0..1 unless noted). */
    public static class FaceBeauty {
        private float cheekThinning;
        private float eyeEnlarging;
        private float colorLevel;
        private float blurLevel;
        private float redLevel;
        private float eyeBright;
        private float toothWhiten;
        private float removePouch;
        private float removeNasolabialFolds;
        private float smile;
        private float cheekV;
        private float cheekNarrow;
        private float faceThreed;
        private float cheekBones;
        private float lowerJaw;
        private String filterName = "origin";
        private float filterLevel;

        /** Face slimming. */
        public void z(float v) {
            cheekThinning = v;
        }

        /** Eye enlarging. */
        public void F(float v) {
            eyeEnlarging = v;
        }

        /** Whitening. */
        public void E(float v) {
            colorLevel = v;
        }

        /** Skin smoothing (0..6). */
        public void u(float v) {
            blurLevel = v;
        }

        /** Rosiness. */
        public void B(float v) {
            redLevel = v;
        }

        /** Eye brightening. */
        public void f(float v) {
            eyeBright = v;
        }

        /** Teeth whitening. */
        public void G(float v) {
            toothWhiten = v;
        }

        /** Dark-circle removal. */
        public void t(float v) {
            removePouch = v;
        }

        /** Nasolabial fold removal. */
        public void v(float v) {
            removeNasolabialFolds = v;
        }

        /** Smile intensity. */
        public void w(float v) {
            smile = v;
        }

        /** V-shaped face. */
        public void D(float v) {
            cheekV = v;
        }

        /** Narrow face. */
        public void e(float v) {
            cheekNarrow = v;
        }

        /** Face shape thinning. */
        public void q(float v) {
            faceThreed = v;
        }

        /** Cheekbone thinning. */
        public void A(float v) {
            cheekBones = v;
        }

        /** Lower jaw thinning. */
        public void l(float v) {
            lowerJaw = v;
        }

        /** Filter by name. */
        public void a(String name) {
            filterName = name;
        }

        /** Filter strength. */
        public void p(float v) {
            filterLevel = v;
        }
    }

    public static class Builder {
        private final Context context;
        private int inputTextureType;
        private int cameraFacing = 1;
        private String beautyBundlePath;
        private int inputImageOrientation = 270;
        private int maxFaces = 1;

        public Builder(Context context) {
            this.context = context;
        }

        /** Input texture type (1 = OES camera texture). */
        public Builder e(int type) {
            inputTextureType = type;
            return this;
        }

        /** Camera facing (0 back, 1 front). */
        public Builder a(int facing) {
            cameraFacing = facing;
            return this;
        }

        /** Path of the beauty bundle to load. */
        public Builder a(String bundlePath) {
            beautyBundlePath = bundlePath;
            return this;
        }

        /** Camera sensor orientation in degrees. */
        public Builder d(int orientation) {
            inputImageOrientation = orientation;
            return this;
        }

        /** Maximum number of faces to track. */
        public Builder g(int faces) {
            maxFaces = faces;
            return this;
        }

        public FURenderer a() {
            return new FURenderer(this);
        }
    }
}
