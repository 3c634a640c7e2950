package com.garmin.health;

/**
 * Body composition values that BodyCompositionCalculator fills in; ratios are fractions of the
 * body weight (0..1).
 */
public class BodyInfo {
    public double fatRatio;
    public double waterRatio;
    public double muscleMass;
    public double bmi;
    public double visceralFat;

    /**
     * Arguments come in field order.
     */
    public BodyInfo(double fatRatio, double waterRatio, double muscleMass, double bmi, double visceralFat) {
        this.fatRatio = fatRatio;
        this.waterRatio = waterRatio;
        this.muscleMass = muscleMass;
        this.bmi = bmi;
        this.visceralFat = visceralFat;
    }
}
