/*
 * Shows two buttons that open web pages in a browser and one that starts NewWjxz to pick a zip,
 * which is then extracted by DecompressionZipThread. For a picked file, the target folder is the
 * first line of the app-private path.txt. onChoice instead targets the external storage root. The
 * thread reports back through handler, which shows message 1 as a toast and message 2 in 解压显示, and
 * finishes the activity on message 3.
 */
package com.selnevo.wonderful.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.selvitia.feihua.R;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

import unnamed.LogCatBroadcaster;

// 下载资源包及解压导入页面
public class NewYgoxiazai extends Activity implements OnChoiceFile {
	AlertDialog dialog;
	Context context = this;
	String 显示;
	TextView 解压显示;
	/**
	 * Constructed with the activity on the main thread, so handleMessage runs there and may touch
	 * views.
	 */
	Handler handler = new DownloadMessageHandler();
	Button ygo, 资源包, 解压;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogCatBroadcaster.start(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ygoxiazai);
		解压 = findViewById(R.id.解压);
		解压显示 = findViewById(R.id.解压显示);
		ygo = findViewById(R.id.ygo下载);
		资源包 = findViewById(R.id.资源包);

		// 链接路径
		ygo.setOnClickListener(new PanLinkClickListener());
		资源包.setOnClickListener(new ShareLinkClickListener());

		// 解压
		解压.setOnClickListener(new OpenFileListClickListener());
	}

	// 得到路径并解压
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent it) {
		super.onActivityResult(requestCode, resultCode, it);
		// Back from the picker without its result brings no intent or no "path".
		if (it == null || it.getStringExtra("path") == null)
			return;
		String path;
		// Stays null when path.txt is missing, and is passed to the thread as-is.
		String outPath = null;
		try {

			// The first line of the app-private path.txt is the extraction target; if the file is
			// absent or unreadable, outPath stays null.
			FileInputStream fis = context.openFileInput("path.txt");
			InputStreamReader isr = new InputStreamReader(fis);
			BufferedReader br = new BufferedReader(isr);
			try {
				outPath = br.readLine();
				fis.close();
			} catch (IOException e) {
			}

		} catch (FileNotFoundException e1) {
		}

		path = it.getStringExtra("path");
		// The picker's back key returns "", which means no extraction.
		if (!path.equals("")) {
			new DecompressionZipThread(path, outPath, handler);
		}
	}

	class DownloadMessageHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(getApplicationContext(), msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				// Replaces the text instead of appending, so only the latest status is shown.
				解压显示.setText(msg.obj.toString() + "\n");
				break;
			case 3:
				finish();
				break;
			default:
				break;
			}
		}
	}

	// 输出Toast信息
	private void show(String string) {
		Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
	}

	// 启动资源包网址
	private void 网址跳转(String uri) {
		Uri yuming2 = Uri.parse(uri);
		Intent it2 = new Intent(Intent.ACTION_VIEW, yuming2);
		startActivity(it2);
	}

	// 关闭对话框并解压到外部存储根目录
	@Override
	public void onChoice(String path) {
		// dialog may never have been assigned, hence the null check.
		if (dialog != null) {
			dialog.dismiss();
		}
		// The external storage root with a trailing "/", for example "/storage/emulated/0/".
		String root = Environment.getExternalStorageDirectory().toString() + "/";
		new DecompressionZipThread(path, root, handler);

	}

	// 获取游戏的启动Intent(结果未使用)
	protected void launchYgoMobile() {
		getPackageManager().getLaunchIntentForPackage("cn.garymb.ygomobile");
	}

	class PanLinkClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			网址跳转("http://downloads.example/ygo");

		}
	}

	class ShareLinkClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			网址跳转("http://downloads.example/resources");
		}
	}

	class OpenFileListClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(NewYgoxiazai.this, NewWjxz.class);
			// Request code 1, which onActivityResult does not check.
			NewYgoxiazai.this.startActivityForResult(intent, 1);

		}
	}
}
