/*
 * Binds QrScanActivity's views and two click handlers from a view tree into the activity's fields,
 * and later undoes that binding. The constructor looks up each required view and stores it on the
 * target. For the back and manual-input buttons it also keeps its own reference, so unbind can
 * detach their listeners. unbind clears everything and may run only once per binding.
 */
package com.velravik.video.qrcodescan;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velravik.video.R;

public class QrScanActivity_ViewBinding implements Unbinder {
    private QrScanActivity target;

    private View backBtnView;

    private View manaulInputBtnView;

    public QrScanActivity_ViewBinding(QrScanActivity target) {
        // With no explicit root, views are looked up under the window's decor view, so the
        // activity's content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public QrScanActivity_ViewBinding(final QrScanActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup throws an exception naming the field when the id is absent, rather
        // than leaving the field null.
        target.scanLine = Utils.findRequiredViewAsType(source, R.id.capture_scan_line, "field 'scanLine'", ImageView.class);
        target.preview = Utils.findRequiredViewAsType(source, R.id.fl_camera_preview, "field 'preview'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.imgbtn_back, "field 'mBackBtn' and method 'onClickBackBtn'");
        target.mBackBtn = view;
        backBtnView = view;
        // The debouncing listener drops a click that arrives while a previous one is still being
        // handled, so a double tap calls onClickBackBtn once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBackBtn();
            }
        });
        view = Utils.findRequiredView(source, R.id.imgbtn_manaul_input, "field 'mManaulInputBtn' and method 'onClickManaulInput'");
        target.mManaulInputBtn = view;
        manaulInputBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickManaulInput();
            }
        });
        target.mAlertTv = Utils.findRequiredViewAsType(source, R.id.tv_scan_dev_alert, "field 'mAlertTv'", TextView.class);
    }

    @Override
    public void unbind() {
        QrScanActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields makes a second unbind hit the check above.
        this.target = null;

        target.scanLine = null;
        target.preview = null;
        target.mBackBtn = null;
        target.mManaulInputBtn = null;
        target.mAlertTv = null;

        backBtnView.setOnClickListener(null);
        backBtnView = null;
        manaulInputBtnView.setOnClickListener(null);
        manaulInputBtnView = null;
    }
}
