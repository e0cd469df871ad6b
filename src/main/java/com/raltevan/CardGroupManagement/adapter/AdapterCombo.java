/*
 * Shows one text row per map, taken from the map's "combo" entry, and reuses inflated rows through
 * a tag holder.
 */
package com.raltevan.CardGroupManagement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvitia.feihua.R;
import com.selvitia.feihua.util.OYUtil;

import java.util.List;
import java.util.Map;

public class AdapterCombo extends BaseAdapter
{

    private List<Map<String,Object>> data;

    private Context context;
    
    private ComboRowViews rowViews;

OYUtil oyUtil;

    public AdapterCombo(Context context,List<Map<String,Object>> data)
    {
        this.context = context;
        this.data =data;
oyUtil=OYUtil.getdx(context);
        
    }

    
    @Override
    public int getCount()
    {
        return data.size();
    }

    @Override
    public Object getItem(int p1)
    {
        return data.get(p1);
    }

    @Override
    public long getItemId(int p1)
    {
        return p1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        if(convertView==null)
        {
	    	convertView=LayoutInflater.from(context).inflate(R.layout.item_combo,null);
	    	rowViews=new ComboRowViews();
	    	rowViews.cb_text=convertView.findViewById(R.id.cb_text);
	    	convertView.setTag(rowViews);
        }
        else
        {
            rowViews=(ComboRowViews) convertView.getTag();
        }
        
       // The value under "combo" is cast to String, so any other type stored there throws a
       // ClassCastException at bind time.
       rowViews.cb_text.setText((String)data.get(position).get("combo"));
       
        return convertView;
    }
    /**
     * Caches the row's text view and is stored as the view tag, so recycled rows skip
     * findViewById.
     */
    class ComboRowViews
    {
       TextView cb_text;
    }
}
