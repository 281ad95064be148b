/*
 * Shows an update prompt filled from the UpdateConfig passed as the "data" extra. Confirm hands
 * the URL, the title on screen and the description to DownloadManagerHelper to start a download.
 * Either button records the shown version with the current time through VersionPrefs, tells the
 * config's listener if one is set, then finishes. For a forced update the result is RESULT_OK and
 * the cancel button reads as exit.
 */
package com.ralteria.update.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralteria.update.DownloadManagerHelper;
import com.ralteria.update.UpdateConfig;
import com.ralteria.update.model.VersionInfo;
import com.ralteria.update.util.VersionChecker;
import com.ralteria.update.util.VersionPrefs;
import com.solrinia.satoshinewsletter.R;

/**
 * 升级提示界面，数据来自 "data" 中的 UpdateConfig
 */
public class UpdateActivity extends AppCompatActivity {

    private UpdateConfig config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        // The caller must put an UpdateConfig under "data"; every step below reads it without a
        // null check.
        config = (UpdateConfig) getIntent().getSerializableExtra("data");

        // Final so the confirm listener can read the title actually shown, which is the layout's
        // own text when the config title is empty.
        final TextView tvTitle = findViewById(R.id.tv_update_title);
        TextView tvVersion = findViewById(R.id.tv_update_version);
        TextView tvSize = findViewById(R.id.tv_update_size);
        TextView tvDesc = findViewById(R.id.tv_update_desc);
        Button btnConfirm = findViewById(R.id.btn_update_confirm);
        Button btnCancel = findViewById(R.id.btn_update_cancel);

        if (!TextUtils.isEmpty(config.getTitle())) {
            tvTitle.setText(config.getTitle());
        }
        tvVersion.setText(config.getVersion());
        // A size of 0 or less leaves the size view as laid out; a positive byte count is formatted
        // into readable units for the device.
        if (config.getSize() > 0) {
            tvSize.setText(Formatter.formatFileSize(this, config.getSize()));
        }
        tvDesc.setText(config.getDescription());

        // 强制更新：无论怎样离开都返回 RESULT_OK，由调用方退出应用
        if (config.getType() == VersionChecker.RESULT_FORCE_UPDATE) {
            setResult(Activity.RESULT_OK);
            btnCancel.setText(R.string.update_exit);
        }

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download is titled with the on-screen text, so an empty config title falls
                // back to the layout's title here too.
                new DownloadManagerHelper().startDownload(getApplicationContext(), config.getUrl(),
                        tvTitle.getText().toString(), config.getDescription());
                // The choice is recorded before the listener runs and before finish.
                saveRecord();
                if (config.getListener() != null) {
                    config.getListener().onConfirm();
                }
                finish();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveRecord();
                if (config.getListener() != null) {
                    config.getListener().onCancel();
                }
                finish();
            }
        });
    }

    /**
     * 记录本次点击取消/确定的版本与时间
     */
    private void saveRecord() {
        // Confirm and cancel write the same record, this version and now, so a later check cannot
        // tell which button was pressed.
        VersionPrefs.getInstance().saveVersion(this,
                new VersionInfo(config.getVersion(), System.currentTimeMillis()));
    }
}
