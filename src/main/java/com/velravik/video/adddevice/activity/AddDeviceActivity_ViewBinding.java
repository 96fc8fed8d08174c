/*
 * Connects AddDeviceActivity's views: the constructor finds each required view by id under a
 * source view and stores it in the activity's field, giving the back and add buttons debounced
 * click listeners that call onClickBack and onClickAddDevice. Those two views are also kept here
 * so unbind can detach their listeners; unbind nulls everything and throws if called twice.
 */
package com.velravik.video.adddevice.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velravik.video.R;
import com.velravik.video.widget.contentpickview.ContentPickView;

public class AddDeviceActivity_ViewBinding implements Unbinder {
    private AddDeviceActivity target;

    /**
     * The two fields hold the clickable views solely for removing their listeners in unbind.
     */
    private View view2131297894;

    private View view2131296534;

    /**
     * Searches the whole decor view, so setContentView must already have run.
     */
    public AddDeviceActivity_ViewBinding(AddDeviceActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * A missing id makes findRequiredView throw IllegalStateException, using the quoted text in
     * its message.
     */
    public AddDeviceActivity_ViewBinding(final AddDeviceActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.imgbtn_action_bar_left, "field 'mBackImgBtn' and method 'onClickBack'");
        target.mBackImgBtn = Utils.castView(view, R.id.imgbtn_action_bar_left, "field 'mBackImgBtn'", ImageView.class);
        view2131297894 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack();
            }
        });
        target.mDevAliasEditText = Utils.findRequiredViewAsType(source, R.id.ev_dev_alias, "field 'mDevAliasEditText'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_add_device, "field 'mAddDeviceBtn' and method 'onClickAddDevice'");
        target.mAddDeviceBtn = Utils.castView(view, R.id.btn_add_device, "field 'mAddDeviceBtn'", Button.class);
        view2131296534 = view;
        // Debouncing drops a click arriving before the previous one is re-enabled, so a double tap
        // sends one addDevice request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAddDevice();
            }
        });
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'mTitle'", TextView.class);
        // castView fails unless the view at cp_default_name is a ContentPickView.
        target.mPickNameView = Utils.findRequiredViewAsType(source, R.id.cp_default_name, "field 'mPickNameView'", ContentPickView.class);
    }

    @Override
    public void unbind() {
        AddDeviceActivity target = this.target;
        // A null target means unbind already ran; a repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBackImgBtn = null;
        target.mDevAliasEditText = null;
        target.mAddDeviceBtn = null;
        target.mTitle = null;
        target.mPickNameView = null;

        // Listeners are cleared through the stored views because the activity's fields are already
        // null.
        view2131297894.setOnClickListener(null);
        view2131297894 = null;
        view2131296534.setOnClickListener(null);
        view2131296534 = null;
    }
}
