/*
 * Builds an AlertDialog that tells the user which voice assistants a cached device supports and
 * offers to open the voice-control guide for that device. The constructor inflates the layout,
 * fills the tip text from the device's voice ability list and wires both buttons, so show() and
 * cancel() only act on a dialog that already exists. Each known assistant key maps to a string
 * resource, the tmall key is kept only when the current country phone code is "86", and any other
 * key is dropped.
 */
package com.velravik.video.player.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.VelravikApplication;

import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.video.R;
import com.velravik.video.settings.VoiceControlGuideActivity;

import java.util.List;

public class VoiceGuidDialog {

    /**
     * Device whose voice abilities fill the tip; it is also passed on to the guide screen when the
     * user confirms.
     */
    String mDeviceId;
    private Context context;

    private AlertDialog alertDialog;
    private TextView voice_guide_tip;
    private Button cancel, confirm;

    public VoiceGuidDialog(Context ctx, String deviceId) {
        context = ctx;
        this.mDeviceId = deviceId;
        init();
    }

    /**
     * 初始化AlertDialog
     */
    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_voice_guide, null);
        alertDialog = new AlertDialog.Builder(context).setView(view).create();
        initView(view);
        setListener();
    }

    private void initView(View v) {
        cancel = v.findViewById(R.id.velravik_info_dialog_cancel_btn);
        confirm = v.findViewById(R.id.velravik_info_dialog_ok_btn);
        voice_guide_tip = v.findViewById(R.id.voice_guide_tip);
        // Names appear in the tip in the same order the device's cached ability list gives them.
        List<String> voiceList = DeviceCache.getInstance().getDevice(mDeviceId).getVoiceAbilityList();
        StringBuilder sb = new StringBuilder();
        String name;
        for (String voice : voiceList) {
            name = "";
            if ("alexa".equals(voice)) {
                name = context.getString(R.string.alexa);
            } else if ("gassist".equals(voice)) {
                name = context.getString(R.string.google_assistant);
            } else if ("tmall".equals(voice)) {
                // With any phone code other than "86" this key is skipped like an unknown one.
                if (VelravikApplication.currentCountryCode.getPhoneCode().equals("86")) {
                    name = context.getString(R.string.tmall_genie);
                } else {
                    continue;
                }
            } else if ("iflytek".equals(voice)) {
                name = context.getString(R.string.iflytek);
            } else if ("rest".equals(voice)) {
                name = context.getString(R.string.rest);
            } else {
                continue;
            }
            // A key that matches none of the branches is skipped and adds no separator.
            sb.append(name);
            sb.append(",");
        }
        // 去掉末尾的逗号
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        // Example: keys alexa, tmall, gassist with phone code "1" give the alexa and
        // google_assistant strings joined by one comma, which fill the voice_guide_tip format
        // argument.
        voice_guide_tip.setText(context.getString(R.string.voice_guide_tip, sb));
    }

    private void setListener() {
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming opens the guide screen for mDeviceId but does not close this dialog.
                VoiceControlGuideActivity.startActivity(context, mDeviceId);
            }
        });
    }

    /**
     * 显示dialog
     */
    public void show() {
        if (alertDialog != null) {
            Window window = alertDialog.getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            // Sets full window opacity and swaps in an empty ColorDrawable, which is transparent,
            // so only the inflated layout's own background shows around the content.
            wl.alpha = 1.0f;
            window.setAttributes(wl);
            window.setBackgroundDrawable(new ColorDrawable());
            alertDialog.show();

        }
    }

    public void cancel() {
        // Cancels only a dialog that is currently showing, so repeated calls do nothing.
        if (null != alertDialog && alertDialog.isShowing()) {
            alertDialog.cancel();
        }
    }
}
