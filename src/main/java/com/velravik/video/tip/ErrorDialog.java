/*
 * Shows an error message in a transparent dialog that closes itself three seconds after each show.
 * create(context, message) treats an all-digit message as an error code: it looks up a device
 * description and falls back to a platform description when the first is empty. Any other message
 * passes through unchanged. show() starts a countdown that is built on first use and holds weak
 * references to the dialog and its owner activity. When the countdown finishes, it dismisses the
 * dialog only while that activity still exists and isn't finishing.
 */
package com.velravik.video.tip;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velravik.sdk.errorcode.ErrorCodeUtil;
import com.velravik.video.R;

import java.lang.ref.WeakReference;

public class ErrorDialog extends Dialog {

    private final String message;
    private final TextView messageTv;

    public ErrorDialog(Context context, int resId) {
        this(context, context.getResources().getString(resId));
    }

    public ErrorDialog(Context context, String message) {
        super(context, R.style.common_dialog_style);
        // The dialog's own context wraps the given one in its theme, so the countdown asks for the
        // owner activity.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        final View view = getLayoutInflater().inflate(R.layout.velravik_error_dialog, null);
        setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        );

        messageTv = (TextView) view.findViewById(R.id.velravik_error_tv);

        // A null message leaves whatever text the layout defines.
        if (message != null) {
            messageTv.setText(message);
        }
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        this.message = message;
    }

    @Override
    public void show() {
        super.show();
        startCountDown();
    }

    private DismissCountdown countdown;

    private void startCountDown() {
        // Built once, on the first show, capturing the owner activity set in the constructor.
        if (countdown == null)
            countdown = new DismissCountdown(ErrorDialog.this, getOwnerActivity());
        // Cancelling before starting restarts the full three seconds, so showing again extends the
        // time on screen.
        countdown.cancel();
        countdown.start();
    }

    private static class DismissCountdown extends CountDownTimer {

        /**
         * Weak references let the timer run without keeping the dialog or activity reachable.
         */
        private WeakReference<ErrorDialog> mErrorDialogWeakRef;
        private WeakReference<Context> mContextWeakRef;

        public DismissCountdown(ErrorDialog dialog, Context context) {
            // 3000 ms in total with 1000 ms ticks. Ticks do nothing; only onFinish acts.
            super(3 * 1000, 1000);
            mErrorDialogWeakRef = new WeakReference<>(dialog);
            mContextWeakRef = new WeakReference<>(context);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // Bails out when the context has been collected, isn't an activity or is finishing, so
            // a dialog whose activity is closing is left alone.
            if (mContextWeakRef == null
                    || mContextWeakRef.get() == null
                    || !(mContextWeakRef.get() instanceof Activity)
                    || ((Activity) mContextWeakRef.get()).isFinishing())
                return;
            if (mErrorDialogWeakRef.get() != null && mErrorDialogWeakRef.get().isShowing())
                mErrorDialogWeakRef.get().dismiss();
        }
    }

    public static ErrorDialog create(Context context, String message) {
        // For example, "1005" becomes code 1005 and gets the device description. If that lookup is
        // empty, the platform description is used. Empty or non-digit messages skip this block.
        if(!TextUtils.isEmpty(message) && TextUtils.isDigitsOnly(message)){
            int code = Integer.parseInt(message);
            String temp = ErrorCodeUtil.getDeviceErrorCodeDescription(context, code);
            if(TextUtils.isEmpty(temp)){
                message = ErrorCodeUtil.getPlatformErrorCodeDescription(context, code);
            }else{
                message = temp;
            }
        }
        return new ErrorDialog(context, message);
    }

    public static ErrorDialog create(Context context, int resId) {
        return new ErrorDialog(context, resId);
    }
}
