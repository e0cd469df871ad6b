/*
 * Stand-in for the Bmob SDK's BmobFile: an upload copies the file into the store's folder (Bmob.filesDir)
 * and gives it a file URL; a download reads a file URL or an http(s) URL into the given file.
 */
package cn.bmob.v3.datatype;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.DownloadFileListener;
import cn.bmob.v3.listener.UploadBatchListener;
import cn.bmob.v3.listener.UploadFileListener;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BmobFile {
    private String filename;
    private String group;
    private String url;
    private transient File localFile;
    private transient volatile boolean cancelled;

    public BmobFile(File file) {
        this.localFile = file;
        this.filename = file.getName();
    }

    public BmobFile(String filename, String group, String url) {
        this.filename = filename;
        this.group = group;
        this.url = url;
    }

    public String getFileUrl() {
        return url;
    }

    private BmobException upload() {
        if (localFile == null || !localFile.isFile())
            return new BmobException(9016, "file does not exist: " + localFile);
        try {
            File dir = new File(Bmob.filesDir(), Long.toHexString(System.nanoTime()));
            dir.mkdirs();
            File copy = new File(dir, filename);
            Files.copy(localFile.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            url = copy.toURI().toString();
            return null;
        } catch (IOException e) {
            return new BmobException(9015, e.toString());
        }
    }

    public void uploadblock(UploadFileListener listener) {
        // The copy runs on the calling thread before this method returns, and only the callbacks
        // are posted; the Bmob SDK uploads in the background and reports solely through the
        // listener.
        BmobException e = upload();
        Bmob.post(() -> {
            if (e == null) listener.onProgress(100);
            listener.done(e);
        });
    }

    /**
     * Every file is copied on the calling thread, one after another, before this returns, unlike
     * the Bmob SDK, which uploads the batch in the background.
     */
    public static void uploadBatch(String[] paths, UploadBatchListener listener) {
        List<BmobFile> files = new ArrayList<>();
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < paths.length; i++) {
            BmobFile f = new BmobFile(new File(paths[i]));
            BmobException e = f.upload();
            if (e != null) {
                Bmob.post(() -> listener.onError(e.getErrorCode(), e.getMessage()));
                return;
            }
            files.add(f);
            urls.add(f.url);
            int index = i + 1;
            Bmob.post(() -> listener.onProgress(index, 100, paths.length, index * 100 / paths.length));
        }
        Bmob.post(() -> listener.onSuccess(files, urls));
    }

    /** Downloads on a worker thread; progress and the end are reported on the main thread. */
    public void download(File target, DownloadFileListener listener) {
        cancelled = false;
        new Thread(() -> {
            BmobException error = null;
            File parent = target.getParentFile();
            if (parent != null) parent.mkdirs();
            try {
                if (url == null) throw new IOException("no url");
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                        if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());
                        copy(r.body().byteStream(), r.body().contentLength(), target, listener);
                    }
                } else {
                    URL u = new URL(url);
                    try (InputStream in = u.openStream()) {
                        copy(in, u.openConnection().getContentLengthLong(), target, listener);
                    }
                }
                if (cancelled) error = new BmobException(9015, "download cancelled");
            } catch (IOException e) {
                error = new BmobException(9015, e.toString());
            }
            BmobException e = error;
            Bmob.post(() -> listener.done(e == null ? target.getAbsolutePath() : null, e));
        }).start();
    }

    private void copy(InputStream in, long length, File target, DownloadFileListener listener) throws IOException {
        byte[] buf = new byte[8192];
        long done = 0;
        int last = -1;
        try (OutputStream out = new FileOutputStream(target)) {
            for (int n; !cancelled && (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                done += n;
                int percent = length > 0 ? (int) (done * 100 / length) : 0;
                if (percent != last) {
                    last = percent;
                    // The network speed is always passed as 0 here, while the Bmob SDK reports a
                    // measured speed in this argument.
                    Bmob.post(() -> listener.onProgress(percent, 0));
                }
            }
        }
    }

    public void cancel() {
        cancelled = true;
    }
}
