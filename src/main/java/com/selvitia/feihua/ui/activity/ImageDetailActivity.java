/*
 * Shows one image in a PinchImageView and lets the user save it as a JPEG. The "uri" extra goes
 * through OYUtil.getCurrentBmobFileUrl and is loaded with Glide as a Bitmap, which is kept in bit
 * once it is ready. The menu button opens a one-item dialog. Choosing that item writes bit into
 * savePath under a timestamp name via savePic, then reports the outcome.
 */
package com.selvitia.feihua.ui.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.feihua.dialogutils.util.DialogUtils;
import com.selvitia.feihua.R;
import com.selvitia.feihua.util.OYUtil;
import com.selvitia.feihua.util.StatUtil;
import com.selvitia.feihua.view.PinchImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageDetailActivity extends Activity {

	private PinchImageView image;
	OYUtil oyUtil;
	DialogUtils dialogUtils;
	private Button xx_menu;
	/**
	 * Null until Glide delivers the bitmap; the save action does nothing while it is null.
	 */
	Bitmap bit;
	/**
	 * Ends with a slash so the success message can append the file name directly.
	 */
	String savePath= OYUtil.PATH_GEN+"ourygo/image/bc/";
	@Override
	protected void onResume() {
		super.onResume();
		StatUtil.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatUtil.onPause(this);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_xiangxi);
		String uriString = getIntent().getStringExtra("uri");
		image = findViewById(R.id.image);
		xx_menu = findViewById(R.id.xx_menu);
		oyUtil= OYUtil.getdx(this);
		dialogUtils= DialogUtils.getInstance(this);
		uriString = OYUtil.getCurrentBmobFileUrl(uriString);
		Log.e("ImageXiangxi", "详细卡图"+uriString);
		// A SimpleTarget receives the decoded bitmap so it can be both displayed and kept for
		// saving.
		Glide.with(this).asBitmap().load(Uri.parse(uriString)).apply(OYUtil.glideOption).into(new SimpleTarget<Bitmap>() {
			@Override
			public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
				 bit=resource;
				image.setImageBitmap(resource);
			}
		});
		xx_menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogUtils.dialogl("", new String[]{"保存到手机"})
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								// Before the image has loaded, the tap is ignored and the dialog
								// stays open.
								if(bit!=null){
									switch (position){
										case 0:
											// The name is the 14-digit yyyyMMddHHmmss timestamp
											// plus .jpg. Two saves within the same second produce
											// the same name, so savePic replaces the first file.
											SimpleDateFormat fDate = new SimpleDateFormat("yyyyMMddHHmmss");
											String showTime=fDate.format(new Date(System.currentTimeMillis()));
											if(savePic(savePath,showTime+".jpg",bit)){
												oyUtil.show("成功保存到"+savePath+showTime+".jpg");
											}else {
												oyUtil.show("保存失败");
											}
											dialogUtils.dis();
											break;
									}

								}
							}
						});
			}
		});
	}
	/**
	 * dirPath is the directory. It is not created here, so if it is missing, opening the
	 * stream throws and the method returns false.
	 */
	public boolean savePic( String dirPath, String name,Bitmap bmp) {
		FileOutputStream fos = null;
		try {
			File file = new File(dirPath, name);
			// An existing file with the same name is deleted before writing.
			if(file.exists()) {
				file.delete();
			}
			fos = new FileOutputStream(file);
			// Always encodes as JPEG at quality 100, whatever suffix the name has.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
}
