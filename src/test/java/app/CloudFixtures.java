package app;

import com.google.gson.JsonObject;

/** Cloud plans and cloud records of devices in the platform stand-in (fields: see ServerState). */
public final class CloudFixtures {
    private CloudFixtures() {
    }

    /** A plan in use on channel 1 of the device, ending at expireTime, keeping 7 days of records. */
    public static JsonObject plan(StandInRule standIn, String deviceId, long expireTime) {
        JsonObject plan = new JsonObject();
        plan.addProperty("id", standIn.state().cloudPlans.size() + 1);
        plan.addProperty("device_id", deviceId);
        plan.addProperty("chan_no", 1);
        plan.addProperty("service_type", 1);
        plan.addProperty("service_record_type", 1);
        plan.addProperty("use_type", 1);
        plan.addProperty("expire_time", expireTime);
        plan.addProperty("create_time", System.currentTimeMillis() - 86400000L);
        plan.addProperty("cycle_days", 7);
        synchronized (standIn.state()) {
            standIn.state().cloudPlans.add(plan);
        }
        return plan;
    }

    /** A plan record of channel 1 of the device. */
    public static JsonObject record(StandInRule standIn, String deviceId, long start, long length) {
        JsonObject record = new JsonObject();
        record.addProperty("device_id", deviceId);
        record.addProperty("chan_no", 1);
        record.addProperty("start_time", start);
        record.addProperty("length", length);
        record.addProperty("record_type", 1);
        synchronized (standIn.state()) {
            standIn.state().cloudRecords.add(record);
        }
        return record;
    }
}
