/*
 * Lets the user pick one bank from a list passed in through the "data" intent extra and returns it
 * to the caller. The full list is kept as the source, and each edit in the search box rebuilds a
 * filtered copy for the adapter. An empty query shows the full list again. Tapping a row sends the
 * bean back as the "bank" extra with RESULT_OK and closes the screen, so the caller must start
 * this activity for a result to receive it.
 */
package com.albetix.phone.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.albetix.phone.R;
import com.albetix.phone.bean.BankNameBean;

import java.util.ArrayList;

public class BankSearchListActivity extends AbsActivity {

    private EditText etSearch;
    private RecyclerView recyclerView;
    private ArrayList<BankNameBean> bankNameBeanList;
    private BaseQuickAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_banksearchlist;
    }

    @Override
    protected void main() {
        super.main();
        // Kept unchanged as the master list; every filter pass scans it from the start, so
        // deleting characters widens the results again.
        bankNameBeanList = (ArrayList<BankNameBean>) getIntent().getSerializableExtra("data");
        etSearch=findViewById(R.id.etSearch);
        recyclerView=findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter=new BaseQuickAdapter<BankNameBean, BaseViewHolder>(R.layout.item_bankname) {
            @Override
            protected void convert(BaseViewHolder helper, BankNameBean item) {
                helper.setText(R.id.tvName,item.getBankName());
            }
        };
        adapter.setNewData(bankNameBeanList);
        recyclerView.setAdapter(adapter);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                String inputString=etSearch.getText().toString();
                // Clearing the box gives the adapter the original list object back instead of a
                // filtered copy.
                if (TextUtils.isEmpty(inputString)){
                    adapter.setNewData(bankNameBeanList);
                }else {
                    ArrayList<BankNameBean> searchArray=new ArrayList<>();
                    for (BankNameBean bean:bankNameBeanList) {
                        String pinyin  = bean.getPinyin();
                        // String.contains is case-sensitive, so "abc" does not match "ABC". The
                        // pinyin field is checked only when it is non-empty; a blank pinyin can
                        // only match through the bank name.
                        if (bean.getBankName().contains(inputString)
                        ||!TextUtils.isEmpty(pinyin)&&pinyin.contains(inputString)){
                            searchArray.add(bean);
                        }
                    }
                    adapter.setNewData(searchArray);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter holds whichever list was last set, filtered or full, so the position
                // maps to the row actually shown.
                BankNameBean bean= (BankNameBean) adapter.getItem(position);
                Intent intent=new Intent();
                intent.putExtra("bank",bean);
                BankSearchListActivity.this.setResult(Activity.RESULT_OK,intent);
                BankSearchListActivity.this.finish();
            }
        });
    }
}
