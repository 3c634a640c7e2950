package com.garmin.health;

/**
 * Payload of the reply to a {@link NotificationSubscriptionMessage}: the subscription status
 * followed by the request's intent indicator and flags, echoed back.
 */
public class SubscriptionResponse {

	public enum SubscriptionStatus {
		SUCCESSFUL(0);

		public final byte value;

		SubscriptionStatus(int value) {
			this.value = (byte) value;
		}
	}

	private SubscriptionStatus status = SubscriptionStatus.SUCCESSFUL;
	private byte requestType;
	private byte requestFlags;

	public void setStatus(SubscriptionStatus status) {
		this.status = status;
	}

	public void setRequestType(byte requestType) {
		this.requestType = requestType;
	}

	public void setRequestFlags(byte requestFlags) {
		this.requestFlags = requestFlags;
	}

	public byte[] getPayload() {
		return new byte[]{status.value, requestType, requestFlags};
	}
}
