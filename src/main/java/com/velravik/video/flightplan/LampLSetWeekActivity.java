/*
 * Lets the user pick the days of the week on which something repeats. Each of the seven day check
 * boxes has a listener that shows or hides its tick image and adds or removes the box's label in
 * checkedString. The list therefore holds the labels of the checked days in the order they were
 * checked. Tapping the back icon in the title bar joins those labels into one comma-separated
 * string, returns it as the "choose_week" extra with result code 100, and finishes.
 */
package com.velravik.video.flightplan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velravik.video.R;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.view.ClickImageView;

import java.util.ArrayList;
import java.util.List;

public class LampLSetWeekActivity extends BaseActivity {

    /**
     * Created in init(); labels appear in tap order, not weekday order, so checking Friday and
     * then Monday puts Friday's label first.
     */
    private List<String> checkedString;

    @BindView(R.id.sunday)
    CheckBox sunday_check;
    @BindView(R.id.monday)
    CheckBox monday_check;
    @BindView(R.id.tuesday)
    CheckBox tuesday_check;
    @BindView(R.id.wednesday)
    CheckBox wednesday_check;
    @BindView(R.id.thursday)
    CheckBox thursday_check;
    @BindView(R.id.friday)
    CheckBox friday_check;
    @BindView(R.id.saturday)
    CheckBox saturday_check;
    @BindView(R.id.img_titlebar_left)
    ClickImageView click_to_back;
    @BindView(R.id.tv_titlebar_title)
    TextView tv_titlebar_title;
    @BindView(R.id.sunday_checked)
    ImageView sunday_checked;
    @BindView(R.id.monday_checked)
    ImageView monday_checked;
    @BindView(R.id.tuesday_checked)
    ImageView tuesday_checked;
    @BindView(R.id.wednesday_checked)
    ImageView wednesday_checked;
    @BindView(R.id.thursday_checked)
    ImageView thursday_checked;
    @BindView(R.id.friday_checked)
    ImageView friday_checked;
    @BindView(R.id.saturday_checked)
    ImageView saturday_checked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_week);
        // Binding must come after setContentView, because the views are searched in the window's
        // decor view.
        ButterKnife.bind(this);
        initTitle();
        init();
    }

    private void initTitle() {
        tv_titlebar_title.setText("重复");
    }

    private void init() {
        checkedString = new ArrayList<>();
        sunday_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Setting the same state again does not fire the listener a second time, because
                // CompoundButton skips unchanged values. The listener runs only on a real change,
                // so each label is added once per check and removed once per uncheck, and the list
                // never holds duplicates.
                sunday_check.setChecked(isChecked);
                if (isChecked) {
                    checkedString.add(sunday_check.getText().toString());
                    sunday_checked.setVisibility(View.VISIBLE);
                } else {
                    // List.remove(Object) deletes the first entry equal to the label, so an
                    // unchecked day leaves the list wherever it sat in the order.
                    checkedString.remove(sunday_check.getText().toString());
                    // INVISIBLE keeps the tick's space, so the row layout does not shift when the
                    // box is toggled.
                    sunday_checked.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Follows the same pattern as Sunday, keeping the tick image and the label list in step
        // with the box.
        monday_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                monday_check.setChecked(isChecked);
                if(isChecked){
                    monday_checked.setVisibility(View.VISIBLE);
                    checkedString.add(monday_check.getText().toString());
                }else{
                    monday_checked.setVisibility(View.INVISIBLE);
                    checkedString.remove(monday_check.getText().toString());
                }
            }
        });

        tuesday_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                tuesday_check.setChecked(isChecked);
                if(isChecked){
                    tuesday_checked.setVisibility(View.VISIBLE);
                    checkedString.add(tuesday_check.getText().toString());
                }else{
                    tuesday_checked.setVisibility(View.INVISIBLE);
                    checkedString.remove(tuesday_check.getText().toString());
                }
            }
        });

        wednesday_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                wednesday_check.setChecked(isChecked);
                if(isChecked){
                    wednesday_checked.setVisibility(View.VISIBLE);
                    checkedString.add(wednesday_check.getText().toString());
                }else{
                    wednesday_checked.setVisibility(View.INVISIBLE);
                    checkedString.remove(wednesday_check.getText().toString());
                }
            }
        });

        thursday_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                thursday_check.setChecked(isChecked);
                if(isChecked){
                    thursday_checked.setVisibility(View.VISIBLE);
                    checkedString.add(thursday_check.getText().toString());
                }else{
                    thursday_checked.setVisibility(View.INVISIBLE);
                    checkedString.remove(thursday_check.getText().toString());
                }
            }
        });

        friday_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                friday_check.setChecked(isChecked);
                if(isChecked){
                    friday_checked.setVisibility(View.VISIBLE);
                    checkedString.add(friday_check.getText().toString());
                }else{
                    friday_checked.setVisibility(View.INVISIBLE);
                    checkedString.remove(friday_check.getText().toString());
                }
            }
        });

        saturday_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                saturday_check.setChecked(isChecked);
                if(isChecked){
                    saturday_checked.setVisibility(View.VISIBLE);
                    checkedString.add(saturday_check.getText().toString());
                }else{
                    saturday_checked.setVisibility(View.INVISIBLE);
                    checkedString.remove(saturday_check.getText().toString());
                }
            }
        });
    }

    /**
     * This is where the chosen days are packed into the result for the calling screen.
     */
    @OnClick(R.id.img_titlebar_left)
    public void clickToBack() {
        if(checkedString==null){
            finish();
        }
        Intent intent = new Intent();
        StringBuilder stringBuilder = new StringBuilder();
        for(String string:checkedString){
            // Every occurrence of the character 每 is stripped from each label before it is joined.
            stringBuilder.append(string.replace("每",""));
            stringBuilder.append(",");
        }
        // drop the trailing separator, if any day was chosen
        if(stringBuilder.length()>0){
            stringBuilder.deleteCharAt(stringBuilder.toString().length()-1);
        }
        // With labels "每A" and then "每B" checked, the builder holds "A,B," before the trim and
        // "A,B" here; with no day checked, the extra is an empty string.
        intent.putExtra("choose_week",stringBuilder.toString());
        // The caller must look for result code 100, which is used here in place of RESULT_OK.
        setResult(100,intent);
        finish();

    }

}
