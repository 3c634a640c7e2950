package com.garmin.health;

import java.util.Locale;

/**
 * Notification service subscription message.
 */
public class NotificationSubscriptionMessage {

	public static final int MESSAGE_ID = 5036;
	public static int getTypeId() {
		return 1;
	}

	private static final int FLAG_0 = 0;
	private static final int FLAG_1 = 1;
	private static final int FLAG_1_ALT = 1;
	private static final int FLAG_1_ALT2 = 1;
	private static final int FLAG_1_ALT3 = 1;
	private static final int FLAG_2 = 2;
	private static final int FLAG_2_ALT = 2;
	private static final int FLAG_2_ALT2 = 2;
	private static final int FLAG_4 = 4;
	private static final int FLAG_8 = 8;
	private static final int FLAG_16 = 16;
	private static final int FLAG_32 = 32;
	private static final int FLAG_32_ALT = 32;

	final private byte[] payload;

	/**
	 * Indicative values for the intent indicators, consumers of the internal logic should derive the actual values from this enum as in "intentIndicatorValue.ordinal()",
	 * when setting the intent value using setIntentIndicator(intentIndicatorValue)
	 */
	public enum IntentIndicator {
		UNSUBSCRIBE,
		SUBSCRIBE
	}
	
	private static final byte DEFAULT_FLAGS = FLAG_0;

	public void setIntentIndicator(IntentIndicator intent) {
		IntentIndicator local = (intent == null) ? IntentIndicator.UNSUBSCRIBE : intent;
		this.payload[0] = (byte) local.ordinal();
	}
	
	public byte getFlags() {
		byte flags = DEFAULT_FLAGS;
		if (payload.length > 1) {
			flags = payload[1];
		}
		return flags;
	}

	public NotificationSubscriptionMessage(final byte[] data) {
		this.payload = data;
		// read both header bytes so that a missing or empty payload fails here
		getFlags();
		getIntentIndicator();
	}

	/* Getters */

	/**
	 * Returns the raw intent indicator value, this value should be compared with the ordinals of {@link IntentIndicator#UNSUBSCRIBE} and {@link IntentIndicator#SUBSCRIBE}.
	 *
	 * @return 0x00 if the client unsubscribes
	 */
	public byte getIntentIndicator() {
		return payload[0];
	}

	/**
	 * Used to figure out if the phone wants to get raw sms replies
	 * @return true if raw sms replies can be sent
	 */
	public boolean wantsRawSmsReply() {
		return (getFlags() & 1) == 1;
	}

	/**
	 * Returns whether the client wants to "subscribe" to a given feed, or "unsubscribe" from it
	 * @return true if this is a subscribe request, false if it's an unsubscribe
	 */
	public boolean isSubscribe() {
		return IntentIndicator.SUBSCRIBE.ordinal() == getIntentIndicator();
	}

	@Annotations.NonNull
	@Override
	public String toString() {
		return String.format(Locale.getDefault(), "[notification service subscription] msg id: %1$d, length: %2$d, intent indicator: %3$s (%4$s), Feature Flag: %5$s wants raw sms reply(%6$s)",
				MESSAGE_ID, payload.length, getIntentIndicator(), (isSubscribe() ? IntentIndicator.SUBSCRIBE : IntentIndicator.UNSUBSCRIBE).name(), getFlags(), (wantsRawSmsReply() ? RawSmsAvailability.AVAILABLE : RawSmsAvailability.UNAVAILABLE).name());
	}

	public enum RawSmsAvailability {
		UNAVAILABLE,
		AVAILABLE
	}
}
