package com.garmin.health;

import android.text.TextUtils;

/**
 * Builds debug tags for objects.
 */
public class ObjectTags {
	/**
	 * A null address leaves the MAC part out of the tag.
	 */
	private final static String DEFAULT_MAC_ADDRESS = null;
	/**
	 * Only ids of 0 or more are printed, so -1 leaves the id part out.
	 */
	private final static long DEFAULT_DEVICE_ID = -1;

	/**
	 * Create debug tag for an object
	 *
	 * @param tagPrefix tag prefix
	 * @param objTag    tag name
	 * @param obj       object for which the tag is needed
	 * @return a label that contains:
	 * <pre>
	 * tagPrefix + objTag + '@' + objectHashCode
	 * </pre>
	 */
	public static String buildTag(String tagPrefix, String objTag, Object obj) {
		return buildTag(tagPrefix, objTag, obj, DEFAULT_MAC_ADDRESS, DEFAULT_DEVICE_ID);
	}

	/**
	 * Create debug tag for an object
	 *
	 * @param tagPrefix              tag prefix
	 * @param objTag                 tag name
	 * @param obj                    object for which the tag is needed
	 * @param remoteDeviceMacAddress MAC Address of a device
	 * @return a label that contains:
	 * <pre>
	 * tagPrefix + objTag + '@' + objectHashCode + ' [' + remoteDeviceMacAddress ']'
	 * </pre>
	 */
	public static String buildTag(String tagPrefix, String objTag, Object obj, String remoteDeviceMacAddress) {
		return buildTag(tagPrefix, objTag, obj, remoteDeviceMacAddress, DEFAULT_DEVICE_ID);
	}


	/**
	 * Create debug tag for an object
	 *
	 * @param tagPrefix      tag prefix
	 * @param objTag         tag name
	 * @param obj            object for which the tag is needed
	 * @param remoteDeviceId id of a device
	 * @return a label that contains:
	 * <pre>
	 * tagPrefix + objTag + '@' + objectHashCode + ' [' remoteDeviceId ']'
	 * </pre>
	 */
	public static String buildTag(String tagPrefix, String objTag, Object obj, long remoteDeviceId) {
		return buildTag(tagPrefix, objTag, obj, DEFAULT_MAC_ADDRESS, remoteDeviceId);
	}


	/**
	 * Create debug tag for an object
	 *
	 * @param tagPrefix              tag prefix
	 * @param objTag                 tag name
	 * @param obj                    object for which the tag is needed
	 * @param remoteDeviceMacAddress MAC Address of a device
	 * @param remoteDeviceId         id of a device
	 * @return a label that contains:
	 * <pre>
	 * tagPrefix + objTag + '@' + objectHashCode + ' [' + remoteDeviceMacAddress + '/' + remoteDeviceId ']'
	 * </pre>
	 */
	public static String buildTag(String tagPrefix, String objTag, Object obj,
																String remoteDeviceMacAddress, long remoteDeviceId) {
		// A null tagPrefix or obj throws here or on the hashCode call.
		StringBuilder sb = new StringBuilder(tagPrefix);
		sb.append(objTag);
		// The int hash is widened to long first, so 255 gives "@ff" but -1 gives
		// "@ffffffffffffffff".
		sb.append("@").append(Long.toHexString(obj.hashCode()));

		// The bracketed part appears only when at least one of the MAC address and the id is
		// present.
		if (!TextUtils.isEmpty(remoteDeviceMacAddress) || remoteDeviceId > -1) {
			String slash = "";

			// The slash is added only when both are present. For example, prefix "P", tag "O",
			// hash 255, MAC "m" and id 3 give "PO@ff [m/3]".
			if (!TextUtils.isEmpty(remoteDeviceMacAddress) && remoteDeviceId > -1) {
				slash = "/";
			}

			sb.append(" [");

			if (!TextUtils.isEmpty(remoteDeviceMacAddress)) {
				sb.append(remoteDeviceMacAddress);
			}

			sb.append(slash);

			if (remoteDeviceId > -1)
				sb.append(remoteDeviceId);

			sb.append("]");
		}

		return sb.toString();
	}
}
