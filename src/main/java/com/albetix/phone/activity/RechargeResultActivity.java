/*
 * Shows a recharge result screen whose go-back control just finishes the activity.
 */
package com.albetix.phone.activity;

import android.content.Context;
import android.content.Intent;

import com.albetix.phone.R;

public class RechargeResultActivity extends AbsActivity{

    public static void forward(Context context) {
        // A null context is ignored, so nothing starts and no exception is thrown.
        if (context != null)context.startActivity(new Intent(context, RechargeResultActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge_result;
    }

    @Override
    protected void main() {
        findViewById(R.id.go_back).setOnClickListener(v -> finish());
    }
}
