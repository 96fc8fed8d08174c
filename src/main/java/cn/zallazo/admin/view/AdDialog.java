/*
 * Shows an ad in a dialog whose window spans the full screen width, placed either at a given
 * distance from the top or in the center. init in onCreate and setSize both apply the placement
 * from mTopY. A touch count set by noChannelSetTouch makes back presses be used up before one
 * closes the dialog.
 */
package cn.zallazo.admin.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import cn.zallazo.admin.R;
import cn.zallazo.admin.api.ApiManager;

/**
 * 广告dialog
 */

public class AdDialog extends Dialog {

    /**
     * Offset from the top, in window y units; only values above 0 place the dialog at the top, and
     * anything else centers it.
     */
    private int mTopY;

    private int touchValue = 0;

    public AdDialog(Context context) {
        super(context, R.style.BwtInsertDialogStyle);
        // -1 selects centered placement in init and setSize.
        mTopY = -1;
    }

    /**
     * @param topY dialog 的间距顶部的值
     */
    public AdDialog(Context context, int topY) {
        super(context, R.style.BwtInsertDialogStyle);
        mTopY = topY;
    }

    private void init() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // A topY of 0 counts as unset, so it centers rather than pinning to the very top.
        if (mTopY > 0) {
            //在顶部显示
            layoutParams.gravity = Gravity.TOP;
            layoutParams.y = mTopY;
        } else {
            //在中间显示
            layoutParams.gravity = Gravity.CENTER;
        }
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * 非渠道包 设置触摸值
     */
    public void noChannelSetTouch() {
        //给点触摸值
        touchValue = ApiManager.dialogTouchKeenValue();
    }

    //按back键没有关闭弹窗，触摸值减一
    @Override
    public void onBackPressed() {
        // Back closes the dialog only when touchValue is 0 or less. Each press counts down, so
        // with a value of 2 the third press closes it.
        if (touchValue <= 0) {
            super.onBackPressed();
        } else {
            touchValue -= 1;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on the first show, so any size or gravity set before then is replaced by full width
        // and wrap content.
        init();
    }

    public void setDimAmount(float dimAmount) {
        if (dimAmount < 0) {
            return;
        }
        try {
            // Only a negative value is ignored; 0.05 or 0 become 0.1, so the background is always
            // dimmed at least a little.
            dimAmount = dimAmount <= 0.1f ? 0.1f : dimAmount;
            getWindow().setDimAmount(dimAmount);
        } catch (Throwable e) {

        }
    }

    /**
     * Call after the dialog has been shown, or onCreate's init will overwrite these sizes.
     */
    public void setSize(int width, int height) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = width;
        layoutParams.height = height;
        if (mTopY > 0) {
            //在顶部显示
            layoutParams.gravity = Gravity.TOP;
            layoutParams.y = mTopY;
        } else {
            layoutParams.gravity = Gravity.CENTER;
        }
        getWindow().setAttributes(layoutParams);
    }
}
