/*
 * Contract for a message that exposes a timestamp, a Short value, a data payload and a data
 * holder, each readable and settable.
 */
package com.garmin.health;

public interface TimestampedMessage {
	DataPayload getDataPayload();
	DataHolder getDataHolder();

	void setDataHolder( DataHolder holder );

	void setTimestamp( DateTime date );

	void setDataPayload( DataPayload payload );
	void setValue( Short value );

	Short getValue();
	DateTime getTimestamp();
}
