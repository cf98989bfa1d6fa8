/*
 * Hosts the recharge method picker for one charge class. onViewCreated reads the class from the
 * arguments and keeps each model that has a channelClass or insteadClass sub-entry in chanNelList.
 * The kept models are shown in a fixed three-column grid, whose clicks call change. change maps a
 * view type to RechargeFragment01, 03 or 04 and swaps that page into R.id.container. The first
 * model's page is opened straight away from onViewCreated.
 */
package com.albetix.phone.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.adapter.ChargeAdapter2;
import com.albetix.phone.bean.ChargeConfigBean;

import java.util.ArrayList;
import java.util.List;

public class RechargeMethodFragment extends Fragment {

    private ChargeConfigBean.DataBean.ChargeClassBean mData;
    private List<ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean> chanNelList;
    private static String ARG_PARAM = "KEY";

    public static RechargeMethodFragment newInstance(ChargeConfigBean.DataBean.ChargeClassBean channelClass) {

        Bundle args = new Bundle();
        RechargeMethodFragment fragment = new RechargeMethodFragment();
        args.putSerializable(ARG_PARAM, channelClass);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recharge_method, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Rebuilt on every view creation so the grid and change() only see models from the current
        // arguments.
        chanNelList = new ArrayList<>();
        mData = (ChargeConfigBean.DataBean.ChargeClassBean) getArguments().getSerializable(ARG_PARAM);
        LinearLayout chanel = view.findViewById(R.id.chanel);
        RecyclerView chanelList = view.findViewById(R.id.chanel_list);
        ChargeAdapter2 mChargeAdapter = new ChargeAdapter2(R.layout.item_charge_2);
        mChargeAdapter.setOnClickListener(this::change);
        // Both scroll directions are turned off, so the grid lays out all its rows without
        // scrolling by itself.
        chanelList.setLayoutManager(new GridLayoutManager(getActivity(), 3) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        chanelList.setAdapter(mChargeAdapter);
        //第一个渠道的展示类型
        int firstType = -1;
        if (mData != null) {


            //筛选含渠道或代付的方式
            List<ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean> methodList = mData.getModels();
            if (methodList!=null&&!methodList.isEmpty()) {
                for (ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean bean : methodList) {
                    List<ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean> subContent = bean.getSubContent();
                    for (ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean subBean : subContent) {
                        // The non-short-circuit | evaluates both equals calls but gives the same
                        // result as ||. The break adds each model once, on its first matching
                        // sub-entry. For example, model A with channelClass of viewType 1 and
                        // model B with insteadClass of viewType 3 give the list [A, B] and
                        // firstType 1.
                        if (subBean.getType().equals("channelClass") | subBean.getType().equals("insteadClass")) {
                            chanNelList.add(bean);
                            if (firstType == -1) {
                                firstType = subBean.getViewType();
                            }
                            break;
                        }
                    }
                }
            }
        }

        //渠道类别
        if (chanNelList.size() > 0 && firstType != 3) {
            chanel.setVisibility(View.VISIBLE);
            mChargeAdapter.setNewData(chanNelList);
        } else {
            chanel.setVisibility(View.GONE);
        }
        // position is an index into chanNelList, the grid's models, and type picks the page: 1, 2
        // or 3. -1 means no channel was found and nothing opens.
        change(0, firstType);
    }

    /**
     * firstType is only set when a model was added, so the initial change(0, firstType) call
     * always has index 0 in range. Type 1 opens RechargeFragment01, 2 opens RechargeFragment03 and
     * 3 opens RechargeFragment04.
     */
    private void change(int position, int type) {
        if (type == -1)return;
        if (mData==null)return;
        Fragment mRechargeFragment = null;
        if (type == 1) {
            mRechargeFragment = RechargeFragment01.newInstance(chanNelList.get(position));
        } else if (type == 2) {
            mRechargeFragment = RechargeFragment03.newInstance(chanNelList.get(position));
        } else if (type == 3) {//代付渠道
            mRechargeFragment = RechargeFragment04.newInstance(chanNelList.get(position));
        }
        //替换fragment
        try {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.container, mRechargeFragment);
            // Commits even after the host's state was saved; such a swap can be lost if the state
            // is later restored.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
