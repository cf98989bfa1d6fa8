/*
 * Helpers for copying text to the clipboard, reading the first clipboard item as text, and playing
 * a shake animation on a view. The shake scales the view down then up while it swings back and
 * forth, and every property ends at its starting value so the view comes to rest unchanged. The
 * short animation overload delegates to the long one with a repeat count of 0.
 */
package com.albetix.phone.utils;

import com.albetix.phone.MyApplicationAssistant;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;


public class CommonUtil {

    /**
     * 复制到剪切板
     */
    public static void copy(Context context, String text) {
        // If the service is not available, the copy is silently skipped.
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    /**
     * 剪切板内容
     */
    public static String getPasteInfo(Context context) {
        // 启动页在界面绘制后就读取, 那时它的 mContext 可能还没赋值
        if (context == null) context = MyApplicationAssistant.sInstance;
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Each check guards the next call, so any missing piece yields an empty string instead of
        // an exception.
        if (cm == null || !cm.hasPrimaryClip() || cm.getPrimaryClip() == null || cm.getPrimaryClip().getItemCount() == 0) {
            return "";
        }
        // Only the first clip item is read; a non-text item gives null, which becomes "".
        CharSequence text = cm.getPrimaryClip().getItemAt(0).getText();
        return text != null ? text.toString() : "";
    }

    /**
     * 缩放加左右摇摆的抖动动画
     */
    public static void startShakeByPropertyAnim(View view, float scaleSmall, float scaleLarge, float shakeDegrees, long duration) {
        // A repeat count of 0 plays the animation once.
        startShakeByPropertyAnim(view, scaleSmall, scaleLarge, shakeDegrees, duration, 0);
    }

    public static void startShakeByPropertyAnim(View view, float scaleSmall, float scaleLarge, float shakeDegrees, long duration, int repeatCount) {
        // A null view makes this return quietly, so callers can pass views that may not be
        // inflated yet.
        if (view == null) {
            return;
        }
        // Scale goes 1 → small at 25% → large from 50% to 75% → 1 at the end, and both axes use
        // the same keyframes so the view keeps its proportions.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 1.0f), Keyframe.ofFloat(0.25f, scaleSmall),
                Keyframe.ofFloat(0.5f, scaleLarge), Keyframe.ofFloat(0.75f, scaleLarge), Keyframe.ofFloat(1.0f, 1.0f));
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 1.0f), Keyframe.ofFloat(0.25f, scaleSmall),
                Keyframe.ofFloat(0.5f, scaleLarge), Keyframe.ofFloat(0.75f, scaleLarge), Keyframe.ofFloat(1.0f, 1.0f));
        // Rotation swings nine times between the negative and positive angle, at every 10% of the
        // run, and starts and ends at 0.
        PropertyValuesHolder rotate = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0f, 0f), Keyframe.ofFloat(0.1f, -shakeDegrees), Keyframe.ofFloat(0.2f, shakeDegrees),
                Keyframe.ofFloat(0.3f, -shakeDegrees), Keyframe.ofFloat(0.4f, shakeDegrees), Keyframe.ofFloat(0.5f, -shakeDegrees),
                Keyframe.ofFloat(0.6f, shakeDegrees), Keyframe.ofFloat(0.7f, -shakeDegrees), Keyframe.ofFloat(0.8f, shakeDegrees),
                Keyframe.ofFloat(0.9f, -shakeDegrees), Keyframe.ofFloat(1.0f, 0f));
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY, rotate);
        animator.setDuration(duration);
        // A count of N plays the animation N+1 times, since this is a count of extra runs.
        animator.setRepeatCount(repeatCount);
        animator.start();
    }
}
