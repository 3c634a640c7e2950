/*
 * Gives typed access to FIT message 184, which has two string fields, a UINT32 duration, and the
 * checksum and pad fields. Each accessor addresses the wrapped FitMessage by field number at index
 * 0, with 65535 as the last argument.
 */
package com.garmin.health;

import com.garmin.health.FitTypes.BaseType;

public class VideoMessage extends FitMessage {
    public static final int URL = 0;
    public static final int HOSTING_PROVIDER = 1;
    public static final int DURATION = 2;
    public static final int CHECKSUM = 252;
    public static final int PAD = 251;
    protected static final FitMessage PROFILE;

    static {
        FitMessage fitMessage = new FitMessage("video", 184);
        PROFILE = fitMessage;
        BaseType baseType = BaseType.STRING;
        // url and hosting_provider share one STRING BaseType local.
        fitMessage.addField(new ProfileField("url", 0, 7, 1.0d, 0.0d, "", false, baseType));
        PROFILE.addField(new ProfileField("hosting_provider", 1, 7, 1.0d, 0.0d, "", false, baseType));
        BaseType baseType2 = BaseType.UINT32;
        // duration is UINT32 in units "ms", so it is read and written as a Long; values up to
        // 4294967295 do not fit in an int.
        PROFILE.addField(new ProfileField("duration", 2, 134, 1.0d, 0.0d, "ms", false, baseType2));
        BaseType baseType3 = BaseType.CHECKSUM;
        PROFILE.addField(new ProfileField("checksum", 252, 2, 1.0d, 0.0d, "", false, baseType3));
        BaseType baseType4 = BaseType.BYTE;
        PROFILE.addField(new ProfileField("pad", 251, 13, 1.0d, 0.0d, "", false, baseType4));
    }

    /**
     * Builds from MessageFactory's layout for 184, matching the PROFILE number.
     */
    public VideoMessage() {
        super(MessageFactory.create(184));
    }

    /**
     * Wraps an existing FitMessage so these typed accessors can be used on it.
     */
    public VideoMessage(FitMessage fitMessage) {
        super(fitMessage);
    }

    public void setUrl(String str) {
        setField(0, 0, str, 65535);
    }

    public void setHostingProvider(String str) {
        setField(1, 0, str, 65535);
    }

    public void setDuration(Long l) {
        setField(2, 0, l, 65535);
    }

    public void setChecksum(Short value) {
        setField(252, 0, value, 65535);
    }

    public void setPad(Byte value) {
        setField(251, 0, value, 65535);
    }

    public String getUrl() {
        return getString(0, 0, 65535);
    }

    public String getHostingProvider() {
        return getString(1, 0, 65535);
    }

    /**
     * Returns the raw millisecond count as a Long; no unit conversion happens here.
     */
    public Long getDuration() {
        return getLong(2, 0, 65535);
    }

    public Short getChecksum() {
        return getShort(252, 0, 65535);
    }

    public Byte getPad() {
        return getByte(251, 0, 65535);
    }
}
