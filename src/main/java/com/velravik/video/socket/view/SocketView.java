package com.velravik.video.socket.view;

import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.constant.device.PowerStatus;
import com.velravik.sdk.platform.constant.device.ProductType;

import java.util.List;

/**
 * The page of a smart socket or switch.
 */
public interface SocketView {
    void onGetProductType(ProductType productType);

    /**
     * The device has one outlet (switch).
     */
    void showSingleItemView();

    /**
     * The device has several outlets (switches).
     */
    void showManyItemView();

    void showLoading();

    void hideLoading();

    void onError(String error);

    void onGetOnlineType(OnlineType onlineType);

    void showTitle(String title);

    /**
     * The 1-based numbers of the outlets (switches), whose states are in the cached device.
     */
    void onGetSubItemPowerStatus(List<Integer> subItemIds);

    void supportTimeTask(boolean support);

    void onGetDeviceIsMine(boolean isMine);

    void onGetChiefPowerStatus(PowerStatus status);
}
