/*
 * Shows an about screen built on BaseHomeFragment: the base class gets the layout id, findViews
 * caches three views, and setupViews fills the info text and wires two buttons. setupViews uses
 * the fields that findViews assigns, so findViews has to run first. One button opens a fixed web
 * link, and the other shows a dialog with the change history and a single button that closes it.
 */
package com.selnevo.wonderful.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selnevo.wonderful.ui.base.BaseHomeFragment;
import com.selvitia.feihua.R;

public class AboutFragment extends BaseHomeFragment {

	private Button gy_gl;
	private Button gy_yl;
	private TextView versionName;

	public static AboutFragment newInstance() {
		return new AboutFragment();
	}

	/**
	 * Left empty because this screen loads nothing, and its click listeners are attached in
	 * setupViews instead of setListener.
	 */
	@Override
	protected void fetchData() {
		
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_about;
	}

	@Override
	protected void findViews(View view) {
		// Each id must exist in fragment_about; otherwise findViewById returns null and setupViews
		// fails when it uses the field.
		gy_gl = view.findViewById(R.id.gy_gl);
		gy_yl = view.findViewById(R.id.gy_yl);
		versionName = view.findViewById(R.id.version_name);

	}

	@Override
	protected void setListener() {
		
	}

	@Override
	protected void setupViews(Bundle savedInstanceState) {
		
		versionName.setText("软件:示例工作室阿木\n" +
				"感谢大家的帮助\n" +
				"由于本人的能力不足。。目前只能做到这样。。还有一堆bug什么的修复时间可能会比较长久。。还请见谅\n" +
				"有什么bug/好的意见可以发邮件到support@mail.example,谢谢"
				);
		
		
		// gy_yl opens the share link and gy_gl shows the version dialog.
		gy_yl.setOnClickListener(new ShareLinkClickListener());
		
		gy_gl.setOnClickListener(new VersionInfoClickListener());
	}
	
	/**
	 * Hands the URL to whatever activity handles ACTION_VIEW for it; startActivity throws
	 * ActivityNotFoundException when no activity does.
	 */
	private void 网址跳转(String url){
		 Uri uri = Uri.parse(url);  
		 startActivity(new Intent(Intent.ACTION_VIEW, uri));  
	}

	class ShareLinkClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			网址跳转("http://pan.baidu.com/share/link?shareid=0&uk=0");
		}
	}

	class VersionInfoClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The dialog takes its context from getActivity(), so this only works while the
			// fragment is attached.
			AlertDialog.Builder ad = new AlertDialog.Builder(getActivity());
			ad.setTitle("版本信息");
			ad.setMessage("•1.1.07\n由于服务器问题去除自动下载卡图/字体/卡组/数据库\n新增自定义解压目录\n其他优化\n•1.1.06\n新增下载字体\n新增下载卡组(卡组为每个包的新卡)\n新增下载数据库\n新增输入卡密下载卡图\n修复由阿木引起的bug(卡表替换问题)\n其他优化\n•1.1.05\n新增自动更新卡图"
					+ "\n卡表替换更新至2016.1.1禁卡表\n去除ygomobile更新的功能,缩小软件体积\n修复替换禁卡表时不能检测root权限的bug\n其他优化\n•1.1.04\n修复替换卡表失败的bug\n其他优化\n•1.1.03\n新增更新卡表（需root权限）\n•1.1.02\n修复发表图片闪退的bug\n修复分享闪退的bug\n其他优化\n•1.1.01\n修复不能使用图片的问题\n其他优化"
					+ "\n•1.1\n“ygo助手”改名为“我们的游戏王”\n新增发帖功能\n全新布局\n新增一堆bug\n其他优化"
					+ "\n•1.0.4\n新增排表功能\n其他优化"
					+ "\n•1.0.3\n新增新版本自动更新功能\n新增ygomobile即时数据更新"
					+ "\n•1.0.2\n修复解压时卡顿的问题\n修复解压时不显示进度的问题\n其他优化"
					+ "\n•1.0.1\n新增选择图包的功能\n修复各种bug\n其他优化"
					+ "\n•1.0\n下载/打开ygo\n提供下载卡图地址\n一键解压卡图（阿木）"
					);
			ad.setPositiveButton("确定", new DismissDialogClickListener());
			ad.show();
		}

		/**
		 * The positive button does nothing beyond dismissing the dialog.
		 */
		class DismissDialogClickListener implements DialogInterface.OnClickListener{

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
			
		}
	}

}
