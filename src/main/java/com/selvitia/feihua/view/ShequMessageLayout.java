/*
 * Builds a vertical, transparent list of post content from TieziMessage entries. setMessage clears
 * the layout and, for each entry in order, adds a fixed-size image that opens ImageDetailActivity
 * with the file URL when tapped, and then a LiaotianMessageLayout holding the text, built with
 * this view's own attributes.
 */
package com.selvitia.feihua.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.bmob.v3.datatype.BmobFile;

import com.selvitia.feihua.bean.TieziMessage;
import com.selvitia.feihua.ui.activity.ImageDetailActivity;
import com.selvitia.feihua.util.OYUtil;

import java.util.List;

public class ShequMessageLayout extends LinearLayout {
	private Context context;
	private OYUtil oyUtil;
	private AttributeSet attrs;

	public ShequMessageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.attrs = attrs;
		this.setOrientation(VERTICAL);
		setBackgroundColor(0);
		oyUtil = OYUtil.getdx(context);
	}
	/**
	 * An entry may yield an image, a text, both or neither. Its message text must be non-null,
	 * since equals is called on it, and an empty text is skipped.
	 */
	public void setMessage(List<TieziMessage> mm) {
		this.removeAllViews();
		for(TieziMessage t :mm) {
			if(t.getImage() != null) {
				showImage(t.getImage());
			}
			if(!t.getMessage().equals("")) {
				showTv(t.getMessage());
			}
		}
		
	}
	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating: 3 dp at density 1.5 gives 4.5 +
	 * 0.5 = 5 px.
	 */
	public int dpToPx(int dp) {
         float density = getContext().getResources().getDisplayMetrics().density;
         return (int) (dp*density + 0.5f);
	}
	
   private void showImage(final BmobFile bf) {
	  ImageView mImageView = new ImageView(context);
      LinearLayout.LayoutParams  params =new  LinearLayout.LayoutParams(dpToPx(220), dpToPx(220));
      // These margins are raw pixels, not converted with dpToPx.
      params.setMargins(0, 10, 0, 10);
      mImageView.setLayoutParams(params);
      mImageView.setScaleType(ImageView.ScaleType.FIT_START);
      oyUtil.tuxian(bf, mImageView);
      mImageView.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			Intent iv = new Intent(context,ImageDetailActivity.class);
			iv.putExtra("uri", bf.getFileUrl());
			context.startActivity(iv);
		}
	});
      this.addView(mImageView, params);
   }
   
   private void showTv(String messa) {
	   LiaotianMessageLayout l = new LiaotianMessageLayout(context, attrs);
	   LinearLayout.LayoutParams  param = new LinearLayout.LayoutParams(
	   		 LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	   l.setLayoutParams(param);
	   l.setMessage(messa);
	   this.addView(l);
	   
   }
   

}
