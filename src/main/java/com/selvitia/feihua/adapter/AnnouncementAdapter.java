/*
 * Shows announcements held as maps under the keys "bt", "nr" and "id" in a list, and lets each row
 * be edited or deleted on the Bmob backend. Tapping the title or the content opens an input dialog
 * prefilled with the current value. Confirming sends a GongGao update that carries only that one
 * field, addressed by the row's "id". On success the local map is changed and the list redrawn.
 * The delete button asks for confirmation first, then deletes by "id" and removes the row through
 * delgg.
 */
package com.selvitia.feihua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

import com.feihua.dialogutils.util.DialogUtils;
import com.selvitia.feihua.BmobTable.GongGao;
import com.selvitia.feihua.R;
import com.selvitia.feihua.util.OYUtil;

import java.util.List;
import java.util.Map;

public class AnnouncementAdapter extends BaseAdapter {
	/**
	 * Each row needs a String under "bt" (title), "nr" (content) and "id" (backend object id),
	 * because the casts in getView and the click handlers read those keys.
	 */
	List<Map<String,Object>> data;
	Context context;
	OYUtil gj;
	private DialogUtils du;

	private Zujian zujian;
	
	/**
	 * Holds one row's views so that a recycled row does not repeat its findViewById lookups.
	 */
	class Zujian{
		TextView gg_bt;
		TextView gg_nr;
		Button gg_delgg;
	}

	
	/**
	 * Keeps the caller's list itself, so addgg and delgg change that same list.
	 */
	public AnnouncementAdapter(Context context,List<Map<String,Object>> data){
      super();
      this.context=context;
      this.data=data;
      gj=OYUtil.getdx(context);
      du=DialogUtils.getInstance(context);
	}
	public void addgg(Map<String,Object> m){
		data.add(m);
		notifyDataSetChanged();
	}
	/**
	 * Removes by index, so po must be within 0 to size-1, or List.remove throws.
	 */
	public void delgg(int po){
		data.remove(po);
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
	   return data.size();
	}

	@Override
	public Object getItem(int arg0) {
		return data.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		 // A new row is inflated and its Zujian is stored as the tag; a recycled row gets its
		 // Zujian back from that tag.
		 if(view==null){
		 	zujian=new Zujian();
			view= LayoutInflater.from(context).inflate(R.layout.announcement_item, null);
		 	zujian.gg_bt=view.findViewById(R.id.gg_bt);
		 	zujian.gg_nr=view.findViewById(R.id.gg_nr);
		 	zujian.gg_delgg=view.findViewById(R.id.gg_delgg);
		 	view.setTag(zujian);
		 }
		 else{
		 	zujian=(Zujian)view.getTag();
		 }
	    zujian.gg_bt.setText((String)data.get(position).get("bt"));
		zujian.gg_nr.setText((String)data.get(position).get("nr"));
		zujian.gg_bt.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The cast below needs dialoge to return the input field at index 0 and the
				// confirm button at index 1.
				View[] vs=du.dialoge("修改公告标题","请输入标题");
				final EditText ed=(EditText)vs[0];
			    Button bs=(Button)vs[1];
			    ed.setText((String)data.get(position).get("bt"));
				bs.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View p1) {
						du.dialogj1("","加载中,请稍等");
						String bt = ed.getText().toString().trim();
						 // Only the title is set on a fresh GongGao, so the update sends just that
						 // field for the object named by "id".
						 GongGao gongg =new GongGao();
						 gongg.setBiaoti(bt);
						 // On success the map in data takes the new "bt" as well, so the row and
						 // the next edit show it.
						 gongg.update((String)data.get(position).get("id"), new UpdateListener() {
							 @Override
							 public void done(BmobException e) {
								 if(e==null){
									 data.get(position).put("bt", bt);
									 notifyDataSetChanged();
									 gj.show("修改成功");
									 // Success calls dis() twice and failure calls it once.
									 du.dis();
									 du.dis();
								 }else{
									 gj.show("修改失败,原因为"+e);
									 du.dis();
								 }
							 }
						 });
					}
				});	
			}
		});
	    zujian.gg_nr.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Same flow as the title edit, but for the "nr" field and setNeirong.
				View[] vs=du.dialoge("修改公告内容","请输入内容");
				final EditText ed=(EditText)vs[0];
			    Button bs=(Button)vs[1];
			    ed.setText((String)data.get(position).get("nr"));
				bs.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View p1) {
						du.dialogj1("","加载中,请稍等");
						String nr = ed.getText().toString().trim();
						GongGao gongg =new GongGao();
						gongg.setNeirong(nr);
						gongg.update((String)data.get(position).get("id"), new UpdateListener() {
							 @Override
							 public void done(BmobException e) {
								 if(e==null){
									 data.get(position).put("nr", nr);
									 notifyDataSetChanged();
									 gj.show("修改成功");
									 du.dis();
									 du.dis();
								 }else{
									 du.dis();
									 gj.show("修改失败,原因为"+e);
								 }
							 }
						 });
					}
				});
			}
	    });
		zujian.gg_delgg.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View p1) {
				// The cast needs dialogt to return two buttons: index 0 is labelled as cancel and
				// index 1 as confirm.
				View[] b=du.dialogt("","确定该条删除公告？");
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
						// dis() is called before dialogj1, so the confirmation step ends before
						// the delete request starts.
						du.dis();
						du.dialogj1("","加载中,请稍等");
						GongGao gongg =new GongGao();
				    	gongg.delete((String)data.get(position).get("id"), new UpdateListener(){
							 @Override
							 public void done(BmobException e) {
								 if(e==null){
									 gj.show("删除成功");
									// The row leaves the list only after the backend reports
									// success; on failure the list is left as it was.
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
	 return view;
	}
}
