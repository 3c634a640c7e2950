/*
 * Describes a message or field by name, number, scale, offset and units, and holds a list of value
 * conditions and a list of subfield definitions. matches tests a FitMessage against the conditions
 * through the inner ValueMatcher, and addCondition and addSubField grow the two lists after
 * construction. The copy constructor shares both lists with its source.
 */
package com.garmin.health;

import java.util.ArrayList;

public class MessageDefinition {

    protected String name;
    protected int number;
    protected double scale;
    protected double offset;
    protected String units;
    private ArrayList<ValueMatcher> conditions;
    protected ArrayList<ComponentDefinition> subFields;

    /**
     * A null argument gives defaults: name "unknown", number 0, scale 1.0, offset 0.0, empty units
     * and two empty lists.
     */
    public MessageDefinition(MessageDefinition definition) {
        if (definition == null)
        {
            this.name = "unknown";
            this.number = 0x00;
            this.scale = 1.0;
            this.offset = 0.0;
            this.units = "";
            conditions = new ArrayList<ValueMatcher>();
            subFields = new ArrayList<ComponentDefinition>();
        }
        else
        {
            this.name = definition.name;
            this.number = definition.number;
            this.scale = definition.scale;
            this.offset = definition.offset;
            this.units = definition.units;
            // The lists are shared, not copied, so addCondition or addSubField on the copy also
            // changes the source definition, and the reverse.
            conditions = definition.conditions;
            subFields = definition.subFields;
        }
    }

    public String getName()
    {
        return name;
    }

    public void addCondition(int field, long value)
    {
        conditions.add(new ValueMatcher(field, value));
    }

    public void addSubField(ComponentDefinition field)
    {
        this.subFields.add(field);
    }

    /**
     * Conditions combine as OR: the first matching ValueMatcher returns true. With no conditions
     * the loop never runs, so the result is false.
     */
    public boolean matches(FitMessage m)
    {
        for (ValueMatcher vm:conditions)
        {
            if(vm.matches(m))
            {
                return true;
            }
        }
        return false;
    }

    public class ValueMatcher {

        private int field;
        private long value;

        public ValueMatcher(int field, long value) {
            this.field = field;
            this.value = value;
        }

        /**
         * Returns false when the message lacks the field or its long value is null; otherwise it
         * compares with exact equality, so adding the condition (field 3, value 7) matches only
         * when field 3 reads back exactly 7.
         */
        public boolean matches(FitMessage m) {
            ProfileField f = m.getField(field);
            if (f != null) {
                Long fv = f.getLongValue(0, 65535);
                if (fv != null && fv.longValue() == value) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Instantiates a new Definition.
     *
     * @param name   the name
     * @param number the number
     * @param scale  the scale
     * @param offset the offset
     * @param units  the units
     */
    public MessageDefinition(String name, int number, double scale, double offset, String units) {
        this.name = name;
        this.number = number;
        this.scale = scale;
        this.offset = offset;
        this.units = units;
        conditions = new ArrayList<ValueMatcher>();
        subFields = new ArrayList<ComponentDefinition>();
    }

    /**
     * Gets the number of a message or field.
     *
     * @return the number
     */
    public int getNumber() {
        return number;
    }

    /**
     * Gets the units of a field
     *
     * @return the units
     */
    public String getUnits() {
        return units;
    }
}
