/*
 * Connects PortraitVideoActivity's view fields and its onClick handler to views found in a layout,
 * and undoes that in unbind. The constructor looks up each view by id and fails with a message
 * naming the field if the view is missing or has the wrong type. It keeps the three clickable
 * views so unbind can detach their listeners. unbind clears the target's fields and those
 * listeners, and it may run only once.
 */
package com.velravik.video.player.category.ipc;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velravik.video.R;

public class PortraitVideoActivity_ViewBinding implements Unbinder {
	private PortraitVideoActivity target;

	private View view2131297831;
	private View view2131297833;
	private View view2131297834;

	public PortraitVideoActivity_ViewBinding(PortraitVideoActivity target) {
		// Uses the window's decor view as the search root, so setContentView must already have
		// run.
		this(target, target.getWindow().getDecorView());
	}

	public PortraitVideoActivity_ViewBinding(final PortraitVideoActivity target, View source) {
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.image_left_video, "field 'imageLeftVideo' and method 'onClick'");
		target.imageLeftVideo = Utils.castView(view, R.id.image_left_video, "field 'imageLeftVideo'", ImageView.class);
		view2131297831 = view;
		// The debouncing listener ignores taps that follow too quickly, then forwards the click to
		// the activity's single onClick, which tells the buttons apart by id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
		target.title = Utils.findRequiredViewAsType(source, com.velravik.video.player.R.id.title, "field 'title'", TextView.class);
		view = Utils.findRequiredView(source, R.id.image_right_first, "field 'imageRightFirst' and method 'onClick'");
		target.imageRightFirst = Utils.castView(view, R.id.image_right_first, "field 'imageRightFirst'", ImageView.class);
		view2131297833 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
		view = Utils.findRequiredView(source, R.id.image_right_second, "field 'imageRightSecond' and method 'onClick'");
		target.imageRightSecond = Utils.castView(view, R.id.image_right_second, "field 'imageRightSecond'", ImageView.class);
		view2131297834 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
		target.doorBellFragment = Utils.findRequiredViewAsType(source, R.id.door_bell_fragment, "field 'doorBellFragment'", RelativeLayout.class);
		target.doorBellMessageFragment = Utils.findRequiredViewAsType(source, R.id.door_bell_message_fragment, "field 'doorBellMessageFragment'", RelativeLayout.class);
		target.titleLayout = Utils.findRequiredViewAsType(source, R.id.video_title_bar, "field 'titleLayout'", RelativeLayout.class);
		target.bellBaseLayout = Utils.findRequiredViewAsType(source, R.id.bell_base_layout, "field 'bellBaseLayout'", RelativeLayout.class);
	}

	@Override
	public void unbind() {
		PortraitVideoActivity target = this.target;
		// Clearing target before anything else makes a second unbind throw rather than touch views
		// that were already released.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.imageLeftVideo = null;
		target.title = null;
		target.imageRightFirst = null;
		target.imageRightSecond = null;
		target.doorBellFragment = null;
		target.doorBellMessageFragment = null;
		target.titleLayout = null;
		target.bellBaseLayout = null;

		// Detaching the listeners drops their references to the activity that the anonymous
		// classes captured.
		view2131297831.setOnClickListener(null);
		view2131297831 = null;
		view2131297833.setOnClickListener(null);
		view2131297833 = null;
		view2131297834.setOnClickListener(null);
		view2131297834 = null;
	}
}
