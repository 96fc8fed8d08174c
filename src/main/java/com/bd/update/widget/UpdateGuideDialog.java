/*
 * Modal dialog that presents an available update (version, size, release time and change log) and
 * hands the user's choices to a Callback. The constructor applies the window style, inflates the
 * layout, fills the texts and then wires the listeners; that last step needs the content view to
 * be set first. The dialog never dismisses itself: the Callback receives it in onCancel and
 * onInstall and decides what happens. Force updates hide the never-show checkbox, and optional
 * updates relabel the cancel button.
 */
package com.bd.update.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bd.update.R;
import com.bd.update.Update;
import com.bd.update.utils.UpdateHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UpdateGuideDialog extends Dialog {
    public static final String PATTERN_YMD_HM = "yyyy-MM-dd HH:mm";

    private Update mUpdate;
    private Callback mCallback;

    public UpdateGuideDialog(Context ctx, Update mUpdate, Callback callback) {
        super(ctx, R.style.common_dialog_style);
        this.mUpdate = mUpdate;
        mCallback = callback;
        initViews();

        // Touches outside do not close the dialog, but the back key can still cancel it because
        // cancelable stays at its default.
        setCanceledOnTouchOutside(false);
    }

    private void initViews() {
        setWindowStyle();
        // The content width is the screen width in pixels minus 80, and the height wraps the
        // content.
        setContentView(getLayoutInflater().inflate(R.layout.dialog_update_guide, null),
                new ViewGroup.LayoutParams(screenWidth(getContext()) - 80, ViewGroup.LayoutParams.WRAP_CONTENT));

        bindViews();
        setCallbacks();
    }

    private void setWindowStyle() {
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;    //防止用户修改宽度,取消修改兼容布局
        getWindow().setAttributes(wl);
    }

    public static int screenWidth(Context pContext) {
        return pContext.getResources().getDisplayMetrics().widthPixels;
    }

    private void setCallbacks() {
        CheckBox cb = (CheckBox) findViewById(R.id.tipsCb);
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Fires on every toggle, including unchecking, so the callback always sees the
                // current state.
                mCallback.onNeverShowChecked(isChecked);
            }
        });

        Button cancelBtn = (Button) findViewById(R.id.cancelBtn);
        Button installBtn = (Button) findViewById(R.id.installBtn);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onCancel(UpdateGuideDialog.this);
            }
        });

        installBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onInstall(UpdateGuideDialog.this);
            }
        });
    }

    private void bindViews() {
        TextView version = (TextView) findViewById(R.id.versionTv);
        // Each TextView's layout text serves as the format pattern, so its placeholder receives
        // the value; a text without a placeholder shows unchanged.
        version.setText(String.format(version.getText().toString(), mUpdate.getNew_version_name()));

        TextView sizeTv = (TextView) findViewById(R.id.sizeTv);
        sizeTv.setText(String.format(sizeTv.getText().toString(), mUpdate.getFull_size()));

        TextView timeTv = (TextView) findViewById(R.id.timeTv);
        // The release time is passed through Long.valueOf and read as milliseconds since the
        // epoch.
        timeTv.setText(String.format(timeTv.getText().toString(),
                getTimeString(Long.valueOf(mUpdate.getRelease_time()), PATTERN_YMD_HM)));

        TextView clogTv = (TextView) findViewById(R.id.changeLogTv);
        String changLogText = mUpdate.getChange_log();
        clogTv.setText(String.format(clogTv.getText().toString(), changLogText));

        View cbLayout = findViewById(R.id.check_layout);
        Button cancelBtn = (Button) findViewById(R.id.cancelBtn);
        // When is_force_update is neither 0 nor 1, neither branch runs and the layout defaults
        // stay.
        if (UpdateHelper.isForceUpdate(mUpdate)) {
            cbLayout.setVisibility(View.GONE);
        }

        if (UpdateHelper.isNoneForceUpdate(mUpdate)) {
            cancelBtn.setText(R.string.show_me_later);
        }
    }

    /**
     * Shows or hides the mobile network warning row. It may be called any time after construction,
     * since the views already exist.
     */
    public void showUseMobileNetAlert(final boolean needShow) {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.mobile_network_alert_layout);
        if(needShow){
            linearLayout.setVisibility(View.VISIBLE);
        }else {
            linearLayout.setVisibility(View.GONE);
        }

    }

    public interface Callback {
        public void onNeverShowChecked(boolean isChecked);

        public void onCancel(Dialog dialog);

        public void onInstall(Dialog dialog);
    }

    /**
     * Uses the default locale and time zone and creates a new formatter on each call.
     */
    public static String getTimeString(long timestamp, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(timestamp));
    }
}
