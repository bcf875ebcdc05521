// Stands in for the SVGA player (com.opensource.svgaplayer.SVGAVideoEntity): a decoded animation file. The
// vector frames are not rendered here; the entity keeps the file's bytes, its frame count and frame rate
// (read from the movie.spec of a zipped file when present; otherwise 20 frames at 20 fps).
package com.opensource.svgaplayer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SVGAVideoEntity {
    private final byte[] data;
    private int fps = 20;
    private int frames = 20;
    private double videoWidth;
    private double videoHeight;
    public boolean antiAlias = true;

    public SVGAVideoEntity(byte[] data) {
        this.data = data;
        readSpec();
    }

    private void readSpec() {
        if (data == null || data.length < 4 || data[0] != 'P' || data[1] != 'K') return;
        try (ZipInputStream zin = new ZipInputStream(new ByteArrayInputStream(data))) {
            ZipEntry e;
            while ((e = zin.getNextEntry()) != null) {
                if (!"movie.spec".equals(e.getName())) continue;
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = zin.read(buf)) > 0) bos.write(buf, 0, n);
                org.json.JSONObject spec = new org.json.JSONObject(bos.toString("UTF-8"));
                org.json.JSONObject params = spec.optJSONObject("movie") != null ? spec.optJSONObject("movie") : spec;
                org.json.JSONObject box = params.optJSONObject("viewBox");
                if (box != null) {
                    videoWidth = box.optDouble("width", 0);
                    videoHeight = box.optDouble("height", 0);
                }
                fps = Math.max(1, params.optInt("fps", fps));
                frames = Math.max(1, params.optInt("frames", frames));
                return;
            }
        } catch (Exception ignored) {
            // not a readable spec: keep the defaults
        }
    }

    public int getFPS() {
        return fps;
    }

    public int getFrames() {
        return frames;
    }

    public double getVideoWidth() {
        return videoWidth;
    }

    public double getVideoHeight() {
        return videoHeight;
    }

    public byte[] getData() {
        return data;
    }
}
