/*
 * Holds firmware change details read from a JSON object. parse copies each of five known keys into
 * a nullable field and the getters expose them, with the message id reported as -1 when it is
 * absent.
 */
package com.garmin.health;

import org.json.JSONException;
import org.json.JSONObject;

final class FirmwareChangeInfo {
	private Long messageId = null;
	private String partNumber = null;
	private String fromVersion = null;
	private String toVersion = null;
	private String changeDetail = null;
	private static final String MESSAGE_ID_KEY = "messageId";
	private static final String PART_NUMBER_KEY = "partNumber";
	private static final String FROM_VERSION_KEY = "fromVersion";
	private static final String TO_VERSION_KEY = "toVersion";
	private static final String CHANGE_DETAIL_KEY = "changeDetail";

	public String getChangeDetail() {
		return this.changeDetail;
	}

	/**
	 * A field is overwritten only when its key is present with a non-null value. A second parse
	 * therefore keeps earlier values for keys it lacks, and a null json changes nothing. A value
	 * of the wrong type makes getLong or getString throw JSONException.
	 */
	public void parse(JSONObject json) throws JSONException {
		if (json != null) {
			if (!json.isNull("messageId")) {
				this.messageId = json.getLong("messageId");
			}

			if (!json.isNull("partNumber")) {
				this.partNumber = json.getString("partNumber");
			}

			if (!json.isNull("fromVersion")) {
				this.fromVersion = json.getString("fromVersion");
			}

			if (!json.isNull("toVersion")) {
				this.toVersion = json.getString("toVersion");
			}

			if (!json.isNull("changeDetail")) {
				this.changeDetail = json.getString("changeDetail");
			}
		}

	}

	public FirmwareChangeInfo() {
	}

	public String getFromVersion() {
		return this.fromVersion;
	}

	public long getMessageId() {
		// The id is unboxed only after hasMessageId succeeds, so an absent id yields -1 instead of
		// throwing.
		return this.hasMessageId() ? this.messageId : -1L;
	}

	public String getPartNumber() {
		return this.partNumber;
	}

	public String getToVersion() {
		return this.toVersion;
	}

	public boolean hasMessageId() {
		return this.messageId != null;
	}
}
