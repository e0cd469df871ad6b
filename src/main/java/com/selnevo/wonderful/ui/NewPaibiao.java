/*
 * Builds a text match sheet from form fields and lets the user copy it. onCreate looks up the
 * views, gives both team fields the same dropdown of codes, and wires one listener to each button
 * and one to the rule spinner. The spinner listener writes the rule text and the lun suffix into
 * activity fields. The schedule listener later reads them and joins teams, date, rule, location,
 * the PiPei.匹配 result and lun into the 复制框 field. The copy listener then puts that field's text on
 * the clipboard, and reset blanks every input and the output.
 */
package com.selnevo.wonderful.ui;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.selvitia.feihua.R;
import com.selvitia.feihua.ui.activity.PaibiaoActivity.PiPei;

import java.util.Calendar;

import unnamed.LogCatBroadcaster;

public class NewPaibiao extends Activity {

	/**
	 * Position 0 or 1 picks a rule preset; any other position changes nothing.
	 */
	private Spinner 规选;
	EditText 规则;
	/**
	 * Text appended after the first-round pairing; only RuleSelectListener assigns it.
	 */
	String lun;
	/**
	 * shijian through guize are overwritten from the form on each schedule click and used only to
	 * build that click's sheet.
	 */
	String shijian;
	String didian;
	String zhan1;
	String zhan2;
	String guize;
	AutoCompleteTextView team1Input;
	AutoCompleteTextView team2Input;
	Button 获时;
	Button 二轮;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogCatBroadcaster.start(this);
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
			
		setContentView(R.layout.paibiao);
		
		// The 地点 field; its text becomes the location line of the sheet.
		final EditText locationInput=this.findViewById(R.id.地点);
		team1Input=this.findViewById(R.id.战队1);
		team2Input=this.findViewById(R.id.战队2);
		EditText edit1=this.findViewById(R.id.一队);
		EditText edit2=this.findViewById(R.id.二队);
		EditText edit3=this.findViewById(R.id.时间);
		final EditText edit4=this.findViewById(R.id.复制框);
		
		规则=this.findViewById(R.id.规则);
		获时=findViewById(R.id.获时);
		Button 重置=this.findViewById(R.id.重置);
		Button 排表=this.findViewById(R.id.排表);
		Button 复制=this.findViewById(R.id.复制按钮);
		规选=this.findViewById(R.id.规选);
		二轮=this.findViewById(R.id.二轮);
		
		//编码候选列表
		String[] codes = new String[]{"FS","AL","FR","TW","DYG","HX","DT","CL","TY","FJ","SKY",
				"FW","LR","DMC","WR","LXYZ","EZ","RAS","FH","HD","NTR",
				"HR","PRT","MH","CQ","Oo","LW","SM","KHD","NGNL","H7",
				"TD","SS","HA","JC","SO","KC1","KL","KTN","LF","ZS","SF"};
		

	    //创建一个数组适配器
	    ArrayAdapter<String> adapter=new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, codes);
        // Both fields share one adapter, so they offer the same code suggestions.
        team1Input.setAdapter(adapter);
        team2Input.setAdapter(adapter);
       
    	
        // The rule spinner sets both the 规则 text and lun. lun stays null until a selection
        // callback runs, and the sheet would then end with the text "null".
        规选.setOnItemSelectedListener(new RuleSelectListener());    
		// Each listener gets the local views it needs through its constructor; the team fields and
		// 规则 are read from activity fields instead.
		重置.setOnClickListener(new ResetClickListener(locationInput, edit1, edit2, edit3, edit4));
		二轮.setOnClickListener(new SecondRoundClickListener(edit1, edit2, edit4));

		排表.setOnClickListener(new ScheduleClickListener(edit3, locationInput, edit1, edit2,
				edit4));
		复制.setOnClickListener(new CopyClickListener(edit4));
		获时.setOnClickListener(new TimeClickListener(edit3));
	}
	/**
	 * Position 0 sets the rule 2/3【KOF】 and puts a second-round header in lun; position 1 sets 人头赛
	 * and makes lun empty.
	 */
	class RuleSelectListener implements AdapterView.OnItemSelectedListener
	{
		public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
    		if(position==0){
    			规则.setText("2/3【KOF】"); 
    			lun=("------第二轮------");
    		}else
    		if(position==1){
    			规则.setText("人头赛"); 
    			lun=("");
    		}
    	}

		public void onNothingSelected(AdapterView<?> parent) {}
		
	}
	/**
	 * Clears all seven text fields; the spinner choice, 规则 and lun keep their values.
	 */
	class ResetClickListener implements View.OnClickListener
	{
		public void onClick(View v) {
			locationInput.setText("");
			team1Input.setText("");
			team2Input.setText("");
			edit1.setText("");
			edit2.setText("");
			edit3.setText("");
			edit4.setText("");
		}
		private final EditText locationInput;
		private final EditText edit1;
		private final EditText edit2;
		private final EditText edit3;
		private final EditText edit4;
		ResetClickListener(EditText locationInput, EditText edit1, EditText edit2, EditText edit3, EditText edit4)
    {   
          this.locationInput=locationInput;
          this.edit1=edit1;
          this.edit2=edit2;
          this.edit3=edit3;
          this.edit4=edit4;
    }
	}
	/**
	 * Replaces the whole output with a new PiPei.匹配 result for the 一队 and 二队 texts plus a
	 * third-round header, so the sheet's team, date, rule and location lines are gone.
	 */
	class SecondRoundClickListener implements View.OnClickListener
	{
		public void onClick(View v) {
			String edit1t=edit1.getText().toString().trim();
			String edit2t=edit2.getText().toString().trim();
			String pp=PiPei.匹配(edit1t, edit2t);
			edit4.setText(pp + "------第三轮------");
		}
		private final EditText edit1;
		private final EditText edit2;
		private final EditText edit4;
		SecondRoundClickListener(EditText edit1, EditText edit2, EditText edit4)
    {   this.edit1=edit1;
        this.edit2=edit2;
        this.edit4=edit4;
    }
	}
	/**
	 * Rebuilds the whole sheet on each click; for example, teams FS and AL with rule 人头赛 give a
	 * first line 战队：FS VS AL, and the empty lun adds nothing after the pairing.
	 */
	class ScheduleClickListener implements View.OnClickListener
	{
		public void onClick(View v) {
			shijian=edit3.getText().toString().trim();
			didian=locationInput.getText().toString().trim();
			zhan1=team1Input.getText().toString().trim();
			zhan2=team2Input.getText().toString().trim();
			guize=规则.getText().toString().trim();
			// On Android, System.out is routed to logcat.
			System.out.println(team1Input.getText().toString().trim());
			
			String edit1t=edit1.getText().toString().trim();
			String edit2t=edit2.getText().toString().trim();
			String ppp=PiPei.匹配(edit1t, edit2t);
			// No newline is added after ppp or between ppp and lun, so the pairing text runs
			// straight into the lun header.
			edit4.setText("战队：" + zhan1 + " VS " + zhan2 + "\n时间：" + shijian + "\n规则：" + guize + "\n地点：" + didian + "\n------第一轮------\n" + ppp + lun);	}
		
		private final EditText edit3;
		private final EditText locationInput;
		private final EditText edit1;
		private final EditText edit2;
		private final EditText edit4;
		ScheduleClickListener(EditText edit3, EditText locationInput, EditText edit1, EditText edit2, EditText edit4){
          this.edit3=edit3;
          this.locationInput=locationInput;
          this.edit1=edit1;
          this.edit2=edit2;
          this.edit4=edit4;
    }
	}
	class CopyClickListener implements View.OnClickListener{
		public void onClick(View v) {
			// Uses the android.content ClipboardManager, whose setText stores plain text.
			ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
            cmb.setText(edit4.getText().toString());
            Toast.makeText(NewPaibiao.this, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
		}
		private final EditText edit4;
		CopyClickListener(EditText edit4){   
        this.edit4=edit4;
  }
}
	/**
	 * Fills the 时间 field with today's date as year.month.day, with no zero padding.
	 */
	class TimeClickListener implements View.OnClickListener{
		public void onClick(View v) {
			Calendar ca = Calendar.getInstance();    
            int year = ca.get(Calendar.YEAR);           //获取年份   
            // Calendar.MONTH counts from 0, so January's 0 becomes 1.
            int month = ca.get(Calendar.MONTH)+1;         //获取月份   
            int date = ca.get(Calendar.DATE);           //获取日
            edit3.setText(year + "." + month + "." + date);
		}
		private final EditText edit3;
		TimeClickListener(EditText edit3){
			this.edit3=edit3;
	}
	}}
