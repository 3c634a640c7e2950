package com.garmin.health;

import java.util.ArrayList;

/**
 * Class definition for profile fields.
 */
public class ProfileField extends BaseSample{
	protected String name;
	protected int fieldNumber;
	protected int size;
	private FitTypes.BaseType type;
	protected double scale;
	protected double offset;
	protected String units;
	protected boolean hidden;
	protected ArrayList<ComponentDefinition> components;
	protected ArrayList<MessageDefinition> subFields;
	private boolean flagged;

	/**
	 * A copy shares the components and subFields lists with other, so a change to either list
	 * shows in both fields.
	 */
	public ProfileField(ProfileField other) {
		super(other);
		// A null source gives a placeholder field: named "unknown", number 0xFF, size 0, ENUM
		// type, scale 1.0, offset 0.0 and empty lists.
		if(other == null) {
			this.name = "unknown";
			this.fieldNumber = 0xFF;
			this.size = 0;
			this.type = FitTypes.BaseType.ENUM;
			this.scale = 1.0;
			this.offset = 0.0;
			this.units = "";
			this.hidden = false;
			this.values = new ArrayList();
			this.components = new ArrayList();
			this.subFields = new ArrayList();
			this.flagged = false;
		} else {
			name = other.name;
			fieldNumber = other.fieldNumber;
			size = other.size;
			type = other.type;
			scale = other.scale;
			offset = other.offset;
			units = other.units;
			hidden = other.hidden;
			components = other.components;
			subFields = other.subFields;
			flagged = other.flagged;
		}
	}


	/**
	 * Constructor for a ProfileField
	 * @param name name
	 * @param fieldNumber field number
	 * @param size base type code (0x00 enum ... 0x90 uint64z)
	 * @param scale scale factor
	 * @param offset offset
	 * @param units units
	 * @param hidden true if hidden
	 * @param type field type
	 */
	public ProfileField(String name, int fieldNumber, int size, double scale, double offset, String units, boolean hidden, FitTypes.BaseType type) {
		// New fields start unflagged with empty component and subfield lists.
		this.name = name;
		this.fieldNumber = fieldNumber;
		this.size = size;
		this.type = type;
		this.scale = scale;
		this.offset = offset;
		this.units = units;
		this.hidden = hidden;
		components = new ArrayList<ComponentDefinition>();
		subFields = new ArrayList<MessageDefinition>();
		flagged = false;
	}


	/**
	 * Get the field units
	 * @return units
	 */
	@Override
	public String getUnits() {
		return units;
	}


	/**
	 * Check if field is hidden
	 * @return true if hidden
	 */
	public boolean isHidden() {
		return hidden;
	}


	/**
	 * Check if field is flagged
	 @return true if flagged
	 */
	public boolean isFlagged() {
		return flagged;
	}


	/**
	 * Set the field flagged status
	 @param flagged true to flag the field
	 */
	public void setFlagged(boolean flagged) {
		// The flag is carried over by the copy constructor.
		this.flagged = flagged;
	}


	/**
	 * Get the field type
	 * @return field type
	 */
	public FitTypes.BaseType getType() {
		return type;
	}


	/**
	 * Get the field base type code
	 * @return base type code
	 */
	@Override
	public int getSize() {
		return size;
	}


	/**
	 * Get the field scale
	 * @return scale
	 */
	@Override
	public double getScale() {
		return scale;
	}


	/**
	 * Get the field offset
	 * @return offset
	 */
	@Override
	public double getOffset() {
		return offset;
	}


	/**
	 * Get the field name
	 * @return the name
	 */
	@Override
	public String getName() {
		return name;
	}


	/**
	 * Get the field's global number
	 * @return global number
	 */
	public int getNumber() {
		return fieldNumber;
	}


	/**
	 * Given a subfield index get the corresponding field's subfield
	 * @param index field index
	 * @return MessageDefinition
	 */
	@Override
	public MessageDefinition getSubFieldAt(int index) {
		// Out-of-range indexes, including negative ones, return null instead of throwing.
		if(index < 0 || index >= subFields.size()) {
			return null;
		}
		return subFields.get(index);
	}


	/**
	 * Given a subfield name get the corresponding field's subfield
	 * @param subFieldName sub field name
	 * @return MessageDefinition
	 */
	@Override
	public MessageDefinition getSubField(String subFieldName) {
		// Linear search; the first subfield with a matching name wins, and no match returns null.
		for(int i = 0; i < subFields.size(); i++) {
			if(subFields.get(i).name.equals(subFieldName)) {
				return subFields.get(i);
			}
		}
		return null;
	}

}
