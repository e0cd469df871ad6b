/*
 * Lists GuangGao banner records and turns their integer codes into labels. Tapping a row's picture
 * records its position in selectedPosition. The adapter then starts an image picker from the
 * hosting Activity, which can later read getpo() to learn which row the result is for. Other
 * buttons copy the record's gg_wz text to the clipboard, or delete the record on the backend after
 * confirmation, removing the row on success. setData, sx, addgg and delgg change the list and
 * redraw it.
 */
package com.selvitia.feihua.adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

import com.feihua.dialogutils.util.DialogUtils;
import com.selvitia.feihua.BmobTable.GuangGao;
import com.selvitia.feihua.R;
import com.selvitia.feihua.util.OYUtil;

import java.util.List;

public class BannerListAdapter extends BaseAdapter {
Context context;
List<GuangGao> data;
OYUtil gj;
private DialogUtils du;
private Zujian zujian;
int selectedPosition; //点击选择图片的条目位置
int pmk;

public BannerListAdapter(Context context,List<GuangGao> data){
	super();
	this.context=context;
	this.data=data;
	gj=OYUtil.getdx(context);
	du=DialogUtils.getInstance(context);
}
/**
 * Replaces the record at po, for example after a new picture is chosen for the row returned by
 * getpo().
 */
public void setData(int po ,GuangGao m){
	data.set(po,m);
	notifyDataSetChanged();
}

/**
 * Swaps in a different list object, and later changes act on that new list.
 */
public void sx(List<GuangGao> data){
	this.data=data;
	notifyDataSetChanged();
}

/**
 * Gives the row whose picture was tapped last; it stays 0 until any picture is tapped.
 */
public int getpo(){
	return selectedPosition;
}



public void addgg(GuangGao m){
	data.add(m);
	notifyDataSetChanged();
}
public void delgg(int po){
	data.remove(po);
	notifyDataSetChanged();
}

@Override
public int getCount() {
	return data.size();
}

@Override
public Object getItem(int p1) {
	return data.get(p1);
}

@Override
public long getItemId(int p1) {
   return p1;
}

@Override
public View getView(final int position, View convertView, ViewGroup parent) {
	 // On first use a row's views are looked up once and kept in its tag, and later calls reuse
	 // them.
	 if(convertView==null){
	    zujian=new Zujian();
		convertView= LayoutInflater.from(context).inflate(R.layout.banner_list_item, null);
		zujian.gg_yc=convertView.findViewById(R.id.gg_yc);
		zujian.gg_tp=convertView.findViewById(R.id.gg_tp);
		zujian.gg_del=convertView.findViewById(R.id.gg_del);
		zujian.gg_fzlj=convertView.findViewById(R.id.gg_fzlj);
		zujian.gg_lx=convertView.findViewById(R.id.gg_lx);
		zujian.gg_name=convertView.findViewById(R.id.gg_name);
		zujian.gg_nrlx=convertView.findViewById(R.id.gg_nrlx);
		convertView.setTag(zujian);
	}
	else{
		zujian=(Zujian)convertView.getTag();
    }
	
	gj.tuxian(data.get(position).getGg_tp(),zujian.gg_tp);
	// The three codes are Integer objects, not int, so each switch below turns null into -1 before
	// matching.
	Integer yanc=data.get(position).getGg_yc();
	Integer lx=data.get(position).getGg_lx();
	Integer nrlx=data.get(position).getGg_nrlx();
	String gg_yc="";
	String gg_lx="";
	String gg_nrlx="";
	
	// A null value, like one with no case, leaves the label empty; the same holds for lx and
	// nrlx.
	switch(yanc==null?-1:yanc){
		case 0:
			gg_yc="不显示";
			break;
		case 1:
			gg_yc="显示到主页";
			break;
		case 2:
			gg_yc="显示到往期更新";
			break;
	}
	// Codes 0 and 1 map to the two jump-type labels.
	switch(lx==null?-1:lx){
		case 0:
			gg_lx="跳转网址";
			break;
		case 1:
			gg_lx="跳转帖子";
			break;
	}
	// Codes 0 to 2 map to the three content-type labels; for example, nrlx = 2 gives the third
	// label.
	switch(nrlx==null?-1:nrlx){
		case 0:
			gg_nrlx="卡包广告";
			break;
		case 1:
			gg_nrlx="比赛广告";
			break;
		case 2:
			gg_nrlx="软件广告";
			break;
	}
	zujian.gg_name.setText(data.get(position).getGg_name());
	zujian.gg_nrlx.setText(gg_nrlx);
	zujian.gg_lx.setText(gg_lx);
	zujian.gg_yc.setText(gg_yc);
	zujian.gg_tp.setOnClickListener(new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// The position must be stored before the picker starts, because the result arrives
			// later in the Activity and carries no row index.
			selectedPosition=position;
		    Intent intent=new Intent(Intent.ACTION_PICK,null);
		    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
		    ((Activity)context).startActivityForResult(intent,234);	
		}
	});
	zujian.gg_fzlj.setOnClickListener(new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// Copies the record's gg_wz string as plain text through ClipboardManager.setText.
			ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);		
			cm.setText(data.get(position).getGg_wz());
			gj.show("已复制到剪贴板");
		}
	});
	zujian.gg_del.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				View[] b=du.dialogt("","确定删除该条广告？");
				Button bt2=(Button)b[0];//是否按钮
				Button bt3=(Button)b[1];
				bt2.setText("取消");
				bt3.setText("确定");
				bt2.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						du.dis();					
					}	
				});
				bt3.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						du.dis();
						du.dialogj1("","加载中,请稍等");
						GuangGao gg =new GuangGao();
				    	// Deletes by the record's objectId, and only a successful reply removes
				    	// the row locally through delgg.
				    	gg.delete(data.get(position).getObjectId(), new UpdateListener(){
							 @Override
							 public void done(BmobException e) {
								 if(e==null){
									 gj.show("删除成功");
									delgg(position);
								 }else{
									 gj.show("删除失败");
								 }
								 du.dis();
							 }
						});
					}
				
				});
				
			}
	});
	
	return convertView;
}

 private class Zujian{
	ImageView gg_tp;
	TextView gg_name;
	TextView gg_nrlx;
	TextView gg_lx;
	TextView gg_yc;
	Button gg_fzlj;
	Button gg_del;
}
}
