/*
 * Shows the description of the card held by the hosting CardDetailActivity in one TextView, read
 * once when the view is created.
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

public class FragmentXiaoguo extends Fragment {
    private String xgs;
    private TextView xg;
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_xiaoguo, null);
        xg=view.findViewById(R.id.xg);
        // The cast requires the host to be a CardDetailActivity.
        xgs=((CardDetailActivity)getActivity()).getCard().getDesc();
        xg.setText(xgs);
        return view;
    }
}
