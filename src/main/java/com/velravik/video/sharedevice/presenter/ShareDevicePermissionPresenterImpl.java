/*
 * Fetches share permissions by product class and hands the view one permission list for each
 * device that has a product type. The server's map also updates the shared
 * ProductPermissionManager before the lists are built. Unlike the other presenters, this one holds
 * the view through a strong reference and only checks it for null.
 */
package com.velravik.video.sharedevice.presenter;

import android.content.Context;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.result.v5.deviceinfo.GetDevClassPermissionResult;
import com.velravik.sdk.sharepermission.DevSharePermission;
import com.velravik.sdk.sharepermission.ProductPermissionManager;
import com.velravik.video.sharedevice.view.ShareDevicePermissionViewInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ShareDevicePermissionPresenterImpl {
    private Context mContext;
    private ShareDevicePermissionViewInterface mIView;

    public ShareDevicePermissionPresenterImpl(Context context, ShareDevicePermissionViewInterface IView) {
        this.mContext = context;
        this.mIView = IView;
    }

    public void getDevicesPermissions(List<Device> deviceList) {
        //产品种类列表
        final ArrayList<ProductType> productTypes = new ArrayList<>();
        Device device;
        if (deviceList != null) {
            // Only each device's first product type is used and devices without one are skipped,
            // so productTypes can be shorter than deviceList and can repeat a type.
            for (int i = 0; i < deviceList.size(); i++) {
                device = deviceList.get(i);
                List<ProductType> deviceTypes = device.getProductTypes();
                if (deviceTypes != null && deviceTypes.size() > 0) {
                    productTypes.add(device.getProductTypes().get(0));
                }
            }
        }

        Velravik.get().getDeviceInfoService().getDevClassPermission(1, productTypes)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetDevClassPermissionResult>() {
                    @Override
                    public void call(GetDevClassPermissionResult getDevClassPermissionResult) {
                        Map<ProductType, List<DevSharePermission>> map = getDevClassPermissionResult.getSharePermissionMap();
                        // The manager is updated even when there is no view to notify.
                        ProductPermissionManager.getInstance().updateProductPermission(map);
                        if (mIView != null) {
                            //获得的权限列表
                            List<List<DevSharePermission>> permissionLists = new ArrayList<>();
                            // The output stays aligned with productTypes: position i holds the
                            // permissions for the i-th device that had a type. Example: devices
                            // [camera, no type, camera] give two lists, both for camera.
                            for(ProductType productType : productTypes){
                                List<DevSharePermission> permissionList = map.get(productType);
                                if(permissionList != null){
                                    List<DevSharePermission> devSharePermissions = new ArrayList<>();
                                    DevSharePermission devSharePermission;
                                    for(int i = 0; i < permissionList.size(); i++){
                                        devSharePermission = permissionList.get(i);
                                        // The view receives what getNewObj returns, not the
                                        // entries held in the server map.
                                        devSharePermissions.add(devSharePermission.getNewObj());
                                    }
                                    permissionLists.add(devSharePermissions);
                                }else{
                                    // A type missing from the map still gets an empty list, so
                                    // later positions do not shift.
                                    permissionLists.add( new ArrayList<DevSharePermission>());
                                }
                            }
                            mIView.onGetDevicesPermissionSuccess(permissionLists);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (mIView != null) {
                            // The view gets no error detail.
                            mIView.onGetDevicesPermissionFailed();
                        }
                    }
                });
    }
}
