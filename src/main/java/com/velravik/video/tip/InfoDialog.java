/*
 * Builds a full-width confirm dialog with a title, a message and OK/Cancel buttons, set up through
 * chained setters that each return the dialog. A caller creates it, sets texts and visibility,
 * registers one OnDialogClickListener and shows it. Each button tap is routed by view id to that
 * listener, together with the dialog, the tapped button and a BUTTON value. A tap never dismisses
 * the dialog itself, so the listener has to do so.
 */
package com.velravik.video.tip;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.velravik.video.R;

public class InfoDialog extends Dialog implements View.OnClickListener {

    /**
     * Tells the listener which of the two buttons was tapped.
     */
    public enum BUTTON{ OK, CANCEL }

    public interface OnDialogClickListener{
        void onDialogClick(InfoDialog dialog, View view, BUTTON button);
    }

    TextView title;
    TextView message;
    Button cancel;
    Button ok;

    /**
     * A single listener. While it is null, button taps are silently ignored.
     */
    private OnDialogClickListener onDialogClickListener;

    void onClickOk(){
        if(onDialogClickListener != null)
            onDialogClickListener.onDialogClick(InfoDialog.this, ok, BUTTON.OK);
    }

    void onClickCancel(){
        if(onDialogClickListener != null)
            onDialogClickListener.onDialogClick(InfoDialog.this, cancel, BUTTON.CANCEL);
    }

    public InfoDialog(Context context) {
        super(context, R.style.common_dialog_style);
        final View view = getLayoutInflater().inflate(R.layout.velravik_info_dialog, null);
        setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        );
        // Views must be bound before any setter runs, and after setContentView so the dialog's
        // findViewById can reach the buttons.
        initView(view);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The layout params above size only the content. Widening the window attributes as well
        // makes the dialog span the screen width.
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);

    }

    private void initView(View view){
        title = (TextView) view.findViewById(R.id.velravik_info_dialog_title);
        message = (TextView) view.findViewById(R.id.velravik_info_dialog_message);
        // Found through the dialog rather than the inflated view; both search the same content
        // tree set above.
        cancel = (Button) findViewById(R.id.velravik_info_dialog_cancel_btn);
        ok = (Button) findViewById(R.id.velravik_info_dialog_ok_btn);
        cancel.setOnClickListener(this);
        ok.setOnClickListener(this);
    }


    public InfoDialog hasTitleView(boolean hasTitleView){
        // GONE also removes the view's space, unlike INVISIBLE.
        title.setVisibility(hasTitleView? View.VISIBLE : View.GONE);
        return this;
    }
    public InfoDialog hasButtonCancel(boolean hasCancel){
        // Hiding cancel leaves OK as the only way to reach the listener.
        cancel.setVisibility(hasCancel? View.VISIBLE : View.GONE);
        return this;
    }

    public InfoDialog setInfoTitle(String titleText){
        title.setText(titleText);
        return this;
    }

    public InfoDialog setInfoTitle(int resId){
        title.setText(resId);
        return this;
    }

    public InfoDialog setcancelButtonText(int resId){
        cancel.setText(resId);
        return this;
    }

    public InfoDialog setokButtonText(int resId){
        ok.setText(resId);
        return this;
    }

    public InfoDialog setInfoMessage(String messageText) {
        message.setText(messageText);
        return this;
    }

    public InfoDialog setInfoMessage(int resId) {
        message.setText(resId);
        return this;
    }

    /**
     * Takes a Gravity flag combination applied to the message view only.
     */
    public InfoDialog setInfoMessageGravity(int gravity){
        message.setGravity(gravity);
        return this;
    }

    /**
     * Exposes the message view for changes the setters don't cover.
     */
    public TextView getInfoMessage(){
        return message;
    }

    /**
     * Replaces any earlier listener; the same dialog is returned for chaining.
     */
    public InfoDialog onDialogClick(OnDialogClickListener onDialogClickListener){
        this.onDialogClickListener = onDialogClickListener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Compares resource ids, so clicks from any other view do nothing.
        if(v.getId() == R.id.velravik_info_dialog_ok_btn){
            onClickOk();
        }else if(v.getId() == R.id.velravik_info_dialog_cancel_btn){
            onClickCancel();
        }
    }

    public static InfoDialog create(Context context){
        return new InfoDialog(context);
    }

}
