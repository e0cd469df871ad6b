package com.selvitia.feihua.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Plain java.io helpers, used for paths outside the document tree.
 */
public class FileUtil {
    /**
     * 获得指定目录下的子文件夹路径集合
     */
    public static List<String> getFolder(String dir_path) {
        List<String> root_list = new ArrayList<>();
        // 返回的是一个绝对路径，不是文件名
        File file = new File(dir_path);
        // 获得指定目录下所有文件
        File[] file_array = file.listFiles();
        // 遍历文件夹下的所有目录
        for (File files : file_array) {
            if (files.isDirectory()) {
                root_list.add(files.getAbsolutePath());
            }
        }
        return root_list;
    }

    /**
     * 根据文件路径返回文件名，带后缀
     *
     * @param url 传入文件路径
     * @return 文件名segment[segment.length - 1]
     */
    public static String getFilename(String url) {
        if (url != null) {
            String[] segment = url.split("/");
            return segment[segment.length - 1];
        }
        return null;
    }

    /**
     * 递归删除文件夹
     *
     * @param path 输入文件夹路径
     * @return 删除结果
     */
    public static boolean delFile(String path) {
        File file = new File(path);
        if (file.isDirectory()) {
            // 如果下面还有文件
            for (File file1 : file.listFiles()) {
                Log.e("遍历文件", "文件名为" + file1);
                delFile(file1.getAbsolutePath());
            }
            return file.delete();
        } else {
            return file.exists() && file.isFile() && file.delete();
        }
    }

    /**
     * 重命名
     *
     * @param filepath 重命名的路径
     * @param newname  新路径名称
     */
    public static boolean reName(String filepath, String newname) {
        File f = new File(filepath);
        if (f.exists()) {
            String[] s = filepath.split("/");
            StringBuilder newfilepath = new StringBuilder();
            for (int i = 0; i < s.length - 1; i++) {
                newfilepath.append(s[i]).append("/");
            }
            return f.renameTo(new File(newfilepath + newname));
        } else {
            return false;
        }
    }

    /**
     * 复制文件
     *
     * @param oldpath  旧的文件地址
     * @param newpath  新的文件地址
     * @param isrename 是否重命名
     * @throws IOException
     */
    public static void copyFile(String oldpath, String newpath, boolean isrename) throws FileNotFoundException, IOException {
        String[] s = null;
        if (!isrename) {
            s = oldpath.split("/");
            newpath = newpath + "/" + s[s.length - 1];
        }
        // Both streams are closed on every path, also when opening or copying fails.
        try (FileInputStream in = new FileInputStream(oldpath); // 输入流读取文件
             FileOutputStream out = new FileOutputStream(newpath)) { // 输出流写出文件
        byte[] bt = new byte[1024]; // 字节数组
        int len;
        while ((len = in.read(bt)) != -1) {  // while循环判断是否读取完毕
            out.write(bt, 0, len);  // 写出文件
        }
        out.close();  // 进行关闭
        in.close();
        }
    }

    /**
     * 移动文件
     *
     * @param oldpath  旧的文件地址
     * @param newpath  新的文件地址
     * @param isrename 是否重命名
     * @throws IOException
     */
    public static void moveFile(String oldpath, String newpath, boolean isrename) throws FileNotFoundException, IOException {
        String[] s = null;
        if (!isrename) {
            s = oldpath.split("/");
            newpath = newpath + "/" + s[s.length - 1];
        }
        // Both streams are closed on every path, also when opening or copying fails.
        try (FileInputStream in = new FileInputStream(oldpath); // 输入流读取文件
             FileOutputStream out = new FileOutputStream(newpath)) { // 输出流写出文件
        byte[] bt = new byte[1024]; // 字节数组
        int len;
        while ((len = in.read(bt)) != -1) {  // while循环判断是否读取完毕
            out.write(bt, 0, len);  // 写出文件
        }
        out.close();  // 进行关闭
        in.close();
        }
        File f = new File(oldpath);
        if (f.exists() && f.isFile()) {
            f.delete();
        }
    }

    /**
     * 获得父目录的路径
     *
     * @param path 输入路径（若是文件也就是到文件的全路径）
     * @return 父目录的路径
     */
    public static String getParentFilePath(String path) {
        // path must have a parent component. The result is absolute.
        return new File(path).getParentFile().getAbsolutePath();
    }

}
