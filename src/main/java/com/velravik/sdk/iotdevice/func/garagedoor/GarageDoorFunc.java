package com.velravik.sdk.iotdevice.func.garagedoor;

import com.google.gson.JsonObject;
import com.velravik.sdk.iotdevice.func.base.BaseFunc;
import com.velravik.sdk.iotdevice.func.base.NotSupportFuncException;
import com.velravik.sdk.iotdevice.func.garagedoor.result.BaseGarageDoorResult;
import com.velravik.sdk.iotdevice.func.garagedoor.result.ControlGarageDoorResult;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.throwable.PlatformApiError;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The garage door opener: one command moves the door, opening a closed door and closing an open
 * one. Results reach the handler on the main thread.
 */
public class GarageDoorFunc extends BaseFunc {
    /** onFailed code: the device is not a garage door, or does not take the command. */
    public static final int ERROR_NOT_SUPPORT = -2001;
    /** onFailed code: the command failed without a platform error code. */
    public static final int ERROR_UNKNOWN = -2000;

    private static final String CONTROL_GARAGE_DOOR = "CONTROL_GARAGE_DOOR";

    public interface GarageDoorHandler {
        void onSuccess(BaseGarageDoorResult baseGarageDoorResult);

        /**
         * @param errorCode the platform's error code, or one of ERROR_NOT_SUPPORT and ERROR_UNKNOWN
         */
        void onFailed(int errorCode);
    }

    public GarageDoorFunc() {
        super(new String[]{CONTROL_GARAGE_DOOR}, ProductType.VISUAL_GARAGE_DOOR);
    }

    /** The handler gets a ControlGarageDoorResult on success. */
    public void controlGarageDoor(final int requestId, final GarageDoorHandler handler) {
        send(requestId, CONTROL_GARAGE_DOOR, new JsonObject())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject body) {
                        handler.onSuccess(new ControlGarageDoorResult(requestId,
                                field(body, "door_open").getAsBoolean()));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof PlatformApiError) {
                            handler.onFailed(((PlatformApiError) throwable).getPlatformErrorCode());
                        } else if (throwable instanceof NotSupportFuncException) {
                            handler.onFailed(ERROR_NOT_SUPPORT);
                        } else {
                            handler.onFailed(ERROR_UNKNOWN);
                        }
                    }
                });
    }
}
