/*
 * Shows a five-second countdown and then opens ClassesActivity and finishes itself. The timer
 * starts in initData and is cancelled in onDestroy so it cannot fire once the activity is gone.
 */
package com.example.hjh.childhood.ui;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.BindView;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.ui.base.BaseActivity;

public class RemindActivity extends BaseActivity {

    
    @BindView(R.id.count)
    TextView count;

    /**
     * Kept so onDestroy can cancel the running countdown.
     */
    private CountDownTimer cdt;

    @Override
    public int getLayoutId() {
        return R.layout.activity_remind;
    }

    @Override
    public void initData() {
        startCountdown();
    }

    private void startCountdown() {
        // Five seconds in total, ticking about once per second.
        cdt = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the remaining milliseconds, so a tick at 4990 ms shows
                // 4, not 5.
                count.setText(millisUntilFinished/1000+"秒后自动跳转");
            }
            @Override
            public void onFinish() {
                count.setText("正在跳转");
                    if (AppConfig.remindFlag) {
                    // Finishing right after the start keeps this screen out of the back stack.
                    startActivity(new Intent().setClass(RemindActivity.this, ClassesActivity.class));
                    finish();
                    }else {
                    startActivity(new Intent().setClass(RemindActivity.this, ClassesActivity.class));
                    finish();
                    }
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        if (cdt != null) {
            cdt.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back key events are passed unchanged to the superclass handler.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if (event.getAction() == KeyEvent.ACTION_UP){
            }
        }
        return super.onKeyUp(keyCode, event);
    }
}
