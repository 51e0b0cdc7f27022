/*
 * Call alert screen that shows the "content" extra and starts the default ringtone in onCreate,
 * then stops it in onDestroy, so the sound lasts as long as the activity does. The close button
 * only finishes the activity, and that in turn leads to onDestroy.
 */
package com.dravolix.control.activity;

import android.app.Activity;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dravolix.control.R;

/**
 * 呼叫界面: 显示 content, 响铃直到关闭.
 */
public class ShowCallingActivity extends Activity {
    private Ringtone ringtone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_calling);
        ((TextView) findViewById(R.id.tvContent)).setText(getIntent().getStringExtra("content"));
        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ringtone = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        // getRingtone may return null, so play here and stop in onDestroy are both guarded by the
        // same check.
        if (ringtone != null) {
            ringtone.play();
        }
    }

    @Override
    protected void onDestroy() {
        if (ringtone != null) {
            // Without this stop the ringtone would keep sounding after the screen has closed.
            ringtone.stop();
        }
        super.onDestroy();
    }
}
