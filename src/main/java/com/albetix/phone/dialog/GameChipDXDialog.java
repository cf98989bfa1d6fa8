/*
 * Plays a chip-throwing animation in a bottom-sheet dialog. Every onResume posts a message to the
 * handler with a one-second delay, and each message makes addChipView fly twenty chip images from
 * loPlayer toward loDa. The chips are added to loRoot and kept in chipList, so every run adds
 * twenty more views.
 */
package com.albetix.phone.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.albetix.phone.R;

import java.util.ArrayList;
import java.util.Random;

public class GameChipDXDialog extends AbsDialogFragment {


    /**
     * Every chip view created so far; each addChipView call appends twenty.
     */
    ArrayList<ImageView> chipList = new ArrayList<>();

    /**
     * Any message reaching this handler, whatever its content, starts a new chip animation from
     * loPlayer to loDa.
     */
    Handler handler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            addChipView(loPlayer,loDa);
        }
    };
    @Override
    protected int getLayoutId() {
        return R.layout.dialog_gamechipdx;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog2;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    /**
     * Bound in onActivityCreated; addChipView reads loPlayer, loDa and loRoot, so it must not run
     * before then.
     */
    FrameLayout loXiao,loDa,loBaozi,loPlayer;
    RelativeLayout loRoot;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loXiao = mRootView.findViewById(R.id.loXiao);
        loDa = mRootView.findViewById(R.id.loDa);
        loBaozi = mRootView.findViewById(R.id.loBaozi);
        loPlayer = mRootView.findViewById(R.id.loPlayer);
        loRoot = mRootView.findViewById(R.id.loRoot);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The one-second delay lets the layout be measured first; before layout the sizes are
        // zero, and the random bound in addChipView would be -50 and throw.
        handler.sendMessageDelayed(handler.obtainMessage(),1000);
    }

    /**
     * Moves twenty new chips by the screen offset between the two views plus a random scatter.
     * Each chip is started in sequence with growing delays.
     */
    public void addChipView(View fromView, View toView) {
        // 获取动画效果的终点位置
        int[] endLoc = new int[2];
        toView.getLocationOnScreen(endLoc);

        // 获取动画效果的起点位置
        int[] startLoc = new int[2];
        fromView.getLocationOnScreen(startLoc);

        // 计算动画效果的移动距离
        float dx = endLoc[0] - startLoc[0];
        // Offset from fromView to toView on screen. For example, toView at x=600 and fromView at x=100
        // give dx=500.
        float dy = endLoc[1] - startLoc[1];

        Random random = new Random();
        // 创建多个动画效果的View
        for (int i = 0; i < 20; i++) {

            // The start margins come from loPlayer's getTop and getLeft, which are relative to its
            // own parent, not from fromView. For example, top 300 and left 40 give topMargin 280
            // and leftMargin 60.
            ImageView imageView = new ImageView(mContext);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = loPlayer.getTop()-20;
            layoutParams.leftMargin = loPlayer.getLeft()+20;
            imageView.setLayoutParams(layoutParams);
            imageView.setImageResource(R.mipmap.ic_chip_50); // 设置初始图片资源
            loRoot.addView(imageView);
            chipList.add(imageView);

            // The random scatter uses fromView's size, not toView's. fromView must be wider and taller
            // than 50 px, because nextInt throws IllegalArgumentException for a bound of zero or
            // less.
            int randomX = random.nextInt(fromView.getWidth()-50);
            // randomY lies between 0 and fromView's height minus 51, like randomX for the width.
            int randomY = random.nextInt(fromView.getHeight()-50);

            // With a 100 ms delay per index and a 1000 ms run, the first chip lands at 1000 ms and
            // the twentieth starts at 1900 ms and lands at 2900 ms.
            imageView.animate()
                    .translationX(dx+randomX) // 水平方向移动距离
                    .translationY(dy+randomY) // 垂直方向移动距离
                    .setDuration(1000) // 设置动画持续时间
                    .setStartDelay(100 * i) // 设置延迟启动时间，控制动画顺序
                    .setInterpolator(new AccelerateInterpolator()) // 设置动画插值器
                    .start();
        }


    }
}
