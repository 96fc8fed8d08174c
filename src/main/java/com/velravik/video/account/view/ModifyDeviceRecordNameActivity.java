/*
 * Lets the user rename one device-login record. startForResult passes the record as the
 * serializable "origin" extra, and onCreate loads its name into the edit box. Tapping save sends
 * the trimmed text through AccountService.editDeviceRecordName. On a successful result the same
 * record, with its name replaced, goes back to the caller as the "new" extra with RESULT_OK and
 * the screen closes. After an unsuccessful result or an error, nothing is returned and the screen
 * stays open. renameSubscription holds the one request in flight, so a new tap or onDestroy
 * cancels it.
 */
package com.velravik.video.account.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velravik.sdk.platform.response.v5.thirdlogin.GetAllDeviceRecordResponse;
import com.velravik.sdk.platform.result.v5.thirdlogin.EditDeviceRecordNameResult;
import com.velravik.sdk.platform.service.v5.AccountService;
import com.velravik.video.R;
import com.velravik.video.base.context.BaseActivity;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * alias 设置别名
 */
public class ModifyDeviceRecordNameActivity extends BaseActivity {

  private EditText edtNickname;
  private Button btnSave;
  private GetAllDeviceRecordResponse.LoginInfo origin;
  private RelativeLayout titleBar;
  private RelativeLayout nickNamaLayout;
  private Subscription renameSubscription;
  /**
   * Request code given to startActivityForResult; the calling activity receives it back together
   * with the result.
   */
  private static final int REQUEST_MODIFY_NAME = 110;

  public static void startForResult(Activity activity, GetAllDeviceRecordResponse.LoginInfo loginInfo) {
    Intent intent = new Intent(activity, ModifyDeviceRecordNameActivity.class);
    intent.putExtra("origin", loginInfo);
    activity.startActivityForResult(intent, REQUEST_MODIFY_NAME);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_set_alias);
    // getArguments must run first because it assigns edtNickname, which initviews and setDefault
    // both use.
    getArguments();
    initviews();
    setDefault();
  }

  private void initviews() {
    titleBar = (RelativeLayout) findViewById(R.id.titlebar);
    TextView tvTitle = (TextView) titleBar.findViewById(R.id.tv_titlebar_title);
    tvTitle.setText(R.string.nickname);
    ImageView imgBack = (ImageView) titleBar.findViewById(R.id.img_titlebar_left);
    imgBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    nickNamaLayout = (RelativeLayout) findViewById(R.id.nickname);
    ImageView close = (ImageView) nickNamaLayout.findViewById(R.id.img_right);
    close.setBackgroundResource(com.velravik.superapp.R.drawable.close);
    close.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        edtNickname.setText("");
      }
    });

    // Both callbacks apply the same rule: each edit enables save for non-empty trimmed text and
    // greys it out otherwise. The name already set in getArguments does not trigger this, because
    // the listener is added afterwards.
    edtNickname.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int i1, int i2) {
      }

      @Override
      public void onTextChanged(CharSequence s, int i, int i1, int i2) {
        // Whitespace-only input counts as empty, which matches the trim applied when saving.
        if (TextUtils.isEmpty(edtNickname.getText().toString().trim())) {
          btnSave.setEnabled(false);
          btnSave.setTextColor(getResources().getColor(R.color.gray));
        } else {
          btnSave.setEnabled(true);
          btnSave.setTextColor(getResources().getColor(R.color.dark_grey));
        }
      }

      @Override
      public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(edtNickname.getText().toString().trim())) {
          btnSave.setEnabled(false);
          btnSave.setTextColor(getResources().getColor(R.color.gray));
        } else {
          btnSave.setEnabled(true);
          btnSave.setTextColor(getResources().getColor(R.color.dark_grey));
        }
      }
    });
    btnSave = (Button) findViewById(R.id.btn_saveAlias);
    btnSave.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        final String newName = edtNickname.getText().toString().trim();
        // Cancels any earlier request so that only the latest tap's result can set the result and
        // close the screen.
        if (renameSubscription != null) {
          renameSubscription.unsubscribe();
        }
        // Results are delivered on the main thread because onNext calls setResult and finish.
        renameSubscription = AccountService.getService()
            .editDeviceRecordName(origin.terminal_device_id, newName)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<EditDeviceRecordNameResult>() {
              @Override
              public void onCompleted() {

              }

              @Override
              public void onError(Throwable e) {
              }

              @Override
              public void onNext(EditDeviceRecordNameResult result) {
                if (result.success()) {
                  Intent intent = new Intent();
                  // Only the name is changed; the other fields of the record read from the intent
                  // go back unchanged.
                  origin.terminal_device_name = newName;
                  intent.putExtra("new", origin);
                  setResult(Activity.RESULT_OK, intent);
                  finish();
                }
              }
            });
      }
    });
  }

  @Override
  protected void onDestroy() {
    // Unsubscribing stops a late onNext from calling setResult or finish on a destroyed activity.
    if (renameSubscription != null) {
      renameSubscription.unsubscribe();
    }
    super.onDestroy();
  }

  private void setDefault() {
    // Puts the cursor after the preloaded name so typing appends to it.
    edtNickname.setSelection(edtNickname.getText().length());
  }

  public void getArguments() {
    edtNickname = (EditText) findViewById(R.id.edt_acc_item);
    origin = (GetAllDeviceRecordResponse.LoginInfo) getIntent().getSerializableExtra("origin");
    // Without a record there is nothing to rename, so finish is requested and the name is not
    // filled in.
    if (origin == null) {
      finish();
      return;
    }
    edtNickname.setText(origin.terminal_device_name);
  }

}
