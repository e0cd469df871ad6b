/*
 * Wraps a zip archive of card images so callers can delete an entry or list entry names containing
 * some text; both methods share the handle opened once by the constructor.
 */
package com.selvitia.feihua.util;

import java.util.ArrayList;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

public class CardImageUtil {
    private ZipFile zipFile;
    public static final int TYPE_KM = 0;
    public static final int TYPE_PATH = 1;

    /**
     * If the archive cannot be opened, zipFile stays null, and both methods check for that.
     */
    public CardImageUtil(String zpath) {
        try {
            zipFile = new ZipFile(zpath);
        } catch (ZipException e) {
        }
    }

    /**
     * Returns an empty string on success, otherwise an error message. TYPE_KM turns sound "12"
     * into "pics/12.jpg"; any other type uses sound as the entry path.
     */
    public String DelCardImage(int type, String sound) {
        if (zipFile == null)
            return "压缩包读取失败";
        try {
            String path = "";
            if (type == TYPE_KM)
                path = "pics/" + sound + ".jpg";
            else
                path = sound;
            zipFile.removeFile(path);
            return "";
        } catch (ZipException e) {
            return "" + e;
        }
    }

    /**
     * 查询
     */
    public List<String> CIQuery(String text) {
        List<String> lFiles = new ArrayList<String>();
        if (zipFile == null)
            return lFiles;
        try {
            List<FileHeader> fle = zipFile.getFileHeaders();
            for (int i = 0; i < fle.size(); i++) {
                String path = fle.get(i).getFileName();
                // The match is case-sensitive, and an empty text matches every entry.
                if (path.indexOf(text) != -1)
                    lFiles.add(path);
            }
        } catch (ZipException e) {
        }
        return lFiles;
    }
}
