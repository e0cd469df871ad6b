/*
 * Estimates how often a deck's opening draws meet per-card conditions, using repeated random
 * trials. onCreate splits the deck text passed in the "wzkb" extra and drops its first line. It
 * then turns each distinct card name into a default condition, held in the static tiaoJianList and
 * shown through TiaoJianAdapter. A button click parses the trial count and starts a worker thread
 * that shuffles the deck each trial and counts drawn copies. After the 5th to 9th draws it checks
 * isTrue and adds each hit to that turn's count in jiLu. The worker then sends message 0, and the
 * handler closes the wait dialog and shows each turn's rate from formatRate.
 */
package com.raltevan.CardGroupManagement;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.feihua.dialogutils.util.DialogUtils;
import com.selvitia.feihua.R;
import com.selvitia.feihua.base.BaseActivity;
import com.selvitia.feihua.util.OYUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class B5 extends BaseActivity implements View.OnClickListener {
	private ListView tiaoJianLV;
	private Button kscs;
	private EditText edcs;
	
	private int testCount;// 测试次数
	
	OYUtil oyUtil;
	DialogUtils dialogUtils;
	
	/**
	 * Static, so the list outlives the activity, and onCreate clears it before refilling. Each
	 * trial rereads names and getZs from these entries, so the values they hold when the button is
	 * pressed are the ones tested.
	 */
	public static List<TiaoJian> tiaoJianList = new ArrayList<>();
	private String[] cardNames;
	/**
	 * Maps each of the five turn labels to the number of trials that met every condition at that
	 * point. It is reset on each run and read by formatRate.
	 */
	private Map<String, Integer> jiLu = new TreeMap<String, Integer>(); //测试结果
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b5_layout);
		
		Toolbar tool = findViewById(R.id.toolbar);
		
		oyUtil = OYUtil.getdx(this);
		dialogUtils = DialogUtils.getInstance(this);
		
		oyUtil.cshToolbar(tool, "测试卡手率");
		
		tiaoJianList.clear();//手卡测试条件集合
		
		String yzzkts = getIntent().getStringExtra("wzkb");//所有需要测试手率的卡目名称
		// For "header\nA\nA\nB" this yields cardNames [A, A, B]. Copies stay as separate entries,
		// so the shuffle draws each name in proportion to its count.
		String[] yz = yzzkts.split("\n");
		cardNames = new String[yz.length-1];
		for (int i = 0; i < yz.length-1; i++) {//跳过第一行
			cardNames[i]=yz[i+1];
		}
		
		// The TreeSet collapses duplicates and sorts the names, so [A, A, B] gives one condition
		// for A and then one for B.
		Set<String> set = new TreeSet<>();
		for (int i = 0; i < cardNames.length; i++) {//去掉相同卡目名称
			if (!set.contains(cardNames[i])) {
				set.add(cardNames[i]);
			}
		}
		Object[] array = set.toArray();
		for (int i = 0; i < set.size(); i++) {//添加默认测试条件
			// By isTrue's negative rule, the default -3 means at most 3 copies of that card may be
			// drawn.
			TiaoJian tiaoJian = new TiaoJian(array[i].toString(), -3);
			tiaoJianList.add(tiaoJian);
		}
		TiaoJianAdapter tiaoJianAdapter = new TiaoJianAdapter(this, tiaoJianList);
		tiaoJianLV = findViewById(R.id.b5_lv_tj);
		tiaoJianLV.setAdapter(tiaoJianAdapter);
		
		kscs = findViewById(R.id.b5_bu_kscs);
		edcs = findViewById(R.id.b5_ed_cscs);
		kscs.setOnClickListener(this);
	}
	
	/**
	 * Created on the main thread as a field of the activity, so handleMessage runs there and may
	 * touch dialogs. The worker only sends the empty message.
	 */
	Handler handle = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what==0) {
				dialogUtils.dis();
				// Reads jiLu only after the worker's sendEmptyMessage, so every trial has been
				// counted before any rate is formatted.
				dialogUtils.dialogt1("测试结果", "先攻\t"+formatRate("先攻",testCount)+"%\n"+"第二回合\t"+formatRate("第二回合",testCount)+"%\n"+"第三回合\t"+formatRate("第三回合",testCount)+"%\n"+"第四回合\t"+formatRate("第四回合",testCount)+"%\n"+"第五回合\t"+formatRate("第五回合",testCount)+"%\n"+"")
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogUtils.dis();
					}
				});
			}
		}
	};
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.b5_bu_kscs) {
			if (TextUtils.isEmpty(edcs.getText().toString())) {
				OYUtil.show("测试次数不能为空");
			} else {
				// testCount is a field, so the worker and the handler read the same value. Zero
				// trials makes every rate NaN.
				testCount = Integer.parseInt(edcs.getText().toString());
				dialogUtils.dialogj1("", "测试中,请稍等");
				new Thread(new Runnable() {
					@Override
					public void run() {
						//初始化各回合满足条件的次数
						jiLu.put("先攻", 0);
						jiLu.put("第二回合", 0);
						jiLu.put("第三回合", 0);
						jiLu.put("第四回合", 0);
						jiLu.put("第五回合", 0);
						for (int i = 0; i < testCount; i++) {
							// Both maps are fresh for each trial: test holds each name's required
							// count, and testJieGuo holds the copies drawn so far, starting at 0.
							// If a name appears twice in tiaoJianList, only its first entry is
							// kept.
							Map<String, Integer> test = new TreeMap<String, Integer>();// 符合卡手测试条件集合
							Map<String, Integer> testJieGuo = new TreeMap<String, Integer>();// 测试结果
							for (int j = 0; j < tiaoJianList.size(); j++) {
								if (!test.containsKey(tiaoJianList.get(j).getName())) {
									test.put(tiaoJianList.get(j).getName(), tiaoJianList.get(j).getZs());// 测试条件
									testJieGuo.put(tiaoJianList.get(j).getName(), 0);// 测试结果
								}
							}
							// Arrays.asList returns a view backed by cardNames, so the shuffle
							// reorders cardNames itself. Each trial starts from the previous
							// trial's order, which a uniform shuffle does not depend on.
							List<String> cards = Arrays.asList(cardNames);
							Collections.shuffle(cards);// 打乱卡目名称顺序
							// j counts draws from zero, so at j == 4 five cards are in hand and
							// that hand is checked as 先攻. j == 5 to 8 each add one card for a
							// later turn. At j == 9 the tenth card is still counted before the
							// break.
							for (int j = 0; j < 10; j++) {// 依次抽卡
								// Every drawn name already has a key here, because the conditions
								// were built from the same card names.
								testJieGuo.put(cards.get(j), testJieGuo.get(cards.get(j))+1);// 写入结果集合，抽到的卡张数+1
								if (j==4) {//第一回合
									if (isTrue(test, testJieGuo)==true) {//若抽到的卡满足测试条件，则计入先攻
										int diyi = jiLu.get("先攻");
										jiLu.put("先攻", diyi + 1);
									}
								} else if (j==5) {//第二回合
									if (isTrue(test, testJieGuo)==true) {//若抽到的卡满足测试条件，则计入第二回合
										int dier = jiLu.get("第二回合");
										jiLu.put("第二回合", dier + 1);
									}
								} else if (j==6) {//第三回合
									if (isTrue(test, testJieGuo)==true) {//若抽到的卡满足测试条件，则计入第三回合
										int disan = jiLu.get("第三回合");
										jiLu.put("第三回合", disan + 1);
									}
								} else if (j==7) {//第四回合
									if (isTrue(test, testJieGuo)==true) {//若抽到的卡满足测试条件，则计入第四回合
										int disi = jiLu.get("第四回合");
										jiLu.put("第四回合", disi + 1);
									}
								} else if (j==8) {//第五回合
									if (isTrue(test, testJieGuo)==true) {//若抽到的卡满足测试条件，则计入第五回合
										int diwu = jiLu.get("第五回合");
										jiLu.put("第五回合", diwu + 1);
									}
								} else if (j>8) {
									break;
								}
							}
						}
						handle.sendEmptyMessage(0);
					}
				}).start();
			}
		}
		
	}
	/**
	 * Returns true only if every card's condition holds, checking in key order and stopping at the
	 * first false. A required count of 10 demands that none be drawn. A negative count -n allows
	 * at most n drawn, so -3 with 4 drawn fails. Any other count n needs at least n drawn, so 2
	 * with 1 drawn fails and 0 always passes.
	 */
	private boolean isTrue(Map<String, Integer> test, Map<String, Integer> testResult) {
		for (Object id : test.keySet()) {
			String next = id.toString();
			if(test.get(next)==10){//若此卡张数为10，则该卡一张都不能被抽到
				if (testResult.get(next)!=0) {
					return false;
				}
				continue;//需要跳出本次循环，不做下面的判断
			}else if(test.get(next)<0){// 若此卡张数为负数，则抽到该卡的张数不能超过其绝对值
				if (testResult.get(next)> -test.get(next)) {
					return false;
				}
				continue;//需要跳出本次循环，不做下面的判断
			}
			if(testResult.get(next)<test.get(next)){// 若此卡测试结果< 张数，则该卡不对应
				return false;
			}
		}
		return true;
	}
	/**
	 * 返回百分比
	 */
	private String formatRate(String string, int resultCount) {
		// The result is truncated to 5 characters, not rounded. For example, 1 hit in 3 trials
		// gives 33.333333333333336 and then "33.33". No trials give "NaN".
		double x = jiLu.get(string);
		// Hits divided by trials, times 100; for example, 7 hits in 10 trials gives 70.0.
		x = x / resultCount * 100;
		// NaN is kept as its own string. Other values go through BigDecimal.toPlainString to avoid
		// exponent form: 1 hit in 1,000,000 trials gives 1.0E-4, which is written as 0.00010 and
		// then truncated to 0.000.
		String rate = Double.isNaN(x) ? String.valueOf(x) : java.math.BigDecimal.valueOf(x).toPlainString();
		if (rate.length()>5) {
			rate = rate.substring(0, 5);
		}
		return rate;
	}
}
