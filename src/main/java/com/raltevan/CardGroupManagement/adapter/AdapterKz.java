/*
 * Shows each card of a list as a small picture in a grid, sized from the screen width and filled
 * by OYUtil.setKt from the card id. A Handler tied to the thread that builds the adapter redraws
 * the grid when it receives a message whose what is 0.
 */
package com.raltevan.CardGroupManagement.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.raltevan.CardGroupManagement.Card;
import com.selvitia.feihua.R;
import com.selvitia.feihua.util.OYUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterKz extends BaseAdapter
{

	private List<Card> data;

	private Context context;
	
	int screenWidth;


	Map<String,Bitmap> bitmapCache=new HashMap<String,Bitmap>();
	GridView gridView;
	OYUtil oyUtil;

	KzRowViews rowViews;

	/**
	 * A Handler built with no arguments binds to the looper of the constructing thread, so
	 * messages sent from other threads are handled there; any what other than 0 is ignored.
	 */
	Handler handler =new Handler(){
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			if (msg.what == 0)
			{
				notifyDataSetInvalidated();
			}
		}
	};

	public AdapterKz(Context context,List<Card> data,GridView gridView)
	{
		this.context = context;
		this.data = data;
		this.gridView=gridView;
		oyUtil = OYUtil.getdx(context);
		// The context must be an Activity here; any other Context makes this cast throw.
		screenWidth = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();

	}
	public void setkt(){
	}
	@Override
	public int getCount()
	{
		return data.size();
	}

	@Override
	public Object getItem(int p1)
	{
		return data.get(p1);
	}

	@Override
	public long getItemId(int p1)
	{
		return p1;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
			if (convertView == null)
			{

				// Sizing happens only here, when a view is inflated; recycled views keep the
				// layout params they were given.
				rowViews = new KzRowViews();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_kz, null);

				rowViews.kz_kt = convertView.findViewById(R.id.kz_kt);
				ViewGroup.LayoutParams layoutParams = rowViews.kz_kt.getLayoutParams();
				// Ten pictures fit across the screen at a 5:7 ratio; a 1080-pixel screen, for
				// example, gives 108 wide and 108*7/5 = 151 high after integer division.
				layoutParams.width = screenWidth / 10;
				layoutParams.height = (layoutParams.width * 7 / 5);
				rowViews.kz_kt.setLayoutParams(layoutParams);
				convertView.setTag(rowViews);
			}
			else
			{
				rowViews = (KzRowViews) convertView.getTag();
			}

			final String id = data.get(position).getId();

			OYUtil.setKt(context,rowViews.kz_kt, id);
		
		
		return convertView;
	}
	class KzRowViews
	{
		ImageView kz_kt;
	}
}
