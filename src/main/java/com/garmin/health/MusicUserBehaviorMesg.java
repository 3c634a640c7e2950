/*
 * Typed view of FIT message 292 layered on FitMessage. The static block registers every field's
 * profile in MESG_INFO, and every accessor passes a field number, a value index and 65535 to the
 * inherited get and set helpers. Fields backed by enums are stored as short codes, decoded on read
 * through the enum's fromValue or fromCode and encoded on write from its value or code. Address,
 * ciq_app_id, hp_name and music_provider hold several values each, so they get count, indexed and
 * whole-array accessors.
 */
package com.garmin.health;

public class MusicUserBehaviorMesg extends FitMessage {
    public static final int FIELD_ADDRESS = 10;
    public static final int FIELD_CHECKSUM = 252;
    public static final int FIELD_CIQ_APP_ID = 7;
    public static final int FIELD_HEADPHONE_PAIRING_ENTRY_POINT = 4;
    public static final int FIELD_HP_NAME = 9;
    public static final int FIELD_MUSIC_CATEGORY = 5;
    public static final int FIELD_MUSIC_ENTRY_POINT = 3;
    public static final int FIELD_MUSIC_EVENT = 0;
    public static final int FIELD_MUSIC_OPTION_ENTRY_POINT = 11;
    public static final int FIELD_MUSIC_POPUP = 1;
    public static final int FIELD_MUSIC_PROVIDER = 6;
    public static final int FIELD_MUSIC_SOURCE = 2;
    public static final int FIELD_MUSIC_SOURCE_ENTRY_POINT = 12;
    public static final int FIELD_MUSIC_STORAGE = 13;
    public static final int FIELD_NUM_SONGS = 8;
    public static final int FIELD_PAD = 251;
    public static final int FIELD_TIMESTAMP = 253;
    /**
     * MESG_INFO is filled once, in the static block below, when the class is first initialized.
     */
    protected static final FitMessage MESG_INFO = new FitMessage("music_user_behavior", 292);

    static {
        // The second ProfileField argument is the field number and matches the FIELD_ constants
        // above; each field here uses 1.0 and 0.0 for the two numeric arguments after the
        // base-type byte.
        MESG_INFO.addField(new ProfileField("timestamp", 253, 134, 1.0, 0.0, "", false, FitTypes.BaseType.DATE_TIME));
        MESG_INFO.addField(new ProfileField("music_event", 0, 140, 1.0, 0.0, "", false, FitTypes.BaseType.MUSIC_EVENT));
        MESG_INFO.addField(new ProfileField("music_popup", 1, 0, 1.0, 0.0, "", false, FitTypes.BaseType.MUSIC_POPUP));
        MESG_INFO.addField(new ProfileField("music_source", 2, 0, 1.0, 0.0, "", false, FitTypes.BaseType.MUSIC_SOURCE));
        MESG_INFO.addField(new ProfileField("music_entry_point", 3, 0, 1.0, 0.0, "", false, FitTypes.BaseType.MUSIC_ENTRY_POINT));
        MESG_INFO.addField(new ProfileField("headphone_pairing_entry_point", 4, 0, 1.0, 0.0, "", false, FitTypes.BaseType.HEADPHONE_PAIRING_ENTRY_POINT));
        MESG_INFO.addField(new ProfileField("music_category", 5, 0, 1.0, 0.0, "", false, FitTypes.BaseType.MUSIC_CATEGORY));
        MESG_INFO.addField(new ProfileField("music_provider", 6, 7, 1.0, 0.0, "", false, FitTypes.BaseType.STRING));
        MESG_INFO.addField(new ProfileField("ciq_app_id", 7, 2, 1.0, 0.0, "", false, FitTypes.BaseType.UINT8));
        MESG_INFO.addField(new ProfileField("num_songs", 8, 134, 1.0, 0.0, "", false, FitTypes.BaseType.UINT32));
        MESG_INFO.addField(new ProfileField("hp_name", 9, 7, 1.0, 0.0, "", false, FitTypes.BaseType.STRING));
        MESG_INFO.addField(new ProfileField("address", 10, 2, 1.0, 0.0, "", false, FitTypes.BaseType.UINT8));
        MESG_INFO.addField(new ProfileField("music_option_entry_point", 11, 0, 1.0, 0.0, "", false, FitTypes.BaseType.MUSIC_OPTION_ENTRY_POINT));
        MESG_INFO.addField(new ProfileField("music_source_entry_point", 12, 0, 1.0, 0.0, "", false, FitTypes.BaseType.MUSIC_SOURCE_ENTRY_POINT));
        MESG_INFO.addField(new ProfileField("music_storage", 13, 134, 1.0, 0.0, "", false, FitTypes.BaseType.UINT32));
        MESG_INFO.addField(new ProfileField("checksum", 252, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM));
        MESG_INFO.addField(new ProfileField("pad", 251, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
    }

    /**
     * Builds a new message through MessageFactory for number 292; the FitMessage constructor below
     * wraps a message that already exists.
     */
    public MusicUserBehaviorMesg() {
        super(MessageFactory.create(292));
    }

    public int getAddressCount() {
        // Counts the values stored under field 10; it pairs with getAddressAt, whose index should
        // be below this count.
        return getNumFieldValues(10, 65535);
    }

    public Short[] getAddresses() {
        return getFieldShortValues(10, 65535);
    }

    /**
     * Reads one element of the multi-value address field, chosen by index.
     */
    public Short getAddressAt(int index) {
        return getFieldShortValue(10, index, 65535);
    }

    public Short getChecksum() {
        return getFieldShortValue(252, 0, 65535);
    }

    public int getCiqAppIdCount() {
        return getNumFieldValues(7, 65535);
    }

    public Short getCiqAppId(int index) {
        return getFieldShortValue(7, index, 65535);
    }

    public Short[] getCiqAppIds() {
        return getFieldShortValues(7, 65535);
    }

    public HeadphonePairingEntryPoint getHeadphonePairingEntryPoint() {
        // An absent field yields null here rather than an enum constant; the other enum getters
        // follow the same pattern.
        Short value = getFieldShortValue(4, 0, 65535);
        if (value == null) {
            return null;
        }
        return HeadphonePairingEntryPoint.fromValue(value);
    }

    public int getHpNameCount() {
        return getNumFieldValues(9, 65535);
    }

    public String getHpName(int index) {
        return getFieldStringValue(9, index, 65535);
    }

    public String[] getHpNames() {
        return getFieldStringValues(9, 65535);
    }

    public MusicCategory getMusicCategory() {
        Short value = getFieldShortValue(5, 0, 65535);
        if (value == null) {
            return null;
        }
        return MusicCategory.fromValue(value);
    }

    /**
     * Field 3 is decoded with ShortcutType.fromCode, not with an enum named after the field.
     */
    public ShortcutType getMusicEntryPoint() {
        Short code = getFieldShortValue(3, 0, 65535);
        if (code == null) {
            return null;
        }
        return ShortcutType.fromCode(code);
    }

    /**
     * Field 0 is profiled with base type MUSIC_EVENT but is returned as a raw Long without enum
     * decoding.
     */
    public Long getMusicEvent() {
        return getFieldLongValue(0, 0, 65535);
    }

    public MusicOptionEntryPoint getMusicOptionEntryPoint() {
        Short value = getFieldShortValue(11, 0, 65535);
        if (value == null) {
            return null;
        }
        return MusicOptionEntryPoint.fromValue(value);
    }

    public Byte getPad() {
        return getFieldByteValue(251, 0, 65535);
    }

    public int getMusicProviderCount() {
        return getNumFieldValues(6, 65535);
    }

    public String getMusicProvider(int index) {
        return getFieldStringValue(6, index, 65535);
    }

    public String[] getMusicProviders() {
        return getFieldStringValues(6, 65535);
    }

    public Long getNumSongs() {
        return getFieldLongValue(8, 0, 65535);
    }

    /**
     * Field 1 (music_popup) is decoded as a MusicSyncStep.
     */
    public MusicSyncStep getMusicPopup() {
        Short code = getFieldShortValue(1, 0, 65535);
        if (code == null) {
            return null;
        }
        return MusicSyncStep.fromCode(code);
    }

    public Long getMusicStorage() {
        return getFieldLongValue(13, 0, 65535);
    }

    public MusicSource getMusicSource() {
        Short code = getFieldShortValue(2, 0, 65535);
        if (code == null) {
            return null;
        }
        return MusicSource.fromCode(code);
    }

    public MusicSourceEntryPoint getMusicSourceEntryPoint() {
        Short value = getFieldShortValue(12, 0, 65535);
        if (value == null) {
            return null;
        }
        return MusicSourceEntryPoint.fromValue(value);
    }

    /**
     * The stored long for field 253 goes through toDateTime from the base class.
     */
    public DateTime getTimestamp() {
        return toDateTime(getFieldLongValue(253, 0, 65535));
    }

    /**
     * Wraps an existing FitMessage, for example one produced by decoding, so these typed accessors
     * can read it.
     */
    public MusicUserBehaviorMesg(FitMessage fitMessage) {
        super(fitMessage);
    }

    public void setChecksum(Short checksum) {
        setFieldValue(252, 0, checksum, 65535);
    }

    /**
     * Writes one element of the multi-value field at the given index; single-value setters always
     * use index 0.
     */
    public void setAddress(int index, Short address) {
        setFieldValue(10, index, address, 65535);
    }

    public void setCiqAppId(int index, Short ciqAppId) {
        setFieldValue(7, index, ciqAppId, 65535);
    }

    public void setHeadphonePairingEntryPoint(HeadphonePairingEntryPoint headphonePairingEntryPoint) {
        // The enum's value is read directly, so a null argument throws NullPointerException; every
        // enum setter in this class behaves the same way.
        setFieldValue(4, 0, Short.valueOf(headphonePairingEntryPoint.value), 65535);
    }

    public void setHpName(int index, String hpName) {
        setFieldValue(9, index, hpName, 65535);
    }

    public void setMusicCategory(MusicCategory musicCategory) {
        setFieldValue(5, 0, Short.valueOf(musicCategory.value), 65535);
    }

    public void setMusicEntryPoint(ShortcutType musicEntryPoint) {
        setFieldValue(3, 0, Short.valueOf(musicEntryPoint.code), 65535);
    }

    /**
     * Stored as a raw Long, mirroring getMusicEvent.
     */
    public void setMusicEvent(Long musicEvent) {
        setFieldValue(0, 0, musicEvent, 65535);
    }

    public void setMusicOptionEntryPoint(MusicOptionEntryPoint musicOptionEntryPoint) {
        setFieldValue(11, 0, Short.valueOf(musicOptionEntryPoint.value), 65535);
    }

    public void setPad(Byte pad) {
        setFieldValue(251, 0, pad, 65535);
    }

    public void setMusicProvider(int index, String provider) {
        setFieldValue(6, index, provider, 65535);
    }

    public void setNumSongs(Long numSongs) {
        setFieldValue(8, 0, numSongs, 65535);
    }

    public void setMusicPopup(MusicSyncStep musicPopup) {
        setFieldValue(1, 0, Short.valueOf(musicPopup.code), 65535);
    }

    public void setMusicStorage(Long musicStorage) {
        setFieldValue(13, 0, musicStorage, 65535);
    }

    public void setMusicSource(MusicSource musicSource) {
        setFieldValue(2, 0, Short.valueOf(musicSource.code), 65535);
    }

    public void setMusicSourceEntryPoint(MusicSourceEntryPoint musicSourceEntryPoint) {
        setFieldValue(12, 0, Short.valueOf(musicSourceEntryPoint.value), 65535);
    }

    /**
     * Stores timestamp.getTimestamp(), the counterpart of toDateTime in getTimestamp; a null
     * DateTime throws NullPointerException.
     */
    public void setTimestamp(DateTime timestamp) {
        setFieldValue(253, 0, timestamp.getTimestamp(), 65535);
    }
}
