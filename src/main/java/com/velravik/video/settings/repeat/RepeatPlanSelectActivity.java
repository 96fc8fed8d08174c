/*
 * Reads the incoming RepeatBean, or starts from once, and checks the row that matches it once the
 * presenter supplies the labels. Picking a fixed row builds a new bean and returns it at once. The
 * last row opens SelectWeekActivity, and its result is returned unchanged. If the custom screen is
 * cancelled, this screen stays open with the earlier choice.
 */
package com.velravik.video.settings.repeat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.velravik.sdk.device.constant.Weekday;
import com.velravik.video.R;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.settings.OnSingleCheckSelectCallback;
import com.velravik.video.settings.SingleCheckAdapter;
import com.velravik.video.settings.repeat.model.RepeatBean;
import com.velravik.video.settings.repeat.presenter.RepeatPlanPresenter;
import com.velravik.video.settings.repeat.presenter.RepeatPlanPresenterImpl;
import com.velravik.video.settings.repeat.selectweek.SelectWeekActivity;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * Picks how a timed task repeats. The rows are R.array.repeat_plan in this order: once, every
 * day, working days (Monday to Friday), weekend, and last a custom choice of days
 * (SelectWeekActivity). The choice comes back as a RepeatBean under SelectWeekActivity.KEY_REPEAT_BEAN.
 */
public class RepeatPlanSelectActivity extends BaseActivity implements RepeatPlanView, OnSingleCheckSelectCallback {
    /**
     * Only tells the custom-days result apart in onActivityResult.
     */
    private static final int REQUEST_CUSTOM = 1;
    /**
     * The order matters: positionOf compares lists with equals, which checks order, so Friday
     * listed first would not match and would fall to the custom row.
     */
    private static final List<Weekday> WORKDAYS = Arrays.asList(Weekday.Monday, Weekday.Tuesday, Weekday.Wednesday,
            Weekday.Thursday, Weekday.Friday);
    private static final List<Weekday> WEEKEND = Arrays.asList(Weekday.Saturday, Weekday.Sunday);

    private ListView planLv;
    private RepeatBean repeatBean;
    /**
     * Set in onGetPlanList; positionOf and onSelect both rely on it because the custom row is the
     * last one.
     */
    private int planCount;

    public static void startActivity(Activity activity, int requestCode, RepeatBean repeatBean) {
        Intent intent = new Intent(activity, RepeatPlanSelectActivity.class);
        // With no extra, the receiving screen falls back to once.
        if (repeatBean != null) {
            intent.putExtra(SelectWeekActivity.KEY_REPEAT_BEAN, repeatBean);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repeat_plan_select);
        Serializable extra = getIntent().getSerializableExtra(SelectWeekActivity.KEY_REPEAT_BEAN);
        // A missing extra, or one of another type, becomes once.
        repeatBean = extra instanceof RepeatBean ? (RepeatBean) extra : RepeatBean.once();
        planLv = (ListView) findViewById(R.id.repeat_plan_lv);
        findViewById(R.id.repeat_plan_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RepeatPlanPresenter presenter = new RepeatPlanPresenterImpl(this);
        // loadList calls back onGetPlanList; the presenter isn't kept.
        presenter.loadList();
    }

    @Override
    public void onGetPlanList(List<String> list) {
        // Must be set before positionOf runs on the next line, because the custom row's position
        // depends on it.
        planCount = list.size();
        planLv.setAdapter(new SingleCheckAdapter(this, list, positionOf(repeatBean), this));
    }

    /**
     * The row that stands for these days; days of no fixed plan are the custom row.
     */
    private int positionOf(RepeatBean bean) {
        List<Weekday> week = bean.getWeek();
        // Examples with five rows: [] gives 0, all seven days give 1, Monday to Friday in order
        // gives 2, Saturday and Sunday gives 3, and Monday and Wednesday gives 4.
        if (week.isEmpty()) {
            return 0;
        } else if (week.size() == Weekday.values().length) {
            return 1;
        } else if (week.equals(WORKDAYS)) {
            return 2;
        } else if (week.equals(WEEKEND)) {
            return 3;
        }
        return planCount - 1;
    }

    @Override
    public void onSelect(View view, String content, int position) {
        // Tested first so the custom row never reaches the fixed branches; with five rows this is
        // position 4.
        if (position == planCount - 1) {
            SelectWeekActivity.startActivity(this, REQUEST_CUSTOM, repeatBean);
            return;
        }
        if (position == 0) {
            repeatBean = RepeatBean.once();
        } else if (position == 1) {
            repeatBean = RepeatBean.everyday();
        } else if (position == 2) {
            repeatBean = new RepeatBean(WORKDAYS);
        } else {
            repeatBean = new RepeatBean(WEEKEND);
        }
        returnResult();
    }

    private void returnResult() {
        Intent data = new Intent();
        data.putExtra(SelectWeekActivity.KEY_REPEAT_BEAN, repeatBean);
        // The caller gets RESULT_OK with the bean under KEY_REPEAT_BEAN.
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result leaves this screen open with the earlier choice.
        if (requestCode == REQUEST_CUSTOM && resultCode == RESULT_OK && data != null) {
            Serializable extra = data.getSerializableExtra(SelectWeekActivity.KEY_REPEAT_BEAN);
            // An extra of any other type is ignored and nothing is returned.
            if (extra instanceof RepeatBean) {
                repeatBean = (RepeatBean) extra;
                returnResult();
            }
        }
    }
}
