/*
 * Connects AddConnectionModeActivity's views: the constructor finds each required view by id under
 * a source view, stores it in the activity's field, and gives the Wi-Fi, wired and back buttons
 * debounced click listeners that call onClickWifiMode, onClickWireMode and onClickBack. Those
 * three views are also kept here so unbind can detach their listeners. unbind nulls the activity's
 * fields and listeners, and a second call throws.
 */
package com.velravik.video.adddevice.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velravik.video.R;

public class AddConnectionModeActivity_ViewBinding implements Unbinder {
    private AddConnectionModeActivity target;

    /**
     * The three fields hold the clickable views solely so unbind can clear their listeners later.
     */
    private View view2131297905;

    private View view2131297906;

    private View view2131297894;

    /**
     * Uses the window's decor view as the search root, so the layout must already be set.
     */
    public AddConnectionModeActivity_ViewBinding(AddConnectionModeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * A missing id makes findRequiredView throw IllegalStateException, using the quoted text to
     * name the field and method.
     */
    public AddConnectionModeActivity_ViewBinding(final AddConnectionModeActivity target, View source) {
        this.target = target;

        View view;
        // Fetched untyped first so one instance serves both the field cast and the click listener.
        view = Utils.findRequiredView(source, R.id.imgbtn_wifi, "field 'mWifiImgBtn' and method 'onClickWifiMode'");
        target.mWifiImgBtn = Utils.castView(view, R.id.imgbtn_wifi, "field 'mWifiImgBtn'", ImageView.class);
        view2131297905 = view;
        // Debouncing drops a click arriving before the previous one is re-enabled, so a double tap
        // starts scanning setup once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickWifiMode();
            }
        });
        view = Utils.findRequiredView(source, R.id.imgbtn_wire, "field 'mWireImgBtn' and method 'onClickWireMode'");
        target.mWireImgBtn = Utils.castView(view, R.id.imgbtn_wire, "field 'mWireImgBtn'", ImageView.class);
        view2131297906 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickWireMode();
            }
        });
        view = Utils.findRequiredView(source, R.id.imgbtn_action_bar_left, "field 'mBackImgBtn' and method 'onClickBack'");
        target.mBackImgBtn = Utils.castView(view, R.id.imgbtn_action_bar_left, "field 'mBackImgBtn'", ImageView.class);
        view2131297894 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack();
            }
        });
        // The title has no click handler, so it is bound directly as a TextView.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'mTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        AddConnectionModeActivity target = this.target;
        // A null target means unbind already ran; calling again throws rather than clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWifiImgBtn = null;
        target.mWireImgBtn = null;
        target.mBackImgBtn = null;
        target.mTitle = null;

        // Listeners are removed via the stored views, since the activity's fields were nulled just
        // above.
        view2131297905.setOnClickListener(null);
        view2131297905 = null;
        view2131297906.setOnClickListener(null);
        view2131297906 = null;
        view2131297894.setOnClickListener(null);
        view2131297894 = null;
    }
}
