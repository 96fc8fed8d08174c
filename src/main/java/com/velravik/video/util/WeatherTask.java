/*
 * Sends one GET per getWeather call on the client's own queue and reports back only through the
 * WeatherCallback given at construction, on an OkHttp thread, so a caller that touches views must
 * switch threads itself. A failed connection, a non-2xx status or a missing body go to onFailure,
 * and only a fully read body goes to onResponse.
 */
package com.velravik.video.util;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the HeWeather v5 service for the current weather at a place and hands its JSON reply to the
 * callback, on OkHttp's thread.
 */
public class WeatherTask {
    private static final String URL = "https://free-api.heweather.com/v5/now?city=%s,%s&key=%s";

    private final WeatherCallback callback;
    private final OkHttpClient client = new OkHttpClient();

    public interface WeatherCallback {
        void onResponse(String result);

        void onFailure(String msg);
    }

    public WeatherTask(WeatherCallback callback) {
        this.callback = callback;
    }

    /**
     * The service takes the place as "longitude,latitude".
     */
    public void getWeather(String latitude, String longitude, String key) {
        // The format puts longitude before latitude, the reverse of the parameter order:
        // getWeather("31.2", "121.5", key) asks for city=121.5,31.2.
        Request request = new Request.Builder().url(String.format(URL, longitude, latitude, key)).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (!response.isSuccessful() || response.body() == null) {
                        callback.onFailure("HTTP " + response.code());
                        return;
                    }
                    callback.onResponse(response.body().string());
                } finally {
                    // Closing in finally releases the response on both the failure branch and the
                    // success branch.
                    response.close();
                }
            }
        });
    }
}
