/*
 * Lets the user tick weekdays for a custom repeat plan and returns them to the caller as the
 * activity result. onCreate builds a multi-check list of all weekdays, then checks the rows for
 * the weekdays in the incoming RepeatBean and keeps those weeks as originBean. Every exit goes
 * through finish, which turns the checked rows back into Weekday values and sets RESULT_OK with a
 * RepeatBean under KEY_REPEAT_BEAN. A back press with changes asks first, and confirming the
 * discard makes finish return the original weeks.
 */
package com.velravik.video.settings.repeat.selectweek;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velravik.sdk.device.constant.Weekday;
import com.velravik.video.R;
import com.velravik.video.settings.MultiCheckAdapter;
import com.velravik.video.settings.repeat.RepeatPlanSelectActivity;
import com.velravik.video.settings.repeat.model.RepeatBean;
import com.velravik.video.tip.InfoDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：选择自定义计划的星期
 */
public class SelectWeekActivity extends AppCompatActivity {
    /**
     * Built from RepeatPlanSelectActivity's class name rather than this class's; the same key
     * carries both the incoming bean and the result bean.
     */
    public static final String KEY_REPEAT_BEAN = RepeatPlanSelectActivity.class.getName() + ".KEY_REPEAT_BEAN";
    @BindView(R.id.repeat_plan_select_lv)
    ListView repeatPlanLv;
    /**
     * Holds the outgoing selection; it starts null, is created on the first back press or finish,
     * and is never the bean received in the intent.
     */
    private RepeatBean repeatBean;
    // 为false时返回的将是origin的数据
    private boolean ismodify = true;
    /**
     * Snapshot of the weeks received in the intent; stays null when no RepeatBean extra was
     * passed.
     */
    private RepeatBean originBean;

    /**
     * 描述：返回按键
     */
    @OnClick(R.id.head_back)
    void onClickBack() {
        // Row position p maps to the weekday with value p + 1, so row 0 becomes day value 1;
        // positions with no matching Weekday are dropped.
        List<Weekday> list = new ArrayList<>();
        ListAdapter listAdapter = repeatPlanLv.getAdapter();
        if (listAdapter != null && listAdapter instanceof MultiCheckAdapter) {
            List<Integer> selectList = ((MultiCheckAdapter) listAdapter).getSelectedPositions();
            if (selectList != null) {
                for (Integer position : selectList) {
                    Weekday wd = Weekday.getWeekday(position + 1);
                    if (wd != null) {
                        list.add(wd);
                    }
                }
            }
        }
        if (repeatBean == null) {
            repeatBean = new RepeatBean();
        }
        repeatBean.setWeek(list);
        // The comparison relies on RepeatBean.equals against the snapshot; when they match, the
        // back press finishes at once with the current selection.
        if (checkModified()) {
            //如果修改过，显示对话款
            new InfoDialog(this)
                    .hasTitleView(false)
                    .setInfoMessage(R.string.abandon_all_changes)
                    .onDialogClick(new InfoDialog.OnDialogClickListener() {
                        @Override
                        public void onDialogClick(InfoDialog dialog, View v, InfoDialog.BUTTON button) {
                            dialog.dismiss();
                            // Only OK discards: it restores the original weeks and clears ismodify
                            // so finish keeps them; any other button just closes the dialog and
                            // the screen stays open.
                            if (button == InfoDialog.BUTTON.OK) {
                                repeatBean.setWeek(originBean != null ? originBean.getWeek() : new ArrayList<Weekday>());
                                ismodify = false;
                                finish();
                            }
                        }
                    }).show();
            return;
        } else {
            finish();
        }
    }

    private boolean checkModified() {
        //检测是否发生变化
        if (repeatBean.equals(originBean)) {
            return false;
        } else {
            return true;
        }
    }

    @OnClick(R.id.btn_repeat_plan_ensure)
    void onClickEnsure() {
        // Confirming needs no extra work because finish itself gathers the checked rows into the
        // result.
        finish();
    }


    /**
     * A null bean adds no extra, so the screen opens with nothing checked and originBean stays
     * null.
     */
    public static void startActivity(Activity activity, int requestCode, RepeatBean repeatBean) {
        Intent intent = new Intent(activity, SelectWeekActivity.class);
        if (repeatBean != null) {
            intent.putExtra(SelectWeekActivity.KEY_REPEAT_BEAN, repeatBean);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_week);
        // initView must run first, because onGetRepeatBean returns early without checking any row
        // when the list has no adapter yet.
        initView();
        loadIntent();
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        List<Weekday> list = new ArrayList<>();
        ListAdapter listAdapter = repeatPlanLv.getAdapter();
        if (listAdapter != null && listAdapter instanceof MultiCheckAdapter) {
            List<Integer> selectedList = ((MultiCheckAdapter) listAdapter).getSelectedPositions();
            if (selectedList != null) {
                for (Integer position : selectedList) {
                    Weekday wd = Weekday.getWeekday(position + 1);
                    if (wd != null) {
                        list.add(wd);
                    }
                }
            }
        }
        if (repeatBean == null) {
            repeatBean = new RepeatBean();
        }
        // The selection is rebuilt here so that every exit path, not only the back press, returns
        // what is currently checked; ismodify false overrides it with the original weeks.
        repeatBean.setWeek(list);
        if (!ismodify) {
            repeatBean.setWeek(originBean != null ? originBean.getWeek() : new ArrayList<Weekday>());
        }
        intent.putExtra(KEY_REPEAT_BEAN, repeatBean);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    private void initView() {
        ButterKnife.bind(this);
        // Rows follow the order of RepeatBean.everyday().getWeek(), and all of them start
        // unchecked.
        List<Weekday> weekdays = RepeatBean.everyday().getWeek();
        List<String> nameList = new ArrayList<>();
        for (Weekday weekday : weekdays) {
            nameList.add(RepeatBean.getWeekName(SelectWeekActivity.this, weekday));
        }
        repeatPlanLv.setAdapter(new MultiCheckAdapter(SelectWeekActivity.this, nameList, new ArrayList<Integer>()));
    }

    private void loadIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        Serializable data = intent.getSerializableExtra(SelectWeekActivity.KEY_REPEAT_BEAN);
        if (data != null && data instanceof RepeatBean) {
            onGetRepeatBean((RepeatBean) data);
        }
    }

    private void onGetRepeatBean(RepeatBean repeatBean) {
        if (originBean == null) {
            originBean = new RepeatBean();
        }
        // The snapshot is taken before any rows are checked, so it exists even if the method
        // returns early below.
        originBean.setWeek(repeatBean.getWeek());
        // 获取intent传过来的选择星期
        List<Weekday> weekdays = repeatBean.getWeek();
        if (repeatPlanLv == null || repeatPlanLv.getAdapter() == null) {
            return;
        }
        ListAdapter listAdapter = repeatPlanLv.getAdapter();
        if (!(listAdapter instanceof MultiCheckAdapter)) {
            return;
        }
        // Inverse of the mapping used on exit: day value d checks row d − 1, so value 3 checks the
        // third row.
        for (Weekday weekday : weekdays) {
            ((MultiCheckAdapter) listAdapter).setSelectItem(weekday.getDayValue() - 1);
        }
    }
}
