/*
 * Activity screen whose buttons open two other activities, open two fixed web links in a viewer,
 * and hand a chosen file path plus a stored output directory to DecompressionZipThread. On first
 * run it stores the external storage root, followed by a slash, in the private file path.txt. Both
 * onActivityResult and onChoice read the first line of that file back as the output directory.
 * Background work reports through the shared handler: message 1 shows a toast, 2 sets the text of
 * 图解显, and 3 finishes the activity.
 */
package com.selnevo.wonderful.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvitia.feihua.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import unnamed.LogCatBroadcaster;

public class NewKatuxiazai extends Activity implements OnChoiceFile {
	private static final String TAG = "NewKatuxiazai";

	Button xkt_path, xkzButton, autoOpenButton, xsjkButton, xztButton,downloadButton;
	EditText kmEditText;
	Button 图解,整合,每次;
	TextView 图解显;
	private ListView downloadList;
	ProgressDialog downloadDialog, unzipDialog, extractDialog,
			uploadDialog;
	/**
	 * If EXTERNAL_STORAGE is unset, getenv returns null and string concatenation yields
	 * "null/ygocore/".
	 */
	String ml = System.getenv("EXTERNAL_STORAGE") + "/ygocore/";
	long progressPercent = 0;
	int MAX_PROGRESS = 500;
	int progressStatus = 0;
	Handler handler;

	int uiState, hasData = 0;
	Boolean isBusy = new Boolean(false);

	public static final String FTP_CONNECT_SUCCESSS = "ftp连接成功";
	public static final String FTP_CONNECT_FAIL = "ftp连接失败";
	public static final String FTP_DISCONNECT_SUCCESS = "ftp断开连接";
	public static final String FTP_FILE_NOTEXISTS = "ftp上文件不存在";

	public static final String FTP_UPLOAD_SUCCESS = "ftp文件上传成功";
	public static final String FTP_DOWN_SUCCESS = "ftp文件下载成功";
	public static final String FTP_DELETEFILE_SUCCESS = "ftp文件删除成功";

	public static final String FTP_UPLOAD_FAIL = "ftp文件上传失败";
	public static final String FTP_DOWN_FAIL = "ftp文件下载失败";
	public static final String FTP_DELETEFILE_FAIL = "ftp文件删除失败";

	public static final String FTP_DOWN_LOADING = "ftp文件正在下载";
	public static final String FTP_UPLOAD_LOADING = "ftp文件正在上传";

	String[] hostNames;
	String[] kzlFiles;
	AlertDialog dialog;
	private Dialog builder;
	Context context;


	protected void onCreate(Bundle savedInstanceState) {
		LogCatBroadcaster.start(this);
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.katuxiazai);
		// 首次运行时写入默认路径
		File assetFile = new File(context.getFilesDir().toString(), "path.txt");
		if (!assetFile.exists()) {
			try {
				FileOutputStream fos = context.openFileOutput("path.txt",
						Context.MODE_PRIVATE);
				String str = Environment.getExternalStorageDirectory()
						.toString() + "/";
				fos.write(str.getBytes());
				fos.close();
			} catch (java.io.IOException e) {
			}
		}
		整合=findViewById(R.id.整合);
		每次=findViewById(R.id.每次);
		图解 = findViewById(R.id.图解);
		图解显=findViewById(R.id.图解显);
		xkt_path = findViewById(R.id.xkt_path);
		xkt_path.setOnClickListener(new OpenPathClickListener());
		整合.setOnClickListener(new ShareLinkOneClickListener());
		每次.setOnClickListener(new ShareLinkTwoClickListener());
		图解.setOnClickListener(new PickFileClickListener());
		
		// The no-argument Handler binds to the looper of the thread running onCreate, so
		// handleMessage runs on the UI thread. Messages 1 and 2 call toString on msg.obj, so their
		// obj must not be null.
		handler = new Handler() {

			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1://显示即时信息
					Toast.makeText(getApplicationContext(), msg.obj.toString(),
							Toast.LENGTH_SHORT).show();
					break;
				case 3:
					 finish();
					break;
				case 2:
					// Each message replaces the previous text rather than appending to it.
					图解显.setText(msg.obj.toString()+"\n");
					break;
				default:
					break;
				}
			}

		};

	}

	/**
	 * Neither requestCode nor resultCode is checked, so any returning result that carries a "path"
	 * extra is processed.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Back from the picker without its result brings no intent or no "path".
		if (data == null || data.getStringExtra("path") == null)
			return;
		FileInputStream fis;
		InputStreamReader isr;
		BufferedReader br;
		String outPath = null;
			try {
				// Only the first line of path.txt is read. If the file is missing or reading
				// fails, outPath stays null and is passed on as null.
				fis = context.openFileInput("path.txt");
				isr = new InputStreamReader(fis);
				br = new BufferedReader(isr);
				try {
					outPath = br.readLine();
					fis.close();
				} catch (IOException e) {

				}

			} catch (FileNotFoundException e1) {

			}
		String path = data.getStringExtra("path");
		if (path.equals(""))
			return;

		// The object is neither kept nor started here, so the constructor call is the only thing
		// this method does with it.
		new DecompressionZipThread(path, outPath, handler);
	}

	class PickFileClickListener implements OnClickListener {

		@Override
		public void onClick(View arg0) {
			 Intent intent =new Intent ();	   
			 // Request code 0 is not matched anywhere; onActivityResult only checks the returned
			 // extra.
			 intent.setClass(NewKatuxiazai.this, NewWjxz.class);	 
			// 启动页面
			 startActivityForResult(intent, 0);
		}
	}

	class OpenPathClickListener implements OnClickListener {

		@Override
		public void onClick(View arg0) {
			 Intent intent =new Intent ();	   
			 intent.setClass(NewKatuxiazai.this, NewPathjy.class);	 
			 // Started without requesting a result, so this screen receives nothing back from it.
			 startActivity(intent);
		}
	}
	

	class ShareLinkOneClickListener implements OnClickListener {

		@Override
		public void onClick(View arg0) {
			// Both share buttons go through 网址跳转 and differ only in the fixed link they pass.
			网址跳转("http://pan.baidu.com/share/link?shareid=1000000001&uk=1000000000");
		}
	}
	class ShareLinkTwoClickListener implements OnClickListener {

		@Override
		public void onClick(View arg0) {
			网址跳转("http://pan.baidu.com/share/link?shareid=1000000002&uk=1000000000");
		}
	}

	private void 网址跳转(String url) {
		// No handler for the URI is checked first, so if no app can view it, startActivity throws
		// ActivityNotFoundException, which is not caught here.
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}
	

	/**
	 * OnChoiceFile callback: closes the picker dialog if it is open, then extracts the file like
	 * onActivityResult, but does not check for an empty path.
	 */
	public void onChoice(String file) {
		FileInputStream fis;
		InputStreamReader isr;
		BufferedReader br;
		String outPath = null;
		// The dismissal is guarded because dialog may still be null when this callback arrives.
		if (dialog != null) {
			dialog.dismiss();
		}
		try {
			// This is the same path.txt read as in onActivityResult, with the same null outPath
			// when the file is absent or unreadable.
			fis = context.openFileInput("path.txt");
			isr = new InputStreamReader(fis);
			br = new BufferedReader(isr);
			try {
				outPath = br.readLine();
				fis.close();
			} catch (IOException e) {

			}

		} catch (FileNotFoundException e1) {

		}
		new DecompressionZipThread(file, outPath, handler);
	}

}
