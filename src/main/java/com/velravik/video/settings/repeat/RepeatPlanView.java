package com.velravik.video.settings.repeat;

import java.util.List;

public interface RepeatPlanView {
    /**
     * The names of the repeat plans, in the order of R.array.repeat_plan.
     */
    void onGetPlanList(List<String> list);
}
