/*
 * Builds the settings screen, a list of rows for auto-play, message push, terms, privacy, version,
 * about and help, where each tap opens another screen. onCreate sets the layout, lets ButterKnife
 * attach the click handlers, looks up the row widgets, fills in their labels and then creates the
 * push presenter. onResume refreshes the push status and the auto-play label each time the screen
 * comes back to the front, so changes made on the sub-screens appear. The presenter reports its
 * result through onGetPushStatus.
 */
package com.velravik.video.settings.system;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.VelravikApplication;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velravik.sdk.utils.LanguageUtil;
import com.velravik.video.R;
import com.velravik.video.account.view.DanaWebViewActivity;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.preference.GlobalPrefs;
import com.velravik.video.settings.system.presenter.MessagePushPresenterImpl;
import com.velravik.video.settings.system.view.MessagePushView;

public class SettingsActivity extends BaseActivity implements MessagePushView{

    private RelativeLayout titleBar;
    private RelativeLayout autoPlayLayout;
    private RelativeLayout serviceLayout;
    private RelativeLayout privacyLayout;
    private RelativeLayout versionLayout;
    private RelativeLayout messageRl;
    private RelativeLayout aboutLayout;
    private RelativeLayout helpLayout;
    private LinearLayout helpDividerLayout;
    private Button btnNewVersion;

    private TextView tvTitle;
    private TextView tvAuto;
    private TextView tvService;
    private TextView tvPrivacy;
    private TextView tvVersion;
    private TextView tvAbout;
    private TextView tvHelp;
    private TextView tvAutoValue;
    private TextView tvMessage;
    private TextView tvMsgTitle;
    private TextView tvVersionValue;
    private ImageView imgTitleLaft;

    private String versionCode;

    private MessagePushPresenterImpl messagePushPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must exist before bind and initViews, because both search the view tree.
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);
        initViews();
        initData();
        // onResume always runs after onCreate and calls into this presenter, so the presenter must
        // be set here.
        messagePushPresenter = new MessagePushPresenterImpl(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Both refreshes run on every resume, so returning from the auto-play or message screens
        // updates the row values without going through onActivityResult.
        messagePushPresenter.getMsgPushStatus();
        getAutoPlayState();
    }

    /**
     * Several rows reuse the child ids tv_acc_list_title and tv_value, so each child is looked up
     * inside its own row; a lookup from the activity root would only return the first match.
     */
    private void initViews() {
        titleBar = (RelativeLayout) findViewById(R.id.titlebar);
        tvTitle = (TextView) titleBar.findViewById(R.id.tv_titlebar_title);
        imgTitleLaft = (ImageView) titleBar.findViewById(R.id.img_titlebar_left);

        autoPlayLayout = (RelativeLayout) findViewById(R.id.autoplay);
        tvAuto = (TextView) autoPlayLayout.findViewById(R.id.tv_acc_list_title);
        tvAutoValue = (TextView) autoPlayLayout.findViewById(R.id.tv_value);

        serviceLayout = (RelativeLayout) findViewById(R.id.service);
        tvService = (TextView) serviceLayout.findViewById(R.id.tv_acc_list_title);

        privacyLayout = (RelativeLayout) findViewById(R.id.privacy);
        tvPrivacy = (TextView) privacyLayout.findViewById(R.id.tv_acc_list_title);

        versionLayout = (RelativeLayout) findViewById(R.id.version);
        tvVersion = (TextView) versionLayout.findViewById(R.id.tv_acc_list_title);
        tvVersionValue = (TextView) versionLayout.findViewById(R.id.tv_value);

        aboutLayout = (RelativeLayout) findViewById(R.id.about);
        tvAbout = (TextView) aboutLayout.findViewById(R.id.tv_acc_list_title);

        messageRl = (RelativeLayout) findViewById(R.id.message);
        tvMessage = (TextView) messageRl.findViewById(R.id.tv_value);
        tvMsgTitle = (TextView) messageRl.findViewById(R.id.tv_acc_list_title);

        helpLayout = (RelativeLayout) findViewById(R.id.help);
        helpDividerLayout = (LinearLayout) findViewById(R.id.help_divider);
        tvHelp = (TextView) helpLayout.findViewById(R.id.tv_acc_list_title);

        btnNewVersion = (Button) versionLayout.findViewById(R.id.btn_new_version);
    }

    private void initData() {
        tvTitle.setText(R.string.settings);
        tvAuto.setText(R.string.vedio_list_auto_play);
        tvService.setText(R.string.terms_of_service);
        tvPrivacy.setText(R.string.privacy_policy);
        tvVersion.setText(R.string.version);

        PackageManager pm = this.getPackageManager();
        // Starts as an empty string so the field is not null if the package lookup below throws.
        versionCode = "";
        try {
            versionCode = "" + pm.getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // When the application reports a newer version, the update button is shown and the version
        // text gains a colored prefix. Otherwise the button is removed from the layout and only
        // the version name is shown.
        if (VelravikApplication.get().hasNewAppVersion()) {
            btnNewVersion.setVisibility(View.VISIBLE);
            String newVersion = getString(R.string.new_version);

            // the "new version" label is shown in red before the current version name
            String stringVersion = newVersion + "  " + getVersion(this);
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(stringVersion);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
            // The span runs from 0 to the label's length. For example, a 3-character label with
            // version name 2.1.0 gives a 10-character text where only indices 0 to 2 are red, and
            // the two spaces and the version keep the default color.
            stringBuilder.setSpan(colorSpan, 0, newVersion.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvVersionValue.setText(stringBuilder);
        } else {
            btnNewVersion.setVisibility(View.GONE);
            tvVersionValue.setText(getVersion(this));
        }

        // The help row and its divider are shown or hidden together, only when
        // LanguageUtil.isChineseSystem returns true, so the divider never appears without the row.
        if(LanguageUtil.isChineseSystem(this)){
            helpLayout.setVisibility(View.VISIBLE);
            helpDividerLayout.setVisibility(View.VISIBLE);
        }else{
            helpLayout.setVisibility(View.GONE);
            helpDividerLayout.setVisibility(View.GONE);
        }
        tvMsgTitle.setText(R.string.message);
        tvAbout.setText(R.string.about);
        tvHelp.setText(R.string.help_feedback);
    }

    /**
     * Returns this package's versionName, or an empty string if the lookup throws, so callers can
     * build text from the result without their own try block.
     */
    public String getVersion(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @OnClick(R.id.img_titlebar_left)
    void onClickTitleLeft() {
        finish();
    }

    @OnClick(R.id.autoplay)
    void onClickAutoPlay() {
        // Request code 1001 returns to onActivityResult, which only hands it to the superclass;
        // the auto-play label is updated by onResume instead.
        startActivityForResult(new Intent(SettingsActivity.this, SetAutoPlayActivity.class), 1001);
    }

    @OnClick(R.id.service)
    void onClickService() {
        Intent intent = new Intent(this, DanaWebViewActivity.class);
        intent.putExtra("TITLE","service.html");
        // An empty URL is sent while no agreement info is loaded, so DanaWebViewActivity always
        // receives the URL extra.
        intent.putExtra("URL",VelravikApplication.get().getAgreementInfo()==null?"":VelravikApplication.get().getAgreementInfo().getAgreementTermUrl());
        startActivity(intent);
    }

    @OnClick(R.id.privacy)
    void onClickPrivacy() {
        Intent intent = new Intent(this, DanaWebViewActivity.class);
        intent.putExtra("TITLE","private.html");
        intent.putExtra("URL",VelravikApplication.get().getAgreementInfo()==null?"":VelravikApplication.get().getAgreementInfo().getAgreementPrivacyUrl());
        startActivity(intent);
    }

    @OnClick({R.id.version, R.id.btn_new_version})
    void onClickVersion() {
        Intent intent = new Intent(this, VersionUpdateActivity.class);
        // Sends the displayed text, which includes the new-version label when it is shown;
        // VersionUpdateActivity appends this text after its current-version string.
        intent.putExtra("version", tvVersionValue.getText().toString());
        startActivity(intent);
    }

    @OnClick(R.id.about)
    void onClickAbout() {
        startActivity(new Intent(this, AboutUsActivity.class));
    }

    @OnClick(R.id.message)
    void onClickMessage() {
        MessagePushActivity.startActivity(this);
    }

    @Override
    public void onGetPushStatus(boolean open) {
        // A closed push setting shows the off string, and an open one reuses the night_mode_open
        // string.
        if (open == false){
            tvMessage.setText(R.string.off);
        }else{
            tvMessage.setText(R.string.night_mode_open);
        }
    }

    @Override
    public void onSetPushStatus(String errorMsg) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void getAutoPlayState() {
        // Reads AutoType with a default of 2: the value 1 shows allauto, 2 or a missing key shows
        // wifi, and 3 shows off. Any other value leaves the previous text. For example, on a fresh
        // install the default 2 makes the label read wifi.
        if (GlobalPrefs.getPreferences(VelravikApplication.get()).getInt("AutoType", 2) == 1) {
            tvAutoValue.setText(R.string.allauto);
        } else if (GlobalPrefs.getPreferences(VelravikApplication.get()).getInt("AutoType", 2) == 2) {
            tvAutoValue.setText(R.string.wifi);
        } else if (GlobalPrefs.getPreferences(VelravikApplication.get()).getInt("AutoType", 2) ==3) {
            tvAutoValue.setText(R.string.off);
        }
    }

    @OnClick(R.id.help)
    void onClickHelp() {
        HelpAndFeedBackActivity.startActivity(this);
    }

}
