/*
 * Models one chip whose amount picks its image: setAmount stores the amount and sets resId in the
 * same call, and selected marks whether this chip is the chosen one.
 */
package com.albetix.phone.bean;

import com.albetix.phone.R;

public class ChipBean {
    private int amount;
    private int resId;
    private boolean selected = false;

    public int getResId(){
        return resId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getAmount() {
        return amount;
    }

    /**
     * resId is only assigned here, so it stays 0 until setAmount runs. Amounts 2, 10, 100, 200,
     * 500 and 1000 map to chip images 1 to 6 in that order, and any other amount, e.g. 50, falls
     * back to ic_chip_7.
     */
    public void setAmount(int amount) {
        this.amount = amount;
        if(amount == 2){
            resId = R.mipmap.ic_chip_1;
        }else if(amount == 10){
            resId = R.mipmap.ic_chip_2;
        }else if(amount == 100){
            resId = R.mipmap.ic_chip_3;
        }else if(amount == 200){
            resId = R.mipmap.ic_chip_4;
        }else if(amount == 500){
            resId = R.mipmap.ic_chip_5;
        }else if(amount == 1000){
            resId = R.mipmap.ic_chip_6;
        }else{
            resId = R.mipmap.ic_chip_7;
        }
    }
}
