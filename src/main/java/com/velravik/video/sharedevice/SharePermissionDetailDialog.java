/*
 * Shows a dialog with a title, a detail text and an OK button that dismisses it. Callers build it
 * with createDialog and chain setTitleRes and setDetailInfo, which both return the same dialog,
 * before showing it. Each constructor runs initView, which inflates the layout and makes the
 * window full width.
 */
package com.velravik.video.sharedevice;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.velravik.video.R;

public class SharePermissionDetailDialog extends Dialog {

    private TextView mTitleTv;
    private TextView mDetailInfoTv;
    private Button mOkBtn;

    public SharePermissionDetailDialog(Context context) {
        // Uses the dialog_permission style as its theme.
        this(context, R.style.dialog_permission);
        initView();
    }

    public SharePermissionDetailDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    protected SharePermissionDetailDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    /**
     * Inflates with a null parent because the view becomes the whole content. The window then gets
     * 50 px of padding on the left and right, full width and wrapped height.
     */
    void initView(){
        View view = getLayoutInflater().inflate(R.layout.dialog_share_permission,null);
        mTitleTv = (TextView) view.findViewById(R.id.title_tv);
        mDetailInfoTv = (TextView) view.findViewById(R.id.detail_tv);
        mOkBtn = (Button) view.findViewById(R.id.ok_btn);
        setContentView(view);
        Window dialogWindow = getWindow();
        View decorView = dialogWindow.getDecorView();
        decorView.setPadding(50,0,50,0);
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度设置为屏幕
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(p);
        // Taps outside do not close the dialog; the OK button dismisses it.
        setCanceledOnTouchOutside(false);
        mOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public static SharePermissionDetailDialog createDialog(Context context){
        return new SharePermissionDetailDialog(context);
    }

    /**
     * Takes a string resource id, not text, and returns this so calls can be chained.
     */
    public SharePermissionDetailDialog setTitleRes(int StringRes){
        mTitleTv.setText(StringRes);
        return this;
    }

    public SharePermissionDetailDialog setDetailInfo(int StringRes){
        mDetailInfoTv.setText(StringRes);
        return this;
    }

}
