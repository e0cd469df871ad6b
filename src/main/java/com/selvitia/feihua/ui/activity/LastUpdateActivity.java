/*
 * Lists past update entries fetched from Bmob and opens each one's link on tap. onCreate shows a
 * loading dialog and starts an asynchronous query for up to 50 GuangGao rows with gg_yc equal to
 * 2, newest first. It then installs an adapter over the shared data list. When the query returns,
 * each row is copied into a map with the keys name, kb, wz and lx, the list is refreshed and the
 * dialog is dismissed. Tapping an item's image opens wz as a URL when lx is 0, or through
 * oyUtil.tieziIntent when lx is 1.
 */
package com.selvitia.feihua.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.feihua.dialogutils.util.DialogUtils;
import com.selvitia.feihua.BmobTable.GuangGao;
import com.selvitia.feihua.R;
import com.selvitia.feihua.base.BaseActivity;
import com.selvitia.feihua.util.IntentUtil;
import com.selvitia.feihua.util.OYUtil;
import com.selvitia.feihua.util.StatUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LastUpdateActivity extends BaseActivity {
	/**
	 * Filled only in the query callback and read by the adapter by position; the list shows
	 * nothing until the query returns.
	 */
	List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	ListView wq_list;
	OYUtil oyUtil;
	private DialogUtils dialogUtils;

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
		setContentView(R.layout.gengxin_wangqi);
		wq_list = findViewById(R.id.wq_list);
		oyUtil = OYUtil.getdx(this);
		dialogUtils = DialogUtils.getInstance(this);
		dialogUtils.dialogj1("", "加载中,请稍等");
		oyUtil.cshToolbar(findViewById(R.id.toolbar), "往期更新");
		BmobQuery<GuangGao> query = new BmobQuery<GuangGao>();
		query.addWhereEqualTo("gg_yc", 2);
		query.setLimit(50);
		// 按时间降序查询
		query.order("-createdAt");
		// The adapter is set after this call returns. The callback casts wq_list's adapter, so it
		// expects setAdapter to have run before the result arrives.
		query.findObjects(new FindListener<GuangGao>() {

			@Override
			public void done(List<GuangGao> list, BmobException e) {
				// On failure data stays empty and the error is reported against wq_list. The
				// dialog is dismissed in both branches.
				if (e == null) {
					for (GuangGao en : list) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("name", en.getGg_name());
						map.put("kb", en.getGg_tp());
						map.put("wz", en.getGg_wz());
						map.put("lx", en.getGg_lx());
						data.add(map);
					}
					((BaseAdapter) (wq_list.getAdapter())).notifyDataSetInvalidated();
					dialogUtils.dis();
				} else {
					oyUtil.toastBmobException(wq_list, "查询失败", e);
					dialogUtils.dis();
				}
			}
		});
		wq_list.setAdapter(new BaseAdapter() {
			// One holder field is shared across getView calls. It is reassigned on each call, so
			// it always refers to the row being bound.
			ViewHolder viewHolder = null;

			@Override
			public View getView(int position, View view, ViewGroup parent) {
				if (view == null) {
					viewHolder = new ViewHolder();
					view = getLayoutInflater().inflate(R.layout.item_wangqi, null);
					viewHolder.wq_kb = view.findViewById(R.id.wq_kb);
					viewHolder.wq_name = view.findViewById(R.id.wq_name);
					view.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) view.getTag();
				}
				viewHolder.wq_name.setText((String) data.get(position).get("name"));
				// kb holds a BmobFile, and its URL is handed to oyUtil.tuxian together with the
				// row's ImageView.
				oyUtil.tuxian(((BmobFile) data.get(position).get("kb")).getFileUrl(), viewHolder.wq_kb);
				// A new listener is set on every bind, so a recycled row opens the entry for its
				// current position.
				viewHolder.wq_kb.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String s = (String) data.get(position).get("wz");
						// lx values other than 0 or 1 make the tap do nothing.
						int lx = (Integer) data.get(position).get("lx");
						switch (lx) {
						case 0:
							startActivity(IntentUtil.getUrlIntent(LastUpdateActivity.this, s));
							break;
						case 1:
							oyUtil.tieziIntent(s);
							break;
						}
					}

				});
				return view;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				return data.get(position);
			}

			@Override
			public int getCount() {
				return data.size();
			}

			class ViewHolder {
				ImageView wq_kb;
				TextView wq_name;
			}
		});
	}
}
