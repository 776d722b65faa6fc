/*
 * Runs a countdown of the given seconds on a TextView, showing the remaining whole seconds each
 * tick and a fixed label when it ends.
 */
package com.zalvobex.util;

import android.os.CountDownTimer;
import android.widget.TextView;

public class DaojishiUtil {
    public static void showDaojishi2(int time, final TextView tv){
        new CountDownTimer(time*1000, 1000L){

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 2999 ms left shows 2.
                int second =((int) (millisUntilFinished / 1000L));
                tv.setText("倒计时："+second);
            }

            @Override
            public void onFinish() {
                tv.setText("获取验证码");
            }
        }.start();
    }

}
