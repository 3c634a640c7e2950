package com.garmin.health;

/**
 * One component of a FIT field: a run of bits of the field's value that stands for another
 * field of the same message.
 */
public class ComponentDefinition {
    /** Number of the field the bits stand for. */
    protected int fieldNum;
    /** True when the target field adds up successive values (it rolls over at 2^bits). */
    protected boolean accumulate;
    /** Width in bits. */
    protected int bits;
    protected double scale;
    protected double offset;

    public ComponentDefinition(int fieldNum, boolean accumulate, int bits, double scale, double offset) {
        this.fieldNum = fieldNum;
        this.accumulate = accumulate;
        this.bits = bits;
        this.scale = scale;
        this.offset = offset;
    }

    public int getFieldNum() {
        return fieldNum;
    }

    public boolean isAccumulated() {
        return accumulate;
    }

    public int getBits() {
        return bits;
    }

    public double getScale() {
        return scale;
    }

    public double getOffset() {
        return offset;
    }
}
