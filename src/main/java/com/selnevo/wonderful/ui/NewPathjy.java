/*
 * Lets the user browse directories and save one as a stored path. onCreate reads the first line of
 * the app-private path.txt and passes it to list, which fills a ListView with that directory's
 * entries and rebuilds the click and confirm listeners for it. Tapping a directory calls list
 * again, and when the directory has a parent, the first row goes up. At a root directory, tapping
 * a .zip file returns its path as a result extra. The confirm button writes the shown directory to
 * path.txt through path and closes the activity. startTag and fileDisplayList are shared by list,
 * the adapter and the click listener, and each list call replaces both.
 */
package com.selnevo.wonderful.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;

import unnamed.LogCatBroadcaster;

public class NewPathjy extends Activity {
	Context context=this;
	/**
	 * 0 when the listed directory has no parent, 1 otherwise; it decides whether row 0 is the
	 * go-up entry.
	 */
	int  startTag; 
	ListView wlist;
	TextView wjxz_path;
	Button wjxz_qd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogCatBroadcaster.start(this);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wjxz);
	    // Stays null when path.txt is missing or unreadable, and list then receives null.
	    String input =null;
		 try {
 		    FileInputStream fis = context.openFileInput("path.txt");
 		    InputStreamReader isr = new InputStreamReader(fis);
 		    BufferedReader bufferedReader = new BufferedReader(isr);
 		    try {
 		        // Only the first line is used; path writes the string with no newline.
 		        input = bufferedReader.readLine(); 
 		        fis.close();
 		    }
 		    catch (IOException e) { 
 		        // read failed; keep what was read so far
 		    } 
 		} 
 		catch (FileNotFoundException fnfe) {
 			// no saved path yet
 		}
		 this.list(input);
	}
	/**
	 * Overwrites path.txt in the app's files directory with the string's default-charset bytes; if
	 * opening or writing throws, it logs the error and returns false.
	 */
	public boolean path(String input){
		File file = new File(context.getFilesDir().toString(), "path.txt");
		//no need to check existence - output stream creates file if it does not exist. 
				FileOutputStream outputStream;
				try {
				    outputStream = context.openFileOutput("path.txt", Context.MODE_PRIVATE);
				    outputStream.write(input.getBytes());
				    outputStream.close();
				    return true;
				} catch (IOException e) {
					Log.e("path",""+e);
					return false;
				}

		
	}

    public void list(String input){
    	wlist=findViewById(R.id.wjxz);  
    	wjxz_path=findViewById(R.id.wjxz_path);
    	wjxz_qd=findViewById(R.id.wjxz_qd);
    	// Each listing binds a new confirm listener to its own directory, so confirm saves the
    	// directory currently shown.
    	wjxz_qd.setOnClickListener(new ConfirmClickListener(input));
    	wjxz_path.setText(input);
		final String path=input;
		File dir=new File(path);
		// listFiles returns null when the path is not a readable directory.
		File[] files=dir.listFiles();
		// 无法读取的目录按空目录处理
		if (files == null) {
			files = new File[0];
		}
		// Full paths sorted case-insensitively; a clicked row is resolved by its index into this
		// array.
		String[] categorysList=new String[files.length];
		for (int i = 0; i < files.length; i++) {
			categorysList[i] = files[i].toString();
		}
		Arrays.sort(categorysList,String.CASE_INSENSITIVE_ORDER);
		// For example, /sdcard has parent /, so startTag is 1; / has no parent, so startTag is 0.
		if (dir.getParent()==null){
	 			startTag=0;
			}else {
				startTag=1;
		 }
		switch (startTag) {
		case 0:
			fileDisplayList=new String[files.length];
			for (int i = 0; i < files.length; i++) {
				// The text after the last slash is the row label, so /sdcard/a.zip shows as a.zip.
				String[] filePath=categorysList[i].split("/");
				fileDisplayList[i]=filePath[filePath.length-1];
			}
			Arrays.sort(fileDisplayList,String.CASE_INSENSITIVE_ORDER);
			break;
		case 1:
			// first entry goes back to the parent directory
			fileDisplayList=new String[files.length+1];
			fileDisplayList[0]="返回上个目录。。。。";
			for (int i = 0; i < files.length; i++) {
				String[] filePath=categorysList[i].split("/");
				// Row i+1 shows entry i, which is why the click listener compares position-1.
				fileDisplayList[i+1]=filePath[filePath.length-1];
			} 
 			break;
		}
		FileListAdapter baseAdapter=new FileListAdapter();
		wlist.setAdapter(baseAdapter);
		wlist.setOnItemClickListener(new FileItemClickListener(categorysList, path));
	}
	String[] fileDisplayList;
	/**
	 * Each row gets a new red, single-line TextView that is ellipsized in the middle, so long
	 * names keep their start and end.
	 */
	class FileListAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return fileDisplayList.length;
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
			TextView text=new TextView(NewPathjy.this);			
			text.setEllipsize(TextUtils.TruncateAt.MIDDLE);
			text.setSingleLine(true);
			text.setTextColor(Color.RED);
			text.setText(fileDisplayList[position]+"");
			text.setTextSize(25);
			return text;
		}
		
	}
	/**
	 * Keeps the path array and directory of the listing it was built for; list installs a new one
	 * on every directory change.
	 */
	class FileItemClickListener implements AdapterView.OnItemClickListener{
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		// At a root, rows map one to one onto categorysList: directories open, .zip files finish
		// the activity with the path extra and RESULT_CANCELED, and other files show a toast.
		if (startTag==0) {
			for(int i=0;i<categorysList.length;i++){
				if (position==i){
					File file=new File(categorysList[i]);
					if (file.isDirectory()){
						list(categorysList[i]);
						Log.e("abc",categorysList[i]);
					}else {
						if(categorysList[i].endsWith(".zip")){
				            Intent data = new Intent();
				         
				            data.putExtra("path", categorysList[i]);
				         
				            setResult(RESULT_CANCELED, data);
				         
				            finish();
						}else{
							Toast.makeText(NewPathjy.this,"请选择zip后缀的文件", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		}else if (startTag==1) {
			// Row 0 lists the parent; the loop below then finds no match because position-1 is -1.
			if (position==0) {
				File file=new File(path);
				list(file.getParent());
			}
		 for(int i=0;i<categorysList.length;i++){
			// Tapping row 3 selects categorysList[2]; below a root, files only show a toast.
			if (position-1==i){
				File file=new File(categorysList[i]);
				if (file.isDirectory()){
					list(categorysList[i]);
					Log.e("a",categorysList[i]);
				}else {
					Toast.makeText(NewPathjy.this, "请在想选的目录下点确定按钮", Toast.LENGTH_SHORT).show();
				}
			}
		}}	
		}
		private final String[] categorysList;
		private final String path;
		FileItemClickListener(String[] categorysList, String path)
	    {   
	          this.categorysList=categorysList;
	          this.path=path;
	}
	}
	/**
	 * Saves the directory this listing was built for and finishes whether or not the write
	 * succeeds.
	 */
	class ConfirmClickListener implements View.OnClickListener{
		public void onClick(View v) {
			if(path(currentPath)){
				Toast.makeText(NewPathjy.this, "设置成功", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(NewPathjy.this, "设置失败", Toast.LENGTH_SHORT).show();
			}
			finish();
			
		}
		private final String currentPath;	
		ConfirmClickListener(String currentPath)
  {   this.currentPath=currentPath;
}
	}

}
