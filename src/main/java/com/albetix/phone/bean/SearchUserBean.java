/*
 * Extends UserBean with a follow flag that is read from the JSON key isattention and carried
 * through a Parcel after the parent's fields.
 */
package com.albetix.phone.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

public class SearchUserBean extends UserBean {

    private int attention = 0;//是否关注 0:没有关注 1:已关注


    public SearchUserBean() {

    }


    @JSONField(name = "isattention")
    public int getAttention() {
        return attention;
    }

    @JSONField(name = "isattention")
    public void setAttention(Object attention) {
        if (attention instanceof String) {
            String isattention = (String) attention;
            if (TextUtils.isEmpty(isattention)) {
                this.attention = 0;
            } else {
                this.attention = Integer.parseInt(isattention);
            }
        } else {
            this.attention = (Integer) attention;
        }
    }


    /**
     * Reads the parent's fields first and then attention, the same order writeToParcel uses; the
     * two must stay in step or values are read from the wrong positions.
     */
    public SearchUserBean(Parcel in) {
        super(in);
        attention = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(attention);
    }

    /**
     * CREATOR rebuilds through the Parcel constructor, so unparcelling yields a SearchUserBean
     * with attention rather than a bare UserBean.
     */
    public static final Parcelable.Creator<SearchUserBean> CREATOR = new Parcelable.Creator<SearchUserBean>() {
        @Override
        public SearchUserBean[] newArray(int size) {
            return new SearchUserBean[size];
        }

        @Override
        public SearchUserBean createFromParcel(Parcel source) {
            return new SearchUserBean(source);
        }
    };
}
