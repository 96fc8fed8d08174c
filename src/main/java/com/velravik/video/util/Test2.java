/*
 * A standalone Activity that builds its layout in code: a TextView, two HorizontalSeekBars and a
 * Rim view stacked in a black vertical LinearLayout. It then asks WeatherTask for weather data.
 * The callback moves to the UI thread with runOnUiThread, parses the JSON with Gson into nested
 * maps and writes location, condition, temperature and wind into the TextView.
 */
package com.velravik.video.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velravik.ui.HorizontalSeekBar;
import com.velravik.ui.Rim;
import com.velravik.video.R;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

/**
 * 两个seekbar
 */
public class Test2 extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built entirely in code; setContentView is called only after every child is added.
        LinearLayout root = new LinearLayout(this);
        root.setBackgroundColor(Color.BLACK);
        root.setOrientation(LinearLayout.VERTICAL);

        TextView tv = new TextView(this);
        // The text view starts empty at the top and is filled and moved once the weather reply
        // arrives.
        ViewGroup.LayoutParams rootParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        root.addView(tv, rootParams);

        HorizontalSeekBar seekBar1 = new HorizontalSeekBar(this);
        // Full width and 50 pixels tall; the second bar uses the same size.
        ViewGroup.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50);
        seekBar1.setDirection(2);
        // setY only shifts where the bar is drawn; the LinearLayout still places it by its order
        // in the list.
        seekBar1.setY(300);
        root.addView(seekBar1, params1);
        // Progress is set after the bar is added; both bars start at 30 and differ only in
        // direction and Y offset.
        seekBar1.setProgress(30);

        HorizontalSeekBar seekBar2 = new HorizontalSeekBar(this);
        ViewGroup.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50);
        seekBar2.setY(400);
        seekBar2.setDirection(1);
        root.addView(seekBar2, params2);
        seekBar2.setProgress(30);

        Rim rim = new Rim(this);
        rim.setRimParams(800,500,4);
        rim.setAnchor(100,500);
        // Redraws the view after setting its values, before it is added to the root.
        rim.invalidate();
        root.addView(rim);

        setContentView(root);

        // Started after setContentView, so the text view is already attached when the reply is
        // written into it.
        testWeather(tv);

    }


    private void testWeather(final TextView weatherTV) {
        WeatherTask task = new WeatherTask(new WeatherTask.WeatherCallback() {
            @Override
            public void onResponse(final String result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the first list element is read. A missing cond or wind map throws
                        // NullPointerException. A missing list, basic or now map leaves the text
                        // view empty.
                        Map<String, Object> map = new Gson().fromJson(result, Map.class);
                        // Gson with Map.class gives nested maps and lists, and JSON numbers become
                        // Double values.
                        List array = (List) map.get("HeWeather5");
                        if (array != null) {
                            // An empty list makes get(0) throw IndexOutOfBoundsException.
                            Map root = (Map) array.get(0);
                            Map basic = (Map) root.get("basic");
                            Map now = (Map) root.get("now");
                            if (basic == null || now == null) {
                                return;
                            }
                            String city = (String) basic.get("city");
                            String cnty = (String) basic.get("cnty");
                            Map cond = (Map) now.get("cond");
                            String txt = (String) cond.get("txt");
                            Map wind = (Map) now.get("wind");
                            String dir = (String) wind.get("dir");
                            String sc = (String) wind.get("sc");

                            // setText clears earlier text and the appends follow, giving three
                            // lines such as "cnty city", "txt fl℃" and "dir sc级".
                            weatherTV.setText(cnty);
                            weatherTV.append(" ");
                            weatherTV.append(city);
                            weatherTV.append("\n");
                            weatherTV.append(txt);
                            weatherTV.append(" ");
                            // String concatenation works whatever type "fl" holds; a JSON number
                            // would print as a Double, for example "20.0℃".
                            weatherTV.append(now.get("fl") + "℃");
                            weatherTV.append("\n");
                            weatherTV.append(dir);
                            weatherTV.append(" ");
                            weatherTV.append(sc + "级");
                            weatherTV.append("\n");
                            weatherTV.setGravity(Gravity.CENTER_VERTICAL);
                            weatherTV.setPadding(4, 4, 4, 4);
                            // Moves the view 200 pixels right and down from its laid-out position.
                            weatherTV.setX(200);
                            weatherTV.setY(200);
                            weatherTV.setBackgroundResource(R.color.light_white2);
                        }
                    }
                });

            }

            @Override
            public void onFailure(String msg) {

            }
        });
        // The three strings are passed unchanged to WeatherTask.getWeather, and the reply arrives
        // in onResponse above.
        task.getWeather("60.194", "194.130", "YOUR_WEATHER_API_KEY");
    }
}
