/*
 * Account detail screen with two rows: one shows the signed-in account name read from UserCache,
 * and a tappable row opens ModifyPwdActivity. The title bar back icon just finishes the activity.
 * onCreate inflates the layout, then initviews wires the rows, then setDefault fills in the
 * account name. That order is required because setDefault writes into tvAccValue, which initviews
 * assigns.
 */
package com.velravik.video.personalcenter.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.video.R;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.personalcenter.view.modifypwd.ModifyPwdActivity;

/**
 * Description : 账户详情界面
 */

public class AccountDetailActivity extends BaseActivity{


    private RelativeLayout titleBar;
    private RelativeLayout accLayout;
    private RelativeLayout modifyPwdLayout;
    private TextView tvAccValue;//账户
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_detail);
        // Must run before setDefault; otherwise tvAccValue is still null when setDefault writes
        // the account name.
        initviews();
        setDefault();
    }

    private void initviews() {

        titleBar = (RelativeLayout) findViewById(R.id.titlebar);
        TextView title = (TextView) titleBar.findViewById(R.id.tv_titlebar_title);
        title.setText(R.string.myaccount);
        ImageView leftView = (ImageView) titleBar.findViewById(R.id.img_titlebar_left);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountDetailActivity.this.finish();
            }
        });

        // Each row is a reused list-item layout, so children are looked up by shared ids such as
        // tv_acc_list_title inside the row's own container rather than from the activity root.
        accLayout = (RelativeLayout) findViewById(R.id.account);
        TextView accName = (TextView) accLayout.findViewById(R.id.tv_acc_list_title);
        accName.setText(R.string.account);

        tvAccValue = (TextView) accLayout.findViewById(R.id.tv_value);
        //隐藏右侧图标
        ImageView ivRight = (ImageView) accLayout.findViewById(R.id.img_right);
        // INVISIBLE rather than GONE keeps the icon's space, so this row's text stays aligned with
        // rows that show the arrow.
        ivRight.setVisibility(View.INVISIBLE);


        modifyPwdLayout = (RelativeLayout)findViewById(R.id.changepwd);
        TextView changePwd = (TextView) modifyPwdLayout.findViewById(R.id.tv_acc_list_title);
        changePwd.setText(R.string.changePwd);
        modifyPwdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AccountDetailActivity.this, ModifyPwdActivity.class);
                startActivity(intent);

            }
        });


    }

    private void setDefault() {
        // With no cached user the value text keeps whatever the layout defines, and no request is
        // made to fetch it.
        if(UserCache.getCache().getUser()!=null){
            tvAccValue.setText(UserCache.getCache().getUser().getAccountName());
        }
    }
}
