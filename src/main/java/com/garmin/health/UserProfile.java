/*
 * Mutable holder for a user's sex, age, height, weight and resistance, all kept in public fields.
 */
package com.garmin.health;

public class UserProfile {
    public int age;
    public float height;
    public int resistance;
    public int sex;
    public float weight;

    /**
     * The parameters come in the order sex, age, height, weight, resistance, which differs from
     * the order the fields are declared in.
     */
    public UserProfile(int Sex, int Age, float Height, float Weight, int Resistance) {
        this.sex = Sex;
        this.age = Age;
        this.height = Height;
        this.weight = Weight;
        this.resistance = Resistance;
    }
}
