package com.garmin.health;

import java.util.ArrayList;

/**
 * Values of one FIT field. Values are kept raw, as they are encoded: whole numbers as Long,
 * float32/float64 as Double, strings as String. Scale and offset are applied only by the
 * Double/Float getters and when a Float or Double is set on a whole-number field.
 */
public abstract class BaseSample {
	protected ArrayList<Object> values = new ArrayList<Object>();

	protected BaseSample() {
	}

	/**
	 * Copies the values (not their list) of other; a null other gives no values.
	 */
	protected BaseSample(BaseSample other) {
		if (other != null) {
			values = new ArrayList<Object>(other.values);
		}
	}

	public abstract String getName();

	public abstract String getUnits();

	/**
	 * The base type code the field is encoded with (0x00 enum ... 0x90 uint64z).
	 */
	public abstract int getSize();

	public abstract double getScale();

	public abstract double getOffset();

	public abstract MessageDefinition getSubFieldAt(int index);

	public abstract MessageDefinition getSubField(String subFieldName);

	public int getNumValues() {
		return values.size();
	}

	/**
	 * Raw value at index, or null when the index holds no value.
	 */
	public Object getValue(int index) {
		if (index < 0 || index >= values.size()) {
			return null;
		}
		return values.get(index);
	}

	public Object getRawValue(int index) {
		return getValue(index);
	}

	public void addRawValue(Object value) {
		values.add(normalize(value));
	}

	/**
	 * Stores value at index, filling any gap before it with nulls (written as invalid). A Float
	 * or Double set on a whole-number field is turned into its raw value with the scale and offset
	 * of the subfield at subFieldIndex, or of the field itself.
	 */
	public void setValue(int index, Object value, int subFieldIndex) {
		Object raw = normalize(value);
		if (raw instanceof Double && !FitTypes.isFloat(getSize()) && !FitTypes.isString(getSize())) {
			double scale = scaleOf(subFieldIndex);
			double offset = offsetOf(subFieldIndex);
			raw = Long.valueOf(Math.round((((Double) raw).doubleValue() + offset) * scale));
		}
		while (values.size() <= index) {
			values.add(null);
		}
		values.set(index, raw);
	}

	public void setValue(int index, Object value) {
		setValue(index, value, 0xFFFF);
	}

	public Long getLongValue(int index, int subFieldIndex) {
		Object value = getValue(index);
		if (value instanceof Number) {
			return Long.valueOf(((Number) value).longValue());
		}
		if (value instanceof String) {
			try {
				return Long.valueOf((String) value);
			} catch (NumberFormatException e) {
				return null;
			}
		}
		return null;
	}

	public Integer getIntegerValue(int index, int subFieldIndex) {
		Long value = getLongValue(index, subFieldIndex);
		return value == null ? null : Integer.valueOf(value.intValue());
	}

	public Short getShortValue(int index, int subFieldIndex) {
		Long value = getLongValue(index, subFieldIndex);
		return value == null ? null : Short.valueOf(value.shortValue());
	}

	public Byte getByteValue(int index, int subFieldIndex) {
		Long value = getLongValue(index, subFieldIndex);
		return value == null ? null : Byte.valueOf(value.byteValue());
	}

	/**
	 * The value with scale and offset applied: raw / scale - offset.
	 */
	public Double getDoubleValue(int index, int subFieldIndex) {
		Object value = getValue(index);
		if (!(value instanceof Number)) {
			return null;
		}
		double raw = ((Number) value).doubleValue();
		return Double.valueOf(raw / scaleOf(subFieldIndex) - offsetOf(subFieldIndex));
	}

	public Float getFloatValue(int index, int subFieldIndex) {
		Double value = getDoubleValue(index, subFieldIndex);
		return value == null ? null : Float.valueOf(value.floatValue());
	}

	public String getStringValue(int index, int subFieldIndex) {
		Object value = getValue(index);
		return value == null ? null : value.toString();
	}

	private double scaleOf(int subFieldIndex) {
		MessageDefinition subField = getSubFieldAt(subFieldIndex);
		double scale = subField != null ? subField.scale : getScale();
		return scale == 0.0 ? 1.0 : scale;
	}

	private double offsetOf(int subFieldIndex) {
		MessageDefinition subField = getSubFieldAt(subFieldIndex);
		return subField != null ? subField.offset : getOffset();
	}

	private static Object normalize(Object value) {
		if (value instanceof Float || value instanceof Double) {
			return Double.valueOf(((Number) value).doubleValue());
		}
		if (value instanceof Number) {
			return Long.valueOf(((Number) value).longValue());
		}
		if (value instanceof Boolean) {
			return Long.valueOf(((Boolean) value).booleanValue() ? 1L : 0L);
		}
		if (value instanceof Bool) {
			return Long.valueOf(((Bool) value).value);
		}
		if (value instanceof DateTime) {
			return ((DateTime) value).getSeconds();
		}
		return value;
	}
}
