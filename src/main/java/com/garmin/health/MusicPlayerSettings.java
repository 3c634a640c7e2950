package com.garmin.health;

import com.garmin.health.FitTypes.BaseType;

/**
 * @exclude
 */
public class MusicPlayerSettings extends FitMessage {
    /**
     * Each constant must equal the field number in the matching ProfileField in the static
     * block.
     */
    public static final int MUSIC_SOURCE_FIELD = 0;
    public static final int MUSIC_SOURCE_DATA_FIELD = 1;
    public static final int CHANNEL_TYPE_FIELD = 2;
    public static final int CHECKSUM_FIELD = 252;
    public static final int PAD_FIELD = 251;
    protected static final FitMessage PROFILE;

    static {
        // 242 must match the number passed to MessageFactory.createMessage in the no-argument
        // constructor.
        PROFILE = new FitMessage("music_player_settings", 242);
        PROFILE.addField(new ProfileField("music_source", 0, 0,
                1.0D, 0.0D, "", false, BaseType.MUSIC_SOURCE));
        // music_source_data is written and read by index, so it may hold several values.
        PROFILE.addField(new ProfileField("music_source_data", 1, 2,
                1.0D, 0.0D, "", false, BaseType.UINT8));
        PROFILE.addField(new ProfileField("channel_type", 2, 0,
                1.0D, 0.0D, "", false, BaseType.MUSIC_CHANNELS));
        PROFILE.addField(new ProfileField("checksum", 252, 2,
                1.0D, 0.0D, "", false, BaseType.CHECKSUM));
        PROFILE.addField(new ProfileField("pad", 251, 13,
                1.0D, 0.0D, "", false, BaseType.BYTE));
    }

    public MusicPlayerSettings() {
        super(MessageFactory.create(242));
    }

    public MusicPlayerSettings(final FitMessage mesg) {
        super(mesg);
    }

    /**
     *
     * @param musicSource
     *        Music Source field
     */
    public void setMusicSource(final MusicSource musicSource) {
        // This reads musicSource.code, so a null argument throws NullPointerException before
        // anything is stored.
        setFieldValue(MUSIC_SOURCE_FIELD, 0, Short.valueOf(musicSource.code), 65535);
    }

    /**
     *
     * @param musicSourceData
     *        Music Source Data field
     */
    public void setMusicSourceDataAt(int index, final Short musicSourceData) {
        // index selects the element within music_source_data. Every other setter here always uses
        // index 0.
        setFieldValue(MUSIC_SOURCE_DATA_FIELD, index, musicSourceData, 65535);
    }

    /**
     *
     * @param channelType
     *        Channel Type field
     */
    public void setChannelType(final AudioChannelMode channelType) {
        setFieldValue(CHANNEL_TYPE_FIELD, 0, Short.valueOf(channelType.code), 65535);
    }

    /**
     *
     * @param pad
     *        Pad Byte field
     */
    public void setPad(final Byte pad) {
        setFieldValue(PAD_FIELD, 0, pad, 65535);
    }

    /**
     *
     * @param checksum
     *        Checksum field
     */
    public void setChecksum(final Short checksum) {
        setFieldValue(CHECKSUM_FIELD, 0, checksum, 65535);
    }

    /**
     *
     * @return Channel Type field value, or null if it is invalid
     */
    public AudioChannelMode getChannelType() {
        final Short value = getFieldShortValue(CHANNEL_TYPE_FIELD, 0, 65535);
        // Null only when the field is absent. Unknown codes are left to AudioChannelMode.fromCode.
        return (value != null) ? AudioChannelMode.fromCode(value) : null;
    }

    /**
     *
     * @return Checksum field value, or null if it is invalid
     */
    public Short getChecksum() {
        return getFieldShortValue(CHECKSUM_FIELD, 0, 65535);
    }

    /**
     *
     * @return Music Source field value, or null if it is invalid
     */
    public MusicSource getMusicSource() {
        final Short value = getFieldShortValue(MUSIC_SOURCE_FIELD, 0, 65535);
        // Same rule as getChannelType: an absent field gives null, and any present code goes to
        // MusicSource.fromCode.
        return (value != null) ? MusicSource.fromCode(value) : null;
    }

    /**
     *
     * @return Music Source Data field values, or null if they are invalid
     */
    public Short[] getMusicSourceDataArray() {
        // Returns all elements at once. getMusicSourceDataSize gives how many there are.
        return getFieldShortValues(MUSIC_SOURCE_DATA_FIELD, 65535);
    }

    /**
     *
     * @return Music Source Data field array size
     */
    public int getMusicSourceDataSize() {
        return getNumFieldValues(MUSIC_SOURCE_DATA_FIELD, 65535);
    }

    /**
     *
     * @return Pad Byte field value, or null if it is invalid
     */
    public Byte getPad() {
        return getFieldByteValue(PAD_FIELD, 0, 65535);
    }

    /**
     *
     * @param index
     *        Index for where to get the Music Source Data field value, or null if it is invalid
     */
    public Short getMusicSourceDataAt(int index) {
        return getFieldShortValue(MUSIC_SOURCE_DATA_FIELD, index, 65535);
    }
}
