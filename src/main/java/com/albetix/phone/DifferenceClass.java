/*
 * Abstract hooks that let a build variant supply its own behaviour for the main screen, the start
 * dialog, beauty and face SDK setup, and each stage of the anchor's live-push screen.
 * MyApplicationAssistant holds one instance, set through setDifferenceClass, and its onCreate
 * calls initFaceunity on that instance. The instance must therefore be set before onCreate runs.
 */
package com.albetix.phone;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.albetix.phone.activity.LiveAnchorActivity;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.dialog.LiveRoomTypeDialogFragment;
import com.albetix.phone.views.AbsLivePushViewHolder;
import com.albetix.phone.views.LiveReadyViewHolder;

public abstract class DifferenceClass {
    public abstract void btnTask(Context context);

    public abstract void mainInit(Activity context);

    public abstract void showStartDialog(MainActivity context);

    abstract public void liveAnchorToggleCamera(LiveAnchorActivity context);

    abstract public void liveAnchorOpenLinkMicAnchorWindow(LiveAnchorActivity context);

    public abstract void liveAnchorBeauty(AppCompatActivity context, ViewGroup content, LiveReadyViewHolder holder);

    public abstract void initFaceunity(Application context);

    public abstract boolean isPlay();

    public abstract void liveAnchorInit(AppCompatActivity context, ViewGroup content);

    public abstract void liveAnchorChooseLiveType(LiveRoomTypeDialogFragment fragment, LiveAnchorActivity context);

    public abstract void liveAnchorRelease();

    public abstract void liveAnchorBeforeCamera(LiveAnchorActivity context);

    /**
     * May return null, as MDifferenceClass does, so callers get no push view from such a variant.
     */
    public abstract AbsLivePushViewHolder liveAnchorNewLiveksyPushView(Context context, ViewGroup parent);

    public abstract void liveAnchorOnPause(AbsLivePushViewHolder mLivePushViewHolder);

    public abstract void liveAnchorOnResume(AbsLivePushViewHolder mLivePushViewHolder);

    /**
     * Two overloads of the back-press hook, one without the activity and one with it; an
     * implementation must define both.
     */
    public abstract void liveAnchorOnBackPressed();

    public abstract void liveAnchorOnBackPressed(LiveAnchorActivity mActivity);
}
