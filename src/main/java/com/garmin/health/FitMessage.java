package com.garmin.health;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * A FIT message: a global message number and the fields that hold values. A message made with
 * (name, num) is a profile: it lists every field the message type may carry, in the order they
 * were added (code reads profile.fields.get(i) by that order). A message made from another holds
 * copies of that message's fields that have values; fields are looked up in the profile of its
 * number (MessageFactory) when they are first set.
 */
public class FitMessage {
    public static final int SUBFIELD_INDEX_MAIN_FIELD = 0xFFFF;
    public static final int SUBFIELD_INDEX_ACTIVE_SUBFIELD = 0xFFFE;

    protected String name;
    protected int num;
    /** Local message type (0 to 15) this message is written under. */
    public int localNum = 0;
    protected final ArrayList<ProfileField> fields = new ArrayList<ProfileField>();

    public FitMessage(String name, int num) {
        this.name = name;
        this.num = num;
    }

    /**
     * Copies name, number, local number and the fields with values (a copy of a profile has no
     * fields). A null other gives an "unknown" message with number 0xFFFF.
     */
    public FitMessage(FitMessage other) {
        if (other == null) {
            this.name = "unknown";
            this.num = 0xFFFF;
            return;
        }
        this.name = other.name;
        this.num = other.num;
        this.localNum = other.localNum;
        for (ProfileField field : other.fields) {
            if (field.getNumValues() > 0) {
                fields.add(new ProfileField(field));
            }
        }
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public int getLocalNum() {
        return localNum;
    }

    public void setLocalNum(int localNum) {
        if (localNum < 0 || localNum > 15) {
            throw new HealthRuntimeException("Invalid local message number " + localNum);
        }
        this.localNum = localNum;
    }

    public void addField(ProfileField field) {
        fields.add(field);
    }

    public int getNumFields() {
        return fields.size();
    }

    public ArrayList<ProfileField> getFields() {
        return fields;
    }

    public ProfileField getField(int fieldNum) {
        for (ProfileField field : fields) {
            if (field.getNumber() == fieldNum) {
                return field;
            }
        }
        return null;
    }

    public ProfileField getField(String fieldName) {
        for (ProfileField field : fields) {
            if (field.getName().equals(fieldName)) {
                return field;
            }
        }
        return null;
    }

    public boolean hasField(int fieldNum) {
        return getField(fieldNum) != null;
    }

    public void removeField(ProfileField field) {
        fields.remove(field);
    }

    /**
     * The field's number of values, or 0 when the field is not set.
     */
    public int getNumFieldValues(int fieldNum, int subFieldIndex) {
        ProfileField field = getField(fieldNum);
        return field == null ? 0 : field.getNumValues();
    }

    public int getNumFieldValues(int fieldNum) {
        return getNumFieldValues(fieldNum, SUBFIELD_INDEX_MAIN_FIELD);
    }

    /**
     * Sets the value at index of the field; a field this message does not hold yet is copied from
     * the profile (or made as an unknown byte field when the profile does not list it). A null
     * value removes nothing and stores null, which is written as the invalid value.
     */
    public void setFieldValue(int fieldNum, int index, Object value, int subFieldIndex) {
        ProfileField field = getField(fieldNum);
        if (field == null) {
            ProfileField profileField = MessageFactory.getProfileField(num, fieldNum);
            field = profileField != null
                    ? new ProfileField(profileField)
                    : new ProfileField("unknown", fieldNum, FitTypes.BYTE, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE);
            field.values.clear();
            fields.add(field);
        }
        field.setValue(index, value, resolveSubField(field, subFieldIndex));
    }

    public void setFieldValue(int fieldNum, Object value) {
        setFieldValue(fieldNum, 0, value, SUBFIELD_INDEX_MAIN_FIELD);
    }

    public void setFieldValue(int fieldNum, int index, Object value) {
        setFieldValue(fieldNum, index, value, SUBFIELD_INDEX_MAIN_FIELD);
    }

    /**
     * Takes over each field of message that holds values, in place of this message's field of
     * the same number, so this message holds the latest value of every field seen.
     */
    public void addMessage(FitMessage message) {
        for (ProfileField field : message.fields) {
            if (field.getNumValues() > 0) {
                removeField(getField(field.getNumber()));
                fields.add(new ProfileField(field));
            }
        }
    }

    public Object getFieldValue(int fieldNum, int index, int subFieldIndex) {
        ProfileField field = getField(fieldNum);
        return field == null ? null : field.getValue(index);
    }

    public Object getFieldValue(int fieldNum) {
        return getFieldValue(fieldNum, 0, SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Byte getFieldByteValue(int fieldNum, int index, int subFieldIndex) {
        ProfileField field = getField(fieldNum);
        return field == null ? null : field.getByteValue(index, resolveSubField(field, subFieldIndex));
    }

    public Short getFieldShortValue(int fieldNum, int index, int subFieldIndex) {
        ProfileField field = getField(fieldNum);
        return field == null ? null : field.getShortValue(index, resolveSubField(field, subFieldIndex));
    }

    public Integer getFieldIntegerValue(int fieldNum, int index, int subFieldIndex) {
        ProfileField field = getField(fieldNum);
        return field == null ? null : field.getIntegerValue(index, resolveSubField(field, subFieldIndex));
    }

    public Long getFieldLongValue(int fieldNum, int index, int subFieldIndex) {
        ProfileField field = getField(fieldNum);
        return field == null ? null : field.getLongValue(index, resolveSubField(field, subFieldIndex));
    }

    public Float getFieldFloatValue(int fieldNum, int index, int subFieldIndex) {
        ProfileField field = getField(fieldNum);
        return field == null ? null : field.getFloatValue(index, resolveSubField(field, subFieldIndex));
    }

    public Double getFieldDoubleValue(int fieldNum, int index, int subFieldIndex) {
        ProfileField field = getField(fieldNum);
        return field == null ? null : field.getDoubleValue(index, resolveSubField(field, subFieldIndex));
    }

    public String getFieldStringValue(int fieldNum, int index, int subFieldIndex) {
        ProfileField field = getField(fieldNum);
        return field == null ? null : field.getStringValue(index, resolveSubField(field, subFieldIndex));
    }

    /** All values of the field, or null when the field is not set. */
    public Byte[] getFieldByteValues(int fieldNum, int subFieldIndex) {
        int n = getNumFieldValues(fieldNum, subFieldIndex);
        if (n == 0) {
            return null;
        }
        Byte[] result = new Byte[n];
        for (int i = 0; i < n; i++) {
            result[i] = getFieldByteValue(fieldNum, i, subFieldIndex);
        }
        return result;
    }

    public Short[] getFieldShortValues(int fieldNum, int subFieldIndex) {
        int n = getNumFieldValues(fieldNum, subFieldIndex);
        if (n == 0) {
            return null;
        }
        Short[] result = new Short[n];
        for (int i = 0; i < n; i++) {
            result[i] = getFieldShortValue(fieldNum, i, subFieldIndex);
        }
        return result;
    }

    public Integer[] getFieldIntegerValues(int fieldNum, int subFieldIndex) {
        int n = getNumFieldValues(fieldNum, subFieldIndex);
        if (n == 0) {
            return null;
        }
        Integer[] result = new Integer[n];
        for (int i = 0; i < n; i++) {
            result[i] = getFieldIntegerValue(fieldNum, i, subFieldIndex);
        }
        return result;
    }

    public Long[] getFieldLongValues(int fieldNum, int subFieldIndex) {
        int n = getNumFieldValues(fieldNum, subFieldIndex);
        if (n == 0) {
            return null;
        }
        Long[] result = new Long[n];
        for (int i = 0; i < n; i++) {
            result[i] = getFieldLongValue(fieldNum, i, subFieldIndex);
        }
        return result;
    }

    public Float[] getFieldFloatValues(int fieldNum, int subFieldIndex) {
        int n = getNumFieldValues(fieldNum, subFieldIndex);
        if (n == 0) {
            return null;
        }
        Float[] result = new Float[n];
        for (int i = 0; i < n; i++) {
            result[i] = getFieldFloatValue(fieldNum, i, subFieldIndex);
        }
        return result;
    }

    public Double[] getFieldDoubleValues(int fieldNum, int subFieldIndex) {
        int n = getNumFieldValues(fieldNum, subFieldIndex);
        if (n == 0) {
            return null;
        }
        Double[] result = new Double[n];
        for (int i = 0; i < n; i++) {
            result[i] = getFieldDoubleValue(fieldNum, i, subFieldIndex);
        }
        return result;
    }

    public String[] getFieldStringValues(int fieldNum, int subFieldIndex) {
        int n = getNumFieldValues(fieldNum, subFieldIndex);
        if (n == 0) {
            return null;
        }
        String[] result = new String[n];
        for (int i = 0; i < n; i++) {
            result[i] = getFieldStringValue(fieldNum, i, subFieldIndex);
        }
        return result;
    }

    // The message classes were written against several spellings of the same accessors.

    public void setField(int fieldNum, int index, Object value, int subFieldIndex) { setFieldValue(fieldNum, index, value, subFieldIndex); }

    public void setValue(int fieldNum, int index, Object value, int subFieldIndex) { setFieldValue(fieldNum, index, value, subFieldIndex); }

    public Byte getFieldByte(int fieldNum, int index, int subFieldIndex) { return getFieldByteValue(fieldNum, index, subFieldIndex); }

    public Byte getByteValue(int fieldNum, int index, int subFieldIndex) { return getFieldByteValue(fieldNum, index, subFieldIndex); }

    public Byte getByte(int fieldNum, int index, int subFieldIndex) { return getFieldByteValue(fieldNum, index, subFieldIndex); }

    public Short getFieldShort(int fieldNum, int index, int subFieldIndex) { return getFieldShortValue(fieldNum, index, subFieldIndex); }

    public Short getShortValue(int fieldNum, int index, int subFieldIndex) { return getFieldShortValue(fieldNum, index, subFieldIndex); }

    public Short getShort(int fieldNum, int index, int subFieldIndex) { return getFieldShortValue(fieldNum, index, subFieldIndex); }

    public Integer getIntegerFieldValue(int fieldNum, int index, int subFieldIndex) { return getFieldIntegerValue(fieldNum, index, subFieldIndex); }

    public Integer getIntegerValue(int fieldNum, int index, int subFieldIndex) { return getFieldIntegerValue(fieldNum, index, subFieldIndex); }

    public Integer getInteger(int fieldNum, int index, int subFieldIndex) { return getFieldIntegerValue(fieldNum, index, subFieldIndex); }

    public Long getFieldLong(int fieldNum, int index, int subFieldIndex) { return getFieldLongValue(fieldNum, index, subFieldIndex); }

    public Long getLongValue(int fieldNum, int index, int subFieldIndex) { return getFieldLongValue(fieldNum, index, subFieldIndex); }

    public Long getLong(int fieldNum, int index, int subFieldIndex) { return getFieldLongValue(fieldNum, index, subFieldIndex); }

    public Long getRawValue(int fieldNum, int index, int subFieldIndex) { return getFieldLongValue(fieldNum, index, subFieldIndex); }

    public Float getFloatValue(int fieldNum, int index, int subFieldIndex) { return getFieldFloatValue(fieldNum, index, subFieldIndex); }

    public Float getFloat(int fieldNum, int index, int subFieldIndex) { return getFieldFloatValue(fieldNum, index, subFieldIndex); }

    public String getString(int fieldNum, int index, int subFieldIndex) { return getFieldStringValue(fieldNum, index, subFieldIndex); }

    public int getArraySize(int fieldNum, int subFieldIndex) { return getNumFieldValues(fieldNum, subFieldIndex); }

    /** FIT date_time seconds as a DateTime; null stays null. */
    protected DateTime toDateTime(Object seconds) {
        return seconds instanceof Number ? new DateTime(((Number) seconds).longValue()) : null;
    }

    protected DateTime timestampToDateTime(Object seconds) {
        return toDateTime(seconds);
    }

    /**
     * 0xFFFE picks the first subfield whose conditions this message meets (main field when none
     * does); other indexes pass through.
     */
    private int resolveSubField(ProfileField field, int subFieldIndex) {
        if (subFieldIndex != SUBFIELD_INDEX_ACTIVE_SUBFIELD) {
            return subFieldIndex;
        }
        for (int i = 0; i < field.subFields.size(); i++) {
            if (field.subFields.get(i).matches(this)) {
                return i;
            }
        }
        return SUBFIELD_INDEX_MAIN_FIELD;
    }

    /**
     * Writes this message as a data record laid out by def: the record header (local number),
     * then each defined field's values, little-endian, padded with the invalid value.
     */
    public void write(OutputStream out, LocalMessageDefinition def) {
        try {
            out.write(def.localNum & 0x0F);
            for (LocalMessageDefinition.FieldEntry entry : def.fieldEntries) {
                ProfileField field = getField(entry.num);
                writeFieldValues(out, field, entry.size, entry.type);
            }
        } catch (IOException e) {
            throw new HealthRuntimeException(e);
        }
    }

    /**
     * Bytes the field's values take: strings as UTF-8 with a terminating zero, other types as
     * value count times the type size.
     */
    static int encodedSize(ProfileField field) {
        int type = field.getSize();
        if (FitTypes.isString(type)) {
            int size = 0;
            for (int i = 0; i < field.getNumValues(); i++) {
                Object value = field.getValue(i);
                size += (value == null ? "" : value.toString()).getBytes(java.nio.charset.StandardCharsets.UTF_8).length + 1;
            }
            return Math.min(Math.max(size, 1), 255);
        }
        return Math.min(field.getNumValues() * FitTypes.sizeOf(type), 255);
    }

    private static void writeFieldValues(OutputStream out, ProfileField field, int size, int type) throws IOException {
        byte[] bytes = new byte[size];
        int typeSize = FitTypes.sizeOf(type);
        int pos = 0;
        if (FitTypes.isString(type)) {
            // strings: the remaining bytes stay zero
            for (int i = 0; field != null && i < field.getNumValues() && pos < size; i++) {
                Object value = field.getValue(i);
                byte[] text = (value == null ? "" : value.toString()).getBytes(java.nio.charset.StandardCharsets.UTF_8);
                int n = Math.min(text.length, size - pos - 1);
                System.arraycopy(text, 0, bytes, pos, Math.max(n, 0));
                pos += Math.max(n, 0) + 1;
            }
            out.write(bytes);
            return;
        }
        int index = 0;
        while (pos + typeSize <= size) {
            Object value = field == null ? null : field.getValue(index);
            long bits;
            if (value == null || !(value instanceof Number)) {
                bits = FitTypes.invalidOf(type);
            } else if (FitTypes.isFloat(type)) {
                double d = ((Number) value).doubleValue();
                bits = typeSize == 4 ? (Float.floatToIntBits((float) d) & 0xFFFFFFFFL) : Double.doubleToLongBits(d);
            } else if (value instanceof Double) {
                bits = Math.round(((Double) value).doubleValue());
            } else {
                bits = ((Number) value).longValue();
            }
            for (int b = 0; b < typeSize; b++) {
                bytes[pos++] = (byte) (bits >> (8 * b));
            }
            index++;
        }
        // leftover bytes of an odd size stay as the invalid byte value
        while (pos < size) {
            bytes[pos++] = (byte) FitTypes.invalidOf(type);
        }
        out.write(bytes);
    }
}
