/*
 * Keeps life-point counters for up to four players and offers a coin flip and a die roll. Each
 * counter is a TextView whose text has the form label, full-width colon, number, and that text is
 * the only place a score is stored. Every button goes through one onClick switch. That switch uses
 * getTextView to find the counter of the checked radio button, splits its text at the colon,
 * changes the number, and writes the label back with the new value. A score of exactly 0 marks a
 * player who is out: the add and subtract buttons ignore that counter until the join button resets
 * it to 8000.
 */
package com.raltevan.CardGroupManagement;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.feihua.dialogutils.util.DialogUtils;
import com.selvitia.feihua.R;
import com.selvitia.feihua.base.BaseActivity;
import com.selvitia.feihua.util.OYUtil;

/**
 *多人决斗工具
 */
public class D5 extends BaseActivity implements View.OnClickListener {
    /**
     * Scores live only in these views' text; nothing else in the activity keeps a copy.
     */
    private TextView tv_w1,tv_w2,tv_w3,tv_w4,tv_display;//内置计分器
    private EditText et_number;
    private RadioGroup rg_radio;
    private RadioButton rb_w1,rb_w2,rb_w3,rb_w4;
    /**
     * Each of these buttons, and tv_display, is registered with this activity as its click
     * listener, so every tap ends up in onClick.
     */
    private Button bu_plus,bu_plus50,bu_plus100,bu_plus500,bu_plus1000,
                   bu_reduce,bu_reduce50,bu_reduce100,bu_reduce500,bu_reduce1000,
                   bu_join,bu_Signout,bu_halve,bu_double,bu_dice,bu_coin;
    private OYUtil oyUtil;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d5_layout);
        tv_w1=findViewById(R.id.d5_tv_w1);
        tv_w2=findViewById(R.id.d5_tv_w2);
        tv_w3=findViewById(R.id.d5_tv_w3);
        tv_w4=findViewById(R.id.d5_tv_w4);
        tv_display=findViewById(R.id.d5_tv_display);
        et_number=findViewById(R.id.d5_et_number);
        rg_radio=findViewById(R.id.d5_rg_radio);
        rb_w1=findViewById(R.id.d5_rb_w1);
        rb_w2=findViewById(R.id.d5_rb_w2);
        rb_w3=findViewById(R.id.d5_rb_w3);
        rb_w4=findViewById(R.id.d5_rb_w4);
        bu_plus=findViewById(R.id.d5_bu_plus);
        bu_plus50=findViewById(R.id.d5_bu_plus50);
        bu_plus100=findViewById(R.id.d5_bu_plus100);
        bu_plus500=findViewById(R.id.d5_bu_plus500);
        bu_plus1000=findViewById(R.id.d5_bu_plus1000);
        bu_reduce=findViewById(R.id.d5_bu_reduce);
        bu_reduce50=findViewById(R.id.d5_bu_reduce50);
        bu_reduce100=findViewById(R.id.d5_bu_reduce100);
        bu_reduce500=findViewById(R.id.d5_bu_reduce500);
        bu_reduce1000=findViewById(R.id.d5_bu_reduce1000);
        bu_join=findViewById(R.id.d5_bu_join);
        bu_Signout=findViewById(R.id.d5_bu_Signout);
        bu_halve=findViewById(R.id.d5_bu_halve);
        bu_double=findViewById(R.id.d5_bu_double);
        bu_dice=findViewById(R.id.d5_bu_dice);
        bu_coin=findViewById(R.id.d5_bu_coin);
        Toolbar toolbar=findViewById(R.id.toolbar);
        oyUtil=OYUtil.getdx(this);
        oyUtil.cshToolbar(toolbar,"决斗工具");
        tv_display.setOnClickListener(this);
        bu_plus.setOnClickListener(this);
        bu_plus50.setOnClickListener(this);
        bu_plus100.setOnClickListener(this);
        bu_plus500.setOnClickListener(this);
        bu_plus1000.setOnClickListener(this);
        bu_reduce.setOnClickListener(this);
        bu_reduce50.setOnClickListener(this);
        bu_reduce100.setOnClickListener(this);
        bu_reduce500.setOnClickListener(this);
        bu_reduce1000.setOnClickListener(this);
        bu_join.setOnClickListener(this);
        bu_Signout.setOnClickListener(this);
        bu_halve.setOnClickListener(this);
        bu_double.setOnClickListener(this);
        bu_dice.setOnClickListener(this);
        bu_coin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        TextView tvE;
        String[] np;
        switch (v.getId()){
            case R.id.d5_bu_plus:
                tvE=getTextView();
                // np[0] is the label and np[1] is the number; the split relies on the counter text
                // holding exactly one full-width colon.
                np=tvE.getText().toString().split("：");
                // Does nothing when the player's score is 0 or the amount field is empty. For
                // example, a score of 8000 with 1500 typed in becomes 6500 after the subtract
                // button.
                if(!np[1].equals("0") && !TextUtils.isEmpty(et_number.getText().toString())) {
                    int nu = Integer.valueOf(np[1]) + Integer.valueOf(et_number.getText().toString());
                    tvE.setText(np[0] + "：" +nu);
                }
                break;
            case R.id.d5_bu_plus50:
                tvE=getTextView();
                np=tvE.getText().toString().split("：");
                // The fixed-step buttons also skip a counter at 0. A score of 100 after
                // subtracting 100 becomes 0, and after that every add or subtract is ignored until
                // join.
                if(!np[1].equals("0")) {
                    int nu = Integer.valueOf(np[1]) + 50;
                    tvE.setText(np[0] + "：" +nu);
                }
                break;
            case R.id.d5_bu_plus100:
                tvE=getTextView();
                np=tvE.getText().toString().split("：");
                if(!np[1].equals("0")) {
                    int nu = Integer.valueOf(np[1]) + 100;
                    tvE.setText(np[0] + "：" +nu);
                }
                break;
            case R.id.d5_bu_plus500:
                tvE=getTextView();
                np=tvE.getText().toString().split("：");
                if(!np[1].equals("0")) {
                    int nu = Integer.valueOf(np[1]) + 500;
                    tvE.setText(np[0] + "：" +nu);
                }
                break;
            case R.id.d5_bu_plus1000:
                tvE=getTextView();
                np=tvE.getText().toString().split("：");
                if(!np[1].equals("0")) {
                    int nu = Integer.valueOf(np[1]) + 1000;
                    tvE.setText(np[0] + "：" +nu);
                }
                break;
            case R.id.d5_bu_reduce:
                tvE=getTextView();
                np=tvE.getText().toString().split("：");
                if(!np[1].equals("0") && !TextUtils.isEmpty(et_number.getText().toString())) {
                    int nu = Integer.valueOf(np[1]) - Integer.valueOf(et_number.getText().toString());
                    tvE.setText(np[0] + "：" +nu);
                }
                break;
            case R.id.d5_bu_reduce50:
                tvE=getTextView();
                np=tvE.getText().toString().split("：");
                if(!np[1].equals("0")) {
                    // Nothing stops the score from going below zero: 300 minus 500 gives -200.
                    // Only a score of exactly 0 blocks further changes.
                    int nu = Integer.valueOf(np[1]) - 50;
                    tvE.setText(np[0] + "：" +nu);
                }
                break;
            case R.id.d5_bu_reduce100:
                tvE=getTextView();
                np=tvE.getText().toString().split("：");
                if(!np[1].equals("0")) {
                    int nu = Integer.parseInt(np[1]) - 100;
                    tvE.setText(np[0] + "：" +nu);
                }
                break;
            case R.id.d5_bu_reduce500:
                tvE=getTextView();
                np=tvE.getText().toString().split("：");
                if(!np[1].equals("0")) {
                    int nu =Integer.valueOf(np[1]) - 500;
                    tvE.setText(np[0] + "：" +nu);
                }
                break;
            case R.id.d5_bu_reduce1000:
                tvE=getTextView();
                np=tvE.getText().toString().split("：");
                if(!np[1].equals("0")) {
                    int nu = Integer.valueOf(np[1]) - 1000;
                    tvE.setText(np[0] + "：" +nu);
                }
                break;
            case R.id.d5_bu_join:
                tvE=getTextView();
                np=tvE.getText().toString().split("：");
                // Join only acts on a counter at 0 and sets it to 8000; an active player's score
                // is left unchanged.
                if(np[1].equals("0")) {
                    tvE.setText(np[0] + "：" +8000);
                }
                break;
            case R.id.d5_bu_halve:
                tvE=getTextView();
                np=tvE.getText().toString().split("：");
                // Integer division truncates toward zero: 8000 becomes 4000 and 7 becomes 3. This
                // button does not check for a score of 0, but 0 halved stays 0.
                tvE.setText(np[0] + "：" +Integer.valueOf(np[1])/2);
                break;
            case R.id.d5_bu_double:
                tvE=getTextView();
                np=tvE.getText().toString().split("：");
                // Doubling also skips the zero check, and 0 doubled stays 0, so an eliminated
                // player stays at 0.
                tvE.setText(np[0] + "：" +Integer.valueOf(np[1])*2);
                break;
            case R.id.d5_bu_Signout:
                tvE=getTextView();
                np=tvE.getText().toString().split("：");
                // Setting the score to 0 marks the player as out, which makes the add and subtract
                // buttons ignore this counter until join.
                tvE.setText(np[0] + "：0");
                break;
            case R.id.d5_bu_coin:
                DialogUtils dialogUtils1= DialogUtils.getInstance(this);
                View view1 = dialogUtils1.initDialog(this, R.layout.dialog_ys);
                ImageView yImageView=view1.findViewById(R.id.d5_im_ys);
                TextView textView=view1.findViewById(R.id.d5_tv_ys);
                // Casting random()*2 to int yields 0 or 1, each about half the time. Each value
                // picks its own image and its own text.
                if( (int)(Math.random()*2)==0){
                    yImageView.setImageDrawable(getResources().getDrawable(R.drawable.image_6));
                    textView.setText("正面");
                }else{
                    textView.setText("反面");
                    yImageView.setImageDrawable(getResources().getDrawable(R.drawable.image_7));
                }
                break;
            case R.id.d5_bu_dice:
                DialogUtils dialogUtils2= DialogUtils.getInstance(this);
                View view2 = dialogUtils2.initDialog(this, R.layout.dialog_ys);
                GifView gifView=view2.findViewById(R.id.d5_gif_ys);
                // random()*6 cast to int yields 0 to 5, and adding 1 gives a face from 1 to 6.
                // Each face picks one of six drawable resources for the GifView.
                switch (((int)(Math.random()*6)+1)){
                    case 1:
                        gifView.setMovieResource(R.drawable.image_8);
                        break;
                    case 2:
                        gifView.setMovieResource(R.drawable.image_9);
                        break;
                    case 3:
                        gifView.setMovieResource(R.drawable.image_10);
                        break;
                    case 4:
                        gifView.setMovieResource(R.drawable.image_11);
                        break;
                    case 5:
                        gifView.setMovieResource(R.drawable.image_12);
                        break;
                    case 6:
                        gifView.setMovieResource(R.drawable.image_13);
                        break;
                }
                break;
        }
    }

    /**
     * 根据所选玩家选择对应的计分器
     * @return 对应玩家的计分器
     */
    private TextView getTextView(){
        // Every child of the RadioGroup is cast to RadioButton, so the group must hold only radio
        // buttons.
        int radioButtonLength = rg_radio.getChildCount();
        TextView tv=tv_w1;
        for (int i=0;i<radioButtonLength;i++){
            RadioButton radioButton = (RadioButton) rg_radio.getChildAt(i);
            if(radioButton.isChecked()){
                String s=radioButton.getText().toString();
                // The counter is chosen by matching the button's text. Any other text, including
                // the first player's, keeps the tv_w1 default.
                if(s.equals("玩家2")){
                    tv=tv_w2;
                }else if(s.equals("玩家3")){
                    tv=tv_w3;
                }else if(s.equals("玩家4")){
                    tv=tv_w4;
                }
                return tv;
            }
        }
        // Reached only when no button is checked, in which case the first player's counter is
        // used.
        return tv;
    }

}
