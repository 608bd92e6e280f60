/*
 * Shows one of three fragments, chosen by the "type" intent extra, after storing the "color" extra
 * in preferences under "waterColor". initView resolves both extras with defaults, picks the
 * fragment, and lets initFragments place it in the container R.id.tb; close finishes the activity
 * and confirm posts event 4.
 */
package com.vr9.cv62.tvl;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.watetFragment.WaterCardFragment;
import com.vr9.cv62.tvl.watetFragment.WaterGeneralFragment;
import com.vr9.cv62.tvl.watetFragment.WaterWechatFragment;

import java.util.ArrayList;

public class TemplateEditActivity extends BaseActivity {


    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.tv_sure)
    public TextView tv_sure;



    public Fragment currentFragment;

    public ArrayList<Fragment> fragments;
    public FragmentManager fragmentManager;

    public String type = "general1";
    public String color = "purple";


    /**
     * Returns a new one-element list holding currentFragment, so initFragments must run only after
     * currentFragment has been set.
     */
    public ArrayList<Fragment> getFragments() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(currentFragment);
        return fragments;
    }


    /**
     * replace clears whatever is already in R.id.tb, so a second call swaps in the new fragment
     * instead of stacking; commit schedules the transaction rather than running it at once.
     */
    public final void initFragments() {
        fragments = getFragments();
        fragmentManager = getSupportFragmentManager();
        //开启事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        //替换Fragment页面
        transaction.replace(R.id.tb, fragments.get(0));
        //提交事物
        transaction.commit();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_template_edit;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setStatusHeight(iv_screen);
        addScaleTouch(tv_sure);
        if (getIntent() != null) {
            // getStringExtra returns null for an absent extra, which overwrites the field
            // defaults, so they are restored just below.
            type = getIntent().getStringExtra("type");
            color = getIntent().getStringExtra("color");
            if (type == null) {
                type = "general1";
            }
            if (color == null) {
                color = "purple";
            }
        }

        // The color is written before any fragment is created or attached.
        PreferenceUtil.put("waterColor", color);
        // Any type other than these three leaves currentFragment null, and the container stays
        // empty.
        if (type.equals("general1")) {
            currentFragment = new WaterGeneralFragment();
        } else if (type.equals("card1")) {
            currentFragment = new WaterCardFragment();
        } else if (type.equals("wechat1")) {
            currentFragment = new WaterWechatFragment();
        }
        if (currentFragment != null) {
            initFragments();
        }
    }

    @OnClick({R.id.iv_close, R.id.tv_sure})
    public void onViewClicked(View view) {
        // isFastClick is checked in addition to the binding's debouncing; a rejected click does
        // nothing.
        if (BaseActivity.isFastClick()) return;
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_sure:
                // Posts event 4 with no payload; the activity stays open.
                postEventBus(4, null);
                break;
        }
    }

}
