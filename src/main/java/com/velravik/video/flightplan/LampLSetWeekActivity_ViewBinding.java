/*
 * Connects LampLSetWeekActivity to its layout. The constructor finds each day check box, each tick
 * image, the title text and the back icon by id, checks their types and stores them in the
 * activity's fields. Only the back icon gets a click listener here, which calls clickToBack(); the
 * day boxes get their listeners in the activity's own init(). unbind() clears every field and
 * detaches the back icon's listener.
 */
package com.velravik.video.flightplan;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velravik.video.R;
import com.velravik.video.view.ClickImageView;

public class LampLSetWeekActivity_ViewBinding implements Unbinder {
  private LampLSetWeekActivity target;

  private View view2131297890;

  public LampLSetWeekActivity_ViewBinding(LampLSetWeekActivity target) {
    // The decor view is the search root, so setContentView must already have run; otherwise the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public LampLSetWeekActivity_ViewBinding(final LampLSetWeekActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view is not a CheckBox, and names
    // the field in the message.
    target.sunday_check = Utils.findRequiredViewAsType(source, R.id.sunday, "field 'sunday_check'", CheckBox.class);
    target.monday_check = Utils.findRequiredViewAsType(source, R.id.monday, "field 'monday_check'", CheckBox.class);
    target.tuesday_check = Utils.findRequiredViewAsType(source, R.id.tuesday, "field 'tuesday_check'", CheckBox.class);
    target.wednesday_check = Utils.findRequiredViewAsType(source, R.id.wednesday, "field 'wednesday_check'", CheckBox.class);
    target.thursday_check = Utils.findRequiredViewAsType(source, R.id.thursday, "field 'thursday_check'", CheckBox.class);
    target.friday_check = Utils.findRequiredViewAsType(source, R.id.friday, "field 'friday_check'", CheckBox.class);
    target.saturday_check = Utils.findRequiredViewAsType(source, R.id.saturday, "field 'saturday_check'", CheckBox.class);
    // The back icon is fetched as a plain View first, so the same instance can receive the
    // listener and be kept for unbind().
    view = Utils.findRequiredView(source, R.id.img_titlebar_left, "field 'click_to_back' and method 'clickToBack'");
    target.click_to_back = Utils.castView(view, R.id.img_titlebar_left, "field 'click_to_back'", ClickImageView.class);
    view2131297890 = view;
    // Debouncing means a fast double tap on the back icon calls clickToBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickToBack();
      }
    });
    target.tv_titlebar_title = Utils.findRequiredViewAsType(source, R.id.tv_titlebar_title, "field 'tv_titlebar_title'", TextView.class);
    target.sunday_checked = Utils.findRequiredViewAsType(source, R.id.sunday_checked, "field 'sunday_checked'", ImageView.class);
    target.monday_checked = Utils.findRequiredViewAsType(source, R.id.monday_checked, "field 'monday_checked'", ImageView.class);
    target.tuesday_checked = Utils.findRequiredViewAsType(source, R.id.tuesday_checked, "field 'tuesday_checked'", ImageView.class);
    target.wednesday_checked = Utils.findRequiredViewAsType(source, R.id.wednesday_checked, "field 'wednesday_checked'", ImageView.class);
    target.thursday_checked = Utils.findRequiredViewAsType(source, R.id.thursday_checked, "field 'thursday_checked'", ImageView.class);
    target.friday_checked = Utils.findRequiredViewAsType(source, R.id.friday_checked, "field 'friday_checked'", ImageView.class);
    target.saturday_checked = Utils.findRequiredViewAsType(source, R.id.saturday_checked, "field 'saturday_checked'", ImageView.class);
  }

  @Override
  public void unbind() {
    LampLSetWeekActivity target = this.target;
    // A second call to unbind() throws, because the first call nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sunday_check = null;
    target.monday_check = null;
    target.tuesday_check = null;
    target.wednesday_check = null;
    target.thursday_check = null;
    target.friday_check = null;
    target.saturday_check = null;
    target.click_to_back = null;
    target.tv_titlebar_title = null;
    target.sunday_checked = null;
    target.monday_checked = null;
    target.tuesday_checked = null;
    target.wednesday_checked = null;
    target.thursday_checked = null;
    target.friday_checked = null;
    target.saturday_checked = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    view2131297890.setOnClickListener(null);
    view2131297890 = null;
  }
}
