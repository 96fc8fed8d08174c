package com.velravik.sdk.platform.entity.cloud;

import com.velravik.sdk.platform.constant.cloud.ServiceRecordType;
import com.velravik.sdk.platform.constant.cloud.ServiceType;
import com.velravik.sdk.platform.constant.cloud.UseType;

import java.io.Serializable;

/**
 * One cloud storage plan bought for a device channel. Times are epoch milliseconds; an expire time
 * of -1 means the channel has no plan, -2 a plan without end. cycleDays is how many days of records
 * the plan keeps, cycleState the state of its recurring payment.
 */
public class UserCloudInfo implements Serializable {
    private final String id;
    private final String deviceId;
    private final int channel;
    private final ServiceType serviceType;
    private final ServiceRecordType serviceRecordType;
    private final UseType useType;
    private final long expireTime;
    private final long createTime;
    private final String orderId;
    private final int cycleDays;
    private final int cycleState;

    public UserCloudInfo(String id, String deviceId, int channel, ServiceType serviceType,
                         ServiceRecordType serviceRecordType, UseType useType, long expireTime,
                         long createTime, String orderId, int cycleDays, int cycleState) {
        this.id = id;
        this.deviceId = deviceId;
        this.channel = channel;
        this.serviceType = serviceType;
        this.serviceRecordType = serviceRecordType;
        this.useType = useType;
        this.expireTime = expireTime;
        this.createTime = createTime;
        this.orderId = orderId;
        this.cycleDays = cycleDays;
        this.cycleState = cycleState;
    }

    public String getId() {
        return id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getChannel() {
        return channel;
    }

    public ServiceType getServiceType() {
        return serviceType;
    }

    public ServiceRecordType getServiceRecordType() {
        return serviceRecordType;
    }

    public UseType getUseType() {
        return useType;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getCycleDays() {
        return cycleDays;
    }

    public int getCycleState() {
        return cycleState;
    }
}
