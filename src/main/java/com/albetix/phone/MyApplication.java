/*
 * Gives MyApplicationAssistant the MDifferenceClass first and only then hands it the Application
 * to initialise.
 */
package com.albetix.phone;

import android.app.Application;

/**
 * 应用入口: 先设置差异化设备类, 再交给 MyApplicationAssistant 初始化
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        MyApplicationAssistant.getInstance().setDifferenceClass(new MDifferenceClass());
        MyApplicationAssistant.getInstance().onCreate(this);
    }
}
