package com.albetix.phone.custom;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.adapter.CoinAdapter;
import com.albetix.phone.bean.CoinBean;
import com.albetix.phone.interfaces.OnItemClickListener;
import com.albetix.phone.utils.DialogUitl;
import com.albetix.phone.utils.DpUtil;

import java.util.List;

/**
 * 充值Fragment
 */
public class ChargeFragment extends Fragment {
    private Context mContext;
    private DialogUitl.ChargeCallback mVerifyCallback;
    private List<CoinBean> mCoinList;
    private String mCoinName;

    /**
     * All inputs are stored in fields, not in an arguments Bundle. The fragment must therefore be
     * built through this method, because a plain constructor leaves the list, name and callback
     * null (the context is then taken from the host). The list is kept by reference.
     */
    public static ChargeFragment getInstance(Context context, List<CoinBean> coinList,
                                             String coinName, DialogUitl.ChargeCallback verifyCallback) {
        ChargeFragment instance = new ChargeFragment();
        instance.mContext = context;
        instance.mCoinList = coinList;
        instance.mCoinName = coinName;
        instance.mVerifyCallback = verifyCallback;
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout_ attributes on the root of item_charge_coin are not
        // applied against the container.
        View v = inflater.inflate(R.layout.item_charge_coin, null);
        // Restored by the system through the empty constructor: the context comes from the host.
        if (mContext == null) {
            mContext = getContext();
        }
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        // This tells RecyclerView that item changes do not resize the list view itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        CoinAdapter coinAdapter = new CoinAdapter(mContext, DpUtil.dp2px(0), mCoinName);
        coinAdapter.setContactView(v);
        coinAdapter.setOnItemClickListener(new OnItemClickListener<CoinBean>() {
            @Override
            public void onItemClick(CoinBean bean, int position) {
                // A tap hands the chosen coin, together with the callback given to getInstance, to
                // the verify dialog.
                DialogUitl.showVerifyDialog(mContext, mVerifyCallback, bean);
            }
        });
        recyclerView.setAdapter(coinAdapter);
        // The list is handed over after the adapter is attached, and it is the same list passed to
        // getInstance.
        coinAdapter.setList(mCoinList);
        return v;
    }
}
