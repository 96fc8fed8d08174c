/*
 * Runs the sign-up screen: the user picks a country, types an account and the captcha shown as an
 * image, then commits to ask for a verification code. VerifyAccountPresenterImpl does the work and
 * answers through the IRegistView callbacks: country code, captcha image, account checks and the
 * send result. AgreementPresenter fetches the user agreement and shows a dialog that must be
 * accepted, or the screen closes. The countryCode field is shared state: the presenter and the
 * country picker both replace it, and commit and the next screen read it.
 */
package com.velravik.video.account.view.register;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.VelravikApplication;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.velravik.sdk.platform.entity.countrycode.CountryCode;
import com.velravik.sdk.platform.entity.v5.AgreementInfo;
import com.velravik.video.R;
import com.velravik.video.account.presenter.VerifyAccountPresenterImpl;
import com.velravik.video.account.view.DanaWebViewActivity;
import com.velravik.video.account.view.InputVerifycodeActivity;
import com.velravik.video.account.view.SelectCountryActivity;
import com.velravik.video.agreement.presenter.AgreementPresenter;
import com.velravik.video.agreement.view.AgreementDialog;
import com.velravik.video.agreement.view.IAgreementView;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.util.ActivityUtil;
import com.velravik.video.util.DensityUtil;

public class RegistActivity extends BaseActivity implements
		IRegistView, IAgreementView {
	private static final String TAG = RegistActivity.class.getSimpleName();

	/**
	 * Created in initViews with this activity as its view, so every presenter call must come after
	 * ButterKnife has bound the fields it will update.
	 */
	private VerifyAccountPresenterImpl mVerifyAccPre;

	/**
	 * Sent as the "verifytype" extra to InputVerifycodeActivity, so that screen can tell a sign-up
	 * verification from other kinds.
	 */
	public static final int USER_REGIST_VERIFY = 1;

	@BindView(R.id.country_layout) RelativeLayout countryLayout;
	@BindView(R.id.img_country_flag) ImageView imgCountryFlag;
	@BindView(R.id.tv_country_code) TextView tvphoneCode;
	@BindView(R.id.edt_create_account) AutoCompleteTextView edtCreateAcc;
	@BindView(R.id.input_verification_code) AutoCompleteTextView inputCaptcha;
	@BindView(R.id.iv_verification_code) ImageView ivVerificationCode;
    @BindView(R.id.ilegal_layout) RelativeLayout illegalLayout;
	@BindView(R.id.tv_illegal) TextView tvIllegal;
	@BindView(R.id.commit) Button btnCommit;
	@BindView(R.id.return_tologin) RelativeLayout returnLoginLayout;
	@BindView(R.id.bottom_layout) RelativeLayout bottomLayout;

	@BindView(R.id.tv_private)TextView tvPrivate;
	@BindView(R.id.tv_service)TextView tvService;

	@BindView(R.id.edt_layout) RelativeLayout edtLayout;
	@BindView(R.id.title) TextView tvTitle;
	@BindView(R.id.activity_regist) RelativeLayout registLayout;

	/**
	 * Progress dialog built from progressbar_layout; the presenter shows it while a verification
	 * code is being sent and dismisses it afterwards.
	 */
	AlertDialog dialog;

	/**
	 * 用户协议相关
	 */
	private AgreementPresenter mAgreementPresenter;
	private AgreementInfo mAgreementInfo;

	InputMethodManager inputMethodManager;
	private int softinputstate = 0;

	/**
	 * Starts as an empty CountryCode until the presenter reports the current one or the picker
	 * returns a choice, so commit can send an unfilled code if neither has happened yet.
	 */
	private CountryCode countryCode = new CountryCode();

	/**
	 * Tapping the captcha image asks the presenter for a new captcha, which arrives later through
	 * showCaptcha.
	 */
	@OnClick(R.id.iv_verification_code)
	void getCaptcha() {
		mVerifyAccPre.getCaptcha();
	}

	public static void toRegistActivity(Context context){
		Intent intent = new Intent(context, RegistActivity.class);
		context.startActivity(intent);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// ButterKnife.bind must come before initViews and setLayoutSoftInput, because both use
		// bound views such as edtCreateAcc and registLayout.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		ButterKnife.bind(this);
        initViews();
		setLayoutSoftInput();
	}

	/**
	 * Requests the current country code and a first captcha, wires the input watchers, builds the
	 * progress dialog and starts the agreement request; the answers all come back through the view
	 * callbacks below.
	 */
	private void initViews() {
		mVerifyAccPre = new VerifyAccountPresenterImpl(this);
		mVerifyAccPre.getCurrentCountryCode();
		mVerifyAccPre.getCaptcha();
		addUsernameTextWatcher();
		View view = LayoutInflater.from(this).inflate(R.layout.progressbar_layout, null);
		dialog = new AlertDialog.Builder(this).setView(view).create();

		mAgreementPresenter = new AgreementPresenter(this);
		mAgreementPresenter.bind(this);
		mAgreementPresenter.requestAgreementUrl();

	}

	/**
	 * Adjusts the layout on every global layout pass, so the title and input block move up and the
	 * bottom links hide while the keyboard takes screen space.
	 */
	private void setLayoutSoftInput() {
		registLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						RelativeLayout.LayoutParams tvLP= (RelativeLayout.LayoutParams) tvTitle.getLayoutParams();
						RelativeLayout.LayoutParams layoutLP=(RelativeLayout.LayoutParams)edtLayout.getLayoutParams();
						// a large height difference means the soft keyboard is shown
						int heightDiff = registLayout.getRootView().getHeight() - registLayout.getHeight();
						// Setting the same margins again would lay out anew without end.
						if (tvLP.topMargin == DensityUtil.dptopx(RegistActivity.this, heightDiff > 300 ? 40 : 100)) {
							return;
						}
						// Worked example: with a root height of 2000 and a layout height of 1300,
						// heightDiff is 700, which exceeds 300, so the title and input block get
						// the smaller margins (40 and 35). A difference of 100 restores 100 and 60
						// and shows bottomLayout again.
						if(heightDiff>300){
							tvLP.topMargin= DensityUtil.dptopx(RegistActivity.this,40);
							layoutLP.topMargin=DensityUtil.dptopx(RegistActivity.this,35);
							tvTitle.setLayoutParams(tvLP);
							edtLayout.setLayoutParams(layoutLP);
							bottomLayout.setVisibility(View.INVISIBLE);
						}else{
							tvLP.topMargin=DensityUtil.dptopx(RegistActivity.this,100);
							layoutLP.topMargin=DensityUtil.dptopx(RegistActivity.this,60);
							tvTitle.setLayoutParams(tvLP);
							edtLayout.setLayoutParams(layoutLP);
							bottomLayout.setVisibility(View.VISIBLE);
						}
					}
				}
		);
	}


	@OnClick(R.id.country_layout)
	void selectCountry() {
		Intent intent = new Intent(this, SelectCountryActivity.class);
		intent.putExtra("COUNTRYCODE", countryCode);
		// Request code 1. onActivityResult does not check the code, so any result returned with
		// RESULT_OK is read as a country choice.
		startActivityForResult(intent, 1);
	}

	@OnClick(R.id.commit)
	void commit() {
		// Hides the keyboard first, then has the presenter check the account and captcha with the
		// chosen country; the outcome returns through notifyIllegalAccount or
		// sendVerifycodeResult.
		hideSoftKeyboard(this);
		mVerifyAccPre.verifyAccountLegal(
				edtCreateAcc.getText().toString(),
				inputCaptcha.getText().toString(),
				VerifyAccountPresenterImpl.REGIST_SEND_CODE,
				countryCode);
	}

	public static final String SERVICE_HTML = "service.html";
	public static final String PRIVATE_HTML = "private.html";

	/**
	 * Passes the file name as the "TITLE" extra; DanaWebViewActivity decides what to load from it.
	 */
	@OnClick(R.id.tv_service)void  seeService(){
		Intent intent=new Intent();
		intent.putExtra("TITLE",SERVICE_HTML);
		ActivityUtil.startActivityByIntent(RegistActivity.this,DanaWebViewActivity.class,intent);
	}

	@OnClick(R.id.tv_private)void seePrivate(){
		Intent intent=new Intent();
		intent.putExtra("TITLE",PRIVATE_HTML);
		ActivityUtil.startActivityByIntent(RegistActivity.this,DanaWebViewActivity.class,intent);
	}

    @OnClick(R.id.return_tologin)
	void returnToLogin() {
		finish();
	}

	/**
	 * Called when an activity you launched exits, giving you the
	 * requestCode you started it with, the resultCode it returned, and any
	 * additional data from it. The <var>resultCode</var> will be
	 * {@link #RESULT_CANCELED} if the activity explicitly returned that,
	 * didn't return any result, or crashed during its operation.
	 *
	 * <p>You will receive this call immediately before onResume() when your
	 * activity is re-starting.
	 *
	 * @param requestCode The integer request code originally supplied to
	 *                    startActivityForResult(), allowing you to identify who this
	 *                    result came from.
	 * @param resultCode  The integer result code returned by the child activity
	 *                    through its setResult().
	 * @param data        An Intent, which can return result data to the caller
	 *                    (various data can be attached to Intent "extras").
	 * @see #startActivityForResult
	 * @see #createPendingResult
	 * @see #setResult(int)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only RESULT_OK replaces countryCode; a cancelled picker keeps the previous choice. An
		// empty flag URL hides the flag image rather than loading nothing into it.
		if (resultCode == RESULT_OK) {
			countryCode = (CountryCode) data
					.getSerializableExtra("COUNTRYCODE");
			tvphoneCode.setText("+" + countryCode.getPhoneCode());
			if (!countryCode.getFlagUrl().isEmpty()) {
				imgCountryFlag.setVisibility(View.VISIBLE);
				Glide.with(this).load(countryCode.getFlagUrl())
						.into(imgCountryFlag);
			}else {
				imgCountryFlag.setVisibility(View.GONE);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Both watchers apply the same rule: commit is enabled only while both the account and the
	 * captcha are non-empty. Typing in either field re-evaluates it.
	 */
	private void addUsernameTextWatcher() {
		edtCreateAcc.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				if (!TextUtils.isEmpty(edtCreateAcc.getText().toString())
						&& !TextUtils.isEmpty(inputCaptcha.getText().toString())) {
					setCommitButtonEnabl(true);
				} else {
					setCommitButtonEnabl(false);
				}
                // Each change to the account text asks the presenter to classify it. The presenter
                // answers through hideCountry, showCountryCode or showCountryFlag, so the country
                // picker appears or disappears as the user types.
                mVerifyAccPre.verifyAccountType(edtCreateAcc.getText().toString());
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});

		inputCaptcha.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				if (!TextUtils.isEmpty(edtCreateAcc.getText().toString()) &&
						!TextUtils.isEmpty(inputCaptcha.getText().toString())){
					setCommitButtonEnabl(true);
				} else {
					setCommitButtonEnabl(false);
				}
				// Any edit to the captcha clears the error message from a previous attempt.
				illegalLayout.setVisibility(View.INVISIBLE);
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});
	}

	/**
	 * Enabling changes the background and text colour along with the state, so the button's look
	 * always matches whether it accepts clicks.
	 */
	private void setCommitButtonEnabl(boolean enabled) {
		btnCommit.setEnabled(enabled);
		if (enabled) {
			btnCommit.setBackgroundResource(R.drawable.log_commit_selector_btn);
			btnCommit.setTextColor(getResources().getColor(R.color.login_text));
		} else {
			btnCommit.setBackgroundResource(R.drawable.circle_btn_unable_shape);
			btnCommit.setTextColor(getResources().getColor(R.color.gray));
		}
	}

    @Override
	public void notifyIllegalAccount(VerifyAccountPresenterImpl.IllegalType illegalType) {
        illegalLayout.setVisibility(View.VISIBLE);
		tvIllegal.setText(R.string.acc_illegal);
	}

	@Override
	public void registFailed() {
    }

    @Override
	public void hideCountry() {
        countryLayout.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) illegalLayout.getLayoutParams();
		// Sets a right margin of -300 here, while showCountryCode sets -190; the error row's
		// margin differs depending on whether the country picker is shown.
		layoutParams.rightMargin = DensityUtil.dptopx(this, -300);
	}

	@Override
	public void showSendVerifycodeProgressBar() {
		dialog.show();
	}

	@Override
	public void hideSendVerifycodeProgressBar() {
		dialog.dismiss();
	}

	@Override
	public void sendVerifycodeResult(String result) {
		// Only an exact "SUCCESS" opens InputVerifycodeActivity, carrying the account, the verify
		// type and countryCode. A result containing "80035", such as "error 80035", shows a local
		// message, and any other text is shown as received.
		if (result.equals("SUCCESS")) {
			Intent inputIntent = new Intent(
					RegistActivity.this, InputVerifycodeActivity.class);
			inputIntent.putExtra("account", edtCreateAcc.getText().toString());
			inputIntent.putExtra("verifytype",USER_REGIST_VERIFY);
			inputIntent.putExtra("countryCode", countryCode);
			startActivity(inputIntent);
		} else if (result.contains("80035")) {
			illegalLayout.setVisibility(View.VISIBLE);
			tvIllegal.setText(R.string.error_80035);
		} else {
			illegalLayout.setVisibility(View.VISIBLE);
			tvIllegal.setText(result);
		}
	}

	@Override
	public void noyifyCurrentCountryCode(CountryCode countryCode) {
		// Replaces the shared countryCode with the presenter's value, which overwrites a picker
		// choice if it arrives later.
		this.countryCode = countryCode;
	}

    @Override
    public void showCaptcha(String result) {
        setImage(result);
    }

    /**
     * Expects text of the form "header,payload" and decodes the part after the first comma from
     * Base64 into a bitmap. Text without a comma makes arr[1] throw
     * ArrayIndexOutOfBoundsException.
     */
    public void setImage(String base64Str) {
        Log.e(TAG, base64Str);
        String[] arr = base64Str.split(",");
        byte[] imgBt = Base64.decode(arr[1], Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(imgBt, 0, imgBt.length);
        ivVerificationCode.setImageBitmap(bitmap);
    }

	@Override
	public void hideIllegalLayout() {
		illegalLayout.setVisibility(View.INVISIBLE);
	}

	@Override
	public void showCountryCode() {
        countryLayout.setVisibility(View.VISIBLE);
		// The code and flag are filled only when a region code is set, so the initial empty
		// CountryCode leaves the previous text in place.
		if (countryCode.getRegionCode() != null) {
			tvphoneCode.setText("+" + countryCode.getPhoneCode());
			if (!countryCode.getFlagUrl().isEmpty()) {
				Glide.with(this).load(countryCode.getFlagUrl())
						.into(imgCountryFlag);
			}else {
				imgCountryFlag.setVisibility(View.GONE);
			}
		}
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) illegalLayout.getLayoutParams();
		layoutParams.rightMargin = DensityUtil.dptopx(this, -190);
	}

    @Override
	public void showCountryFlag() {
        countryLayout.setVisibility(View.VISIBLE);
    }

    public void hideSoftKeyboard(final Activity activity) {
		// The input method manager is fetched once and reused. The hide call runs on a new thread,
		// and its exceptions are caught and printed; for example, a null current focus raises a
		// NullPointerException there.
		if (inputMethodManager == null) {
			inputMethodManager = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
		}
		if (inputMethodManager != null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	/**
	 * 用户协议相关
	 * @param agreementInfo
	 */
	@Override
	public void onGetAgreementInfoSuccess(AgreementInfo agreementInfo) {
		// The dialog cannot be dismissed by back or outside taps, so the user must choose.
		// Agreeing stores the info on the application, and disagreeing closes the screen. Null
		// info still shows the dialog, without any URLs set.
		mAgreementInfo = agreementInfo;
		final AgreementDialog dialog = new AgreementDialog(this);
		if(mAgreementInfo!=null) {
			dialog.setUrl(mAgreementInfo.getAgreementUrl());
			dialog.setPrivacyUrl(mAgreementInfo.getAgreementPrivacyUrl());
			dialog.setAgreementUrl(mAgreementInfo.getAgreementTermUrl());
		}
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnAgreementReadListener(new AgreementDialog.OnAgreementReadListener() {
			@Override
			public void onAgreement() {
				VelravikApplication.get().setAgreementInfo(mAgreementInfo);
			}

			@Override
			public void onDisAgreement() {
				finish();
			}
		});
		dialog.show();
	}

	@Override
	public void onGetAgreementInfoFailed() {
		// A failed agreement request closes the screen, since sign-up is not offered without the
		// agreement.
		finish();
	}

	@Override
	public void onNeedConfirmAgreement(boolean needConfirm, AgreementInfo agreementInfo) {

	}

	@Override
	public void onAcceptAgreement() {

	}

	@Override
	public void onRejectAgreement() {

	}
}
