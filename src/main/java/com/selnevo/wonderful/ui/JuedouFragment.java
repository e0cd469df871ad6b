/*
 * Shows the juedou layout, where four buttons each open their own screen: NewYgoxiazai,
 * NewKatuxiazai, ResourceUpdateActivity and NewPaibiao. setListener uses the button fields that
 * findViews fills, so it only works after findViews has run on the same root. setupViews makes
 * sure a "ygo助手" folder exists under external storage.
 */
package com.selnevo.wonderful.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.selnevo.wonderful.ui.base.BaseHomeFragment;
import com.selvitia.feihua.R;
import com.selvitia.feihua.ui.activity.ResourceUpdateActivity;

import java.io.File;

public class JuedouFragment extends BaseHomeFragment {
	private TextView versionName;
	Button 决斗,卡图下载,禁卡表更新,排表;
	public static JuedouFragment newInstance() {
		return new JuedouFragment();
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.juedou;
	}
	@Override
	protected void findViews(View root) {
	 // Each field assumes the layout's view with this id is a Button.
	 决斗=root.findViewById(R.id.决斗);
	 卡图下载=root.findViewById(R.id.卡图下载);
	禁卡表更新= root.findViewById(R.id.禁卡表更新);
	 排表=root.findViewById(R.id.排表);
	}

	@Override
	protected void fetchData() {
	}

	@Override
	protected void setupViews(Bundle savedInstanceState) {
		// The path comes from the EXTERNAL_STORAGE environment variable, so if it is unset, getenv
		// returns null and the path begins with "null".
		String path = System.getenv("EXTERNAL_STORAGE") + "/ygo助手";
		File f = new File(path);
		if (!f.exists() && !f.isDirectory()) {
			// mkdir creates only the last folder, so it fails quietly if the parent is missing.
			f.mkdir();
		}
	}

	@Override
	protected void setListener() {
		决斗.setOnClickListener(v -> startActivity(new Intent(getActivity(), NewYgoxiazai.class)));
		卡图下载.setOnClickListener(v -> startActivity(new Intent(getActivity(), NewKatuxiazai.class)));
		禁卡表更新.setOnClickListener(v -> startActivity(new Intent(getActivity(), ResourceUpdateActivity.class)));
		排表.setOnClickListener(v -> startActivity(new Intent(getActivity(), NewPaibiao.class)));
	}
	private void toast(String p) {
	
		// Uses the hosting activity as the context.
		Toast.makeText(getActivity(), p, Toast.LENGTH_SHORT).show();
		

	}
}
