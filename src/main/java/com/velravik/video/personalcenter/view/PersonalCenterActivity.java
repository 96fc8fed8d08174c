/*
 * Personal center screen acting as the view half of a presenter pair. onCreate binds views with
 * ButterKnife, creates PersonalPresenterImpl, asks it for the current country code, builds the
 * rows, and fills them from UserCache before requesting fresh user info. The presenter answers
 * through the IPersonalView callbacks: nickname and portrait, country code, loading state and
 * logout. Portrait, account and nickname rows open sub-screens for result, and any return from
 * them re-requests user info. Leaving via the back icon or back key sets the application's
 * refresh-user-info flag.
 */
package com.velravik.video.personalcenter.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.VelravikApplication;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.entity.countrycode.CountryCode;
import com.velravik.video.R;
import com.velravik.video.account.thirdlogin.BindAccountActivity;
import com.velravik.video.account.view.login.LoginActivity;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.personalcenter.presenter.PersonalPresenterImpl;
import com.velravik.video.personalcenter.view.setalias.SetAliasActivity;
import com.velravik.video.personalcenter.view.setportrait.SetPortraitActivity;
import com.velravik.video.personalcenter.view.thirdaccount.AccountSecurityActivity;
import com.velravik.video.tip.InfoDialog;
import com.velravik.video.util.ToastUtil;
import com.velravik.video.view.CircleImageView;
import com.velravik.video.widget.QRDialog;

/**
 * Description : 个人中心 UI 依赖外部接口和缓存
 */

public class PersonalCenterActivity extends BaseActivity implements IPersonalView {

    /**
     * Request code for the portrait screen. onActivityResult does not check request codes, so its
     * value only matters to the sub-screen.
     */
    protected final static int RESULT_CODE_SET_PORTRAIT = 9;
    private static final int TYPE_NICKNAME = 1;

    private PersonalPresenterImpl personalPresenter;
    /**
     * Stays null until the presenter calls notifyCurrentCountryCode; until then, tapping the
     * device-safety row does nothing.
     */
    private CountryCode countryCode;
    private RelativeLayout titleBar;
    private RelativeLayout accountLayout;
    private RelativeLayout nickNameLayout;
    private RelativeLayout qrcodeLayout;

    private CircleImageView imgPortrait;//头像
    private TextView tvAccValue;//账号值
    private Button btnLogout;//退出
    private AlertDialog logoutDialog;
    private TextView tvNickNameValue;
    /**
     * Copied from the cached user in setDefault. If no user is cached it stays null, and null is
     * then passed to getUserInfo and to the QR dialog.
     */
    private String username;  //用户名 即账号
    /**
     * Set by notifyGetUserInfoState and forwarded to SetPortraitActivity only when non-null, so
     * the sub-screen can show the current image.
     */
    private String portraitUrl;//头像地址

    private RelativeLayout portraitLayout;

    /**
     * Assigned, and given its click handler, by the view binding class during ButterKnife.bind.
     */
    @BindView(R.id.device_safe) RelativeLayout deviceSafeRl;

    @OnClick(R.id.device_safe)
    void onClickDeviceSafeRl() {
        if (countryCode != null) {
            // A completed ("perfect") account opens the security screen with the known country
            // code. Otherwise a dialog offers binding, and OK starts BindAccountActivity in
            // BIND_ACC mode.
            if (UserCache.getCache().getUser().getIs_perfect()) {
                AccountSecurityActivity.startActivity(this, countryCode);
            } else {
                InfoDialog.create(this)
                        .onDialogClick(new InfoDialog.OnDialogClickListener() {
                            @Override
                            public void onDialogClick(InfoDialog dialog, View v, InfoDialog.BUTTON which) {
                                if (which == InfoDialog.BUTTON.OK) {
                                    BindAccountActivity.startActivity(
                                            PersonalCenterActivity.this,
                                            BindAccountActivity.BIND_ACC
                                    );
                                }
                                // Dismissed for every button, so cancelling simply closes the
                                // prompt.
                                dialog.dismiss();
                            }
                        })
                        .hasTitleView(false)
                        .setInfoMessage(R.string.bind_tip)
                        .setokButtonText(R.string.go_bind)
                        .show();
            }
        }
    }

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, PersonalCenterActivity.class);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);
        // Must precede any use of deviceSafeRl; this also attaches the debounced click handler for
        // onClickDeviceSafeRl.
        ButterKnife.bind(this);
        personalPresenter = new PersonalPresenterImpl(this);
        // The answer comes back through notifyCurrentCountryCode, which fills countryCode for the
        // device-safety row.
        personalPresenter.getCurrentCountryCode();
        initviews();
        // Runs after initviews because it writes into tvAccValue and tvNickNameValue, which
        // initviews assigns.
        setDefault();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initviews() {
        //标题栏
        titleBar = (RelativeLayout) findViewById(R.id.titlebar);
        TextView title = (TextView) titleBar.findViewById(R.id.tv_titlebar_title);
        title.setText(R.string.personalcenter);
        ImageView leftView = (ImageView) titleBar.findViewById(R.id.img_titlebar_left);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same exit as onBackPressed: finish with the exit transition, then flag the
                // application so user info is refreshed elsewhere.
                PersonalCenterActivity.this.finishAfterTransition();
                VelravikApplication.get().setNeedRefreshUserInfo(true);
            }
        });

        //头像
        portraitLayout = (RelativeLayout) findViewById(R.id.profile_photo);
        portraitLayout.setOnClickListener(setPortraitListener());
        TextView textView = (TextView) portraitLayout.findViewById(R.id.tv_acc_list_title);
        imgPortrait = (CircleImageView) portraitLayout.findViewById(R.id.img_portrait);
        textView.setText(R.string.profile);

        //账户名称
        accountLayout = (RelativeLayout) findViewById(R.id.account);
        accountLayout.setOnClickListener(getAccDetailListener());
        TextView accNnme = (TextView) accountLayout.findViewById(R.id.tv_acc_list_title);
        tvAccValue = (TextView) accountLayout.findViewById(R.id.tv_value);
        accNnme.setText(R.string.myaccount);

        //用户昵称
        nickNameLayout = (RelativeLayout) findViewById(R.id.nickname);
        nickNameLayout.setOnClickListener(setAliasListener());
        TextView tvNickname = (TextView) nickNameLayout.findViewById(R.id.tv_acc_list_title);
        tvNickname.setText(R.string.nickname);
        tvNickNameValue = (TextView) nickNameLayout.findViewById(R.id.tv_value);

        //二维码展示
        qrcodeLayout = (RelativeLayout) findViewById(R.id.qrcode);
        qrcodeLayout.setOnClickListener(getQrCodeListener());
        TextView qrcodeText = (TextView) qrcodeLayout.findViewById(R.id.tv_acc_list_title);
        qrcodeText.setText(R.string.qrcode);

        ImageView ivQr = (ImageView) qrcodeLayout.findViewById(R.id.img_qr);
        ivQr.setVisibility(View.VISIBLE);

        //退出
        btnLogout = (Button) findViewById(R.id.btn_logout);
        btnLogout.setOnClickListener(logoutListener());

    }


    /**
     * 获取缓存信息并且赋值
     */
    private void setDefault() {
        if (UserCache.getCache().getUser() != null) {
            username = UserCache.getCache().getUser().getAccountName();
        }
        // Requested even when username is null; the presenter's answer later overwrites the cached
        // nickname and loads the portrait.
        personalPresenter.getUserInfo(username);
        tvAccValue.setText(username);

        if (UserCache.getCache().getUser() != null) {
            // The cached alias is shown at once so the row is not blank while getUserInfo is
            // pending.
            tvNickNameValue.setText(UserCache.getCache().getUser().getAlias());
        }
        Log.e("PERSON", "oncreate refresh alias");

    }

    /**
     * 设置头像监听
     */
    private View.OnClickListener setPortraitListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonalCenterActivity.this, SetPortraitActivity.class);
                if (portraitUrl != null) {
                    intent.putExtra("portraitUrl", portraitUrl);
                }
                startActivityForResult(intent, RESULT_CODE_SET_PORTRAIT);
            }
        };
    }

    /**
     * 获取账户详情监听
     */
    private View.OnClickListener getAccDetailListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserCache.getCache().getUser() != null && UserCache.getCache().getUser().getIs_perfect()) {
                    Intent intent = new Intent(PersonalCenterActivity.this, AccountDetailActivity.class);
                    // Request code 8 is shared with the nickname screen; on return both simply
                    // trigger a user-info refresh.
                    startActivityForResult(intent, 8);
                } else {
                    // Accounts that are not completed get a toast telling the user no phone or
                    // email is bound, instead of the detail screen.
                    ToastUtil.showToast(getApplicationContext(), R.string.not_bind_phoneoremail);

                }
            }
        };
    }

    /**
     * 设置别名Listener
     */
    private View.OnClickListener setAliasListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonalCenterActivity.this, SetAliasActivity.class);
                // TYPE_NICKNAME (1) tells SetAliasActivity which field is being edited. The
                // current nickname is passed as the TextView's CharSequence.
                intent.putExtra("MODIFIED_TYPE", TYPE_NICKNAME);
                intent.putExtra("nickname", tvNickNameValue.getText());
                startActivityForResult(intent, 8);
            }
        };
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling without calling super, so the exit transition plays
        // and the refresh flag is set the same way as the title bar back icon.
        PersonalCenterActivity.this.finishAfterTransition();
        VelravikApplication.get().setNeedRefreshUserInfo(true);
    }

    /**
     * 获取二维码Listener
     */
    private View.OnClickListener getQrCodeListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQRDialog();
            }
        };

    }

    /**
     * 退出Listener
     */
    private View.OnClickListener logoutListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogoutDialog();
            }
        };
    }

    private void showLogoutDialog() {
        InfoDialog.create(this)
                .onDialogClick(new InfoDialog.OnDialogClickListener() {
                    @Override
                    public void onDialogClick(InfoDialog dialog, View v, InfoDialog.BUTTON which) {
                        if (which == InfoDialog.BUTTON.OK) {
                            // Logout is requested only on OK; the dialog closes whatever was
                            // pressed.
                            personalPresenter.logout();
                        }
                        dialog.dismiss();
                    }
                })
                .hasTitleView(false)
                .setInfoMessage(R.string.sure_to_logout)
                .show();
    }

    @Override
    public void notifyLogoutState(String errMsg) {
        // errMsg is not used: any logout callback sends the user to login with clear-top, then
        // this screen finishes.
        LoginActivity.toLoginActivityClearTop(this);
        finish();
    }

    @Override
    public void notifyGetUserInfoState(String nickName, String portraitUrl) {
        tvNickNameValue.setText(nickName);
        // Glide decodes the image as a Bitmap and sets it on the circle image view when ready.
        // portraitUrl is stored right after starting the load, so the portrait row forwards the
        // newest URL even before the image appears.
        Glide.with(this)
                .asBitmap()
                .load(portraitUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        imgPortrait.setImageBitmap(resource);
                    }
                });
        this.portraitUrl = portraitUrl;
    }

    @Override
    public void showloading() {
        loading();
    }

    @Override
    public void hideloading() {
        cancelLoading();
    }


    @Override
    public void notifyCurrentCountryCode(CountryCode countryCode) {
        // Enables the device-safety row, which ignores taps while this is null.
        this.countryCode = countryCode;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        //重新根据username获取userinfo(重新设置界面)
        personalPresenter.getUserInfo(username);
        Log.e("PERSON", "on activity result refresh");
    }

    private void showQRDialog() {
        // The QR content uses the nickname currently displayed (cached or server-provided)
        // together with username.
        QRDialog qrDialog = new QRDialog(this).createQrDialog()
                .setQrInfo(tvNickNameValue.getText().toString(), username, 1);
        qrDialog.show();
        // Lets a tap outside the dialog dismiss it.
        qrDialog.setCanceledOnTouchOutside(true);
    }
}
