/*
 * Stores and reads tracing values in one private SharedPreferences file, one key per value,
 * through a single enum instance. Each getter and setter pair works on one key. Setters write with
 * apply, so a getter called right afterwards already sees the new value in memory while the disk
 * write finishes later. Getters return an empty string, or zero for the screen numbers, when a key
 * was never written. Most getters are protected, so those values can be read back only from this
 * package, while several setters are public.
 */
package com.renvario.statisticslib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public enum TraceSPUtils {

    /**
     * The only constant, and it holds no instance fields, so every value lives in the preferences
     * file rather than in memory here.
     */
    INSTANCE;

    /**
     * Name of the preferences file that every method opens; changing it starts from an empty file
     * and leaves values saved under the old name unread.
     */
    private static final String SHARED_PREF_RENVARIO_INFOS = "shared_pref_renvario_infos";
    /**
     * Each key string is what is stored on disk, so renaming a constant is harmless, but editing
     * its string makes earlier saved values unreachable and the getter falls back to its default.
     */
    private static final String KEY_RENVARIO_ID = "key_renvario_id";
    private static final String KEY_RENVARIO_CH = "key_renvario_ch";
    private static final String KEY_RENVARIO_PR = "key_renvario_pr";
    private static final String KEY_RENVARIO_ERR = "key_renvario_err";
    private static final String KEY_RENVARIO_GLR = "key_renvario_glr";
    private static final String KEY_RENVARIO_GLV = "key_renvario_glv";
    private static final String KEY_RENVARIO_UID = "key_renvario_uid";
    private static final String KEY_RENVARIO_ScreentW = "key_renvario_screentw";
    /**
     * This stored string mixes case unlike its neighbours; keys are case-sensitive, so it must
     * stay exactly as written to match data already saved.
     */
    private static final String KEY_RENVARIO_ScreentH = "key_renvario_Screenth";
    private static final String KEY_RENVARIO_ScreentScale = "key_renvario_ScreentScale";
    private static final String KEY_RENVARIO_HostIP = "key_renvario_HostIP";
    private static final String KEY_RENVARIO_PhoneModel = "key_renvario_PhoneModel";
    private static final String KEY_RENVARIO_PhoneVersion = "key_renvario_PhoneVersion";
    private static final String KEY_RENVARIO_StrackIDStr = "key_renvario_TrackIDStr";
    private static final String KEY_RENVARIO_StrackCodeStr = "key_renvario_TrackCodeStr";

    /**
     * Returns the stored id, or an empty string if none was ever saved or the key was removed.
     */
    protected String getTraceId(Context context) {
        return context.getSharedPreferences(SHARED_PREF_RENVARIO_INFOS, Activity.MODE_PRIVATE)
                .getString(KEY_RENVARIO_ID, "");
    }

    /**
     * apply updates the in-memory copy at once and writes to disk in the background, so no result
     * or failure is reported here; passing null removes the key, after which getTraceId returns an
     * empty string.
     */
    protected void setTraceId(Context context, String traceID) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_RENVARIO_INFOS, Activity.MODE_PRIVATE);
        sp.edit().putString(KEY_RENVARIO_ID, traceID).apply();
    }

    /**
     * Public, unlike most getters here, so code outside this package can read this value too.
     */
    public String getTraceCh(Context context) {
        return context.getSharedPreferences(SHARED_PREF_RENVARIO_INFOS, Activity.MODE_PRIVATE)
                .getString(KEY_RENVARIO_CH, "");
    }

    protected void setTraceCh(Context context, String tracech) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_RENVARIO_INFOS, Activity.MODE_PRIVATE);
        sp.edit().putString(KEY_RENVARIO_CH, tracech).apply();
    }

    protected String getTracePr(Context context) {
        return context.getSharedPreferences(SHARED_PREF_RENVARIO_INFOS, Activity.MODE_PRIVATE)
                .getString(KEY_RENVARIO_PR, "");
    }

    protected void setTracePr(Context context, String tracepr) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_RENVARIO_INFOS, Activity.MODE_PRIVATE);
        sp.edit().putString(KEY_RENVARIO_PR, tracepr).apply();
    }

    protected String getTraceErr(Context context) {
        return context.getSharedPreferences(SHARED_PREF_RENVARIO_INFOS, Activity.MODE_PRIVATE)
                .getString(KEY_RENVARIO_ERR, "");
    }

    protected void setTraceErr(Context context, String traceerr) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_RENVARIO_INFOS, Activity.MODE_PRIVATE);
        sp.edit().putString(KEY_RENVARIO_ERR, traceerr).apply();
    }

    protected String getTraceGlr(Context context) {
        return context.getSharedPreferences(SHARED_PREF_RENVARIO_INFOS, Activity.MODE_PRIVATE)
                .getString(KEY_RENVARIO_GLR, "");
    }

    /**
     * Public setter paired with a protected getter: outside code may write the value, but reading
     * it back is limited to this package.
     */
    public void  setTraceGlr(Context context, String traceGlr) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_RENVARIO_INFOS, Activity.MODE_PRIVATE);
        sp.edit().putString(KEY_RENVARIO_GLR, traceGlr).apply();
    }

    protected String getTraceGlv(Context context) {
        return context.getSharedPreferences(SHARED_PREF_RENVARIO_INFOS, Activity.MODE_PRIVATE)
                .getString(KEY_RENVARIO_GLV, "");
    }

    public void  setTraceGlv(Context context, String traceGlv) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_RENVARIO_INFOS, Activity.MODE_PRIVATE);
        sp.edit().putString(KEY_RENVARIO_GLV, traceGlv).apply();
    }

    public String getTraceUID(Context context) {
        return context.getSharedPreferences(SHARED_PREF_RENVARIO_INFOS, Activity.MODE_PRIVATE)
                .getString(KEY_RENVARIO_UID, "");
    }

    protected void setTraceUID(Context context, String traceUID) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_RENVARIO_INFOS, Activity.MODE_PRIVATE);
        sp.edit().putString(KEY_RENVARIO_UID, traceUID).apply();
    }

    /**
     * Returns 0 when no width was stored, so callers cannot tell an unset width from a stored
     * zero. The key must only ever hold an int, because getInt throws ClassCastException if
     * another type was stored under it.
     */
    protected int getTraceWidth(Context context) {
        return context.getSharedPreferences(SHARED_PREF_RENVARIO_INFOS, Activity.MODE_PRIVATE)
                .getInt(KEY_RENVARIO_ScreentW, 0);
    }

    public void setTraceWidth(Context context, int traceWidth) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_RENVARIO_INFOS, Activity.MODE_PRIVATE);
        sp.edit().putInt(KEY_RENVARIO_ScreentW, traceWidth).apply();
    }

    /**
     * Reads the same key that setTraceHeigh writes and defaults to 0 when nothing was stored.
     */
    protected int getTraceHeith(Context context) {
        return context.getSharedPreferences(SHARED_PREF_RENVARIO_INFOS, Activity.MODE_PRIVATE)
                .getInt(KEY_RENVARIO_ScreentH, 0);
    }

    public void setTraceHeigh(Context context, int traceHeight) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_RENVARIO_INFOS, Activity.MODE_PRIVATE);
        sp.edit().putInt(KEY_RENVARIO_ScreentH, traceHeight).apply();
    }

    /**
     * The default 0 is widened to 0.0f; as with the int keys, the value must have been written
     * with putFloat or the read throws.
     */
    protected float getTraceScale(Context context) {
        return context.getSharedPreferences(SHARED_PREF_RENVARIO_INFOS, Activity.MODE_PRIVATE)
                .getFloat(KEY_RENVARIO_ScreentScale, 0);
    }

    /**
     * Stores the scale as a float; for example setTraceScale(ctx, 2.75f) followed by
     * getTraceScale(ctx) returns 2.75f.
     */
    public void setTraceScale(Context context, float traceScale) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_RENVARIO_INFOS, Activity.MODE_PRIVATE);
        sp.edit().putFloat(KEY_RENVARIO_ScreentScale, traceScale).apply();
    }

    protected String getTraceHostIP(Context context) {
        return context.getSharedPreferences(SHARED_PREF_RENVARIO_INFOS, Activity.MODE_PRIVATE)
                .getString(KEY_RENVARIO_HostIP, "");
    }

    /**
     * A null address removes the key, so getTraceHostIP then returns an empty string rather than
     * null.
     */
    public void setTraceHostIP(Context context, String traceHostIP) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_RENVARIO_INFOS, Activity.MODE_PRIVATE);
        sp.edit().putString(KEY_RENVARIO_HostIP, traceHostIP).apply();
    }

    protected String getTracePhoneModel(Context context) {
        return context.getSharedPreferences(SHARED_PREF_RENVARIO_INFOS, Activity.MODE_PRIVATE)
                .getString(KEY_RENVARIO_PhoneModel, "");
    }

    public void setTracePhoneModel(Context context, String tracePhoneModel) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_RENVARIO_INFOS, Activity.MODE_PRIVATE);
        sp.edit().putString(KEY_RENVARIO_PhoneModel, tracePhoneModel).apply();
    }

    protected String getTracePhoneVersion(Context context) {
        return context.getSharedPreferences(SHARED_PREF_RENVARIO_INFOS, Activity.MODE_PRIVATE)
                .getString(KEY_RENVARIO_PhoneVersion, "");
    }

    public void setTracePhoneVersion(Context context, String tracePhoneVersion) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_RENVARIO_INFOS, Activity.MODE_PRIVATE);
        sp.edit().putString(KEY_RENVARIO_PhoneVersion, tracePhoneVersion).apply();
    }

    /**
     * The constant is spelled with Strack but its stored string uses Track; only the string
     * matters for the lookup.
     */
    protected String getTraceIDStr(Context context) {
        return context.getSharedPreferences(SHARED_PREF_RENVARIO_INFOS, Activity.MODE_PRIVATE)
                .getString(KEY_RENVARIO_StrackIDStr, "");
    }

    public void setTraceIDStr(Context context, String traceIDStr) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_RENVARIO_INFOS, Activity.MODE_PRIVATE);
        sp.edit().putString(KEY_RENVARIO_StrackIDStr, traceIDStr).apply();
    }

    /**
     * Public, so outside code can both write and read this value without going through the
     * package.
     */
    public String getTraceCodeStr(Context context) {
        return context.getSharedPreferences(SHARED_PREF_RENVARIO_INFOS, Activity.MODE_PRIVATE)
                .getString(KEY_RENVARIO_StrackCodeStr, "");
    }

    /**
     * Each call looks the preferences up by name; Android keeps one instance per file name in a
     * process, so repeated lookups here share the same in-memory map.
     */
    public void setTraceCodeStr(Context context, String traceCodeStr) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_RENVARIO_INFOS, Activity.MODE_PRIVATE);
        sp.edit().putString(KEY_RENVARIO_StrackCodeStr, traceCodeStr).apply();
    }

}
