package com.velravik.sdk.iotdevice.func.constraint;

/**
 * The range of a number argument: min to max in steps of stepLength.
 */
public class DoubleArgValue {
    private final double minVal;
    private final double maxVal;
    private final double stepLength;

    public DoubleArgValue(double minVal, double maxVal, double stepLength) {
        this.minVal = minVal;
        this.maxVal = maxVal;
        this.stepLength = stepLength;
    }

    public double getMinVal() {
        return minVal;
    }

    public double getMaxVal() {
        return maxVal;
    }

    public double getStepLength() {
        return stepLength;
    }
}
