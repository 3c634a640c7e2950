package com.garmin.health;

/**
 * FIT message number 418, as MessageRouter files it; SettingsFileGenerator writes it as the display
 * settings (date display format, clock format). Field numbers 0 and 1 are this project's own: the
 * profile of message 418 is not in the tree.
 */
public class ResultData extends FitMessage {

    public static final int DATE_DISPLAY_FORMAT_FIELD = 0;
    public static final int CLOCK_FORMAT_FIELD = 1;

    /** Profile definition; its number 418 must match the one passed to MessageFactory.create. */
    protected static final FitMessage PROFILE = new FitMessage("result_data", 418);

    static {
        // The enums carry no codes of their own, so each field stores the constant's ordinal.
        PROFILE.addField(new ProfileField("date_display_format", DATE_DISPLAY_FORMAT_FIELD, 0, 1.0, 0.0, "", false, FitTypes.BaseType.ENUM));
        PROFILE.addField(new ProfileField("clock_format", CLOCK_FORMAT_FIELD, 0, 1.0, 0.0, "", false, FitTypes.BaseType.ENUM));
    }

    public ResultData() {
        super(MessageFactory.create(418));
    }

    public ResultData(FitMessage message) {
        super(message);
    }

    public void setDateDisplayFormat(DateOrderSetting format) {
        setFieldValue(DATE_DISPLAY_FORMAT_FIELD, 0, (short) format.ordinal(), 65535);
    }

    public void setClockFormat(int index, ClockFormatSetting format) {
        setFieldValue(CLOCK_FORMAT_FIELD, index, (short) format.ordinal(), 65535);
    }
}
