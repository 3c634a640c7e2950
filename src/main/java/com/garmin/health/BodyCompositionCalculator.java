/*
 * Estimates fat ratio, water ratio, muscle mass, BMI and a visceral-fat value from a UserProfile
 * and writes them into a caller-supplied BodyInfo. Each estimator first checks that sex is 0 or 1
 * and that age, height, weight and resistance lie in inclusive ranges. If any check fails, it
 * returns false and leaves BodyInfo untouched. The core value is a fat-free weight derived
 * linearly from height squared, weight, resistance, sex and age. The other outputs are ratios of
 * that value or separate formulas, with clamps applied. The two public methods differ only in the
 * fat-free-weight formula.
 */
package com.garmin.health;

/**
 * Body composition calculator
 */
public class BodyCompositionCalculator {

    // Body Composition constants
    double baseOffset = 17.78;
    double heightSquareFactor = 9.85;
    double weightFactor = 0.3736;
    double energyFactor = 0.0238;
    double genderFactor = 4.292;
    double ageFactor = 0.1531;
    /**
     * These bounds are inclusive limits for the guard: age 1–120, height 0.1–2.9, weight 5–180,
     * resistance 199–2000.
     */
    int minAge = 1;
    int maxAge = 120;
    double minHeight = 0.1;
    double maxHeight = 2.9;
    int minWeight = 5;
    int maxWeight = 180;
    int minEnergy = 199;
    int maxEnergy = 2000;
    /**
     * Sex is also used as a multiplier in the formulas, so a male (1) subtracts the sex term and a
     * female (0) contributes nothing.
     */
    int maleGender = 1;
    int femaleGender = 0;

    /**
     * Calculates Body Composition data
     *
     * @param person      User profile containing age, height, weight and gender
     * @param pBodyInfo   BodyInfo structure that will be populated with BodyComposition calculated data
     * @return true if operation successful false otherwise
     */
    public boolean estimateBodyComposition(UserProfile person, BodyInfo pBodyInfo) {
        double fatFreeWeight;

        // A single out-of-range field skips all computation and yields false; for example, a
        // resistance of 150 fails the check.
        if ((person.sex == maleGender || person.sex == femaleGender)
                && (person.age >= minAge && person.age <= maxAge)
                && (person.height >= minHeight && person.height <= maxHeight)
                && (person.weight >= minWeight && person.weight <= maxWeight)
                && (person.resistance >= minEnergy && person.resistance <= maxEnergy)) {

            // Age 40 takes this younger branch; the visceral-fat split below also uses >40, so
            // both splits agree at 40.
            if (person.age <= 40) {
                // Example: male, age 30, height 1.8, weight 80, resistance 500 gives 19.6 + 31.914
                // + 30 − 10 − 5.4 − 2.58 = 63.534.
                fatFreeWeight = 19.6
                        + person.height * person.height * 9.85
                        + person.weight * 0.375
                        - person.resistance * 0.02
                        - person.sex * 5.4
                        - person.age * 0.086;
            } else {
                fatFreeWeight = 19.6
                        + person.height * person.height * 9.85
                        + person.weight * 0.375
                        - person.resistance * 0.014
                        - person.sex * 6.6
                        - person.age * 0.09;
            }

            // With the example values, 1 − 63.534/80 ≈ 0.206.
            pBodyInfo.fatRatio = 1 - (fatFreeWeight / person.weight);

            // A negative ratio is set to 0.06, and the next check then raises it to 0.07, so any
            // ratio below 0.07 ends at 0.07.
            if (pBodyInfo.fatRatio < 0) {
                pBodyInfo.fatRatio = 0.06;
            }

            if (pBodyInfo.fatRatio >= 0 && pBodyInfo.fatRatio <= 0.07) {
                pBodyInfo.fatRatio = 0.07;
            }

            // Example: 0.73 × 63.534 / 80 ≈ 0.580, which lies inside the 0.2–0.75 clamp applied
            // below.
            pBodyInfo.waterRatio = 0.73 * fatFreeWeight / person.weight;

            if (pBodyInfo.waterRatio < 0.2) {
                pBodyInfo.waterRatio = 0.2;
            }

            if (pBodyInfo.waterRatio > 0.75) {
                pBodyInfo.waterRatio = 0.75;
            }

            // Example: 19.52 + 3.3 + 14.04 − 6.6 − 2.94 = 27.32; this uses height linearly, not
            // squared.
            pBodyInfo.muscleMass = (person.weight * 0.244) + 3.3 + (person.height * 7.8) - (person.sex * 6.6) - (0.098 * person.age);

            // Example: 80 / (1.8 × 1.8) ≈ 24.69.
            pBodyInfo.bmi = person.weight / (person.height * person.height);

            // Females start from a base of 5 and males from 6, and the age coefficient is 0.04
            // above 40 and 0.03 otherwise; the example male gives 6 + 3.177 − 0.9 ≈ 8.28.
            if (person.sex == femaleGender) {
                if (person.age > 40) {
                    pBodyInfo.visceralFat = 5 + (fatFreeWeight * 0.05) - (person.age * 0.04);
                } else {
                    pBodyInfo.visceralFat = 5 + (fatFreeWeight * 0.05) - (person.age * 0.03);
                }
            } else {
                if (person.age > 40) {
                    pBodyInfo.visceralFat = 6 + (fatFreeWeight * 0.05) - (person.age * 0.04);
                } else {
                    pBodyInfo.visceralFat = 6 + (fatFreeWeight * 0.05) - (person.age * 0.03);
                }
            }

            return true;
        }
        return false;
    }

    /**
     * Calculates Body Composition data alternative
     *
     * @param person      User profile containing age, height, weight and gender
     * @param pBodyInfo   BodyInfo structure that will be populated with BodyComposition calculated data
     * @return true if operation successful, false otherwise
     */
    public boolean estimateBodyCompositionAlt(UserProfile person, BodyInfo pBodyInfo) {
        // Applies the same guard, clamps and secondary outputs as estimateBodyComposition, but
        // computes fat-free weight with one formula for all ages.
        double fatFreeWeight;

        if ((person.sex == maleGender || person.sex == femaleGender)
                && (person.age >= minAge && person.age <= maxAge)
                && (person.height >= minHeight && person.height <= maxHeight)
                && (person.weight >= minWeight && person.weight <= maxWeight)
                && (person.resistance >= minEnergy && person.resistance <= maxEnergy)) {

            // With the same example person: 17.78 + 31.914 + 29.888 − 11.9 − 4.292 − 4.593 ≈
            // 58.797, which gives a fat ratio of about 0.265.
            fatFreeWeight = 17.78
                    + person.height * person.height * 9.85
                    + person.weight * 0.3736
                    - person.resistance * 0.0238
                    - person.sex * 4.292
                    - person.age * 0.1531;

            pBodyInfo.fatRatio = 1 - (fatFreeWeight / person.weight);

            if (pBodyInfo.fatRatio < 0) {
                pBodyInfo.fatRatio = 0.06;
            }

            // As in the primary method, a negative ratio becomes 0.06 and then 0.07 here.
            if (pBodyInfo.fatRatio >= 0 && pBodyInfo.fatRatio <= 0.07) {
                pBodyInfo.fatRatio = 0.07;
            }

            pBodyInfo.waterRatio = 0.73 * fatFreeWeight / person.weight;

            if (pBodyInfo.waterRatio < 0.2) {
                pBodyInfo.waterRatio = 0.2;
            }

            if (pBodyInfo.waterRatio > 0.75) {
                pBodyInfo.waterRatio = 0.75;
            }

            // Muscle mass, BMI and visceral fat below do not depend on which fat-free formula was
            // used, except that visceral fat uses fatFreeWeight.
            pBodyInfo.muscleMass = (person.weight * 0.244) + 3.3 + (person.height * 7.8) - (person.sex * 6.6) - (0.098 * person.age);

            pBodyInfo.bmi = person.weight / (person.height * person.height);

            if (person.sex == femaleGender) {
                if (person.age > 40) {
                    pBodyInfo.visceralFat = 5 + (fatFreeWeight * 0.05) - (person.age * 0.04);
                } else {
                    pBodyInfo.visceralFat = 5 + (fatFreeWeight * 0.05) - (person.age * 0.03);
                }
            } else {
                if (person.age > 40) {
                    pBodyInfo.visceralFat = 6 + (fatFreeWeight * 0.05) - (person.age * 0.04);
                } else {
                    pBodyInfo.visceralFat = 6 + (fatFreeWeight * 0.05) - (person.age * 0.03);
                }
            }

            return true;
        }
        return false;
    }

}
