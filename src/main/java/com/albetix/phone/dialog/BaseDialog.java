/*
 * A Dialog that is also a LifecycleOwner, driving its own LifecycleRegistry from the dialog
 * callbacks: create marks CREATED, onStart marks STARTED then RESUMED, and onStop or detaching
 * from the window marks DESTROYED. After onStop the registry is replaced, so getLifecycle hands
 * out a fresh one for the next showing. It also keeps one reusable Toast.
 */
package com.albetix.phone.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public class BaseDialog extends Dialog implements LifecycleOwner {
    private LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    private Toast toast;

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Only this constructor marks INITIALIZED explicitly; a new registry already starts in that
     * state.
     */
    protected BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        lifecycleRegistry.markState(Lifecycle.State.INITIALIZED);
    }

    @Override
    public void create() {
        super.create();
        lifecycleRegistry.markState(Lifecycle.State.CREATED);
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    @Override
    public void onDetachedFromWindow() {
        lifecycleRegistry.markState(Lifecycle.State.DESTROYED);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleRegistry.markState(Lifecycle.State.STARTED);
        lifecycleRegistry.markState(Lifecycle.State.RESUMED);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping counts as the end of the lifecycle, not just a pause; a shown-again dialog
        // starts a new one.
        lifecycleRegistry.markState(Lifecycle.State.DESTROYED);
        // Observers added before this stay on the destroyed registry, so code must call
        // getLifecycle again after the dialog is shown anew.
        lifecycleRegistry = new LifecycleRegistry(this);
    }

    public void showToast(String text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    /**
     * The first call creates the toast and later calls reuse it, replacing text and duration, so
     * repeated calls share one Toast instance instead of creating one per message.
     */
    public void showToast(String text, int duration) {
        if (toast == null) {
            toast = Toast.makeText(getContext(), text, duration);
        } else {
            toast.setText(text);
            toast.setDuration(duration);
        }
        toast.show();
    }
}
