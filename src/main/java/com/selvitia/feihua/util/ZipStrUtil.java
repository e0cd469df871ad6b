/*
 * Gzips a string's UTF-8 bytes and carries the result as a String, one ISO-8859-1 character per
 * byte; unCompress reverses both steps.
 */
package com.selvitia.feihua.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class ZipStrUtil {
    //  压缩
    public static String compress(String str) throws IOException {
        // Null and empty input are returned unchanged, not compressed.
        if (str == null || str.length() == 0) {
            return str;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(str.getBytes("UTF-8"));
        gzip.close();
        // ISO-8859-1 maps all 256 byte values to single characters, so unCompress gets back the
        // exact bytes.
        return out.toString("ISO-8859-1");
    }

    //解压缩
    public static String unCompress(String str) throws IOException {
        if (str == null || str.length() == 0) {
            return str;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(str.getBytes("ISO-8859-1"));
        GZIPInputStream gunzip = new GZIPInputStream(in);

        byte[] buffer = new byte[256];
        int n;
        // read returns -1 at the end of the gzip stream, which ends the loop.
        while ((n = gunzip.read(buffer)) >= 0) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
