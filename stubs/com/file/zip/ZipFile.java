/* Stand-in for com.file.zip (not served here): a zip archive read through java.util.zip. */
package com.file.zip;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

public class ZipFile {
    private final java.util.zip.ZipFile zip;

    public ZipFile(String path) throws IOException {
        zip = new java.util.zip.ZipFile(path);
    }

    public Enumeration<ZipEntry> getEntries() {
        Enumeration<? extends java.util.zip.ZipEntry> e = zip.entries();
        return new Enumeration<ZipEntry>() {
            @Override
            public boolean hasMoreElements() {
                return e.hasMoreElements();
            }

            @Override
            public ZipEntry nextElement() {
                return new ZipEntry(e.nextElement());
            }
        };
    }

    public ZipEntry getEntry(String name) {
        java.util.zip.ZipEntry e = zip.getEntry(name);
        return e == null ? null : new ZipEntry(e);
    }

    public InputStream getInputStream(ZipEntry entry) throws IOException {
        return zip.getInputStream(entry.entry);
    }

    public void close() throws IOException {
        zip.close();
    }
}
