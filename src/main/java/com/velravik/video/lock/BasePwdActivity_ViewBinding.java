/*
 * Connects BasePwdActivity's six indicator images and ten digit buttons to the views found under a
 * root view, and routes every digit button's clicks to the activity's single onClick handler. The
 * constructor fills the activity's fields and attaches the listeners, so the layout must already
 * be in place when it runs. unbind reverses both steps once: it nulls the activity's view fields,
 * then detaches the listeners through the views it kept for that purpose.
 */
package com.velravik.video.lock;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velravik.video.R;

public class BasePwdActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. It becomes null after unbind, which is how a repeated unbind is
   * detected.
   */
  private BasePwdActivity target;

  /**
   * Each digit button is kept here as well as in the activity field, so unbind can still remove
   * its click listener after the activity's fields have been nulled.
   */
  private View number0ClickedView;
  private View number1ClickedView;
  private View number2ClickedView;
  private View number3ClickedView;
  private View number4ClickedView;
  private View number5ClickedView;
  private View number6ClickedView;
  private View number7ClickedView;
  private View number8ClickedView;
  private View number9ClickedView;

  /**
   * Searches the activity's whole window decor view, so setContentView must have run before this.
   */
  public BasePwdActivity_ViewBinding(BasePwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: a missing id or a view of the wrong type stops binding with an error
   * naming the field. The layout must therefore contain all six indicators and all ten digit
   * buttons.
   */
  public BasePwdActivity_ViewBinding(final BasePwdActivity target, View source) {
    this.target = target;

    View view;
    target.indicator1 = Utils.findRequiredViewAsType(source, R.id.keyboard_indicator_1, "field 'indicator1'", ImageView.class);
    target.indicator2 = Utils.findRequiredViewAsType(source, R.id.keyboard_indicator_2, "field 'indicator2'", ImageView.class);
    target.indicator3 = Utils.findRequiredViewAsType(source, R.id.keyboard_indicator_3, "field 'indicator3'", ImageView.class);
    target.indicator4 = Utils.findRequiredViewAsType(source, R.id.keyboard_indicator_4, "field 'indicator4'", ImageView.class);
    target.indicator5 = Utils.findRequiredViewAsType(source, R.id.keyboard_indicator_5, "field 'indicator5'", ImageView.class);
    target.indicator6 = Utils.findRequiredViewAsType(source, R.id.keyboard_indicator_6, "field 'indicator6'", ImageView.class);
    // Each digit button is found once as a plain view and cast to Button for the field, and that
    // same view receives the click listener.
    view = Utils.findRequiredView(source, R.id.keyboard_0, "field 'number0' and method 'onClick'");
    target.number0 = Utils.castView(view, R.id.keyboard_0, "field 'number0'", Button.class);
    number0ClickedView = view;
    // The debounced listener forwards the pressed view to onClick, which tells the digit apart by
    // the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The same find, cast, store and listen sequence repeats for keyboard_1 through keyboard_9,
    // and every listener calls the same onClick.
    view = Utils.findRequiredView(source, R.id.keyboard_1, "field 'number1' and method 'onClick'");
    target.number1 = Utils.castView(view, R.id.keyboard_1, "field 'number1'", Button.class);
    number1ClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyboard_2, "field 'number2' and method 'onClick'");
    target.number2 = Utils.castView(view, R.id.keyboard_2, "field 'number2'", Button.class);
    number2ClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyboard_3, "field 'number3' and method 'onClick'");
    target.number3 = Utils.castView(view, R.id.keyboard_3, "field 'number3'", Button.class);
    number3ClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyboard_4, "field 'number4' and method 'onClick'");
    target.number4 = Utils.castView(view, R.id.keyboard_4, "field 'number4'", Button.class);
    number4ClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyboard_5, "field 'number5' and method 'onClick'");
    target.number5 = Utils.castView(view, R.id.keyboard_5, "field 'number5'", Button.class);
    number5ClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyboard_6, "field 'number6' and method 'onClick'");
    target.number6 = Utils.castView(view, R.id.keyboard_6, "field 'number6'", Button.class);
    number6ClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyboard_7, "field 'number7' and method 'onClick'");
    target.number7 = Utils.castView(view, R.id.keyboard_7, "field 'number7'", Button.class);
    number7ClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyboard_8, "field 'number8' and method 'onClick'");
    target.number8 = Utils.castView(view, R.id.keyboard_8, "field 'number8'", Button.class);
    number8ClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // After this last button, all sixteen activity fields are set and all ten buttons forward
    // their clicks.
    view = Utils.findRequiredView(source, R.id.keyboard_9, "field 'number9' and method 'onClick'");
    target.number9 = Utils.castView(view, R.id.keyboard_9, "field 'number9'", Button.class);
    number9ClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    BasePwdActivity target = this.target;
    // Runs only once per binding; the target is cleared right after this check, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's view references. The digit entry state in indicatorCount and psw is
    // left as is.
    target.indicator1 = null;
    target.indicator2 = null;
    target.indicator3 = null;
    target.indicator4 = null;
    target.indicator5 = null;
    target.indicator6 = null;
    target.number0 = null;
    target.number1 = null;
    target.number2 = null;
    target.number3 = null;
    target.number4 = null;
    target.number5 = null;
    target.number6 = null;
    target.number7 = null;
    target.number8 = null;
    target.number9 = null;

    // Detaches each digit listener and releases the stored view. Without this, the views would
    // keep calling into the activity after unbinding.
    number0ClickedView.setOnClickListener(null);
    number0ClickedView = null;
    number1ClickedView.setOnClickListener(null);
    number1ClickedView = null;
    number2ClickedView.setOnClickListener(null);
    number2ClickedView = null;
    number3ClickedView.setOnClickListener(null);
    number3ClickedView = null;
    number4ClickedView.setOnClickListener(null);
    number4ClickedView = null;
    number5ClickedView.setOnClickListener(null);
    number5ClickedView = null;
    number6ClickedView.setOnClickListener(null);
    number6ClickedView = null;
    number7ClickedView.setOnClickListener(null);
    number7ClickedView = null;
    number8ClickedView.setOnClickListener(null);
    number8ClickedView = null;
    number9ClickedView.setOnClickListener(null);
    number9ClickedView = null;
  }
}
