/*
 * Screen for filing a complaint about an account. The user fills in a contact field, the target
 * account and the complaint text, then submits through ComplaintPreImpl, which reports back
 * through this class's ComplaintView methods. Each of the two input fields has a watcher that
 * shows its country-code row only while the text passes PatternMatchUtil.isNumber. Tapping a row
 * opens SelectCountryActivity, and its result replaces the matching CountryCode and updates that
 * row's label and flag. Both codes start as the CountryCode passed in under "countryCode" by the
 * static startActivity helper.
 */
package com.velravik.video.account.complaint;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.velravik.sdk.platform.entity.countrycode.CountryCode;
import com.velravik.video.R;
import com.velravik.video.account.view.SelectCountryActivity;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.util.PatternMatchUtil;
import com.velravik.video.util.ToastUtil;

public class AccComplaintActivity extends BaseActivity implements ComplaintView {

	@BindView(R.id.tv_titlebar_title)
	TextView tvTitle;

	@BindView(R.id.et_contact)
	EditText edtContact;

	@BindView(R.id.et_acc)
	EditText edtAcc;

	@BindView(R.id.et_complaint)
	EditText edtComplaint;

	@BindView(R.id.country_layout)
	RelativeLayout countryLayout;

	@BindView(R.id.tv_country_code)
	TextView tvphoneCode;

	@BindView(R.id.img_country_flag)
	ImageView imgCountryFlag;

	@BindView(R.id.acc_country_layout)
	RelativeLayout acccountryLayout;

	@BindView(R.id.acc_tv_country_code)
	TextView acctvphoneCode;

	@BindView(R.id.acc_img_country_flag)
	ImageView accimgCountryFlag;

	private ComplaintPreImpl complaintPre;

	/**
	 * countryCode belongs to the contact field and accCountryCode to the account field; they start
	 * as the same launch value and diverge only through onActivityResult.
	 */
	private CountryCode countryCode;
	private CountryCode accCountryCode;

	@OnClick(R.id.img_titlebar_left)
	void onClickBack() {
		finish();
	}

	@OnClick(R.id.btn_submit)
	void onClickSubmit() {
		// A value containing "@" gets an empty phone-code token, and anything else gets the
		// selected code's phone code; the same rule applies to the account field on the next line.
		String token = edtContact.getText().toString().contains("@") ? "" : countryCode.getPhoneCode();
		String toAccountToken = !edtAcc.getText().toString().contains("@") ? accCountryCode.getPhoneCode() : "";
		// Sends the fixed value 1, then the account text, the contact text, the two phone-code
		// tokens and the complaint text. The region code always comes from the contact field's
		// country, not from the account's.
		complaintPre.accComplaint(1, edtAcc.getText().toString(), edtContact.getText().toString(), token,
				toAccountToken, edtComplaint.getText().toString(), countryCode.getRegionCode());
	}

	@OnClick(R.id.acc_country_layout)
	void onClickAccCountry() {
		Intent intent = new Intent(this, SelectCountryActivity.class);
		intent.putExtra("COUNTRYCODE", accCountryCode);
		// Both rows use request code 1, so this "from" extra is what onActivityResult uses to tell
		// the account row's result apart.
		intent.putExtra("from", SelectCountryActivity.ACC_COMPLAINT);
		startActivityForResult(intent, 1);
	}

	@OnClick(R.id.country_layout)
	void onClickCountry() {
		Intent intent = new Intent(this, SelectCountryActivity.class);
		intent.putExtra("COUNTRYCODE", countryCode);
		// No "from" extra is sent, so a result from this row falls to the contact-field branch in
		// onActivityResult.
		startActivityForResult(intent, 1);
	}

	public static void startActivity(Context context, CountryCode countryCode) {
		Intent intent = new Intent(context, AccComplaintActivity.class);
		intent.putExtra("countryCode", countryCode);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_acc_complaint);
		// Binding must come before initData, which writes tvTitle and adds watchers to the edit
		// texts.
		ButterKnife.bind(this);
		initData();
	}

	private void addUsernameTextWatcher() {
		edtContact.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Re-checks the whole field text on every change, so the country row toggles as
				// soon as the text stops or starts being numeric.
				if (PatternMatchUtil.isNumber(edtContact.getText().toString())) {
					showCountry();
				} else {
					hideCountry();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		edtAcc.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (PatternMatchUtil.isNumber(edtAcc.getText().toString())) {
					showAccCountry();
				} else {
					hideAccCountry();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void initData() {
		tvTitle.setText(R.string.acc_complaint);
		// Both codes read the same extra, so before the user picks anything they refer to one
		// shared CountryCode.
		countryCode = (CountryCode) getIntent().getSerializableExtra("countryCode");
		accCountryCode = (CountryCode) getIntent().getSerializableExtra("countryCode");
		complaintPre = new ComplaintPreImpl(this);
		addUsernameTextWatcher();
	}

	@Override
	public void complaintSuccess() {
		ComplaintSucessActivity.startActivity(this);
	}

	@Override
	public void complaintFail(String errorMsg) {
		ToastUtil.showToast(getApplicationContext(), errorMsg);
	}

	@Override
	public void hideLoading() {
		cancelLoading();
	}

	@Override
	public void showCountry() {
		countryLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideCountry() {
		countryLayout.setVisibility(View.GONE);
	}

	@Override
	public void showAccCountry() {
		acccountryLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideAccCountry() {
		acccountryLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// A missing "from" reads as 0, which routes the result to the contact code; results
			// that are not RESULT_OK change nothing.
			if (data.getIntExtra("from", 0) == SelectCountryActivity.ACC_COMPLAINT) {
				accCountryCode = (CountryCode) data.getSerializableExtra("COUNTRYCODE");
				if (accCountryCode != null) {
					if (accCountryCode.getPhoneCode() != null) {
						acctvphoneCode.setText("+" + accCountryCode.getPhoneCode());
					}
					// The flag image is shown and loaded with Glide only for a non-empty URL;
					// otherwise it is removed from layout.
					if (!accCountryCode.getFlagUrl().isEmpty()) {
						accimgCountryFlag.setVisibility(View.VISIBLE);
						Glide.with(this).load(accCountryCode.getFlagUrl()).into(accimgCountryFlag);
					} else {
						accimgCountryFlag.setVisibility(View.GONE);
					}
				}
			} else {
				countryCode = (CountryCode) data.getSerializableExtra("COUNTRYCODE");
				if (countryCode != null) {
					if (countryCode.getPhoneCode() != null) {
						tvphoneCode.setText("+" + countryCode.getPhoneCode());
					}
					if (!countryCode.getFlagUrl().isEmpty()) {
						imgCountryFlag.setVisibility(View.VISIBLE);
						Glide.with(this).load(countryCode.getFlagUrl()).into(imgCountryFlag);
					} else {
						imgCountryFlag.setVisibility(View.GONE);
					}
				}
			}
		}
		// Runs for every result, after this screen's own handling.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
