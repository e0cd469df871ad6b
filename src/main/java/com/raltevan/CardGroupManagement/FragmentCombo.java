/*
 * Shows the combos recorded for the card that the hosting CardDetailActivity holds. onCreateView
 * shows a progress bar, then runs an asynchronous Bmob query on CardInformation rows. The query
 * callback turns each result into a map with "combo" text and a "card" list, and hands the list
 * data to AdapterCombo. The same data list backs both the adapter and the item-click handler, so
 * tapping position i reads row i of what the adapter shows. Only one of the progress bar, the
 * message text and the list is visible at a time.
 */
package com.raltevan.CardGroupManagement;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.feihua.dialogutils.util.DialogUtils;
import com.raltevan.CardGroupManagement.adapter.AdapterCombo;
import com.selvitia.feihua.BmobTable.CardInformation;
import com.selvitia.feihua.R;
import com.selvitia.feihua.util.OYDialogUtils;
import com.selvitia.feihua.util.OYUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentCombo extends Fragment {
    private TextView cb_text;
    private ListView cb_list;
    private ProgressBar cb_pro;
    private AdapterCombo adpcb;
    /**
     * Rows for the adapter, one map per query result, in query order; filled only in the query
     * callback.
     */
    private List<Map<String, Object>> data = new ArrayList<>();
    /**
     * Object id of the shown card, used to filter the query.
     */
    private String km;
    private OYUtil oyUtil;
    private DialogUtils du;
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_combo, null);
        cb_list=view.findViewById(R.id.cb_list);
        cb_text=view.findViewById(R.id.cb_text);
        cb_pro=view.findViewById(R.id.cb_pro);
        cb_pro.setVisibility(View.VISIBLE);
        cb_text.setVisibility(View.GONE);
        cb_list.setVisibility(View.GONE);
        oyUtil=OYUtil.getdx(getActivity());
        du=DialogUtils.getInstance(getActivity());
        // The cast requires the fragment to be attached to a CardDetailActivity.
        km = ((CardDetailActivity)getActivity()).getCard().getId();
        cb_pro.setVisibility(View.VISIBLE);
        cb_text.setVisibility(View.GONE);
        cb_list.setVisibility(View.GONE);
        cb_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes data directly; the list only becomes visible after data is
                // filled, so clicks always find a row.
                OYDialogUtils.dialogComboXx(getActivity(),(List)data.get(i).get("card"),(String)data.get(i).get("combo"));
            }
        });
        BmobQuery<CardInformation> bmobQuery=new BmobQuery<>();
        // Newest rows first, by creation time.
        bmobQuery.order("-createdAt");
        // card_sh 1 together with card_type 0 selects the rows shown here as combos;
        // FragmentZiliao reads card_type 1 from the same table for card notes.
        bmobQuery.addWhereEqualTo("card_sh", 1);
        bmobQuery.addWhereEqualTo("card_type", 0);
        bmobQuery.addWhereEqualTo("card_km",km);
        // Runs asynchronously: the view is returned before done is called, so the progress bar
        // stays up until the server answers.
        bmobQuery.findObjects(new FindListener<CardInformation>() {
            @Override
            public void done(List<CardInformation> list, BmobException e) {
                if(e==null){
                    if(list.size()!=0){
                        data.clear();
                        for(CardInformation c:list)
                        {
                            Map<String, Object> item = new HashMap<String, Object>();
                            item.put("combo", c.getCard_message());
                            // dialogComboXx reads each card as a map of "name" and "km".
                            List<Map<String, Object>> cards = new ArrayList<>();
                            // Each associated card becomes one map, so a combo with three
                            // associated cards gives a "card" list of three entries.
                            for (ComboAdd.AssociatedCard card : c.getCard_associated()) {
                                Map<String, Object> m = new HashMap<>();
                                m.put("name", card.getName());
                                m.put("km", card.getId());
                                cards.add(m);
                            }
                            item.put("card", cards);
                            // data was cleared above, so a view made again lists each row once.
                            data.add(item);
                        }
                        // A new adapter is built on each successful query rather than refreshing
                        // an old one.
                        adpcb=new AdapterCombo(getActivity(),data);
                        cb_list.setAdapter(adpcb);
                        cb_pro.setVisibility(View.GONE);
                        cb_text.setVisibility(View.GONE);
                        cb_list.setVisibility(View.VISIBLE);
                    }else {
                        // An empty result is not an error; a not-found message replaces the list.
                        cb_text.setText("未查询到combo");
                        cb_pro.setVisibility(View.GONE);
                        cb_text.setVisibility(View.VISIBLE);
                        cb_list.setVisibility(View.GONE);
                    }
                }else{
                    cb_pro.setVisibility(View.GONE);
                    cb_text.setVisibility(View.VISIBLE);
                    cb_list.setVisibility(View.GONE);
                    // The exception's text is appended to the failure message.
                    cb_text.setText("查询失败,原因为"+e);
                }
            }
        });
        return view;
    }
}
