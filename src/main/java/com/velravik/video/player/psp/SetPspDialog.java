/*
 * Shows a dialog with an image, a text field and OK/Cancel buttons, and reports the pressed button
 * and the current text to one registered listener. The constructor inflates the layout, wires both
 * buttons to this class and sizes the window to its content. Callers build it with create, then
 * chain onDialogClick and setImage, which both return the same dialog. The listener is optional,
 * and clicks with no listener set do nothing.
 */
package com.velravik.video.player.psp;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.VelravikApplication;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.velravik.video.R;

/**
 * 設置pip通道視窗的自定義dialog
 */
public class SetPspDialog extends Dialog implements View.OnClickListener {


    ImageView imgPsp;
    EditText edtPspName;
    Button ok;
    Button cancel;
    TextView message;

    private OnDialogClickListener onDialogClickListener;

    public SetPspDialog(Context context) {
        super(context, R.style.common_dialog_style);
        LayoutInflater inflater = getLayoutInflater();
        // The view is inflated with no parent, so its layout params are given explicitly to
        // setContentView.
        View view = inflater.inflate(R.layout.set_psp_dialog_layout, null);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        initView(view);

        // A transparent window background and a WRAP_CONTENT width make the dialog's size follow
        // the inflated layout rather than the theme's default window.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    private void initView(View view) {
        imgPsp = (ImageView) view.findViewById(R.id.img_psp_dialog);
        edtPspName = (EditText) view.findViewById(R.id.et_psp_name);
        message = (TextView) view.findViewById(R.id.velravik_info_dialog_message);

        // The buttons are found through the dialog instead of the inflated view; this only works
        // because setContentView already ran in the constructor before initView.
        cancel = (Button) findViewById(R.id.velravik_info_dialog_cancel_btn);
        ok = (Button) findViewById(R.id.velravik_info_dialog_ok_btn);

        cancel.setOnClickListener(this);
        ok.setOnClickListener(this);
    }

    public static SetPspDialog create(Context context) {
        return new SetPspDialog(context);
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener, so the click is dispatched by view id; any other id is
        // ignored.
        if (v.getId() == R.id.velravik_info_dialog_ok_btn) {
            onClickOk();
        } else if (v.getId() == R.id.velravik_info_dialog_cancel_btn) {
            onClickCancel();
        }
    }


    public SetPspDialog onDialogClick(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
        return this;
    }

    public SetPspDialog setImage(String url) {
        Glide.with(VelravikApplication.get()).asBitmap().load("file://" + url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                imgPsp.setImageBitmap(resource);
            }
        });
        return this;
    }

    /**
     * The dialog passes itself so the listener can dismiss it; nothing here dismisses it on click.
     */
    void onClickOk() {
        if (onDialogClickListener != null) {
            onDialogClickListener.onDialogClick(this, ok, BUTTON.OK, edtPspName.getText().toString());
        }
    }

    void onClickCancel() {
        if (onDialogClickListener != null) {
            onDialogClickListener.onDialogClick(this, cancel, BUTTON.CANCEL, edtPspName.getText().toString());
        }
    }


    public enum BUTTON {
        OK, CANCEL
    }

    /**
     * Receives the dialog, the clicked button, which button it was, and the field's text at click
     * time.
     */
    public interface OnDialogClickListener {
        void onDialogClick(SetPspDialog dialog, View clickView, BUTTON which, String editTxt);
    }
}
