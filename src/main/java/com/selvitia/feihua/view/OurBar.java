/*
 * Builds a toolbar whose default contents are replaced by a bar inflated from R.layout.ourbar,
 * with left, center and right LinearLayouts. Once a menu is on the toolbar, initMenu moves each
 * item's action view into the right layout as a horizontal row.
 */
package com.selvitia.feihua.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.selvitia.feihua.R;

public class OurBar extends Toolbar {
	
	LinearLayout ot_left_layout,ot_center_layout,ot_right_layout;
	private Menu menu;

	public OurBar(Context context) {
		super(context);
	}
	
	public OurBar(Context context, AttributeSet attrs) {
	    this(context, attrs, 0);
	}
	public OurBar(Context context, AttributeSet attrs, int i) {
		super(context, attrs, i);
		removeAllViews();
		this.setBackgroundColor(Color.parseColor("#ECECF1"));
		LayoutInflater inflater = LayoutInflater.from(context);
		View bar = inflater.inflate(R.layout.ourbar, this, false);
		ot_left_layout = bar.findViewById(R.id.ot_left_layout);
		ot_center_layout = bar.findViewById(R.id.ot_center_layout);
		ot_right_layout = bar.findViewById(R.id.ot_right_layout);
		ot_right_layout.setOrientation(LinearLayout.HORIZONTAL);
		this.addView(bar);
	}
	
	/**
	 * Reads getMenu() when called, so call it after the menu is inflated, and only on an instance
	 * made by an attribute constructor, since only those set the layouts.
	 */
	public void initMenu() {
		menu = getMenu();
		Log.e("总数", "总数为"+menu.size());
		for(int i=0;i<menu.size();i++) {
			ot_right_layout.addView(menu.getItem(i).getActionView());
		}
	}
	

}
