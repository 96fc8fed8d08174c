/*
 * Supplies the repeat-plan choices to its view: loadList reads the repeat_plan string array from
 * application resources, copies it in resource order into a mutable list and hands that list to
 * onGetPlanList synchronously.
 */
package com.velravik.video.settings.repeat.presenter;

import app.VelravikApplication;

import com.velravik.video.R;
import com.velravik.video.settings.repeat.RepeatPlanView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：重复计划列表主持
 */
public class RepeatPlanPresenterImpl implements RepeatPlanPresenter {
    RepeatPlanView view;

    public RepeatPlanPresenterImpl(RepeatPlanView view) {
        super();
        this.view = view;
    }

    @Override
    public void loadList() {
        String[] planArray = VelravikApplication.get().getResources().getStringArray(R.array.repeat_plan);
        List<String> list = new ArrayList<>();
        for (String s : planArray) {
            list.add(s);
        }
        view.onGetPlanList(list);
    }
}
