/*
 * Shows a loading message in a transparent dialog and hands out a shared instance for the default
 * key. create returns the cached dialog for a key when that dialog's context equals the caller's,
 * or when it is a theme wrapper whose base context equals the caller's. Otherwise it builds a new
 * dialog. Only dialogs made for the default key, Integer.MIN_VALUE, are stored, so every other key
 * gets a fresh dialog, and getDialog returns the stored default one.
 */
package com.velravik.video.tip;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.velravik.video.R;

import java.util.Map;

public class LoadingDialog extends Dialog {

    private final TextView messageTv;

    public LoadingDialog(Context context) {
        // With no message given, the dialog shows the R.string.loading text.
        this(context, R.string.loading);
    }

    public LoadingDialog(Context context, int resId) {
        this(context, context.getResources().getString(resId));
    }

    public LoadingDialog(Context context, String message) {
        super(context, R.style.common_dialog_style_2);
        final View view = getLayoutInflater().inflate(R.layout.velravik_loading, null);
        setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        );

        messageTv = (TextView) view.findViewById(R.id.velravik_loading_tv);
        messageTv.setText(message);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public LoadingDialog setMessage(String message) {
        messageTv.setText(message);
        return this;
    }

    public LoadingDialog setMessage(int resId) {
        messageTv.setText(resId);
        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * The default key uses the lowest int value.
     */
    private final static Integer DEFAULT_KEY = Integer.MIN_VALUE;
    private static Map<Integer, LoadingDialog> map = new ArrayMap<>();

    public static LoadingDialog createDefault(Context context) {
        return createDefault(context, DEFAULT_KEY);
    }

    public static LoadingDialog createDefault(Context context, int key) {
        return create(context, key, (String) null);
    }

    public static LoadingDialog create(Context context, int key, int resId) {
        String message = context.getResources().getString(resId);
        return create(context, key, message);
    }

    public static LoadingDialog create(Context context, int key, String message) {
        // A null context returns null, so callers must check before showing.
        if(context == null)
            return null;
        if (map.containsKey(key)) {
            LoadingDialog dialog = map.get(key);
            // The dialog's own context may be a theme wrapper around the one passed in, so its
            // base context is compared as well.
            if(dialog != null && (dialog.getContext().equals(context) ||
                    (dialog.getContext() instanceof ContextThemeWrapper
                            && context.equals (((ContextThemeWrapper) dialog.getContext()).getBaseContext())))){
                return dialog;
            }
        }
        LoadingDialog dialog;
        // A null or empty message falls back to the default loading text.
        if (TextUtils.isEmpty(message))
            dialog = new LoadingDialog(context);
        else
            dialog = new LoadingDialog(context, message);
        // A new default dialog, for instance one for a different activity, replaces the stored
        // one. Dialogs for other keys are never stored.
        if(DEFAULT_KEY.equals(key))
            map.put(key, dialog);
        return dialog;
    }

    public static LoadingDialog getDialog(){
        return map.get(DEFAULT_KEY);
    }
}
