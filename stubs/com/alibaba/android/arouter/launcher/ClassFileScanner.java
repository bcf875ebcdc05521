// Part of the stand-in for ARouter's runtime (the generated route tables are not made here): reads compiled class
// files to find the classes carrying @Route (CLASS retention, so only in the class file's
// RuntimeInvisibleAnnotations) and the fields carrying @Autowired.
package com.alibaba.android.arouter.launcher;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

final class ClassFileScanner {
    static final String ROUTE_DESC = "Lcom/alibaba/android/arouter/facade/annotation/Route;";
    static final String AUTOWIRED_DESC = "Lcom/alibaba/android/arouter/facade/annotation/Autowired;";

    /** What one class file says: its name, its @Route values, and its @Autowired fields. */
    static final class ClassInfo {
        String className;
        String superName;
        Map<String, Object> route;                                   // element name -> value, null if no @Route
        final List<Object[]> autowired = new ArrayList<>();         // {fieldName, descriptor, Map<String,Object> values}
    }

    private ClassFileScanner() {
    }

    /** Every class under a directory or in a jar that carries @Route. */
    static List<ClassInfo> scanRoutes(File root) throws IOException {
        List<ClassInfo> out = new ArrayList<>();
        if (root.isDirectory()) {
            walk(root, out);
        } else if (root.isFile()) {
            try (ZipFile zip = new ZipFile(root)) {
                Enumeration<? extends ZipEntry> en = zip.entries();
                while (en.hasMoreElements()) {
                    ZipEntry e = en.nextElement();
                    if (e.isDirectory() || !e.getName().endsWith(".class")) continue;
                    try (InputStream in = zip.getInputStream(e)) {
                        addIfRoute(readAll(in), out);
                    }
                }
            }
        }
        return out;
    }

    private static void walk(File dir, List<ClassInfo> out) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) walk(f, out);
            else if (f.getName().endsWith(".class")) addIfRoute(Files.readAllBytes(f.toPath()), out);
        }
    }

    private static void addIfRoute(byte[] bytes, List<ClassInfo> out) {
        if (!contains(bytes, ROUTE_DESC)) return;
        try {
            ClassInfo info = parse(bytes);
            if (info.route != null) out.add(info);
        } catch (RuntimeException e) {
            // not a class file we can read: skip it
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    private static boolean contains(byte[] hay, String needle) {
        byte[] nb = needle.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        outer:
        for (int i = 0; i + nb.length <= hay.length; i++) {
            for (int j = 0; j < nb.length; j++) if (hay[i + j] != nb[j]) continue outer;
            return true;
        }
        return false;
    }

    // ---- the class file reader ----

    private static final class Reader {
        final byte[] b;
        int p;

        Reader(byte[] b) {
            this.b = b;
        }

        int u1() {
            return b[p++] & 0xff;
        }

        int u2() {
            int v = ((b[p] & 0xff) << 8) | (b[p + 1] & 0xff);
            p += 2;
            return v;
        }

        int u4() {
            int v = ((b[p] & 0xff) << 24) | ((b[p + 1] & 0xff) << 16) | ((b[p + 2] & 0xff) << 8) | (b[p + 3] & 0xff);
            p += 4;
            return v;
        }
    }

    /**
     * Only the class name, the superclass name and the annotations on fields and on the class are
     * kept; methods and other attributes are skipped, and annotations are read from both the
     * runtime-visible and the runtime-invisible attributes.
     */
    static ClassInfo parse(byte[] bytes) {
        Reader r = new Reader(bytes);
        if (r.u4() != 0xCAFEBABE) throw new IllegalArgumentException("not a class file");
        r.u2();
        r.u2();
        int cpCount = r.u2();
        Object[] cp = new Object[cpCount];
        int[] tags = new int[cpCount];
        for (int i = 1; i < cpCount; i++) {
            int tag = r.u1();
            tags[i] = tag;
            switch (tag) {
                case 1: { // Utf8
                    int len = r.u2();
                    cp[i] = decodeModifiedUtf8(bytes, r.p, len);
                    r.p += len;
                    break;
                }
                case 3: // Integer
                    cp[i] = r.u4();
                    break;
                case 4: // Float
                    cp[i] = Float.intBitsToFloat(r.u4());
                    break;
                case 5: { // Long
                    long hi = r.u4() & 0xffffffffL, lo = r.u4() & 0xffffffffL;
                    cp[i] = (hi << 32) | lo;
                    i++;
                    break;
                }
                case 6: { // Double
                    long hi = r.u4() & 0xffffffffL, lo = r.u4() & 0xffffffffL;
                    cp[i] = Double.longBitsToDouble((hi << 32) | lo);
                    i++;
                    break;
                }
                case 7: case 8: case 16: case 19: case 20: // Class, String, MethodType, Module, Package
                    cp[i] = r.u2();
                    break;
                case 9: case 10: case 11: case 12: case 17: case 18:
                    r.p += 4;
                    break;
                case 15: // MethodHandle
                    r.p += 3;
                    break;
                default:
                    throw new IllegalArgumentException("bad constant pool tag " + tag);
            }
        }
        ClassInfo info = new ClassInfo();
        r.u2(); // access
        info.className = ((String) cp[(Integer) cp[r.u2()]]).replace('/', '.');
        int superIdx = r.u2();
        info.superName = superIdx == 0 ? null : ((String) cp[(Integer) cp[superIdx]]).replace('/', '.');
        int ifCount = r.u2();
        r.p += ifCount * 2;
        int fieldCount = r.u2();
        for (int f = 0; f < fieldCount; f++) {
            r.u2();
            String name = (String) cp[r.u2()];
            String desc = (String) cp[r.u2()];
            int attrs = r.u2();
            for (int a = 0; a < attrs; a++) {
                String an = (String) cp[r.u2()];
                int len = r.u4();
                int end = r.p + len;
                if ("RuntimeInvisibleAnnotations".equals(an) || "RuntimeVisibleAnnotations".equals(an)) {
                    int num = r.u2();
                    for (int k = 0; k < num; k++) {
                        String type = (String) cp[r.u2()];
                        Map<String, Object> values = readElementPairs(r, cp);
                        if (AUTOWIRED_DESC.equals(type)) info.autowired.add(new Object[]{name, desc, values});
                    }
                }
                r.p = end;
            }
        }
        int methodCount = r.u2();
        for (int m = 0; m < methodCount; m++) {
            r.p += 6;
            int attrs = r.u2();
            for (int a = 0; a < attrs; a++) {
                r.u2();
                int len = r.u4();
                r.p += len;
            }
        }
        int attrs = r.u2();
        for (int a = 0; a < attrs; a++) {
            String an = (String) cp[r.u2()];
            int len = r.u4();
            int end = r.p + len;
            if ("RuntimeInvisibleAnnotations".equals(an) || "RuntimeVisibleAnnotations".equals(an)) {
                int num = r.u2();
                for (int k = 0; k < num; k++) {
                    String type = (String) cp[r.u2()];
                    Map<String, Object> values = readElementPairs(r, cp);
                    if (ROUTE_DESC.equals(type)) info.route = values;
                }
            }
            r.p = end;
        }
        return info;
    }

    private static Map<String, Object> readElementPairs(Reader r, Object[] cp) {
        int pairs = r.u2();
        Map<String, Object> values = new HashMap<>();
        for (int i = 0; i < pairs; i++) {
            String name = (String) cp[r.u2()];
            values.put(name, readElementValue(r, cp));
        }
        return values;
    }

    /**
     * Values come back as raw constant-pool entries, not as the objects reflection would give: an
     * enum value is its constant's name, a class value is its descriptor string, a nested
     * annotation is a map and an array is a list.
     */
    private static Object readElementValue(Reader r, Object[] cp) {
        int tag = r.u1();
        switch (tag) {
            case 'B': case 'C': case 'I': case 'S': case 'Z': case 'D': case 'F': case 'J': case 's': {
                Object v = cp[r.u2()];
                if (tag == 'Z' && v instanceof Integer) return ((Integer) v) != 0;
                return v;
            }
            case 'e': {
                r.u2();
                return cp[r.u2()];
            }
            case 'c':
                return cp[r.u2()];
            case '@': {
                r.u2();
                return readElementPairs(r, cp);
            }
            case '[': {
                int n = r.u2();
                List<Object> l = new ArrayList<>(n);
                for (int i = 0; i < n; i++) l.add(readElementValue(r, cp));
                return l;
            }
            default:
                throw new IllegalArgumentException("bad element value tag " + (char) tag);
        }
    }

    private static String decodeModifiedUtf8(byte[] b, int off, int len) {
        StringBuilder sb = new StringBuilder(len);
        int i = off, end = off + len;
        while (i < end) {
            int c = b[i++] & 0xff;
            if (c < 0x80) {
                sb.append((char) c);
            } else if ((c & 0xe0) == 0xc0) {
                int c2 = b[i++] & 0x3f;
                sb.append((char) (((c & 0x1f) << 6) | c2));
            } else {
                int c2 = b[i++] & 0x3f, c3 = b[i++] & 0x3f;
                sb.append((char) (((c & 0x0f) << 12) | (c2 << 6) | c3));
            }
        }
        return sb.toString();
    }
}
