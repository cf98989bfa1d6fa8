/*
 * Concrete DifferenceClass in which only three hooks do work. mainInit restyles the main screen's
 * start button, its bottom bar and one label. showStartDialog opens TaskDialogFragment, and
 * liveAnchorOpenLinkMicAnchorWindow delegates to the activity. isPlay returns true,
 * liveAnchorNewLiveksyPushView returns null, and every other hook has an empty body.
 */
package com.albetix.phone;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.albetix.phone.activity.LiveAnchorActivity;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.dialog.LiveRoomTypeDialogFragment;
import com.albetix.phone.dialog.TaskDialogFragment;
import com.albetix.phone.views.AbsLivePushViewHolder;
import com.albetix.phone.views.LiveReadyViewHolder;

public class MDifferenceClass extends DifferenceClass {

    @Override
    public void mainInit(Activity activity) {
        // btn_start and bottom come from a different R class than textView13. findViewById returns
        // null when the activity's layout lacks an id, and the following setter call would then
        // throw.
        ImageView btn_start = activity.findViewById(com.cgn.tata.R.id.btn_start);
        (btn_start)
                .setImageResource(R.mipmap.main_bottom_baoxian);

        FrameLayout bottom = activity.findViewById(com.cgn.tata.R.id.bottom);
        (bottom)
                .setBackgroundResource(R.mipmap.main_bottom_bg_visitor);


        TextView textView13 = activity.findViewById(R.id.textView13);
        (textView13)
                .setText(activity.getResources().getString(R.string.baoxiang));
    }

    public void btnTask(Context context) {
    }

    public void showStartDialog(MainActivity activity) {
        // The fragment is built even for a null activity but is shown only when the activity is
        // non-null, under the tag "TaskDialogFragment" in its support fragment manager.
        TaskDialogFragment dialogFragment = new TaskDialogFragment();
        if (activity != null)
            dialogFragment.show(activity.getSupportFragmentManager(), "TaskDialogFragment");
    }

    @Override
    public void liveAnchorToggleCamera(LiveAnchorActivity context) {

    }

    @Override
    public void liveAnchorOpenLinkMicAnchorWindow(LiveAnchorActivity context) {
        // Dereferences context with no null check, unlike showStartDialog.
        context.openLinkMicAnchorWindow();
    }

    @Override
    public void liveAnchorBeauty(AppCompatActivity context, ViewGroup content, LiveReadyViewHolder holder) {

    }

    @Override
    public void initFaceunity(Application context) {

    }

    @Override
    public boolean isPlay() {
        return true;
    }

    public void liveAnchorInit(AppCompatActivity context, ViewGroup content) {
    }

    public void liveAnchorChooseLiveType(LiveRoomTypeDialogFragment fragment, LiveAnchorActivity context) {

    }

    public void liveAnchorRelease() {

    }

    public void liveAnchorBeforeCamera(LiveAnchorActivity context) {

    }

    public AbsLivePushViewHolder liveAnchorNewLiveksyPushView(Context context, ViewGroup parent) {
        // No push view is created in this variant; callers receive null and must cope with it.
        return null;
    }

    public void liveAnchorOnPause(AbsLivePushViewHolder mLivePushViewHolder) {

    }

    public void liveAnchorOnResume(AbsLivePushViewHolder mLivePushViewHolder) {

    }

    public void liveAnchorOnBackPressed(LiveAnchorActivity mActivity) {

    }

    public void liveAnchorOnBackPressed() {

    }
}
