/*
 * Fetches air-quality readings for a device and passes them to a view interface on the main
 * thread. Live readings, optionally polled every three seconds, go to AqiParamsUpdateInterface; 24
 * hourly values per measurement go to AqiHistoryDataInterface. installDevice must run before any
 * live request, since requestAirQuality uses the SylphFunc it creates. Each constructor sets one
 * interface, so an instance serves either live readings or history, and the other path would meet
 * a null interface. Request errors are received and ignored.
 */
package com.velravik.video.aqi.presenter;

import com.velravik.sdk.iotdevice.func.base.NotSupportFuncException;
import com.velravik.sdk.iotdevice.func.sylph.SylphFunc;
import com.velravik.sdk.iotdevice.func.sylph.result.ObtainAirQualityResult;
import com.velravik.sdk.platform.constant.iotdevice.QueryArgType;
import com.velravik.sdk.platform.constant.iotdevice.SupportControlCmd;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.iotdevice.DataStatistics;
import com.velravik.sdk.platform.result.iotdevice.GetDataStatisticsResult;
import com.velravik.sdk.platform.service.IotDeviceService;
import com.velravik.video.aqi.AqiUtil;
import com.velravik.video.aqi.view.AqiHistoryDataInterface;
import com.velravik.video.aqi.view.AqiParamsUpdateInterface;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class AqiMainPresenter {
    private SylphFunc sylphFunc;
    private Timer timer;
    private AqiParamsUpdateInterface aqiParamsUpdateInterface;
    private AqiHistoryDataInterface aqiHistoryDataInterface;
    /**
     * Turns a timestamp into its hour of day, 00 to 23, in the default time zone; requestHistory
     * uses it as the array index. All four history callbacks share it and run one at a time on the
     * main thread.
     */
    private DateFormat df = new SimpleDateFormat("HH", Locale.getDefault());

    /**
     * aqiParamsUpdateInterface stays null here, so requestAirQuality must not be called on this
     * instance.
     */
    public AqiMainPresenter(AqiHistoryDataInterface aqiHistoryDataInterface) {
        this.aqiHistoryDataInterface = aqiHistoryDataInterface;
    }

    public AqiMainPresenter(AqiParamsUpdateInterface aqiParamsUpdateInterface) {
        this.aqiParamsUpdateInterface = aqiParamsUpdateInterface;
    }

    /**
     * 为空气质量仪安装Funcs，初始化
     * @param device
     */
    public void installDevice(Device device){
        // A new SylphFunc is made on each call and kept even when install throws
        // NotSupportFuncException, which is only printed.
        sylphFunc = new SylphFunc();
        try {
            sylphFunc.install(device);
        } catch (NotSupportFuncException e) {
            e.printStackTrace();
        }
    }

    public void timingRequest(){
        // While polling runs, a second call does nothing, so at most one timer exists.
        if (timer == null){
            timer = new Timer();
            // Runs requestAirQuality at once and then every 3000 ms on the timer's background
            // thread; observeOn still delivers results on the main thread.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    requestAirQuality();
                }
            },0,3000);
        }
    }

    public void cancelRequest(){
        if (timer!=null){
            // A cancelled Timer cannot be scheduled again, so the field is cleared and the next
            // timingRequest builds a new one.
            timer.cancel();
            timer = null;
        }
    }

    public void requestAirQuality(){
        // sylphFunc is null until installDevice has run.
        sylphFunc.obtainAirQuality(1234)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ObtainAirQualityResult>() {
                    @Override
                    public void call(ObtainAirQualityResult obtainAirQualityResult) {
                        aqiParamsUpdateInterface.onUpdatePM25(obtainAirQualityResult.getPM25());
                        // The IAQI shown is derived from the PM2.5 reading by AqiUtil, not read
                        // from the device.
                        aqiParamsUpdateInterface.onUpdateIAQI(AqiUtil.getIAQIValue(obtainAirQualityResult.getPM25()));
                        aqiParamsUpdateInterface.onUpdateHCHO(obtainAirQualityResult.getHCHO());
                        aqiParamsUpdateInterface.onUpdateHumidity(obtainAirQualityResult.getHumidity());
                        aqiParamsUpdateInterface.onUpdateTemp(obtainAirQualityResult.getTemperature());
                    }
                }, new Action1<Throwable>() {
                    // A failed request leaves the view unchanged.
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    public void requestHistory(String deviceId,long startTime){
        // Each of the four requests asks for 24 statistics from startTime for one measurement;
        // they complete independently, so their callbacks may arrive in any order.
        IotDeviceService.getService().getDataStatistics(81,deviceId, SupportControlCmd.OBTAIN_SENSER_AIR_QUALITY, QueryArgType.PM25,startTime,24)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetDataStatisticsResult>() {
                    @Override
                    public void call(GetDataStatisticsResult getDataStatisticsResult) {
                        List<DataStatistics> dataStatisticsList =  getDataStatisticsResult.getDataStatisticsList();
                        // One slot per hour of day; hours with no statistic stay 0.
                        float[] values = new float[24];
                        if (dataStatisticsList != null&&dataStatisticsList.size()>0){
                            for (DataStatistics dataStatistics:dataStatisticsList){
                                // getTime is in seconds, so it is scaled to milliseconds for Date;
                                // a timestamp whose local hour is 14 lands in values[14], and a
                                // later entry for the same hour replaces an earlier one.
                                values[Integer.parseInt(df.format(new Date(dataStatistics.getTime()*1000L)))] = dataStatistics.getValue();
                            }
                        }
                        aqiHistoryDataInterface.onGetPM25Values(values);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });

        IotDeviceService.getService().getDataStatistics(82,deviceId, SupportControlCmd.OBTAIN_SENSER_AIR_QUALITY, QueryArgType.HCHO,startTime,24)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetDataStatisticsResult>() {
                    @Override
                    public void call(GetDataStatisticsResult getDataStatisticsResult) {
                        List<DataStatistics> dataStatisticsList =  getDataStatisticsResult.getDataStatisticsList();
                        float[] values = new float[24];
                        if (dataStatisticsList != null&&dataStatisticsList.size()>0){
                            for (DataStatistics dataStatistics:dataStatisticsList){
                                values[Integer.parseInt(df.format(new Date(dataStatistics.getTime()*1000L)))] = dataStatistics.getValue();
                            }
                        }
                        aqiHistoryDataInterface.onGetHCHOValues(values);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });

        IotDeviceService.getService().getDataStatistics(83,deviceId,SupportControlCmd.OBTAIN_SENSER_AIR_QUALITY, QueryArgType.Temperature,startTime,24)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetDataStatisticsResult>() {
                    @Override
                    public void call(GetDataStatisticsResult getDataStatisticsResult) {
                        List<DataStatistics> dataStatisticsList =  getDataStatisticsResult.getDataStatisticsList();
                        float[] values = new float[24];
                        // Unlike the other three series, hours with no data here hold -20, not 0.
                        for (int i = 0;i<24;i++){//先以-20填充再以有的数据覆盖
                            values[i] = -20.0f;
                        }
                        if (dataStatisticsList != null&&dataStatisticsList.size()>0){

                            for (DataStatistics dataStatistics:dataStatisticsList){
                                values[Integer.parseInt(df.format(new Date(dataStatistics.getTime()*1000L)))] = dataStatistics.getValue();//获得时间戳的小时
                            }
                        }
                        aqiHistoryDataInterface.onGetTemperatureValues(values);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });

        IotDeviceService.getService().getDataStatistics(84,deviceId, SupportControlCmd.OBTAIN_SENSER_AIR_QUALITY, QueryArgType.HUMIDITY,startTime,24)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetDataStatisticsResult>() {
                    @Override
                    public void call(GetDataStatisticsResult getDataStatisticsResult) {
                        List<DataStatistics> dataStatisticsList =  getDataStatisticsResult.getDataStatisticsList();
                        float[] values = new float[24];
                        if (dataStatisticsList != null&&dataStatisticsList.size()>0){
                            for (DataStatistics dataStatistics:dataStatisticsList){
                                // Humidity is scaled by 100, so a stored 0.45 becomes 45.
                                values[Integer.parseInt(df.format(new Date(dataStatistics.getTime()*1000L)))] = dataStatistics.getValue()*100.0f;
                            }
                        }
                        aqiHistoryDataInterface.onGetHumidityValues(values);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }
}
