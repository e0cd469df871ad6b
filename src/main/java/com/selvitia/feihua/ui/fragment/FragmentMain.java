/*
 * Builds the home screen as two child pages, a home feed and a community feed, held in a ViewPager
 * and supplied from the tabEntries list through Find_tab_Adapter. onCreateView reuses child
 * fragments restored from saved state or creates new ones. It wires the pager to both the
 * activity's tab bar and the in-view OYTabLayout, and registers with UserManagement so login and
 * logout refresh the avatar and name header. Selecting the community page switches the activity
 * toolbar and shows the add-post button. A post added through PostAddActivity that returns
 * RESULT_OK refreshes the community list.
 */
package com.selvitia.feihua.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.selvitia.feihua.BmobTable.MyUser;
import com.selvitia.feihua.BmobTable.TieType;
import com.selvitia.feihua.Management.UserManagement;
import com.selvitia.feihua.R;
import com.selvitia.feihua.base.listener.LogInListener;
import com.selvitia.feihua.bean.table.DataRecord;
import com.selvitia.feihua.ui.activity.MainActivity;
import com.selvitia.feihua.ui.activity.PostAddActivity;
import com.selvitia.feihua.util.OYUtil;
import com.selvitia.feihua.util.StatUtil;
import com.selvitia.feihua.view.OYTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主页，该类负责管理主页与社区两个Tab页，以及社区页的发帖按钮的显示与隐藏
 */
public class FragmentMain extends Fragment implements View.OnClickListener, LogInListener {
    /**
     * Bundle keys under which onSaveInstanceState stores the two child fragments, so onCreateView
     * can fetch the same instances back after recreation.
     */
    private static final String ARG_POST_FRAGMENT = "postFragment",ARG_MAIN_FRAGMENT ="mainFragment" ;
    /**
     * Sent with the add-post intent and matched again in onActivityResult to decide whether the
     * community list is refreshed.
     */
    private static final int REQUEST_POST_ADD=0;
    private FragmentZhuye fmtZhuye;
    private FragmentShequ fmtShequ;
    private ViewPager main_pag;
    /**
     * Each entry holds "fr" (the page Fragment) and "title"; list order is page order, so index 0
     * is home and index 1 is community for the adapter and the page listener.
     */
    private List<Map<String, Object>> tabEntries = new ArrayList<Map<String, Object>>();//每一个Item下面的数据
    private TabLayout main_tab;
    private MainActivity drawerActivity ;
    private OYTabLayout stl_tab;
    private FloatingActionButton fab_add;
    private Find_tab_Adapter fAdapter;
    private ImageView iv_avatar;   //头像
    private TextView tv_name;//名字
    private OYUtil oyUtil;
    private MainActivity toolbarActivity ;
    private UserManagement userManagement;//用户管理类

    /**
     * These three calls delegate to the community page; fmtShequ is first set in onCreateView, so
     * calling them before the view exists dereferences null.
     */
    public TieType getShequType(){
        return fmtShequ.getShequType();
    }
    public void shequSettingLongClick(){
        fmtShequ.longTieType();
    }
    public void shequSettingClick(){

        fmtShequ.tie_type("帖子类型",null);
    }
    @Override
    public void onResume() {
        super.onResume();
        StatUtil.onResume(getClass().getName());
    }
    @Override
    public void onPause() {
        super.onPause();
        StatUtil.onPause(getClass().getName());
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main,null);
        drawerActivity = (MainActivity) getActivity() ;
        // The tab bar belongs to the hosting MainActivity, not to this layout; the casts here fail
        // if the fragment is hosted by any other activity.
        main_tab =drawerActivity.main_tab;
        main_pag = view.findViewById(R.id.main_pag);
        stl_tab = view.findViewById(R.id.stl_tab);
        tv_name = view.findViewById(R.id.tv_name);//名字
        iv_avatar = view.findViewById(R.id.iv_avatar);
        fab_add = view.findViewById(R.id.fab_add);
        oyUtil = OYUtil.getdx(getActivity());
        toolbarActivity = (MainActivity) getActivity();
        userManagement = UserManagement.getDx();
        Log.e("FragmentMain","重新加载"+(savedInstanceState!=null));
        // After recreation the child manager already holds the old pages, and fetching them by key
        // keeps fmtZhuye and fmtShequ pointing at the instances the pager shows, so the delegates
        // and the page check below match.
        if(savedInstanceState!=null){//如果不为空
            fmtZhuye=(FragmentZhuye)getChildFragmentManager().getFragment(savedInstanceState,ARG_MAIN_FRAGMENT);
            fmtShequ=(FragmentShequ)getChildFragmentManager().getFragment(savedInstanceState,ARG_POST_FRAGMENT);
        }
        // A view made again for the same fragment lists its two pages afresh.
        tabEntries.clear();
        // The null checks keep instances restored above or still held by this fragment, and create
        // a page only when none exists.
        if (fmtZhuye == null) {
            fmtZhuye = new FragmentZhuye();
        }
        Map<String, Object> item = new HashMap<String, Object>();
        item.put("fr", fmtZhuye);
        item.put("title", "主页");
        tabEntries.add(item);
        if (fmtShequ == null) {
            fmtShequ = new FragmentShequ();
        }
        Map<String, Object> item2 = new HashMap<String, Object>();
        item2.put("fr", fmtShequ);
        item2.put("title", "社区");
        tabEntries.add(item2);

        main_tab.setTabMode(TabLayout.MODE_FIXED);
        // Pages are children of this fragment, so they are saved and restored with it rather than
        // with the activity.
        fAdapter = new Find_tab_Adapter(getChildFragmentManager());//这里注意父亲Fragment传入的是子Fragment的管理器
        main_pag.setAdapter(fAdapter);
        // The limit of 3 exceeds the two pages, so neither page is destroyed while swiping between
        // them.
        main_pag.setOffscreenPageLimit(3);
        // The tab bar builds its tabs from getPageTitle, giving the titles stored in tabEntries.
        main_tab.setupWithViewPager(main_pag);

        main_pag.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Fragment equality is identity, so only the exact fmtShequ instance counts;
                // position 1 shows the community toolbar and the add button, position 0 the main
                // toolbar with the button gone.
                Fragment f = (Fragment) tabEntries.get(position).get("fr");
                if(f.equals(fmtShequ)){
                    toolbarActivity.setToolShequ();
                    fab_add.setVisibility(View.VISIBLE);
                }else{
                    toolbarActivity.setToolMain();
                    fab_add.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        userManagement.addLogInListener(this);
        stl_tab.setViewPager(main_pag);
        stl_tab.setCurrentTab(0);

        tv_name.setOnClickListener(this);
        iv_avatar.setOnClickListener(this);
        fab_add.setOnClickListener(this);
        // Fills the header from the current state at creation; later changes arrive through login
        // and logout.
        if(userManagement.getUser()!=null){
            sxUserInformation(userManagement.getUser());
        }else{
            logout();
        }

        return view;
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only fragments attached to the child manager can be stored; putFragment throws
        // IllegalStateException for one that is not.
        if(fmtZhuye!=null&&fmtZhuye.isAdded()){
            getChildFragmentManager().putFragment(outState,ARG_MAIN_FRAGMENT,fmtZhuye);
        }
        if(fmtShequ!=null&&fmtShequ.isAdded()){
            getChildFragmentManager().putFragment(outState,ARG_POST_FRAGMENT,fmtShequ);
        }
        super.onSaveInstanceState(outState);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Avatar and name both fall through to open the drawer.
            case R.id.iv_avatar://头像
            case R.id.tv_name:
                drawerActivity.openDrawer();
                break;
            case R.id.fab_add:
                // When isLogin returns false no activity is started from this click.
                if(oyUtil.isLogin(getActivity())){
                    startActivityForResult(new Intent(getActivity(),PostAddActivity.class),REQUEST_POST_ADD);
                }
                break;
        }
    }
    int successCount=0;
    private void uploadZip(){
        successCount=0;
        List<String> zip = new ArrayList<>();

        for (String dir:OYUtil.THEME_ZIP) {
            DataRecord dataRecord = new DataRecord();
            dataRecord.setName(dir);
            dataRecord.setState(0);
            dataRecord.setType(0);
            dataRecord.setMessage("主题文件");
            dataRecord.save(new SaveListener<String>() {
                @Override
                public void done(String s, BmobException e) {
                    if(e==null){
                        successCount++;
                    }
                }
            });
        }
        if (successCount==zip.size()){
            OYUtil.show("全部上传成功");
        }else {
            OYUtil.show("失败"+(zip.size()-successCount));
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK is the static Activity constant; a cancelled or failed add returns here
        // without refreshing.
        if (getActivity().RESULT_OK!=resultCode)
            return;
        if (requestCode==REQUEST_POST_ADD){
            fmtShequ.refreshList();
        }
    }

    @Override
    public void login(MyUser user) {
        sxUserInformation(user);
    }
    /**
     * Needs a non-null user; both callers pass one, either from login or after the null check in
     * onCreateView.
     */
    private void sxUserInformation(MyUser user){
        oyUtil.setTouxiang(iv_avatar,user);//设置头像
        tv_name.setText(user.getUsername());//用户名
    }
    @Override
    public void logout() {
        tv_name.setText("点击登录");
        iv_avatar.setImageResource(R.drawable.ic_avatar);
    }

    /**
     * FragmentPagerAdapter calls getItem only when no fragment for that position is in the manager
     * yet, so the two instances in tabEntries are what it attaches.
     */
    class Find_tab_Adapter extends FragmentPagerAdapter {

        public Find_tab_Adapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return (Fragment) tabEntries.get(position).get("fr");
        }

        @Override
        public int getCount() {
            return tabEntries.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return (String) tabEntries.get(position).get("title");
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Registered with this view in onCreateView, so it leaves with it.
        userManagement.removeLogInListener(this);
    }
}
