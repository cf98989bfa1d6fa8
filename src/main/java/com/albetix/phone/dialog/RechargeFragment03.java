/*
 * Recharge page that shows one channel's instructions. It joins, in order, the viewString of every
 * sub-content entry whose type is richtextClass, and renders the result as HTML in one text view.
 * The model is read back from the arguments in onViewCreated; with no arguments, no model or no
 * sub-content, the text view keeps its layout text. Entries of other types, and entries without
 * content or viewString, are skipped.
 */
package com.albetix.phone.dialog;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.albetix.phone.R;
import com.albetix.phone.bean.ChargeConfigBean;

/**
 * Channel page of view type 2: shows the channel's instructions, the rich text of its
 * "richtextClass" sections.
 */
public class RechargeFragment03 extends Fragment {

    /**
     * The model travels in the arguments under "KEY", as for the other recharge pages.
     */
    public static RechargeFragment03 newInstance(ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean channelClass) {
        RechargeFragment03 fragment = new RechargeFragment03();
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY", channelClass);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recharge3_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView textView01 = view.findViewById(R.id.textView01);
        // Both getArguments and the serialized model may be null, hence the guard before either is
        // used.
        ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean data = getArguments() == null ? null
                : (ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean) getArguments().getSerializable("KEY");
        if (data == null || data.getSubContent() == null) {
            return;
        }
        // Sections are joined with nothing between them, so any spacing must come from the HTML
        // itself; with no matching section the text is set to empty.
        StringBuilder html = new StringBuilder();
        for (ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean bean : data.getSubContent()) {
            if ("richtextClass".equals(bean.getType()) && bean.getContent() != null && bean.getContent().getViewString() != null) {
                html.append(bean.getContent().getViewString());
            }
        }
        textView01.setText(Html.fromHtml(html.toString()));
    }
}
