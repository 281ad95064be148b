/*
 * Splash screen: it starts an update-config fetch and, 1500 ms later, opens MainActivity and
 * finishes itself so that back does not return here.
 */
package com.solrinia.satoshinewsletter.activity;

import android.widget.ImageView;

import butterknife.BindView;

import com.solrinia.satoshinewsletter.R;
import com.solrinia.satoshinewsletter.base.BaseActivity;
import com.solrinia.satoshinewsletter.update.UpdateChecker;

public class LauncherActivity extends BaseActivity {

    @BindView(R.id.ll_launcher)
    ImageView launcher;

    @Override
    public void initView() {
        launcher.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Backed out within the 1500 ms: the main screen no longer opens.
                if (isFinishing()) {
                    return;
                }
                nv(MainActivity.class);
                finish();
            }
        }, 1500);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_launcher;
    }

    @Override
    public void initData() {
        // A null callback means nothing waits for the result here; MainActivity checks
        // isVersionAvailable and fetches again if the config is still missing.
        UpdateChecker.getInstance().fetchUpdateConfig(null);
    }
}
