/*
 * A static page: it sets the status-bar height on iv_screen and closes when iv_back is tapped.
 */
package com.vr9.cv62.tvl;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

public class PrecautionsActivity extends com.vr9.cv62.tvl.base.BaseActivity {


    @BindView(R.id.iv_screen)
    public ImageView iv_screen;

    @Override
    public int getLayout() {
        return R.layout.activity_precautions;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setStatusHeight(iv_screen);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        // Unlike the other pages, there is no fast-click check, so each tap on iv_back calls
        // finish.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
