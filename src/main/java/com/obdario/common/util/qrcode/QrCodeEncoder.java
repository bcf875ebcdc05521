/*
 * Turns text into a QR symbol in a fixed pipeline: encode picks the version, builds the bit stream
 * and passes it through interleave for Reed-Solomon blocks, then lays out the function patterns
 * before the data. The two grids m and f are shared by every layout helper: set writes a module
 * and marks it reserved, and drawCodewords and applyMask touch only unreserved modules. Masks are
 * tried by applying, scoring and applying again, which undoes them because inversion is its own
 * inverse. createQrCode only samples the finished grid into pixels.
 */
package com.obdario.common.util.qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.charset.StandardCharsets;

/**
 * Draws a text (a share link) as a QR code bitmap: byte mode, error correction level M, the smallest of
 * versions 1 to 10 that holds the text (up to 213 bytes), the mask with the lowest penalty, a 4-module quiet
 * zone, scaled to the size asked for.
 */
public final class QrCodeEncoder {

    // per version 1..10, level M: EC codewords per block, blocks of group 1, data codewords of group 1,
    // blocks of group 2, data codewords of group 2
    private static final int[][] BLOCKS = {
            {10, 1, 16, 0, 0}, {16, 1, 28, 0, 0}, {26, 1, 44, 0, 0}, {18, 2, 32, 0, 0}, {24, 2, 43, 0, 0},
            {16, 4, 27, 0, 0}, {18, 4, 31, 0, 0}, {22, 2, 38, 2, 39}, {22, 3, 36, 2, 37}, {26, 4, 43, 1, 44}};
    /**
     * Alignment centre coordinates per version, indexed by version - 1; version 1 has none, so its
     * row is empty.
     */
    private static final int[][] ALIGN = {
            {}, {6, 18}, {6, 22}, {6, 26}, {6, 30}, {6, 34}, {6, 22, 38}, {6, 24, 42}, {6, 26, 46}, {6, 28, 50}};
    private static final int[] REMAINDER_BITS = {0, 7, 7, 7, 7, 7, 0, 0, 0, 0};

    /**
     * EXP is twice the field size so that mul can add two logs (each at most 254) without reducing
     * modulo 255.
     */
    private static final int[] EXP = new int[512];
    private static final int[] LOG = new int[256];

    static {
        // Fills the powers of 2 in GF(256): each doubling that passes 255 is reduced by XOR with
        // the field polynomial, and LOG records the inverse; LOG[0] stays unused because mul
        // returns 0 first.
        int x = 1;
        for (int i = 0; i < 255; i++) {
            EXP[i] = x;
            LOG[x] = i;
            x <<= 1;
            if (x >= 256) {
                x ^= 0x11D;
            }
        }
        for (int i = 255; i < 512; i++) {
            EXP[i] = EXP[i - 255];
        }
    }

    private QrCodeEncoder() {
    }

    /** The QR code of text, width x height pixels; null when the text is empty or too long. */
    public static Bitmap createQrCode(String text, int width, int height) {
        boolean[][] modules = encode(text);
        if (modules == null || width <= 0 || height <= 0) {
            return null;
        }
        int n = modules.length;
        int quiet = 4;
        int total = n + quiet * 2;
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Maps each pixel back to a module across the grid plus quiet zone; e.g. n = 21, total
            // 29, height 290 puts y = 40 at 40 * 29 / 290 - 4 = 0, the first module row, while
            // every y below 40 lands in the light quiet zone.
            int my = y * total / height - quiet;
            for (int x = 0; x < width; x++) {
                int mx = x * total / width - quiet;
                boolean dark = mx >= 0 && my >= 0 && mx < n && my < n && modules[my][mx];
                pixels[y * width + x] = dark ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /** The modules (true = dark) of the text's QR code, null when it does not fit. */
    public static boolean[][] encode(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        int version = -1;
        // Takes the first version whose capacity holds 4 mode bits, the count field and the data;
        // e.g. 20 bytes need 4 + 8 + 160 = 172 bits, too many for version 1 (128) but within
        // version 2 (224).
        for (int v = 1; v <= 10; v++) {
            // The byte count field is 8 bits wide up to version 9 and 16 bits at version 10.
            int countBits = v < 10 ? 8 : 16;
            if (4 + countBits + data.length * 8 <= dataCodewords(v) * 8) {
                version = v;
                break;
            }
        }
        if (version < 0) {
            return null;
        }
        int capacity = dataCodewords(version);
        BitBuffer bits = new BitBuffer();
        bits.append(0x4, 4);
        bits.append(data.length, version < 10 ? 8 : 16);
        for (byte b : data) {
            bits.append(b & 0xFF, 8);
        }
        // Terminator of up to four zero bits, cut short when the stream already fills the
        // capacity.
        bits.append(0, Math.min(4, capacity * 8 - bits.size));
        // Pads to a byte boundary so that toBytes, which drops a partial last byte, loses nothing.
        bits.append(0, (8 - bits.size % 8) % 8);
        // Fills the rest of the capacity with pad bytes alternating 0xEC and 0x11, since XOR with
        // both toggles between them.
        for (int pad = 0xEC; bits.size < capacity * 8; pad ^= 0xEC ^ 0x11) {
            bits.append(pad, 8);
        }
        byte[] codewords = interleave(version, bits.toBytes());

        // Side length: 21 modules at version 1, 57 at version 10.
        int size = version * 4 + 17;
        boolean[][] modules = new boolean[size][size];
        boolean[][] function = new boolean[size][size];
        // Function patterns go first so that f already marks every reserved module when
        // drawCodewords fills the rest.
        drawFunctionPatterns(version, modules, function);
        drawCodewords(version, codewords, modules, function);

        int bestMask = 0;
        long bestPenalty = Long.MAX_VALUE;
        // Each trial draws that mask's format bits before scoring, as they count toward the
        // penalty; the second applyMask undoes the mask, and the next trial simply overwrites the
        // format bits.
        for (int mask = 0; mask < 8; mask++) {
            applyMask(mask, modules, function);
            drawFormat(mask, modules, function);
            long p = penalty(modules);
            if (p < bestPenalty) {
                bestPenalty = p;
                bestMask = mask;
            }
            applyMask(mask, modules, function);
        }
        applyMask(bestMask, modules, function);
        drawFormat(bestMask, modules, function);
        return modules;
    }

    private static int dataCodewords(int version) {
        // E.g. version 8 gives 2 * 38 + 2 * 39 = 154 data codewords.
        int[] b = BLOCKS[version - 1];
        return b[1] * b[2] + b[3] * b[4];
    }

    // ------------------------------------------------------------------ error correction

    private static byte[] interleave(int version, byte[] data) {
        int[] b = BLOCKS[version - 1];
        int ecLen = b[0];
        int blockCount = b[1] + b[3];
        byte[][] dataBlocks = new byte[blockCount][];
        byte[][] ecBlocks = new byte[blockCount][];
        int[] gen = generator(ecLen);
        int pos = 0;
        // Cuts the data into consecutive blocks, group 1 first, and computes each block's error
        // correction bytes on its own.
        for (int i = 0; i < blockCount; i++) {
            int len = i < b[1] ? b[2] : b[4];
            dataBlocks[i] = new byte[len];
            System.arraycopy(data, pos, dataBlocks[i], 0, len);
            pos += len;
            ecBlocks[i] = remainder(dataBlocks[i], gen);
        }
        int total = data.length + ecLen * blockCount;
        byte[] out = new byte[total];
        int k = 0;
        int maxData = Math.max(b[2], b[4]);
        // Writes data column by column across blocks; in version 8 the last column exists only in
        // the two 39-byte blocks, so the 38-byte ones are skipped there. Error bytes follow the
        // same way, all blocks having the same length.
        for (int i = 0; i < maxData; i++) {
            for (int j = 0; j < blockCount; j++) {
                if (i < dataBlocks[j].length) {
                    out[k++] = dataBlocks[j][i];
                }
            }
        }
        for (int i = 0; i < ecLen; i++) {
            for (int j = 0; j < blockCount; j++) {
                out[k++] = ecBlocks[j][i];
            }
        }
        return out;
    }

    /** Coefficients (highest first, leading 1 left out) of the generator polynomial of the degree. */
    private static int[] generator(int degree) {
        int[] g = new int[degree];
        g[degree - 1] = 1;
        int root = 1;
        // Multiplies the running product by (x + alpha^i) for i = 0 to degree - 1; e.g. degree 1
        // yields [1], the polynomial x + 1.
        for (int i = 0; i < degree; i++) {
            for (int j = 0; j < degree; j++) {
                g[j] = mul(g[j], root);
                if (j + 1 < degree) {
                    g[j] ^= g[j + 1];
                }
            }
            root = mul(root, 2);
        }
        return g;
    }

    private static byte[] remainder(byte[] data, int[] gen) {
        int[] r = new int[gen.length];
        for (byte d : data) {
            // Polynomial long division of the data by the generator, shifting r left by one
            // coefficient per data byte; r ends as the error correction bytes.
            int factor = (d & 0xFF) ^ r[0];
            System.arraycopy(r, 1, r, 0, r.length - 1);
            r[r.length - 1] = 0;
            for (int i = 0; i < r.length; i++) {
                r[i] ^= mul(gen[i], factor);
            }
        }
        byte[] out = new byte[r.length];
        for (int i = 0; i < r.length; i++) {
            out[i] = (byte) r[i];
        }
        return out;
    }

    private static int mul(int a, int b) {
        // Zero has no logarithm, so it is handled before the table lookup.
        if (a == 0 || b == 0) {
            return 0;
        }
        return EXP[LOG[a] + LOG[b]];
    }

    // ------------------------------------------------------------------ layout

    private static void set(boolean[][] m, boolean[][] f, int x, int y, boolean dark) {
        // Every module written through set is marked reserved in f, so masking and data placement
        // leave it alone.
        m[y][x] = dark;
        f[y][x] = true;
    }

    private static void drawFunctionPatterns(int version, boolean[][] m, boolean[][] f) {
        int size = m.length;
        // Timing patterns along row and column 6, dark on even indices; the finders and alignment
        // patterns drawn afterwards overwrite them where they overlap.
        for (int i = 0; i < size; i++) {
            set(m, f, 6, i, i % 2 == 0);
            set(m, f, i, 6, i % 2 == 0);
        }
        // Finders centred three modules in from three corners; their 9 x 9 area includes the light
        // separator.
        drawFinder(m, f, 3, 3);
        drawFinder(m, f, size - 4, 3);
        drawFinder(m, f, 3, size - 4);
        int[] align = ALIGN[version - 1];
        for (int i = 0; i < align.length; i++) {
            for (int j = 0; j < align.length; j++) {
                // Alignment centres that would fall on the three finders are skipped.
                boolean corner = (i == 0 && j == 0) || (i == 0 && j == align.length - 1)
                        || (i == align.length - 1 && j == 0);
                if (!corner) {
                    // 5 x 5 pattern: dark centre and outer ring, light ring at distance 1.
                    for (int dy = -2; dy <= 2; dy++) {
                        for (int dx = -2; dx <= 2; dx++) {
                            set(m, f, align[i] + dx, align[j] + dy,
                                    Math.max(Math.abs(dx), Math.abs(dy)) != 1);
                        }
                    }
                }
            }
        }
        // reserve the format areas (drawn per mask) and the dark module
        drawFormat(0, m, f);
        // Version information from version 7 on: 6 version bits followed by a 12-bit polynomial
        // remainder, placed as a 3 x 6 block near the top-right corner and mirrored near the
        // bottom-left.
        if (version >= 7) {
            int rem = version;
            for (int i = 0; i < 12; i++) {
                rem = (rem << 1) ^ ((rem >>> 11) * 0x1F25);
            }
            long bits = ((long) version << 12) | rem;
            for (int i = 0; i < 18; i++) {
                boolean bit = ((bits >>> i) & 1) != 0;
                int a = size - 11 + i % 3;
                int b = i / 3;
                set(m, f, a, b, bit);
                set(m, f, b, a, bit);
            }
        }
    }

    private static void drawFinder(boolean[][] m, boolean[][] f, int cx, int cy) {
        int size = m.length;
        for (int dy = -4; dy <= 4; dy++) {
            for (int dx = -4; dx <= 4; dx++) {
                // Concentric squares by Chebyshev distance: dark at 0, 1 and 3, light at 2 and 4
                // (the separator); parts off the grid are clipped.
                int dist = Math.max(Math.abs(dx), Math.abs(dy));
                int x = cx + dx;
                int y = cy + dy;
                if (x >= 0 && x < size && y >= 0 && y < size) {
                    set(m, f, x, y, dist != 2 && dist != 4);
                }
            }
        }
    }

    private static void drawFormat(int mask, boolean[][] m, boolean[][] f) {
        int size = m.length;
        int data = mask; // level M has the bits 00
        int rem = data;
        // Computes a 10-bit polynomial remainder of the 5 data bits with the constant as divisor;
        // the 15 bits are then XORed with a fixed constant.
        for (int i = 0; i < 10; i++) {
            rem = (rem << 1) ^ ((rem >>> 9) * 0x537);
        }
        int bits = ((data << 10) | rem) ^ 0x5412;
        // First copy around the top-left finder, skipping row and column 6 of the timing patterns.
        for (int i = 0; i <= 5; i++) {
            set(m, f, 8, i, bit(bits, i));
        }
        set(m, f, 8, 7, bit(bits, 6));
        set(m, f, 8, 8, bit(bits, 7));
        set(m, f, 7, 8, bit(bits, 8));
        for (int i = 9; i < 15; i++) {
            set(m, f, 14 - i, 8, bit(bits, i));
        }
        // Second copy split between row 8 at the right edge (bits 0-7) and column 8 at the bottom
        // (bits 8-14).
        for (int i = 0; i < 8; i++) {
            set(m, f, size - 1 - i, 8, bit(bits, i));
        }
        for (int i = 8; i < 15; i++) {
            set(m, f, 8, size - 15 + i, bit(bits, i));
        }
        set(m, f, 8, size - 8, true);
    }

    private static boolean bit(int value, int i) {
        return ((value >>> i) & 1) != 0;
    }

    private static void drawCodewords(int version, byte[] codewords, boolean[][] m, boolean[][] f) {
        int size = m.length;
        int totalBits = codewords.length * 8;
        int i = 0;
        // Walks column pairs from the right edge, jumping from column 6 to 5 so that the vertical
        // timing column is never the right column of a pair.
        for (int right = size - 1; right >= 1; right -= 2) {
            if (right == 6) {
                right = 5;
            }
            for (int vert = 0; vert < size; vert++) {
                for (int j = 0; j < 2; j++) {
                    int x = right - j;
                    // The direction alternates per pair: the first pair (right = size - 1, an even
                    // number) runs upward, the next downward.
                    boolean upward = ((right + 1) & 2) == 0;
                    int y = upward ? size - 1 - vert : vert;
                    if (!f[y][x] && i < totalBits) {
                        // Bits are read most significant first; modules still free once the bits
                        // run out keep their light value.
                        m[y][x] = ((codewords[i >>> 3] >>> (7 - (i & 7))) & 1) != 0;
                        i++;
                    }
                }
            }
        }
    }

    private static void applyMask(int mask, boolean[][] m, boolean[][] f) {
        int size = m.length;
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Only unreserved modules flip, so applying the same mask twice restores the grid.
                if (f[y][x]) {
                    continue;
                }
                boolean invert;
                switch (mask) {
                    case 0: invert = (x + y) % 2 == 0; break;
                    case 1: invert = y % 2 == 0; break;
                    case 2: invert = x % 3 == 0; break;
                    case 3: invert = (x + y) % 3 == 0; break;
                    case 4: invert = (x / 3 + y / 2) % 2 == 0; break;
                    case 5: invert = x * y % 2 + x * y % 3 == 0; break;
                    case 6: invert = (x * y % 2 + x * y % 3) % 2 == 0; break;
                    default: invert = ((x + y) % 2 + x * y % 3) % 2 == 0; break;
                }
                if (invert) {
                    m[y][x] = !m[y][x];
                }
            }
        }
    }

    /** Penalty of rules 1 (runs), 2 (2x2 blocks) and 4 (balance). */
    private static long penalty(boolean[][] m) {
        int size = m.length;
        long p = 0;
        for (int y = 0; y < size; y++) {
            int run = 1;
            // Each run of 5 or more equal modules scores run - 2, e.g. 5 scores 3 and 7 scores 5;
            // a run reaching the row's end is counted after the loop.
            for (int x = 1; x < size; x++) {
                if (m[y][x] == m[y][x - 1]) {
                    run++;
                } else {
                    if (run >= 5) {
                        p += run - 2;
                    }
                    run = 1;
                }
            }
            if (run >= 5) {
                p += run - 2;
            }
        }
        // The same run rule down each column.
        for (int x = 0; x < size; x++) {
            int run = 1;
            for (int y = 1; y < size; y++) {
                if (m[y][x] == m[y - 1][x]) {
                    run++;
                } else {
                    if (run >= 5) {
                        p += run - 2;
                    }
                    run = 1;
                }
            }
            if (run >= 5) {
                p += run - 2;
            }
        }
        int dark = 0;
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                if (m[y][x]) {
                    dark++;
                }
                // Each 2 x 2 block of one colour adds 3; overlapping blocks each count.
                if (x > 0 && y > 0 && m[y][x] == m[y][x - 1] && m[y][x] == m[y - 1][x]
                        && m[y][x] == m[y - 1][x - 1]) {
                    p += 3;
                }
            }
        }
        int total = size * size;
        // Balance rule: for 21 x 21 (441 modules) with 300 dark, |6000 - 4410| = 1590, (1590 +
        // 440) / 441 = 4, k = 3, adding 30; with 200 dark k is 0.
        int k = (Math.abs(dark * 20 - total * 10) + total - 1) / total - 1;
        p += Math.max(0, k) * 10L;
        return p;
    }

    /**
     * Growable bit stream, filled most significant bit first within each byte.
     */
    private static final class BitBuffer {
        private byte[] bytes = new byte[64];
        private int size;

        void append(int value, int length) {
            for (int i = length - 1; i >= 0; i--) {
                // Doubles the array before the next bit would fall past its end.
                if (size / 8 >= bytes.length) {
                    byte[] bigger = new byte[bytes.length * 2];
                    System.arraycopy(bytes, 0, bigger, 0, bytes.length);
                    bytes = bigger;
                }
                if (((value >>> i) & 1) != 0) {
                    bytes[size / 8] |= (byte) (0x80 >>> (size % 8));
                }
                size++;
            }
        }

        byte[] toBytes() {
            // Only whole bytes are returned; a trailing partial byte is dropped.
            byte[] out = new byte[size / 8];
            System.arraycopy(bytes, 0, out, 0, out.length);
            return out;
        }
    }
}
