/*
 * Immutable record of one entity attribute change sent to subscribed devices; both constructors
 * turn a null value into an empty byte array, so value is never null.
 */
package com.garmin.android.music;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class EntityUpdate {

	public final int entityId;
	public final int attributeId;
	public final int updateFlags;
	@NonNull
	public final byte[] value;

	public EntityUpdate(int entityId, int attributeId, int updateFlags, @Nullable String value) {
		this.entityId = entityId;
		this.attributeId = attributeId;
		this.updateFlags = updateFlags;
		// String.getBytes() with no argument encodes with the platform default charset.
		this.value = value != null ? value.getBytes() : new byte[]{};
	}

	public EntityUpdate(int entityId, int attributeId, int updateFlags, @Nullable byte[] value) {
		this.entityId = entityId;
		this.attributeId = attributeId;
		this.updateFlags = updateFlags;
		this.value = value != null ? value : new byte[]{};
	}
}
