/*
 * Shows the update text passed as the "info" intent extra; ModuleTest checks that
 * callVersionUpdatePage and showUpdateVersion open it.
 */
package com.dravolix.control.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.dravolix.control.R;

/**
 * 版本更新详情: 显示 info.
 */
public class VersionUpdateDetailActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_update_detail);
        ((TextView) findViewById(R.id.tvInfo)).setText(getIntent().getStringExtra("info"));
    }
}
