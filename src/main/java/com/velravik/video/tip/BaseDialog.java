/*
 * Abstract dialog base whose only job is applying the shared common dialog style.
 */
package com.velravik.video.tip;

import android.app.Dialog;
import android.content.Context;

import com.velravik.video.R;

public abstract class BaseDialog extends Dialog {
    public BaseDialog(Context context) {
        super(context,R.style.common_dialog_style);
    }
}
