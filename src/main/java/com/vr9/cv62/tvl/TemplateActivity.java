/*
 * Shows a two-column grid of watermark templates for one category at a time. Four tab containers
 * drive selectTab, which moves the underline marker and swaps the adapter's list; initView starts
 * on category 0. Picking an "other" template decodes its drawable, saves it to the cache and
 * returns at once. Any other template opens TemplateEditActivity with request code 1, and a result
 * 111 from it is passed on to this screen's caller unchanged. ButterKnife binds the fields before
 * initView runs, so they are already set there.
 */
package com.vr9.cv62.tvl;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.bean.WaterTemplateInfo;

import app.adapter.WaterTemplateAdapter;
import app.util.AppHelper;
import app.util.WaterTemplateProvider;

/**
 * Watermark templates in four categories. A general, card or wechat template opens its editor;
 * an "other" template is a ready sticker. Either way the caller gets result 111 with "path".
 */
@SuppressLint("NonConstantResourceId")
public class TemplateActivity extends BaseActivity {

    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.iv_close)
    public ImageView iv_close;
    @BindView(R.id.tv_template_general)
    public TextView tv_template_general;
    @BindView(R.id.tv_b_general)
    public TextView tv_b_general;
    @BindView(R.id.tv_template_card)
    public TextView tv_template_card;
    @BindView(R.id.tv_b_card)
    public TextView tv_b_card;
    @BindView(R.id.tv_template_wechat)
    public TextView tv_template_wechat;
    @BindView(R.id.tv_b_wechat)
    public TextView tv_b_wechat;
    @BindView(R.id.tv_template_other)
    public TextView tv_template_other;
    @BindView(R.id.tv_b_other)
    public TextView tv_b_other;
    @BindView(R.id.rc_all_photo)
    public RecyclerView rc_all_photo;
    @BindView(R.id.iv_water)
    public ImageView iv_water;
    @BindView(R.id.iv_test)
    public ImageView iv_test;

    /**
     * Created once in initView and refilled by selectTab, which therefore must not run before
     * initView.
     */
    public WaterTemplateAdapter adapter;

    @Override
    public int getLayout() {
        return R.layout.activity_template;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setStatusHeight(iv_screen);
        // This first list is replaced at once by selectTab(0), which loads the same category.
        adapter = new WaterTemplateAdapter(this, WaterTemplateProvider.getTemplatesByType(0), this::onTemplateSelected);
        rc_all_photo.setLayoutManager(new GridLayoutManager(this, 2));
        rc_all_photo.setAdapter(adapter);
        selectTab(0);
    }

    @OnClick({R.id.iv_close, R.id.cl_template_general, R.id.cl_template_card, R.id.cl_template_wechat, R.id.cl_template_other})
    public void onViewClicked(View view) {
        // Each container id maps to its category number; ids outside these five cases are ignored.
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.cl_template_general:
                selectTab(0);
                break;
            case R.id.cl_template_card:
                selectTab(1);
                break;
            case R.id.cl_template_wechat:
                selectTab(2);
                break;
            case R.id.cl_template_other:
                selectTab(3);
                break;
        }
    }

    /**
     * Marks the chosen category (0 general, 1 card, 2 wechat, 3 other) and shows its templates.
     */
    public final void selectTab(int type) {
        // For types 0 to 3 exactly one of the four markers is visible; any other value hides all
        // of them.
        tv_b_general.setVisibility(type == 0 ? View.VISIBLE : View.INVISIBLE);
        tv_b_card.setVisibility(type == 1 ? View.VISIBLE : View.INVISIBLE);
        tv_b_wechat.setVisibility(type == 2 ? View.VISIBLE : View.INVISIBLE);
        tv_b_other.setVisibility(type == 3 ? View.VISIBLE : View.INVISIBLE);
        adapter.update(WaterTemplateProvider.getTemplatesByType(type));
    }

    public final void onTemplateSelected(WaterTemplateInfo info) {
        // equals is called on getClasses, so a template's class string must not be null.
        if (info.getClasses().equals("other")) {
            // The template's drawable is decoded to a bitmap, and the file path AppHelper returns
            // for it becomes the result.
            String path = AppHelper.saveFirstPhotoToCache(BitmapFactory.decodeResource(getResources(), info.getSrc()), this);
            setResult(111, new Intent().putExtra("path", path));
            finish();
        } else {
            Intent intent = new Intent(this, TemplateEditActivity.class);
            // The editor receives only the template's type and color.
            intent.putExtra("type", info.getType());
            intent.putExtra("color", info.getColor());
            // Request code 1 is matched in onActivityResult below.
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A cancel, any other result code or a null intent leaves this screen open, so the user
        // can pick again.
        super.onActivityResult(requestCode, resultCode, data);
        // The editor's rendered watermark goes straight back to the caller.
        if (requestCode == 1 && resultCode == 111 && data != null) {
            setResult(111, data);
            finish();
        }
    }
}
