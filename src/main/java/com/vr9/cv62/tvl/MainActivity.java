/*
 * Hosts the home fragment in the fl_main container.
 */
package com.vr9.cv62.tvl;

import android.os.Bundle;

import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.fragment.HomeFragment;

/**
 * Home screen host.
 */
public class MainActivity extends BaseActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // On recreation the fragment manager restores the existing fragment itself, so adding one
        // only without saved state avoids stacking a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_main, new HomeFragment()).commit();
        }
    }
}
