/*
 * Colors source-like text in a TextView with spans. open first has makeKfu pair unescaped single
 * and double quotes by index and colors each closed quoted run. It then scans the rest for words
 * made of ASCII letters, digits, $ and _, and for single characters, coloring numbers and any word
 * or character found in the LightKey map. The built SpannableStringBuilder replaces the TextView's
 * text.
 */
package com.selvitia.feihua.view;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;

public class TextLight {
	private HashMap<String,LightKey> mkeys;
	private TextView mtextview;
	private int yincolor = 0xff66ff66;
	private int numbercolor = 0xffee6666;

	public TextLight(TextView tv,HashMap<String,LightKey> map) {
		this.mkeys = map;
		this.mtextview = tv;
		
	}
	
	public void setYinColor(int i) {
		this.yincolor = i;
	}
	
	
	public void setNumberColor(int i) {
		this.numbercolor = i;
	}
	
	public void setKeys(HashMap<String,LightKey> map) {
		this.mkeys = map;
	}

	public void open(String str) {
		if(str == null || str.length() == 0) {
			return;
		}
		int fuNum = str.length();
		HashMap<Integer,Integer> yinmap = new HashMap<>(256);
		makeKfu(yinmap, str, 0, fuNum);
		SpannableStringBuilder style=new SpannableStringBuilder(str);
		Set<Entry<Integer, Integer>> entry = yinmap.entrySet();
		Iterator<Entry<Integer, Integer>> ite = entry.iterator();
		while (ite.hasNext()) {
			             Entry<Integer, Integer> ey = ite.next();
			             int key = ey.getKey();
			             int value = ey.getValue();
			             // Only an opening entry has its key below its value, so each closed pair
			             // is colored once, from the opening quote through the closing one; -1
			             // entries stay plain.
			             if(key < value && value > 0) {
			                 style.setSpan(new ForegroundColorSpan(yincolor),key,value+1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			             }
		             }
		int wordBegin = 0;
		boolean word = false;
		// One step past the end closes a word that ends the text.
		for (int i=0; i<=fuNum; i++) {
			char fu = i < fuNum ? str.charAt(i) : ' ';
		    Integer ig = yinmap.get(i);
			// Jumps to the closing quote, which the loop then steps past, so the quoted run is not read
			// as words or keys.
			if(ig != null && ig.intValue() > 0) {
				i = ig.intValue();
				//0123456789  a-z  A-Z  $ _
			}else if((fu >= 48 && fu <= 57) || (fu >= 97 && fu <= 122) || 
				  (fu >= 65 && fu <= 90) || fu == 36 || fu == 95) {
				if(!word) {
					wordBegin = i;
					word = true;
				}
			}else {
				// Any non-word character, a space included, may itself be a key; it is looked up
				// before the pending word is closed.
				LightKey lk = mkeys.get(String.valueOf(fu));
				if(lk != null) {
					style.setSpan(new ForegroundColorSpan(lk.foreg_color),i,i+1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
		        if(word) {
		        	String wd = str.substring(wordBegin, i);
		        	// A word starting with a digit counts as a number, and a minus directly before
		        	// it is included: in x=-12; the ';' at 5 ends the word begun at 3, so the span
		        	// runs from 2 to 5 and covers -12.
		        	if(wd.charAt(0) > 47 && wd.charAt(0) < 58) {
		        		int ss = wordBegin;
		        		if(wordBegin > 0 && str.charAt(wordBegin - 1) == '-') {
		        			ss --; 
		        		}
		        		style.setSpan(new ForegroundColorSpan(numbercolor),ss,i,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		        	}else {
		        		lk = mkeys.get(wd);
		                if(lk != null) {
		                	style.setSpan(new ForegroundColorSpan(lk.foreg_color),wordBegin,i,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		                }
		        	}
		        	
		        	
		        	word = false;
		        }
			}
		}
		mtextview.setText(style);
	}
	
	/**
	 * Records each quote with no backslash just before it: an opening quote first maps to -1, and
	 * when its match appears both indexes point at each other. Double and single quotes are
	 * tracked apart, so one kind never closes the other. Index 0 is handled first because it has
	 * no preceding character to test.
	 */
	private void makeKfu(HashMap<Integer, Integer> map,String str,int begin,int end) {
		int yinshuang = -1;
		int yindan = -1;
		for (int i = begin; i < end; i++) {
			char fu = str.charAt(i);
			
			if(fu == '"') {
				if(i <= 0) {
					if(yinshuang < 0) {
						map.put(i, -1);
						yinshuang = i;
					}else {
						map.put(i, yinshuang);
						map.put(yinshuang, i);
						yinshuang = -1;
					}
					continue;
				}
		    	if((fu == '"' && str.charAt(i-1) != '\\') ) {
		    		if(yinshuang < 0) {
		    			map.put(i, -1);
		    			yinshuang = i;
		    		}else {
		    			map.put(i, yinshuang);
		    			map.put(yinshuang, i);
		    			yinshuang = -1;
		    		}
		    	}
				
			   
			}else if(fu == '\''){
				if(i <= 0) {
					if(yindan < 0) {
						map.put(i, -1);
						yindan = i;
					}else {
						map.put(i, yindan);
						map.put(yindan, i);
						yindan = -1;
					}
					continue;
				}
		    	if(( str.charAt(i-1) != '\\') ) {
		    		if(yindan < 0) {
		    			map.put(i, -1);
		    			yindan = i;
		    		}else {
		    			map.put(i, yindan);
		    			map.put(yindan, i);
		    			yindan = -1;
		    		}
		    	}
			}
		}
		
	}
	
}
