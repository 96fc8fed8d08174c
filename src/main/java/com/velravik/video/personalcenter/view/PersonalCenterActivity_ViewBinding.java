/*
 * Binds PersonalCenterActivity's device_safe view to its deviceSafeRl field and routes clicks on
 * it to onClickDeviceSafeRl. The one-argument constructor uses the activity window's decor view as
 * the search root. unbind clears the field and listener and can run only once.
 */
package com.velravik.video.personalcenter.view;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velravik.video.R;

public class PersonalCenterActivity_ViewBinding implements Unbinder {
    private PersonalCenterActivity target;

    private View deviceSafeView;

    public PersonalCenterActivity_ViewBinding(PersonalCenterActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PersonalCenterActivity_ViewBinding(final PersonalCenterActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with this description if the layout lacks R.id.device_safe.
        view = Utils.findRequiredView(source, R.id.device_safe, "field 'deviceSafeRl' and method 'onClickDeviceSafeRl'");
        target.deviceSafeRl = Utils.castView(view, R.id.device_safe, "field 'deviceSafeRl'", RelativeLayout.class);
        deviceSafeView = view;
        // The debouncing listener drops a click that arrives while the previous one is still being
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickDeviceSafeRl();
            }
        });
    }

    @Override
    public void unbind() {
        PersonalCenterActivity target = this.target;
        // Clearing target first makes a second unbind call throw instead of silently repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.deviceSafeRl = null;

        deviceSafeView.setOnClickListener(null);
        deviceSafeView = null;
    }
}
