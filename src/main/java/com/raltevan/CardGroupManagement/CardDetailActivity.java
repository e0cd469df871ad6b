/*
 * Shows one card's details, looked up by the id passed in the "km" extra. onCreate first calls
 * initView, which reads that id, binds the views and builds the four tab fragments. It then calls
 * initCard, which reads the datas and texts tables for that id from the database at the stored cdb
 * path, builds a Card and fills the views. Without a matching row, the activity shows a message
 * and finishes. Fragments can reach the card through getCard; tapping the toolbar or the id text
 * copies the title or the id, and the add menu item opens ComboAdd with the same id.
 */
package com.raltevan.CardGroupManagement;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.selvitia.feihua.Management.SdkInitManagement;
import com.selvitia.feihua.R;
import com.selvitia.feihua.base.BaseActivity;
import com.selvitia.feihua.util.OYUtil;
import com.selvitia.feihua.util.SharedPreferenceUtil;
import com.selvitia.feihua.util.SnackbarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//卡片详细页面
public class CardDetailActivity extends BaseActivity implements View.OnClickListener {
	private TextView tx_gs,tx_lb,tx_xj,tx_zz,tx_sx,tx_gjl,tx_fyl,tx_km;
	private ImageView im_kt;
	
	private Toolbar tool;

	private TabLayout a5_tab;
	private ViewPager a5_pag;
	private List<Map<String, Object>> fragmentItems = new ArrayList<>();
	private Find_tab_Adapter fAdapter;

	private Card card;
	private String cardId;
	
	private OYUtil oyUtil;

	/**
	 * Returns null until initCard has built the card, and stays null if the lookup failed. The
	 * fragments are created in initPag, before that happens.
	 */
	public Card getCard(){return this.card;}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toolbar:
			// Copies the toolbar title, which initCard sets to the card name.
			oyUtil.fzMessage(tool.getTitle().toString());
			SnackbarUtil.ShortSnackbar(v, "已复制到剪贴板", SnackbarUtil.white, -16741127).show();
			break;
		case R.id.a5_tx_km:
			oyUtil.fzMessage(cardId);
			SnackbarUtil.ShortSnackbar(v, "已复制到剪贴板", SnackbarUtil.white, -16741127).show();
			break;
		default:
			break;
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a5_layout);
		// Order matters: initCard writes into the views and reads cardId, and initView sets up
		// both.
		initView();
		initCard();
	}
	private void initView() {
		SdkInitManagement.getDx().initBmobSdk();// 初始化Bmob
		Intent intent = getIntent();
		cardId = intent.getStringExtra("km");
		oyUtil = OYUtil.getdx(this);
		im_kt = findViewById(R.id.a5_im_kt);
		tx_km = findViewById(R.id.a5_tx_km);
		tx_gs = findViewById(R.id.a5_tx_gs);
		tx_lb = findViewById(R.id.a5_tx_lb);
		tx_xj = findViewById(R.id.a5_tx_xj);
		tx_zz = findViewById(R.id.a5_tx_zz);
		tx_sx = findViewById(R.id.a5_tx_sx);
		tx_gjl = findViewById(R.id.a5_tx_gjl);
		tx_fyl = findViewById(R.id.a5_tx_fyl);
		a5_tab = findViewById(R.id.a5_tab);
		a5_pag = findViewById(R.id.a5_pag);
		tool = findViewById(R.id.toolbar);
		oyUtil.cshToolbar(tool, "返回");
		tx_km.setOnClickListener(this);
		tool.setOnClickListener(this);
		
		initPag();// 初始化内容
	}

	public void initCard() {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(SharedPreferenceUtil.getCdbpath(), null);
		Cursor cursor = db.query("datas", new String[] { "id", "ot", "type", "level", "attribute", "race", "atk", "def" },
				"id = ?", new String[] { cardId }, null, null, null);
		Cursor cMs = db.query("texts", new String[] { "id", "name", "desc" }, "id = ?", new String[] { cardId }, null,
				null, null);
		// Both cursors and the database are closed on both paths before anything returns.
		if (cursor.getCount() == 0 || cMs.getCount() == 0) {
			// 如果未查询到卡片信息，直接返回
			cursor.close();
			cMs.close();
			db.close();
			OYUtil.show("未查询到该卡信息");
			finish();
			return;
		} else {
			// Moves to the first row; only that row of each cursor is used.
			cursor.moveToNext();
			cMs.moveToNext();
			card = new Card();
			card.setId(cursor.getString(0));
			card.setName(cMs.getString(1));
			card.setDesc(cMs.getString(2));
			card.setOt_16(cursor.getString(1));// 设置数据库中16进制的所属，并自动转换为Card.java中对应的字符串
			// Column 2 (type) is read as an int and decoded into the type list. It is also passed
			// as the category code to the level, atk and def conversions.
			card.setCard_type_16(cursor.getInt(2));
			card.setLevel_16(cursor.getInt(2), cursor.getString(3));
			// The attribute is read as an int and turned into lowercase hex before decoding, so 16
			// becomes "10". ot and race are passed as their stored strings.
			card.setAttribute_16(Integer.toHexString(cursor.getInt(4)));
			card.setRace_16(cursor.getString(5));
			card.setAtk_16(cursor.getInt(2), cursor.getString(6));
			card.setDef_16(cursor.getInt(2), cursor.getString(7));
			cursor.close();
			cMs.close();
			db.close();
		}
		
		// Reached only after the card was built, because the failure branch has already returned.
		OYUtil.setKt(this, im_kt, cardId);
		tool.setTitle(card.getName());
		tx_gs.setText(card.getOt());
		String lb = "";
		for (String string : card.getCard_type()) {
			// Joins the types with "|" and then drops the trailing separator, so [A, B] gives
			// "A|B|" and then "A|B".
			lb += string + "|";
		}
		lb = lb.substring(0, lb.length() - 1);
		tx_lb.setText(lb);
		tx_sx.setText(card.getAttribute());
		tx_xj.setText(card.getLevel());
		tx_zz.setText(card.getRace());
		tx_gjl.setText(card.getAtk());
		tx_fyl.setText(card.getDef());
		tx_km.setText(cardId);

	}

	private void initPag() {
		// 添加card详情页下的面板
		FragmentXiaoguo fXiaoguo = new FragmentXiaoguo();
		// Each tab is a map holding the fragment under "fr" and its tab label under "title", and
		// the adapter reads both back by these keys.
		Map<String, Object> map = new HashMap<>();
		map.put("fr", fXiaoguo);
		map.put("title", "效果");
		fragmentItems.add(map);

		FragmentCombo fCombo = new FragmentCombo();
		Map<String, Object> comboMap = new HashMap<>();
		comboMap.put("fr", fCombo);
		comboMap.put("title", "combo");
		fragmentItems.add(comboMap);

		FragmentZhaohuanci fZhaohuanci = new FragmentZhaohuanci();
		Map<String, Object> zMap = new HashMap<>();
		zMap.put("fr", fZhaohuanci);
		zMap.put("title", "召唤词");
		fragmentItems.add(zMap);

		FragmentZiliao fZiliao = new FragmentZiliao();
		Map<String, Object> ziMap = new HashMap<>();
		ziMap.put("fr", fZiliao);
		ziMap.put("title", "资料");
		fragmentItems.add(ziMap);

		a5_tab.setTabMode(TabLayout.MODE_FIXED);
		fAdapter = new Find_tab_Adapter(getSupportFragmentManager());
		a5_pag.setAdapter(fAdapter);
		// A limit of 5 covers all four pages, so every page stays loaded once it has been created.
		a5_pag.setOffscreenPageLimit(5);// 屏幕外保留的页面数
		a5_tab.setupWithViewPager(a5_pag);// 关联ViewPager、TabLayout

	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.a5, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.m_add) {
			Intent CmIntent = new Intent(this, ComboAdd.class);
			CmIntent.putExtra("km", cardId);
			startActivity(CmIntent);
		}
		// Returns true for every item, matched or not, so no item is passed on to the default
		// handling.
		return true;
	}
	class Find_tab_Adapter extends FragmentPagerAdapter {

		public Find_tab_Adapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int position) {
			// Returns the prebuilt instance stored under "fr". Positions follow insertion order:
			// 效果, combo, 召唤词, 资料.
			return (Fragment) fragmentItems.get(position).get("fr");
		}
		@Override
		public int getCount() {
			return fragmentItems.size();// 4个tab
		}
		@Override
		public CharSequence getPageTitle(int position) {
			return (String) fragmentItems.get(position).get("title");
		}
	}
	/**
	 * Builds the text from the views that initCard filled, plus the card's name and description,
	 * so it needs a built card.
	 */
	private void copyCardMessage() {
		String txt ="卡名:"+card.getName()+"\n";
		txt += "卡密:"+cardId+"\n";
		txt += "归属:"+tx_gs.getText()+"\n";
		txt += "类别:"+tx_lb.getText()+"\n";
		txt += "星级:"+tx_xj.getText()+"\n";
		txt += "种族:"+tx_zz.getText()+"\n";
		txt += "属性:"+tx_sx.getText()+"\n";
		txt += "攻击力:"+tx_gjl.getText()+"\n";
		txt += "防御力:"+tx_fyl.getText()+"\n";
		txt +="卡片描述:"+"\n";
		txt += card.getDesc();
		oyUtil.fzMessage(txt);
		OYUtil.show("已复制到剪切板");
	}

}
