package com.vr9.cv62.tvl.xiaoman;

import android.os.Bundle;
import android.widget.TextView;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseActivity;

/**
 * The page a XiaoMan ad opens. The ad service is not rebuilt here: the page shows the place id
 * saved under "mPlaceId" and a back button.
 */
public class GameActivity extends BaseActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_game;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setStatusHeight(findViewById(R.id.iv_screen));
        ((TextView) findViewById(R.id.tv_place_id)).setText(PreferenceUtil.getString("mPlaceId", ""));
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }
}
