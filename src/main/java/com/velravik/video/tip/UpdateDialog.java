/*
 * Builds a full-width update prompt showing a title, version text and update log, with OK and
 * Cancel buttons and a toggleable no-prompt checkbox. Callers chain setters, use hasNoPrompt to
 * choose between the no-prompt row and the forced-update tip, register one listener and show the
 * dialog. OK and Cancel taps go to the listener with a BUTTON value. Tapping the checkbox only
 * flips isNoPromptSelect and swaps its image, and the caller reads that choice through
 * isNoPromptSelect(). No tap dismisses the dialog by itself.
 */
package com.velravik.video.tip;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velravik.superapp.R;

public class UpdateDialog extends Dialog implements View.OnClickListener {
    public enum BUTTON {
        OK,
        CANCEL,
        NOPROMPT,
    }

    public interface OnDialogClickListener {
        void onDialogClick(UpdateDialog dialog, View view, BUTTON button);
    }

    TextView title;
    TextView version;
    TextView updateLog;
    RelativeLayout noPromptRl;
    RelativeLayout forceTipRl;
    Button cancel;
    Button ok;
    ImageView noPrompt;
    /**
     * Starts false and changes only through onClickNoPrompt.
     */
    boolean isNoPromptSelect;

    /**
     * A single listener. While it is null, OK and Cancel taps do nothing.
     */
    private OnDialogClickListener onDialogClickListener;

    void onClickOk() {
        if (onDialogClickListener != null)
            onDialogClickListener.onDialogClick(UpdateDialog.this, ok, BUTTON.OK);
    }

    void onClickCancel() {
        if (onDialogClickListener != null)
            onDialogClickListener.onDialogClick(UpdateDialog.this, cancel, BUTTON.CANCEL);
    }

    /**
     * Each tap flips the flag and its image together. Two taps bring it back to unchecked.
     */
    void onClickNoPrompt(){
        if(isNoPromptSelect){
            isNoPromptSelect = false;
            noPrompt.setImageResource(R.drawable.btn_permission_uncheck);
        }else{
            isNoPromptSelect = true;
            noPrompt.setImageResource(R.drawable.btn_permission_checked);
        }
    }

    public UpdateDialog(Context context) {
        // Style, layout and ids come from com.velravik.video.R, while the toggle drawables come from
        // the imported com.velravik.superapp.R.
        super(context, com.velravik.video.R.style.common_dialog_style);
        final View view = getLayoutInflater().inflate(com.velravik.video.R.layout.update_dialog_layout, null);
        setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        );
        // Views are bound after setContentView so the dialog's findViewById can reach the buttons.
        initView(view);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The window attributes are widened so the dialog spans the screen width, not just its
        // content.
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);

    }

    private void initView(View view) {
        title = (TextView) view.findViewById(com.velravik.video.R.id.velravik_info_dialog_title);
        version = (TextView) view.findViewById(com.velravik.video.R.id.update_dialog_version);
        updateLog = (TextView) view.findViewById(com.velravik.video.R.id.update_dialog_update_log);
        noPrompt = (ImageView) view.findViewById(com.velravik.video.R.id.btn_no_prompt);
        noPromptRl = (RelativeLayout) view.findViewById(com.velravik.video.R.id.no_prompt_rl);
        forceTipRl = (RelativeLayout) view.findViewById(com.velravik.video.R.id.force_tip_rl);
        // Found through the dialog, which searches the same content tree as the inflated view.
        cancel = (Button) findViewById(com.velravik.video.R.id.velravik_info_dialog_cancel_btn);
        ok = (Button) findViewById(com.velravik.video.R.id.velravik_info_dialog_ok_btn);
        cancel.setOnClickListener(this);
        ok.setOnClickListener(this);
        // The checkbox shares this click handler with both buttons.
        noPrompt.setOnClickListener(this);
    }


    public UpdateDialog hasTitleView(boolean hasTitleView) {
        title.setVisibility(hasTitleView ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Shows exactly one of the two rows: true shows the no-prompt row and hides the forced tip,
     * false does the reverse.
     */
    public UpdateDialog hasNoPrompt(boolean hasNoPrompt) {
        noPromptRl.setVisibility(hasNoPrompt ? View.VISIBLE : View.GONE);
        forceTipRl.setVisibility(hasNoPrompt ? View.GONE : View.VISIBLE);
        return this;
    }

    public UpdateDialog hasButtonCancel(boolean hasCancel) {
        cancel.setVisibility(hasCancel ? View.VISIBLE : View.GONE);
        return this;
    }

    public UpdateDialog setInfoTitle(String titleText) {
        title.setText(titleText);
        return this;
    }

    public UpdateDialog setInfoTitle(int resId) {
        title.setText(resId);
        return this;
    }

    /**
     * Takes a string resource id only. There is no String overload.
     */
    public UpdateDialog setcancelButtonText(int resId) {
        cancel.setText(resId);
        return this;
    }

    public UpdateDialog setokButtonText(int resId) {
        ok.setText(resId);
        return this;
    }

    public UpdateDialog setVersionMessage(String versionText) {
        version.setText(versionText);
        return this;
    }

    /**
     * Returns the log view's current text, whether it came from a String or a resource.
     */
    public String getUpdateLog() {
        return updateLog.getText().toString();
    }

    public UpdateDialog setUpdateLog(String updateLogText) {
        updateLog.setText(updateLogText);
        return this;
    }

    public UpdateDialog setUpdateLog(int resId) {
        updateLog.setText(resId);
        return this;
    }

    public UpdateDialog setVersionMessage(int resId) {
        version.setText(resId);
        return this;
    }

    public UpdateDialog setVersionMessageGravity(int gravity) {
        version.setGravity(gravity);
        return this;
    }

    /**
     * Exposes the version view for changes the setters don't cover.
     */
    public TextView getVersionMessage() {
        return version;
    }

    /**
     * Replaces any earlier listener and returns the dialog for chaining.
     */
    public UpdateDialog onDialogClick(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
        return this;
    }

    /**
     * Reflects the checkbox only as the user has toggled it; it is false if the box was never
     * tapped.
     */
    public boolean isNoPromptSelect(){
        return isNoPromptSelect;
    }

    @Override
    public void onClick(View v) {
        // Routed by resource id. The listener only ever receives OK or CANCEL, while checkbox taps
        // stay inside the dialog.
        if (v.getId() == com.velravik.video.R.id.velravik_info_dialog_ok_btn) {
            onClickOk();
        } else if (v.getId() == com.velravik.video.R.id.velravik_info_dialog_cancel_btn) {
            onClickCancel();
        } else if (v.getId() == com.velravik.video.R.id.btn_no_prompt) {
            onClickNoPrompt();
        }
    }

    public static UpdateDialog create(Context context) {
        return new UpdateDialog(context);
    }

}
