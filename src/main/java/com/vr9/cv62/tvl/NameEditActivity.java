package com.vr9.cv62.tvl;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.TextView;

import com.vr9.cv62.tvl.base.BaseActivity;

/**
 * Edits one watermark text. Extras: "title", "text" and optional "textSize", the most characters
 * the field takes. Confirm returns result 174 with "text"; back returns nothing.
 */
public class NameEditActivity extends BaseActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_name_edit;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setStatusHeight(findViewById(R.id.iv_screen));
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        EditText etText = findViewById(R.id.et_text);
        etText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getIntent().getIntExtra("textSize", 15))});
        etText.setText(getIntent().getStringExtra("text"));
        etText.setSelection(etText.length());
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_sure).setOnClickListener(v -> {
            setResult(174, new Intent().putExtra("text", etText.getText().toString()));
            finish();
        });
    }
}
