/*
 * Lists the locales from AppConfig.languagesArray() as setting rows and switches the app language
 * when a row is tapped. loadData builds one row per locale with a display name, and main hands the
 * list to SettingAdapter. onItemClick resets the language, reloads the config and then the base
 * user info in that order, and finally restarts MainActivity in a fresh task.
 */
package com.albetix.phone.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.yideng.loaddialoglibrary.LmiotDialog;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.adapter.SettingAdapter;
import com.albetix.phone.bean.ConfigBean;
import com.albetix.phone.bean.SettingBean;
import com.albetix.phone.bean.UserBean;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.interfaces.OnItemClickListener;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguageActivity extends AbsActivity implements OnItemClickListener<SettingBean> {

    private RecyclerView mRecyclerView;
    private SettingAdapter mAdapter;
    private List<SettingBean> datasBean;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.swichLanguage));
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        datasBean = loadData();
        mAdapter = new SettingAdapter(mContext, datasBean, null, null);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Each row gets id 113 and its locale. The name tests run in order and the first match wins:
     * zh_CN gets zh_Hans, zh_TW gets zh_Hant, vi gets VN, in or id gets ID, and any other locale
     * falls back to en.
     */
    private List<SettingBean> loadData() {
        List<SettingBean> beanList = new ArrayList<>();
        for (int i = 0; i < AppConfig.languagesArray().size(); i++) {
            SettingBean settingBean = new SettingBean();
            settingBean.setId(113);
            Locale languageLocaltemp = AppConfig.languagesArray().get(i);
            settingBean.setLanguageLocal(languageLocaltemp);
            if (languageLocaltemp.toString().contains(Locale.SIMPLIFIED_CHINESE.toString()))
                settingBean.setName(WordUtil.getString(R.string.zh_Hans));
            else if (languageLocaltemp.getScript().equals("Hant") |
                    languageLocaltemp.toString().contains(Locale.TAIWAN.toString()) |
                    languageLocaltemp.toString().contains(Locale.TRADITIONAL_CHINESE.toString()))
                settingBean.setName(WordUtil.getString(R.string.zh_Hant));
            else if (languageLocaltemp.getLanguage().equals(Locale.JAPANESE.getLanguage()) |
                    languageLocaltemp.toString().contains(Locale.JAPAN.toString()))
                settingBean.setName(WordUtil.getString(R.string.ja));
            else if (languageLocaltemp.getLanguage().equals("vi")) {
                settingBean.setName(WordUtil.getString(R.string.VN));
            } else if (languageLocaltemp.getLanguage().equals("id") |
                    languageLocaltemp.getLanguage().equals("in")) {
                settingBean.setName(WordUtil.getString(R.string.ID));
            } else
                settingBean.setName(WordUtil.getString(R.string.en));
            beanList.add(settingBean);
        }
        return beanList;
    }


    @Override
    public void onItemClick(SettingBean bean, int position) {
        // Tapping the row whose locale string contains the current default, for example en_US,
        // does nothing.
        if (bean.getLanguageLocal().toString().contains(Locale.getDefault().toString()))
            return;
        AppConfig.getInstance().resetlanguage(bean.getLanguageLocal());
        datasBean = loadData();
        mAdapter.notifyDataSetChanged();
        LmiotDialog.show(this);
        // getBaseInfo starts only after getConfig answers, and the loading dialog is hidden only
        // when the base info arrives.
        HttpUtil.getConfig(true, new CommonCallback<ConfigBean>() {
            @Override
            public void callback(ConfigBean bean) {
                HttpUtil.getBaseInfo(new CommonCallback<UserBean>() {
                    @Override
                    public void callback(UserBean bean) {
                        LmiotDialog.hidden();
                        Intent intent = new Intent(LanguageActivity.this, MainActivity.class);
                        // NEW_TASK with CLEAR_TASK drops every open activity, so the app is
                        // rebuilt in the new language; the empty bundle adds no extras.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        Bundle bundle = new Bundle();
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
