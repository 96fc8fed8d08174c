/*
 * Lets the user edit a nickname (alias). The field is prefilled from the "nickname" intent extra,
 * and the save button is enabled only while the field is non-empty. Save passes the text to the
 * presenter. When notifySetAliasState receives "SUCCESS", the screen returns RESULT_OK with the
 * new text and the caller's MODIFIED_TYPE, then finishes. Other messages are shown as a toast and
 * the screen stays open.
 */
package com.velravik.video.personalcenter.view.setalias;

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
import android.widget.Toast;

import com.velravik.video.R;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.personalcenter.presenter.setalias.SetAliasPresenterImpl;
import com.velravik.video.util.StringUtils;
import com.velravik.video.util.ToastUtil;

public class SetAliasActivity extends BaseActivity implements ISetAliasView {

	private RelativeLayout titleBar;
	private RelativeLayout nickNamaLayout;
	private EditText edtNickname;
	private Button btnSave;

	private SetAliasPresenterImpl setAliasPresenter;
	/**
	 * This value is read from the starting intent, defaulting to 0, and is used only to echo it
	 * back in the result intent.
	 */
	private int MODIFIED_TYPE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_alias);
		setAliasPresenter = new SetAliasPresenterImpl(this);
		// The type is read before the views are built, so it is set before any save can complete.
		MODIFIED_TYPE = getCurrentIntent().getIntExtra("MODIFIED_TYPE", 0);
		initviews();
		setDefault();
	}

	/**
	 * @method 初始化View
	 */
	private void initviews() {

		titleBar = (RelativeLayout) findViewById(R.id.titlebar);
		TextView tvTtile = (TextView) titleBar.findViewById(R.id.tv_titlebar_title);
		tvTtile.setText(R.string.nickname);
		ImageView imgLeft = (ImageView) titleBar.findViewById(R.id.img_titlebar_left);
		imgLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		nickNamaLayout = (RelativeLayout) findViewById(R.id.nickname);
		edtNickname = (EditText) findViewById(R.id.edt_acc_item);
		ImageView imgRightDelete = (ImageView) nickNamaLayout.findViewById(R.id.img_right);
		// The right-hand icon of the nickname row acts as a clear button.
		imgRightDelete.setBackgroundResource(com.velravik.superapp.R.drawable.close);
		imgRightDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the text fires the watcher below, which disables the save button.
				edtNickname.setText("");
			}
		});

		// 监听输入框，控制保存为别名是否可以点击
		edtNickname.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Whitespace-only input counts as non-empty and enables saving.
				if (TextUtils.isEmpty(edtNickname.getText().toString())) {
					btnSave.setEnabled(false);
					btnSave.setTextColor(getResources().getColor(R.color.gray));
				} else {
					btnSave.setEnabled(true);
					btnSave.setTextColor(getResources().getColor(R.color.dark_grey));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// This repeats the onTextChanged check, so the button state is evaluated twice per
				// edit with the same result.
				if (TextUtils.isEmpty(edtNickname.getText().toString())) {
					btnSave.setEnabled(false);
					btnSave.setTextColor(getResources().getColor(R.color.gray));
				} else {
					btnSave.setEnabled(true);
					btnSave.setTextColor(getResources().getColor(R.color.dark_grey));
				}
			}

		});

		// 设置为别名点击
		btnSave = (Button) findViewById(R.id.btn_saveAlias);
		btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setAliasPresenter.setAlias(edtNickname.getText().toString());
			}
		});

	}

	/**
	 * @method 设置默认值，如果是编辑别名，将原有别名加载到编辑框中，如果是首次设置别名，则不做处理
	 */
	private void setDefault() {
		// If the extra is absent, alias is null. setText(null) leaves the field empty, and the
		// watcher then disables saving.
		String alias = getIntent().getStringExtra("nickname");
		edtNickname.setText(alias);
		// The caret goes to the end of the prefilled alias, for example position 4 for "Anna".
		edtNickname.setSelection(edtNickname.getText().length());

	}

	@Override
	public void notifySetAliasState(String msg) {
		if (msg.equals("SUCCESS")) {
			Intent intent = new Intent();
			// The returned text is taken from the field at the moment the success callback
			// arrives.
			String result = StringUtils.getEdtText(edtNickname);
			intent.putExtra("MODIFIED_TEXT", result);
			// The caller receives back the same MODIFIED_TYPE it passed in, or 0 if it passed
			// none.
			intent.putExtra("MODIFIED_TYPE", MODIFIED_TYPE);
			setResult(RESULT_OK, intent);
			ToastUtil.showToast(getApplicationContext(), R.string.set_alias_success);
			finish();
		} else {
			Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
		}
	}

}
