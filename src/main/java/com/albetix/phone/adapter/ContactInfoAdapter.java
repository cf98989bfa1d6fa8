/*
 * Shows an editable text row for each app entry, with its name and logo, and records what the user
 * types back into that entry's bean. The constructor marks every non-null bean with the
 * placeholder "-". Binding therefore shows the bean's stored info until the user has edited the
 * row, and its typed text afterwards. Each holder keeps the TextWatcher currently attached to its
 * field so a rebind can detach it before attaching one for the new bean.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.albetix.phone.R;
import com.albetix.phone.bean.APPListBean;
import com.albetix.phone.bean.LiveBean;

import java.util.List;

public class ContactInfoAdapter extends RecyclerView.Adapter {
    private List<APPListBean> mDataList;
    private Context mContext;
    private LayoutInflater inflater;

    public ContactInfoAdapter(List<APPListBean> dataList, Context context) {
        // The list is held by reference, not copied, and a null list would throw in the loop
        // below.
        this.mDataList = dataList;
        // Placeholder value until the user types on this screen; the watcher overwrites it on each
        // change.
        for (APPListBean bean : dataList) {
            if (bean != null) {
                bean.setContentEdit("-");
            }
        }
        this.mContext = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ContactInfoAdapter.ViewHolderContent(inflater.inflate(R.layout.item_app_contact_edit, viewGroup, false));
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int i) {
        final APPListBean appBean = mDataList.get(i);
        // A null entry leaves the holder untouched, so it keeps whatever a previous bind put
        // there.
        if (appBean == null) {
            return;
        }
        final ViewHolderContent viewHolderContent = (ViewHolderContent) holder;
        viewHolderContent.title1.setText(appBean.getApp_name());
        // Glide.with ties the logo load to mContext's lifecycle.
        Glide.with(mContext).load(appBean.getApp_logo()).into(viewHolderContent.logContact);
        // The recycled holder's watcher belongs to another row, so it goes before the text is set;
        // a row typed in before keeps its typed text.
        viewHolderContent.mEditText.removeTextChangedListener(viewHolderContent.mWatcher);
        viewHolderContent.mEditText.setText("-".equals(appBean.getContentEdit()) ? appBean.getInfo() : appBean.getContentEdit());
        viewHolderContent.mWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke overwrites the bean's edit, which is what a later rebind of this
                // position reads.
                appBean.setContentEdit(viewHolderContent.mEditText.getText().toString());

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        viewHolderContent.mEditText.addTextChangedListener(viewHolderContent.mWatcher);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }


    public static class ViewHolderContent extends RecyclerView.ViewHolder {
        private TextView title1;
        private ImageView logContact;
        private EditText mEditText;
        /**
         * The watcher last attached to mEditText, kept so onBindViewHolder can remove it.
         */
        private TextWatcher mWatcher;

        public ViewHolderContent(View v) {
            super(v);
            title1 = (TextView) v.findViewById(R.id.title1);
            logContact = (ImageView) v.findViewById(R.id.logContact);
            mEditText = (EditText) v.findViewById(R.id.edit);
            // The length filter caps input at 100 characters.
            mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        }
    }

    public interface OnItemClickListener {
        void onItemClick(LiveBean bean, int position);
    }

}
