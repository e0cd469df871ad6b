/*
 * Provides a file browser as a ListView that starts at external storage. setListData rebuilds the
 * shared name list and current path, the inner adapter renders those names as text rows, and
 * onItemClick either climbs to the parent, enters a directory, or passes a file's full path to the
 * OnChoiceFile callback. Row 0 is always the go-up entry, so every other row's name is appended to
 * paths to rebuild its file.
 */
package com.selnevo.wonderful.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Browses directories starting from external storage and passes a picked file's full path to
 * OnChoiceFile.
 */
public class ChoiceFileListView extends ListView implements AdapterView.OnItemClickListener{

	/**
	 * data and paths are shared by the adapter and the click handler.
	 */
	BBaseAdapter baseAdapter;
	ArrayList<String>data=new ArrayList<String>();
	String paths;
	OnChoiceFile onChoiceFile;
	public ChoiceFileListView(Context context) {
		super(context);
		// The adapter does not exist yet here, so the null check in setListData skips the notify
		// on this first call.
		setListData(Environment.getExternalStorageDirectory().toString());
		baseAdapter=new BBaseAdapter();
		setAdapter(baseAdapter);
		setOnItemClickListener(this);

	}
	void setListData(String paths){
		// The trailing slash lets a name be appended directly: /sdcard becomes /sdcard/, and
		// picking a.txt then yields /sdcard/a.txt.
		paths+="/";
		this.paths=paths;
		data.clear();
		File files=new File(paths);
		// An unreadable directory lists nothing and leaves only the go-up row.
		if(files.canRead()){
			File []filess=files.listFiles();
			for(int i=0;i<filess.length;i++){
				File ff=filess[i];
				data.add(ff.getName());
			}
			// Names are sorted by String order, so uppercase comes before lowercase and folders
			// are mixed with files.
			Collections.sort(data);
		}
		// The go-up entry is inserted after sorting so it stays at row 0.
		data.add(0,"返回上个目录....");
		if(baseAdapter!=null){
			baseAdapter.notifyDataSetInvalidated();
		}
	}

	/**
	 * Returns this so the call can be chained after the constructor.
	 */
	public ChoiceFileListView setOnChoiceFile(OnChoiceFile onChoiceFile) {
		this.onChoiceFile=onChoiceFile;
		return this;
	}
	class BBaseAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			// Callers get only the boxed position; row text comes straight from data.
			return new Integer(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row keeps its size and colour, so only its text is reset.
			if(convertView==null){
				TextView textView=new TextView(getContext());
				textView.setText(data.get(position));
				textView.setTextSize(25);
				textView.setTextColor(Color.BLUE);
				convertView=textView;
			}
			else {
				((TextView)convertView).setText(data.get(position));
			}
			return convertView;
		}

	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// the first entry moves up to the parent directory
		if(position==0){
			// File drops the trailing slash, so /storage/emulated/0/ has the parent
			// /storage/emulated.
			File parent_=new File(paths).getParentFile();
			// getParentFile returns null at the filesystem root.
			if(parent_!=null){
				setListData(parent_.toString());
			}
			else {
				Toast.makeText(getContext(), "已经没有上个目录了哟", Toast.LENGTH_SHORT).show();
			}

		}
		else {
			File file=new File(paths+data.get(position));
			// Anything that is not a directory, including a name that no longer exists, is
			// reported as a choice.
			if(!file.isDirectory()){
				if(onChoiceFile!=null){
					onChoiceFile.onChoice(paths+data.get(position));
				}
			}
			else {
				setListData(paths+data.get(position));
			}


		}

	}

}
