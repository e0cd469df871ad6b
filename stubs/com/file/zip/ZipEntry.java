/* Stand-in for com.file.zip (not served here): one entry of a ZipFile. */
package com.file.zip;

public class ZipEntry {
    final java.util.zip.ZipEntry entry;

    ZipEntry(java.util.zip.ZipEntry entry) {
        this.entry = entry;
    }

    public String getName() {
        return entry.getName();
    }

    public boolean isDirectory() {
        return entry.isDirectory();
    }
}
