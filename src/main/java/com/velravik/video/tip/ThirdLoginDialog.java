/*
 * Full-width dialog that offers third-party login options and a cancel button. The constructor
 * inflates the layout, makes this dialog the click listener of every option, and makes the window
 * transparent and as wide as its parent. onClick sends the cancel id to onClickCancel and every
 * other id to onClickThirdLogin. That method maps the id to a BUTTON value and its view, and hands
 * both to the listener set through onDialogClick. With no listener set, clicks do nothing. No
 * click dismisses the dialog here; the listener must do that.
 */
package com.velravik.video.tip;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.velravik.video.R;

public class ThirdLoginDialog extends Dialog implements View.OnClickListener {

    /**
     * Tells the listener which option was tapped; passed as the which argument.
     */
    public enum BUTTON {
        CANCEL,
        WEIXIN,
        QQ,
        WEIBO,
        TWITTER,
        GOOGLE,
        FACEBOOK,
    }
    public interface OnDialogClickListener {
        /**
         * 当对话框按钮被点击
         * @param dialog 当前对话框
         * @param button 被点击的按钮
         * @param which 按钮编号
         */
        void onDialogClick(ThirdLoginDialog dialog, View button, BUTTON which);
    }


    Button cancel;
    RelativeLayout weixinRl;
    RelativeLayout qqRl;
    RelativeLayout weiboRl;
    RelativeLayout twitterRl;
    RelativeLayout googleRl;
    RelativeLayout facebookRl;
    /**
     * Null until onDialogClick is called; both click handlers check it before calling.
     */
    private OnDialogClickListener onDialogClickListener;


    public ThirdLoginDialog(Context context) {
        super(context, R.style.common_dialog_style);
        // Inflated with no parent, so the layout params are given explicitly to setContentView.
        View content = getLayoutInflater().inflate(R.layout.third_login_dialog_layout, null);
        setContentView(content,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        initView(content);
        // A transparent window background leaves only the layout's own drawing visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The width is set on the window attributes because the view's MATCH_PARENT alone does not
        // widen the dialog window itself.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
    }

    public static ThirdLoginDialog create(Context context) {
        return new ThirdLoginDialog(context);
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.velravik_info_dialog_cancel_btn){
            onClickCancel();
        }else{
            onClickThirdLogin(v.getId());
        }
    }

    void onClickCancel(){
        if(onDialogClickListener != null){
            onDialogClickListener.onDialogClick(this, cancel, BUTTON.CANCEL);
        }
    }

    /**
     * An id that matches no option falls through without a callback.
     */
    void onClickThirdLogin(int id){
        if(onDialogClickListener != null){
            if (id == R.id.btn_weixin) {
                onDialogClickListener.onDialogClick(this, weixinRl, BUTTON.WEIXIN);
            } else if (id == R.id.btn_qq) {
                onDialogClickListener.onDialogClick(this, qqRl, BUTTON.QQ);
            } else if (id == R.id.btn_weibo) {
                onDialogClickListener.onDialogClick(this, weiboRl, BUTTON.WEIBO);
            } else if (id == R.id.btn_twitter) {
                onDialogClickListener.onDialogClick(this, twitterRl, BUTTON.TWITTER);
            } else if (id == R.id.btn_google) {
                onDialogClickListener.onDialogClick(this, googleRl, BUTTON.GOOGLE);
            } else if (id == R.id.btn_facebook) {
                onDialogClickListener.onDialogClick(this, facebookRl, BUTTON.FACEBOOK);
            }
        }
    }

    /**
     * 设置对话框按钮点击监听
     *
     * @param onDialogClickListener 按钮点击监听
     */
    public ThirdLoginDialog onDialogClick(OnDialogClickListener onDialogClickListener) {
        // Returns this so calls chain, for example create(context).onDialogClick(listener).show().
        this.onDialogClickListener = onDialogClickListener;
        return this;
    }

    private void initView(View rootView) {
        weixinRl = (RelativeLayout) rootView.findViewById(R.id.btn_weixin);
        qqRl = (RelativeLayout) rootView.findViewById(R.id.btn_qq);
        weiboRl = (RelativeLayout) rootView.findViewById(R.id.btn_weibo);
        twitterRl = (RelativeLayout) rootView.findViewById(R.id.btn_twitter);
        googleRl = (RelativeLayout) rootView.findViewById(R.id.btn_google);
        facebookRl = (RelativeLayout) rootView.findViewById(R.id.btn_facebook);
        // Looked up through the dialog rather than rootView; this works because setContentView
        // already ran in the constructor.
        cancel = (Button) findViewById(R.id.velravik_info_dialog_cancel_btn);

        weixinRl.setOnClickListener(this);
        qqRl.setOnClickListener(this);
        weiboRl.setOnClickListener(this);
        twitterRl.setOnClickListener(this);
        googleRl.setOnClickListener(this);
        facebookRl.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }
}
