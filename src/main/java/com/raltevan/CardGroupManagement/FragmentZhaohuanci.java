/*
 * Shows the summon line for the current card, read from the bundled asset HisWords.txt. The file
 * is parsed as one JSON object keyed by card id, and the first string in that card's array is
 * shown. A missing key or bad JSON shows a not-found message, while an I/O failure leaves the text
 * unset.
 */
package com.raltevan.CardGroupManagement;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selvitia.feihua.R;
import com.selvitia.feihua.util.OYUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentZhaohuanci extends Fragment {
    private String km;
    private TextView xg;
    private OYUtil oyUtil;
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reuses the fragment_xiaoguo layout for its xg TextView.
        View view = inflater.inflate(R.layout.fragment_xiaoguo, null);
        xg=view.findViewById(R.id.xg);
        km = ((CardDetailActivity)getActivity()).getCard().getId();
        oyUtil=OYUtil.getdx(getActivity());
        try{
            InputStream inputStream=getActivity().getAssets().open("HisWords.txt");
            byte[] buffer=new byte[inputStream.available()];
            inputStream.read(buffer);
            String s=new String(buffer, StandardCharsets.UTF_8);
            try {
                JSONObject json=new JSONObject(s);
                // For example, with {"abc":["line one","line two"]} and km "abc", the text shows
                // "line one".
                String z=json.getJSONArray(km).getString(0);
                xg.setText(z);
            } catch (JSONException e) {
                xg.setText("未查询到该卡召唤词");
            }
            inputStream.close();
        }catch (IOException ignored){

        }

        return view;
    }
}
