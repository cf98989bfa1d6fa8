/*
 * Hosts the game list. main builds a GameViewHolder on the root layout, attaches it and has it
 * load its data, while backCurrentPager just finishes the activity.
 */
package com.albetix.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.albetix.phone.R;
import com.albetix.phone.views.GameViewHolder;

public class GameCenterActivity extends AbsActivity {

    public static void forward(Context context) {
        context.startActivity(new Intent(context, GameCenterActivity.class));
    }


    private GameViewHolder mainGameViewHolder;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_center;
    }

    @Override
    protected void main() {
        mainGameViewHolder = new GameViewHolder(mContext, (ViewGroup) findViewById(R.id.root));
        mainGameViewHolder.addToParent();
        mainGameViewHolder.loadData();

    }

    /**
     * Public so code that holds this activity can close it.
     */
    public void backCurrentPager() {
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
