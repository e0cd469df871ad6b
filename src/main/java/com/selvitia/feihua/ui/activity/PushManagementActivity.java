/*
 * Sends a push to all devices through BmobPushManager.pushMessageAll, built from a type spinner
 * and title, message and uri text fields. The spinner listener records the selected position in
 * type, and getPushJson later writes it into the payload. Pressing the push button requires all
 * three text fields to be non-empty, builds the JSON and reports success or failure in a toast.
 */
package com.selvitia.feihua.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import cn.bmob.v3.BmobPushManager;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.PushListener;

import com.selvitia.feihua.R;
import com.selvitia.feihua.base.BaseActivity;
import com.selvitia.feihua.util.OYUtil;
import com.selvitia.feihua.util.StatUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PushManagementActivity extends BaseActivity {
    OYUtil oyUtil;

    Spinner push_type;

    EditText push_uri;
    EditText push_title;
    EditText push_message ;

    Button push_push;

    /**
     * The selected spinner position, sent as "type"; it holds 0 until the listener first fires.
     */
    int type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.push_management);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatUtil.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatUtil.onPause(this);
    }

    private void initView() {
        push_push=findViewById(R.id.push_push);
        push_message=findViewById(R.id.push_message);
        push_title=findViewById(R.id.push_title);
        push_uri=findViewById(R.id.push_uri);
        push_type=findViewById(R.id.push_type);

        oyUtil = OYUtil.getdx(this);
        oyUtil.cshToolbar(findViewById(R.id.toolbar),"推送管理");

        push_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The position index is stored, not the text of the selected item.
                type = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        push_push.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the message is trimmed, so a title of just spaces, such as "  ", still
                // passes the emptiness check.
                String message = push_message.getText().toString().trim();
                String title = push_title.getText().toString();
                String uri=push_uri.getText().toString();

                if ((title.equals(""))||(message.equals(""))||(uri.equals("")))OYUtil.show("信息未填完整");
                else {
                    BmobPushManager bmobPushManager = new BmobPushManager();
                    try {
                        // The callback receives a null exception on success and the error
                        // otherwise, and both are shown as toasts.
                        bmobPushManager.pushMessageAll(getPushJson(title,message,uri), new PushListener() {
                            @Override
                            public void done(BmobException e) {
                                if (e == null)
                                    OYUtil.show("推送成功");
                                else
                                    OYUtil.show("推送失败,原因为" + e);
                            }
                        });
                    } catch (JSONException e) {
                        // Building the JSON failed, so the error text is shown in a toast instead
                        // of a push being sent.
                        OYUtil.show("解析错误,原因为" + e);
                    }
                }
            }
        });
    }

    /**
     * Builds the payload with the keys type, title, message and intenturi. The type field is read
     * at call time, so the payload carries the latest spinner selection.
     */
    private JSONObject getPushJson(String title,String message,String uri)throws JSONException{
        // Values are put one by one so quotes in the user's text cannot break the JSON
        JSONObject json = new JSONObject();
        json.put("type", type);
        json.put("title", title);
        json.put("message", message);
        json.put("intenturi", uri);
        return json;
    }
}
