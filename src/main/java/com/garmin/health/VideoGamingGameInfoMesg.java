/*
 * Typed wrapper for FIT message 396 (video_gaming_game_info): the static block describes
 * timestamp, game type, game name, checksum and pad once on videoGamingType, and the accessors
 * move values between a wrapped FitMessage and DateTime, GameMode, String and boxed numbers.
 */
package com.garmin.health;

public class VideoGamingGameInfoMesg extends FitMessage {
    public static final int timestampField = 253;
    public static final int gameTypeField = 0;
    public static final int gameNameField = 1;
    public static final int checksumField = 252;
    public static final int padField = 251;
    protected static final FitMessage videoGamingType = new FitMessage("video_gaming_game_info", 396);

    public VideoGamingGameInfoMesg() {
        super(MessageFactory.create(396));
    }

    static {
        videoGamingType.addField(new ProfileField("timestamp", 253, 134, 1.0, 0.0, "", false, FitTypes.BaseType.DATE_TIME));
        videoGamingType.addField(new ProfileField("game_type", 0, 0, 1.0, 0.0, "", false, FitTypes.BaseType.VIDEO_GAMING_GAME_TYPE));
        videoGamingType.addField(new ProfileField("game_name", 1, 7, 1.0, 0.0, "", false, FitTypes.BaseType.STRING));
        videoGamingType.addField(new ProfileField("checksum", 252, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM));
        videoGamingType.addField(new ProfileField("pad", 251, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
    }

    public VideoGamingGameInfoMesg(FitMessage message) {
        super(message);
    }

    public void setTimestamp(DateTime timestamp) {
        // Writes field 253 by literal number, the same as timestampField; a null timestamp throws
        // NullPointerException.
        this.setFieldValue(253, 0, timestamp.getValue(), 65535);
    }

    public String getGameName() {
        return this.getString(gameNameField, 0, 65535);
    }

    public void setGameType(GameMode gameType) {
        // Stores GameMode.code, and getGameType maps it back with GameMode.fromCode, so both sides
        // rely on the same codes.
        this.setFieldValue(0, 0, gameType.code, 65535);
    }

    public void setGameName(String gameName) {
        this.setFieldValue(1, 0, gameName, 65535);
    }

    public void setPad(Byte pad) {
        this.setFieldValue(251, 0, pad, 65535);
    }

    public void setChecksum(Short checksum) {
        this.setFieldValue(252, 0, checksum, 65535);
    }

    public DateTime getTimestamp() {
        // Reads back the long written by setTimestamp and rebuilds a DateTime with toDateTime.
        return toDateTime(this.getLong(timestampField, 0, 65535));
    }

    public Short getChecksum() {
        return this.getShort(252, 0, 65535);
    }

    public GameMode getGameType() {
        Short value = this.getShort(0, 0, 65535);
        // Returns null when no short is read instead of passing null to fromCode.
        return value == null ? null : GameMode.fromCode(value);
    }

    public Byte getPad() {
        return this.getByte(251, 0, 65535);
    }
}
