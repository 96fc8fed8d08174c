/*
 * startActivity passes the device id in the intent. onCreate builds four charts through initChart,
 * each starting with 24 zero values, then asks AqiMainPresenter for the history from a start time.
 * The presenter answers through the four onGet callbacks, each of which replaces one chart's
 * values. While a chart scrolls, its scroll offset goes into the chart. The chart then reports
 * minutes and a value, which become the label above it.
 */
package com.velravik.video.aqi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.velravik.video.R;
import com.velravik.video.aqi.presenter.AqiMainPresenter;
import com.velravik.video.aqi.view.AqiHistoryDataInterface;
import com.velravik.video.base.context.BaseActivity;

import java.util.Locale;

/**
 * The last 24 hours of an air-quality detector: PM2.5, formaldehyde, temperature and humidity,
 * one chart each. A chart scrolls under a fixed centre line; the value at that line is shown
 * above it.
 */
public class AqiHistoryActivity extends BaseActivity implements AqiHistoryDataInterface {
    /**
     * The extra key written by startActivity and read back in onCreate.
     */
    private static final String KEY_DEVICE_ID = "device_id";

    private HistoryDataView pm25Chart;
    private HistoryDataView hchoChart;
    private HistoryDataView tempChart;
    private HistoryDataView humidityChart;

    public static void startActivity(Context context, String deviceId) {
        Intent intent = new Intent(context, AqiHistoryActivity.class);
        intent.putExtra(KEY_DEVICE_ID, deviceId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aqi_history);
        findViewById(R.id.aqi_history_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each chart gets its own label format: PM2.5 as a whole number, formaldehyde with two
        // decimals, and "%%" printing a literal percent sign for humidity.
        pm25Chart = initChart(R.id.aqi_history_pm25_chart, R.id.aqi_history_pm25_scroll, R.id.aqi_history_pm25_value, "%.0f ug/m³");
        hchoChart = initChart(R.id.aqi_history_hcho_chart, R.id.aqi_history_hcho_scroll, R.id.aqi_history_hcho_value, "%.2f mg/m³");
        tempChart = initChart(R.id.aqi_history_temp_chart, R.id.aqi_history_temp_scroll, R.id.aqi_history_temp_value, "%.1f℃");
        humidityChart = initChart(R.id.aqi_history_humidity_chart, R.id.aqi_history_humidity_scroll, R.id.aqi_history_humidity_value, "%.1f%%");

        // The 24 whole hours up to now; the charts show them by hour of day.
        long nowSec = System.currentTimeMillis() / 1000;
        // Integer division rounds down to the start of the current hour, and 23 hours are
        // subtracted from that. For example, nowSec 1000000 gives 277 hours, so 254 × 3600 =
        // 914400, which covers hours 254 to 277, the current one included.
        long startTime = (nowSec / 3600 - 23) * 3600;
        // The presenter's answer comes back through the onGet callbacks below.
        new AqiMainPresenter(this).requestHistory(getIntent().getStringExtra(KEY_DEVICE_ID), startTime);
    }

    private HistoryDataView initChart(int chartId, int scrollId, int valueId, final String valueFormat) {
        final HistoryDataView chart = (HistoryDataView) findViewById(chartId);
        final HorizontalScrollView scroll = (HorizontalScrollView) findViewById(scrollId);
        final TextView valueTv = (TextView) findViewById(valueId);
        // Zero values stand in until the presenter's data replace them.
        chart.setValues(new float[24]);
        chart.setOnValueChangeListener(new HistoryDataView.OnValueChangeListener() {
            @Override
            public void onValueChange(int minutes, float value) {
                // Negative minutes are shown as 0.
                valueTv.setText(AqiUtil.minutes2Time(Math.max(0, minutes)) + "  "
                        + String.format(Locale.getDefault(), valueFormat, value));
            }
        });
        // The scroll offset is how far the centre line is from the first hour.
        scroll.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Fires on every scroll change, passing the current horizontal offset in pixels.
                chart.changeXValue(scroll.getScrollX());
            }
        });
        return chart;
    }

    @Override
    public void onGetPM25Values(float[] values) {
        // Replaces the zero values set in initChart.
        pm25Chart.setValues(values);
    }

    @Override
    public void onGetHCHOValues(float[] values) {
        hchoChart.setValues(values);
    }

    @Override
    public void onGetTemperatureValues(float[] values) {
        tempChart.setValues(values);
    }

    @Override
    public void onGetHumidityValues(float[] values) {
        humidityChart.setValues(values);
    }
}
