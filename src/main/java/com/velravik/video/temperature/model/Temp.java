package com.velravik.video.temperature.model;

import java.util.HashMap;
import java.util.Map;

/**
 * A set-point range of a thermostat and where each of its values sits on the dial: the values
 * from min to max in steps of step, spread evenly over the dial's arc (SWEEP degrees from
 * START_DEGREE, canvas angles, clockwise from three o'clock). The tables are made once, from the
 * range given to the constructor; current may change freely.
 */
public class Temp {
    public static final float START_DEGREE = 135f;
    public static final float SWEEP = 270f;

    public float current;
    public float min;
    public float max;
    public float step;
    /**
     * Degrees between two neighbouring values.
     */
    public float degreeStep;
    /**
     * The values, ascending.
     */
    public float[] tempValues;
    /**
     * The angle of each value, same order.
     */
    public float[] angleDegrees;
    public Map<Float, Float> angleDegree2TempValue = new HashMap<>();
    public Map<Float, Float> tempValue2AngleDegree = new HashMap<>();

    public Temp(float current, float min, float max, float step) {
        this.current = current;
        this.min = min;
        this.max = max;
        this.step = step;
        int count = step > 0 && max > min ? Math.round((max - min) / step) + 1 : 1;
        degreeStep = count > 1 ? SWEEP / (count - 1) : 0;
        tempValues = new float[count];
        angleDegrees = new float[count];
        for (int i = 0; i < count; i++) {
            // Rounded to hundredths, so the same value made from another range is the same key.
            tempValues[i] = Math.round((min + i * step) * 100) / 100f;
            angleDegrees[i] = START_DEGREE + i * degreeStep;
            angleDegree2TempValue.put(angleDegrees[i], tempValues[i]);
            tempValue2AngleDegree.put(tempValues[i], angleDegrees[i]);
        }
    }
}
