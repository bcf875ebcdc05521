/*
 * Reads a whole byte stream into memory, either from an Android raw resource or from a file path.
 * Both methods copy in fixed-size chunks into a ByteArrayOutputStream, close the input in a
 * finally block, print any IOException and return null on failure instead of throwing.
 */
package com.rensavio.im.io;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 功能描述：
 * 文件字节加载器，用于加载本地文件或原始资源文件
 *
 */

public class FileBytesLoader {
    
    /**
     * 加载原始资源文件为字节数组
     * 
     * @param context 上下文
     * @param resourceId 资源ID
     * @return 文件字节数组，失败返回null
     */
    public static byte[] loadRawResource(Context context, int resourceId) {
        byte[] result = null;
        BufferedInputStream is = null;
        
        try {
            InputStream raw = context.getResources().openRawResource(resourceId);
            is = new BufferedInputStream(raw);
            // The initial capacity is taken from available(). When it reports 0, no array is
            // allocated and null is returned.
            int size = is.available();
            
            if (size > 0) {

                result = new byte[size];
            }
            
            if (result != null) {
                byte[] buffer = new byte[256];
                
                // Chunks are collected until end of stream; the buffer grows past the initial size.
                ByteArrayOutputStream out = new ByteArrayOutputStream(size);
                // Reads up to 256 bytes per call; a 600-byte resource, for example, takes reads of
                // 256, 256 and 88 before read returns -1.
                for (int len; (len = is.read(buffer, 0, 256)) != -1; ) {
                    out.write(buffer, 0, len);
                }
                // The returned copy is sized by the bytes actually read rather than by
                // available(), so the array preallocated from the size check is replaced.
                result = out.toByteArray();
                
                return result;
            }
        } catch (IOException e) {
            // If reading fails, result still holds the zero-filled array allocated from
            // available(), not null, and that array is returned after the stream is closed.
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        
        return result;
    }
    
    /**
     * 从文件路径读取字节数组
     * 
     * @param filePath 文件路径
     * @return 文件字节数组，失败返回null
     */
    public static byte[] readFileBytes(String filePath) {
        File file = new File(filePath);
        
        // A missing path returns null without opening anything; a directory passes this check,
        // then fails in FileInputStream and also ends in null.
        if (!file.exists()) {
            return null;
        }
        
        ByteArrayOutputStream bOut = null;
        try {
            // The length is cast to int only as the initial capacity; a negative result makes the
            // constructor throw, which is caught and leaves bOut null, so the method returns null.
            bOut = new ByteArrayOutputStream((int) file.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        if (bOut != null) {
            BufferedInputStream in = null;
            try {
                in = new BufferedInputStream(new FileInputStream(file));
                byte[] temp = new byte[1024 * 3];
                int size = 0;
                
                // Copies in 3072-byte chunks until read returns -1.
                while ( -1 != (size = in.read(temp, 0, temp.length))) {
                    bOut.write(temp, 0, size);
                }
                return bOut.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (bOut != null) {
                    try {
                        bOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        
        return null;
    }
}
