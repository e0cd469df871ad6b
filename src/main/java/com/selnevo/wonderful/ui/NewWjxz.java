/*
 * Lets the user browse directories, starting at the path in the EXTERNAL_STORAGE environment
 * variable, and hands a chosen .zip file's path back to the caller. Each call to list() rebuilds
 * the shared state: fileNames for display and listMode for whether a leading back row exists. It
 * then installs a new adapter and a click listener that holds that directory's sorted paths.
 * Clicking a directory calls list() again. Clicking a .zip file returns its path in the "path"
 * extra and finishes, while any other file only shows a toast.
 */
package com.selnevo.wonderful.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvitia.feihua.R;

import java.io.File;
import java.util.Arrays;

import unnamed.LogCatBroadcaster;

public class NewWjxz extends Activity {
	/**
	 * Row i+listMode shows the last segment of paths[i]. The two arrays line up because all
	 * entries share one parent, so sorting names and sorting full paths give the same order.
	 */
	String[] fileNames;
	ListView wlist;
	/**
	 * 0 at the filesystem root and 1 otherwise. It is both the number of extra leading rows and
	 * the offset the click listener subtracts from a position.
	 */
	int listMode;
	TextView wjxz_path;
	Button wjxz_qd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogCatBroadcaster.start(this);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wjxz);

		wjxz_qd = findViewById(R.id.wjxz_qd);
		wjxz_qd.setVisibility(View.GONE);

		list(System.getenv("EXTERNAL_STORAGE"));

	}

	/**
	 * Called from onCreate and from the click listener, and each call replaces the list's adapter
	 * and listener for the new directory.
	 */
	public void list(String currentPath) {
		wlist = findViewById(R.id.wjxz);

		wjxz_path = findViewById(R.id.wjxz_path);
		wjxz_path.setText(currentPath);

		File currentFile = new File(currentPath);
		File[] files = currentFile.listFiles();
		// 无法读取的目录按空目录处理
		if (files == null) {
			files = new File[0];
		}
		// Full paths sorted case-insensitively, so "/sdcard/b.zip" and "/sdcard/A" end up as
		// "/sdcard/A" then "/sdcard/b.zip".
		final String[] paths = new String[files.length];

		for (int i = 0; i < files.length; i++) {
			paths[i] = files[i].toString();
		}

		Arrays.sort(paths, String.CASE_INSENSITIVE_ORDER);

		if (currentFile.getParent() == null) {
			listMode = 0; // 没有上级目录时不显示返回项
			fileNames = new String[files.length];
			for (int i = 0; i < files.length; i++) {
				// Takes the last "/" segment as the display name, so "/sdcard/Download/x.zip"
				// shows as "x.zip".
				String[] filePath = paths[i].split("/");
				fileNames[i] = filePath[filePath.length - 1];
			}
			Arrays.sort(fileNames, String.CASE_INSENSITIVE_ORDER);

		} else {
			listMode = 1;
			// One extra slot, because row 0 holds the back label and every name shifts down by
			// one.
			fileNames = new String[files.length + listMode];
			fileNames[0] = "返回上个目录。。。。";
			for (int i = 0; i < files.length; i++) {
				String[] filePath = paths[i].split("/");
				fileNames[i + 1] = filePath[filePath.length - 1];
			}
		}

		FileListAdapter adapter = new FileListAdapter();
		wlist.setAdapter(adapter);
		wlist.setOnItemClickListener(new FileItemClickListener(paths,
				currentPath));

	}

	/**
	 * Holds the paths and directory of the listing it was built with, but reads listMode from the
	 * activity at click time; list() sets both together.
	 */
	class FileItemClickListener implements AdapterView.OnItemClickListener {

		private final String[] paths;
		private final String currentPath;

		FileItemClickListener(String[] paths, String currentPath) {
			super();
			this.paths = paths;
			this.currentPath = currentPath;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			int length = paths.length;
			if (listMode == 0) {
				// The loop only matches i == position, so it acts on paths[position] in this mode.
				for (int i = 0; i < length; i++) {
					if (position == i) {
						File file = new File(paths[i]);
						if (!file.isDirectory()) {
							if (paths[i].endsWith(".zip")) {
								Intent intent = new Intent();
								// The chosen path travels in the "path" extra with
								// RESULT_CANCELED. The caller's onActivityResult reads only the
								// extra and never checks the result code.
								intent.putExtra("path", paths[i]);
								NewWjxz.this.setResult(RESULT_CANCELED, intent);
								NewWjxz.this.finish();
							} else {
								Toast.makeText(NewWjxz.this, "请选择zip后缀的文件",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							list(paths[i]);
							Log.e("abc", paths[i]);
						}
					}
				}
			} else if (listMode == 1) {
				// Row 0 opens the parent directory. The loop below then finds no match, since
				// position-1 is -1.
				if (position == 0) {
					File currentFile = new File(currentPath);
					list(currentFile.getParent()); // 回到上一层
				}
				for (int i = 0; i < length; i++) {
					// Rows are shifted by the back row, so row 3 maps to paths[2].
					if (position - 1 == i) {
						File file = new File(paths[i]);
						if (!file.isDirectory()) {
							if (paths[i].endsWith(".zip")) {
								Intent intent = new Intent();
								intent.putExtra("path", paths[i]);
								NewWjxz.this.setResult(RESULT_CANCELED, intent);
								NewWjxz.this.finish();
							} else {
								Toast.makeText(NewWjxz.this, "请选择zip后缀的文件",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							list(paths[i]);
							Log.e("a", paths[i]);
						}
					}
				}

			}
		}
	}

	/**
	 * Reads fileNames at call time. getItem and getItemId are placeholders because the listener
	 * works from the position alone.
	 */
	class FileListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return fileNames.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Creates a new TextView for every row and does not reuse convertView.
			TextView text = new TextView(NewWjxz.this);
			// Long names are cut in the middle so the file extension stays visible.
			text.setEllipsize(TextUtils.TruncateAt.MIDDLE);
			text.setSingleLine(true);
			text.setTextColor(Color.RED);
			text.setText(fileNames[position] + "");
			text.setTextSize(25);
			return text;
		}
	}

	/**
	 * 监听返回键,返回空路径并关闭
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// An empty path tells the caller nothing was chosen, because it skips extraction on "".
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent it = new Intent();
			it.putExtra("path", "");
			NewWjxz.this.setResult(RESULT_CANCELED, it);
			NewWjxz.this.finish();
		}

		return super.onKeyDown(keyCode, event);
	}

}
