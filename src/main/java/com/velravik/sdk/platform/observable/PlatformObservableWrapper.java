package com.velravik.sdk.platform.observable;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.errorcode.ErrorCodeUtil;
import com.velravik.sdk.platform.base.BaseRequest;
import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.throwable.PlatformApiError;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import rx.Observable;

/**
 * Turns the Observable of a platform reply into one of its result: a reply with a non-zero code
 * becomes a {@link PlatformApiError} (an invalid token also tells the screens: "token.expired"),
 * any other is handed to the result class's constructor.
 * Subclass it anonymously ({@code new PlatformObservableWrapper<R, S>(...) {}}) so that the two
 * type arguments can be read at runtime.
 */
public abstract class PlatformObservableWrapper<R extends BaseResponse, S extends PlatformApiResult<R>> {
    private final Observable<R> observable;
    private final BaseRequest request;
    private final boolean checkParameters;

    /**
     * @param checkParameters when true, a request whose verifyParameters() fails is not sent and
     *                        ends in a PlatformApiError
     */
    public PlatformObservableWrapper(Observable<R> observable, BaseRequest request, boolean checkParameters) {
        this.observable = observable;
        this.request = request;
        this.checkParameters = checkParameters;
    }

    public Observable<S> get() {
        if (checkParameters && request != null && !request.verifyParameters()) {
            return Observable.error(new PlatformApiError(ErrorCodeUtil.ERROR_PARAMETERS,
                    describe(ErrorCodeUtil.ERROR_PARAMETERS, null)));
        }
        return observable.flatMap(response -> {
            if (response == null) {
                return Observable.error(new PlatformApiError(ErrorCodeUtil.ERROR_EMPTY_RESPONSE,
                        describe(ErrorCodeUtil.ERROR_EMPTY_RESPONSE, null)));
            }
            if (!response.isSuccess()) {
                if (response.code == ErrorCodeUtil.ERROR_TOKEN_INVALID) {
                    // The screen in front asks the user to log in again (TokenExpiredReceiver).
                    LocalBroadcastManager.getInstance(Velravik.get().getBuilder().getContext())
                            .sendBroadcast(new Intent("com.velravik.video.token.expired"));
                }
                return Observable.error(new PlatformApiError(response.code, describe(response.code, response.msg)));
            }
            return Observable.just(createResult(response));
        });
    }

    private static String describe(int code, String serverMessage) {
        if (!TextUtils.isEmpty(serverMessage)) {
            return serverMessage;
        }
        Context context = Velravik.get().getBuilder().getContext();
        return ErrorCodeUtil.getPlatformErrorCodeDescription(context, code);
    }

    @SuppressWarnings("unchecked")
    private S createResult(R response) {
        Type superclass = getClass().getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            throw new IllegalStateException("PlatformObservableWrapper must be subclassed with its type arguments");
        }
        Type[] args = ((ParameterizedType) superclass).getActualTypeArguments();
        Class<R> responseClass = (Class<R>) rawClass(args[0]);
        Class<S> resultClass = (Class<S>) rawClass(args[1]);
        try {
            for (Constructor<?> constructor : resultClass.getConstructors()) {
                Class<?>[] params = constructor.getParameterTypes();
                if (params.length == 1 && params[0].isAssignableFrom(responseClass)) {
                    return (S) constructor.newInstance(response);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + resultClass.getName(), e);
        }
        throw new IllegalStateException(resultClass.getName() + " has no constructor taking " + responseClass.getName());
    }

    private static Class<?> rawClass(Type type) {
        return type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType() : (Class<?>) type;
    }
}
