/*
 * Binds OtherApp records into app_item rows through BaseQuickAdapter, showing each app's icon,
 * name and version name. Each row also gets a download button that opens the app's URL through an
 * intent.
 */
package com.selvitia.feihua.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selvitia.feihua.R;
import com.selvitia.feihua.bean.table.OtherApp;
import com.selvitia.feihua.util.IntentUtil;
import com.selvitia.feihua.util.OYUtil;

import java.util.List;

public class AppBQAdapter extends BaseQuickAdapter<OtherApp, BaseViewHolder> {

  private Context context;
  private OYUtil gj;

  public AppBQAdapter(Context context, List<OtherApp> list) {
    super(R.layout.app_item, list);
    this.context = context;
    gj = OYUtil.getdx(context);
  }

  @Override
  protected void convert(BaseViewHolder holder, OtherApp item) {

    String name = item.getName();
    String versionName = item.getVersionName();
    String iconUrl = item.getIconUrl();
    // A null or empty icon URL falls back to the record's icon file, so one of the two is always
    // handed to tuxian.
    if (TextUtils.isEmpty(iconUrl)){
      gj.tuxian(item.getIconFile(), holder.getView(R.id.iv_icon));
    }else {
      gj.tuxian(iconUrl, holder.getView(R.id.iv_icon));
    }
    holder.setText(R.id.tv_name, name);
    holder.setText(R.id.tv_version, versionName);

    // The intent from IntentUtil.getUrlIntent is started from the context passed to the
    // constructor.
    holder.setOnClickListener(R.id.bt_download, v -> {
      context.startActivity(IntentUtil.getUrlIntent(context, item.getAppUrl()));
    });

  }
}
