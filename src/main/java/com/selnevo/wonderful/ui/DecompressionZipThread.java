/*
 * Extracts every entry of a zip file into an output directory on a background thread that starts
 * itself from the constructor, and reports to the caller's Handler: what 1 carries toast text,
 * what 2 carries progress text, and what 3 signals the end after a two-second pause. Entries whose
 * canonical path falls outside the output directory are skipped, and directory entries only create
 * folders. Any exception stops extraction and posts an error toast, so what 3 is never sent in
 * that case.
 */
package com.selnevo.wonderful.ui;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DecompressionZipThread extends Thread {
	String zipPath;
	String outPath;
	Handler handler;

	public DecompressionZipThread(String zipPath, String outPath,
			Handler handler) {
		super();
		this.handler = handler;
		this.zipPath = zipPath;

		this.outPath = outPath;

		// Constructing the object begins extraction, so callers must not call start() again, since
		// Thread throws IllegalThreadStateException on a second start.
		this.start();
	}

	// what = 1: show the text as a toast
	void showToast(final String string) {
		Message m = new Message();
		m.obj = string;
		m.what = 1;
		handler.sendMessage(m);

	}

	// what = 2: show the text as the current progress
	void updateText(final String string) {
		Message m = new Message();
		m.obj = string;
		m.what = 2;
		handler.sendMessage(m);

	}

	@Override
	public void run() {

		super.run();

		showToast("解压期间请勿退出这个界面以及软件");
		File file = new File(zipPath);

		String out = outPath + "/";
		try {
			File outDir = new File(out);
			if (!outDir.exists()) {
				outDir.mkdirs();
			}
			// The trailing separator stops a sibling such as "/out2" from passing the prefix check
			// meant for "/out".
			String outDirCanonical = outDir.getCanonicalPath() + File.separator;
			ZipFile zipFile = new ZipFile(file);
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				String zipEntryName = entry.getName();
				InputStream in = zipFile.getInputStream(entry);

				// Each asterisk in the entry name becomes a slash; for example "a*b.txt" is
				// written to out + "a/b.txt".
				String outPath = (out + zipEntryName).replaceAll("\\*", "/");

				// 跳过会写到输出目录之外的条目
				if (!new File(outPath).getCanonicalPath().startsWith(outDirCanonical)) {
					in.close();
					continue;
				}

				// 判断路径是否存在,不存在则创建文件路径
				File file1 = new File(outPath.substring(0,
						outPath.lastIndexOf('/')));
				if (!file1.exists()) {
					file1.mkdirs();
				}
				// 判断文件全路径是否为文件夹,如果是则已在上面创建,不需要解压
				if (new File(outPath).isDirectory()) {
					continue;
				}
				// Only file entries reach this point, so progress text names written files.
				updateText(outPath);

				OutputStream out1 = new FileOutputStream(outPath);
				// Copies in 1 KB chunks until read returns -1.
				byte[] buf1 = new byte[1024];
				int len;
				while ((len = in.read(buf1)) > 0) {
					out1.write(buf1, 0, len);
				}
				in.close();
				out1.close();
			}
			
			showToast("解压成功");
			updateText("解压结束！将在两秒后退出~");
			// The pause keeps the final message readable before what 3 is sent.
			Thread.sleep(2000);
			// what = 3: extraction finished
			handler.sendEmptyMessage(3);

		}

		catch (Exception e) {
			// A failure on one entry aborts the remaining entries, and files already written stay
			// on disk.
			e.printStackTrace();
			showToast("解压错误");
		}

	}
}
