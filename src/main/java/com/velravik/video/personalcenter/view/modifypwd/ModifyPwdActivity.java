/*
 * Runs the change-password screen, which has an old and a new password field, each with an eye
 * icon that toggles plain-text display, plus a commit button that is enabled only while both
 * fields hold text. Submitting runs a chain of steps, each started by the one before. The click
 * sends the old password to the presenter's checkOldPwd. The oldPwdTrue callback then calls
 * checkNewPwd. The notifyNewPwd callback calls modifyPwd on PWD_ACCESS. Finally
 * notifyModifyPwdState shows the outcome and closes the screen on success.
 */
package com.velravik.video.personalcenter.view.modifypwd;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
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
import com.velravik.video.account.presenter.SetPasswordPresenterImpl;
import com.velravik.video.account.view.SetPasswordActivity;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.personalcenter.presenter.modifypwd.ModifyPwdPresenterImpl;
import com.velravik.video.util.ToastUtil;

/**
 * 修改密码界面
 */
public class ModifyPwdActivity extends BaseActivity implements IModifyPwdView {

	private RelativeLayout titleBar;			//titlebar
	private RelativeLayout oldPwdLayout;		//旧密码输入
	private EditText tvOldpwdRTitle;
	private ImageView imgoldPwdVisible;
	private RelativeLayout newPwdLayout;		//新密码输入
	private EditText tvNewPwdTitle;
	private ImageView imgnewPwdVisible;
	
	private Button btnCommit;					//提交密码修改
	private ModifyPwdPresenterImpl modifyPwdPresenter;
	/**
	 * A single visibility state is reused by both password fields. Each eye tap first reads it
	 * from the tapped field, then flips it.
	 */
	private SetPasswordActivity.PwdVisibility pwdVisibility = SetPasswordActivity.PwdVisibility.INVISIBLE;	//当前密码可见状态

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_pwd);
		modifyPwdPresenter = new ModifyPwdPresenterImpl(this);
		initViews();
	}


	/**
	 * 初始化View，为View设置监听
	 */
	private void initViews() {

		// titlebar
		titleBar = (RelativeLayout) findViewById(R.id.titlebar);
		// The title bar is a shared include, so its children are looked up inside titleBar rather
		// than on the whole activity.
		TextView tvTtile = (TextView) titleBar.findViewById(R.id.tv_titlebar_title);
		tvTtile.setText(R.string.changePwd);
		ImageView imgLeft = (ImageView) titleBar.findViewById(R.id.img_titlebar_left);
		imgLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The back arrow closes the screen and sets no result.
				finish();
			}
		});
		
		//旧密码
		oldPwdLayout = (RelativeLayout) findViewById(R.id.oldPwd);
		// Both password rows reuse the same child ids (edt_acc_item, img_right), so each lookup is
		// scoped to its own row layout. A lookup on the whole activity would find the same view
		// for both rows.
		tvOldpwdRTitle = (EditText) oldPwdLayout.findViewById(R.id.edt_acc_item);
		tvOldpwdRTitle.setHint(R.string.oldPwd);
		tvOldpwdRTitle.setTextColor(getResources().getColor(R.color.color222222));
        imgoldPwdVisible = (ImageView) oldPwdLayout.findViewById(R.id.img_right);
        // The icon starts at eye_off to match a hidden field. The toggle decides from the field's
        // input type, not from the icon.
        imgoldPwdVisible.setImageResource(com.velravik.superapp.R.drawable.eye_off);
        imgoldPwdVisible.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setPasswordVisible(imgoldPwdVisible,tvOldpwdRTitle);				
			}
		});
        
        //新密码     
        newPwdLayout = (RelativeLayout) findViewById(R.id.newPwd);
        tvNewPwdTitle = (EditText) newPwdLayout.findViewById(R.id.edt_acc_item);
        tvNewPwdTitle.setHint(R.string.newpwd);
        tvNewPwdTitle.setTextColor(getResources().getColor(R.color.color222222));
        imgnewPwdVisible = (ImageView) newPwdLayout.findViewById(R.id.img_right);
        imgnewPwdVisible.setImageResource(com.velravik.superapp.R.drawable.eye_off);
        imgnewPwdVisible.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setPasswordVisible(imgnewPwdVisible,tvNewPwdTitle);
				
			}
		});
        
        // btnCommit is assigned before the watchers below are added. The watchers read it on every
        // text change.
        btnCommit = (Button) findViewById(R.id.btn_save);
        
        //监听旧密码输入框输入，控制修改密码按钮是否可以点击
        tvOldpwdRTitle.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Either field changing can flip the result, so both watchers run the same check.
				// TextUtils.isEmpty only tests length, so a field holding just spaces counts as
				// filled and enables the button.
				if( TextUtils.isEmpty(tvOldpwdRTitle.getText().toString()) 
						|| TextUtils.isEmpty(tvNewPwdTitle.getText().toString())){
					btnCommit.setEnabled(false);
					btnCommit.setTextColor(getResources().getColor(R.color.gray));
				}else{
					btnCommit.setEnabled(true);
					btnCommit.setTextColor(getResources().getColor(R.color.dark_grey));
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
        
        //监听新密码输入框输入，控制修改密码按钮是否可以点击
        tvNewPwdTitle.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if( TextUtils.isEmpty(tvOldpwdRTitle.getText().toString()) 
						|| TextUtils.isEmpty(tvNewPwdTitle.getText().toString())){
					btnCommit.setEnabled(false);
					btnCommit.setTextColor(getResources().getColor(R.color.gray));
				}else{
					btnCommit.setEnabled(true);
					btnCommit.setTextColor(getResources().getColor(R.color.dark_grey));
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
        
        //提交修改密码监听
        btnCommit.setOnClickListener(modifyPwdListener());
	}


	/**
	 * @method 设置输入框的是否可见
	 * @param imgVisible 可以密码可见性变化的图标
	 * @param editInput 该图标对应的输入框的内容
	 */
	private void setPasswordVisible(ImageView imgVisible, EditText editInput) {
		// The current state is derived from the tapped field itself. For example, TYPE_CLASS_TEXT
		// | TYPE_TEXT_VARIATION_VISIBLE_PASSWORD masked with TYPE_MASK_VARIATION leaves
		// VISIBLE_PASSWORD, which gives VISIBLE, and the branch below then hides the text. Any
		// other variation reads as INVISIBLE, so that tap shows the text.
		pwdVisibility = (editInput.getInputType() & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
				? SetPasswordActivity.PwdVisibility.VISIBLE : SetPasswordActivity.PwdVisibility.INVISIBLE;
		if (pwdVisibility == SetPasswordActivity.PwdVisibility.INVISIBLE) {
			pwdVisibility = SetPasswordActivity.PwdVisibility.VISIBLE;
			imgVisible.setImageResource(com.velravik.superapp.R.drawable.eye_on);
			editInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else if (pwdVisibility == SetPasswordActivity.PwdVisibility.VISIBLE) {
			pwdVisibility = SetPasswordActivity.PwdVisibility.INVISIBLE;
			imgVisible.setImageResource(com.velravik.superapp.R.drawable.eye_off);
			editInput.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		// After the input type changes, the caret is moved to the end of the existing text so
		// typing continues after it.
		CharSequence text = editInput.getText();
		if (text instanceof Spannable) {
			Spannable spannable = (Spannable) text;
			Selection.setSelection(spannable, spannable.length());
		}
	}

	
	/**
	 * @method 提交修改监听
	 */
	private View.OnClickListener modifyPwdListener() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the old password is sent here. The new one is read and validated only after
				// oldPwdTrue reports a match.
				modifyPwdPresenter.checkOldPwd(tvOldpwdRTitle.getText().toString());
			}
		};
	}

	
	//***************实现接口方法*************************

	@Override
	public void oldPwdTrue(boolean oldPwdIsTrue) {
		// On a mismatch the chain stops with a toast, and the new password is never checked.
		if( oldPwdIsTrue){
			modifyPwdPresenter.checkNewPwd(tvNewPwdTitle.getText().toString());
		}else{
			Toast.makeText(getApplicationContext(), R.string.oldpwd_incorrect, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void notifyModifyPwdState(String msg) {
		// Only an exact "SUCCESS" closes the screen.
		if(msg.equals("SUCCESS")){
			Toast.makeText(getApplicationContext(), getString(R.string.change_pwd_success), Toast.LENGTH_SHORT).show();
			finish();
		} else if (msg.contains("80038")) {
			ToastUtil.showToast(this, R.string.weak_password_toast);
		}else{
			// Any other message is shown to the user as-is.
			Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void notifyNewPwd(SetPasswordPresenterImpl.IllegalType illegalType) {
		// The three rejection types each map to their own toast and stop the chain. Any type not
		// listed here does nothing.
		if( illegalType == SetPasswordPresenterImpl.IllegalType.PWD_LESS6){
			ToastUtil.showToast(getApplicationContext(), R.string.password_login_error_tips_less6);
		}else if( illegalType == SetPasswordPresenterImpl.IllegalType.PWD_MORE20){
			ToastUtil.showToast(getApplicationContext(), R.string.password_login_error_tips_more20);
		}else if( illegalType == SetPasswordPresenterImpl.IllegalType.PWD_NULL){
			ToastUtil.showToast(getApplicationContext(), R.string.pwd_null);
		}else if( illegalType == SetPasswordPresenterImpl.IllegalType.PWD_ACCESS){
			// The new password is read again from the field at this point, so edits made since the
			// commit tap are what gets submitted.
			modifyPwdPresenter.modifyPwd(tvNewPwdTitle.getText().toString());
		}
	}
	
}
