package com.garmin.health;

import java.io.ByteArrayOutputStream;

/**
 * Helper class for writing message logs
*/
public class MessageLogWriter extends MessageLogWriterBase implements MessageListener {
	/**
	 * Writes one table row per message. Column names are "<message>.<field>", with "[units]"
	 * appended when formatted units are non-empty, for example "record.heart_rate[bpm]".
	 */
	@Override
	public void writeMessage(MessageDefinition message)
	{
		String messageGroup = message.getName();
		// If unknown messages are hidden and this message is unknown, just return
		if (messageGroup.equals("unknown") && hideUnknownData) {
			return;
		}

		if (preprocessMessages) {
			message.preprocess();
		}

		// Clearing first stops fields missing from this message from keeping values written for
		// the previous message of the same name.
		if (clearPreviousValues)
		{
			clearMessageFields(message);
		}

		for (ProfileField field : message.getFields())
		{
			// If unknown fields are hidden and this field is unknown, skip it
			if (hideUnknownData && field.getName().equals("unknown")) {
				continue;
			}
			String fieldName;
			String value;

			// The active subfield decides which name, units and value are used for this field.
			int subfield = message.getActiveSubFieldIndex(field.getNumber());
			value = null;

			// Message 217, field 2: the value is the upper-case name of the field it references
			if (resolveReferencedFieldNames && message.getNumber() == 217 && field.getNumber() == 2) {
				FieldReferenceMessage referenceMessage = new FieldReferenceMessage(message);
				Integer serDevProtId1 = referenceMessage.getReferencedMessageNumber();
				Short serDevProtId2 = referenceMessage.getReferencedFieldNumber();
				if (serDevProtId1 != null && serDevProtId2 != null) {
					value = MessageFactory.createField(serDevProtId1.intValue(), serDevProtId2.shortValue()).getName().toUpperCase();
				}
			}

			// Normal formatting applies unless the referenced-name lookup above produced a value.
			if (value == null) {
				value = formatValue(field, subfield);
			}

			fieldName = messageGroup + "." + field.getSubFieldName(subfield);
			String units = formatUnits(field.getSubFieldUnits(subfield), field.getType().name());

			if (!units.isEmpty()) {
				fieldName = fieldName + "[" + units + "]";
			}

			table.set(fieldName, value);
		}

		// write developer fields
		for (DeviceSample developerField : message.getDeveloperFields())
		{
			// If unknown fields are hidden and this field is unknown, skip it
			if (!developerField.isValid() && hideUnknownData) {
				continue;
			}
			String fieldName;

			String value = formatValue(developerField, 0xFFFF);

			// Developer columns are named "<message>.developer.<code>.<name>", for example
			// "record.developer.3.power".
			fieldName = messageGroup + ".developer." + (int) developerField.getCode() + "." + developerField.getName();
			String desc = formatDescription(developerField.getDescription());

			if (desc != null && !desc.isEmpty())
			{
					fieldName = fieldName + "[" + desc + "]";
			}

			table.set(fieldName, value);
		}

		// The row is written only after every regular and developer field has been set.
		table.writeRow();
	}

	public void clearMessageFields(MessageDefinition message)
	{
		String mesgName = message.getName();
		for (String field : table.getColumns())
		{
			// The column prefix before the first '.' is the message name. Every column set by
			// writeMessage contains a dot.
			if (field.substring(0, field.indexOf(".")).equals(mesgName))
			{
				table.set(field, "");
			}
		}
	}

	public void setLength(int length)
	{
		table.setLength(length);
	}

	public MessageLogWriter(ByteArrayOutputStream byteArrayOutputStream) {
		super(byteArrayOutputStream);
	}
}
