/*
 * Gives typed access to FIT message 293. A static block builds the field PROFILE once, and each
 * accessor reads or writes a field of the wrapped FitMessage by field number, passing 65535 as the
 * last argument. Enum-like fields are stored as Short codes and mapped back to their types on
 * read. The two card-list fields are string arrays addressed by index, and every other field uses
 * index 0.
 */
package com.garmin.health;

import com.garmin.health.FitTypes.BaseType;

public class PaymentUserBehaviorMessage extends FitMessage {
    /**
     * These are the field numbers. The accessors below repeat the same numbers as literals, so
     * changing a constant here does not change them.
     */
    public static final int TIMESTAMP = 253;
    public static final int PAYMENT_EVENT = 0;
    public static final int PAYMENT_POPUP = 1;
    public static final int WALLET_STATUS = 2;
    public static final int PAYMENT_ENTRY_POINT = 3;
    public static final int CARD_TYPE = 4;
    public static final int ACTIVE_CARD_COUNT = 5;
    public static final int INACTIVE_CARD_COUNT = 6;
    public static final int TRANSIT_PROVIDER = 7;
    public static final int TOPUP_TIME = 8;
    public static final int TRANSACTION_TIME = 9;
    public static final int EXPRESS_STATUS = 10;
    public static final int ALIPAY_STATE = 11;
    public static final int ACTIVE_CARD_LIST = 12;
    public static final int INACTIVE_CARD_LIST = 13;
    public static final int WECHATPAY_STATE = 14;
    public static final int CHECKSUM = 252;
    public static final int PAD = 251;
    /**
     * Field layout for message 293, shared by all instances and filled once by the static block
     * below.
     */
    protected static final FitMessage PROFILE;

    static {
        // Each ProfileField carries the field's name, a number matching the constants above, and a
        // BaseType. Fields with the same BaseType reuse one local variable.
        FitMessage fitMessage = new FitMessage("payment_user_behavior", 293);
        PROFILE = fitMessage;
        BaseType baseType = BaseType.DATE_TIME;
        fitMessage.addField(new ProfileField("timestamp", 253, 134, 1.0d, 0.0d, "", false, baseType));
        BaseType baseType2 = BaseType.UINT32Z;
        PROFILE.addField(new ProfileField("payment_event", 0, 140, 1.0d, 0.0d, "", false, baseType2));
        BaseType baseType3 = BaseType.PAYMENT_POPUP;
        PROFILE.addField(new ProfileField("payment_popup", 1, 0, 1.0d, 0.0d, "", false, baseType3));
        BaseType baseType4 = BaseType.WALLET_STATUS;
        PROFILE.addField(new ProfileField("wallet_status", 2, 0, 1.0d, 0.0d, "", false, baseType4));
        BaseType baseType5 = BaseType.PAYMENT_ENTRY_POINT;
        PROFILE.addField(new ProfileField("payment_entry_point", 3, 0, 1.0d, 0.0d, "", false, baseType5));
        BaseType baseType6 = BaseType.CARD_TYPE;
        PROFILE.addField(new ProfileField("card_type", 4, 0, 1.0d, 0.0d, "", false, baseType6));
        BaseType baseType7 = BaseType.UINT8;
        // Both card counts are UINT8 and are exposed as Short, because a UINT8 can reach 255,
        // which is beyond Java byte's maximum of 127.
        PROFILE.addField(new ProfileField("active_card_count", 5, 2, 1.0d, 0.0d, "", false, baseType7));
        PROFILE.addField(new ProfileField("inactive_card_count", 6, 2, 1.0d, 0.0d, "", false, baseType7));
        BaseType baseType8 = BaseType.TRANSIT_PROVIDER;
        PROFILE.addField(new ProfileField("transit_provider", 7, 0, 1.0d, 0.0d, "", false, baseType8));
        BaseType baseType9 = BaseType.UINT32;
        // Both time fields are UINT32 and are exposed as Long, since 4294967295 is outside int's
        // range.
        PROFILE.addField(new ProfileField("topup_time", 8, 134, 1.0d, 0.0d, "", false, baseType9));
        PROFILE.addField(new ProfileField("transaction_time", 9, 134, 1.0d, 0.0d, "", false, baseType9));
        BaseType baseType10 = BaseType.EXPRESS_STATUS;
        PROFILE.addField(new ProfileField("express_status", 10, 0, 1.0d, 0.0d, "", false, baseType10));
        BaseType baseType11 = BaseType.ALIPAY_STATE;
        PROFILE.addField(new ProfileField("alipay_state", 11, 2, 1.0d, 0.0d, "", false, baseType11));
        BaseType baseType12 = BaseType.STRING;
        // The two card lists are STRING fields that hold several entries, which are set and read
        // by array index.
        PROFILE.addField(new ProfileField("active_card_list", 12, 7, 1.0d, 0.0d, "", false, baseType12));
        PROFILE.addField(new ProfileField("inactive_card_list", 13, 7, 1.0d, 0.0d, "", false, baseType12));
        BaseType baseType13 = BaseType.WECHATPAY_STATE;
        PROFILE.addField(new ProfileField("wechatpay_state", 14, 2, 1.0d, 0.0d, "", false, baseType13));
        BaseType baseType14 = BaseType.CHECKSUM;
        PROFILE.addField(new ProfileField("checksum", 252, 2, 1.0d, 0.0d, "", false, baseType14));
        BaseType baseType15 = BaseType.BYTE;
        PROFILE.addField(new ProfileField("pad", 251, 13, 1.0d, 0.0d, "", false, baseType15));
    }

    /**
     * Starts from the layout MessageFactory creates for 293, the same number the PROFILE declares.
     */
    public PaymentUserBehaviorMessage() {
        super(MessageFactory.create(293));
    }

    /**
     * Wraps an already built FitMessage so these typed accessors can be used on it.
     */
    public PaymentUserBehaviorMessage(FitMessage fitMessage) {
        super(fitMessage);
    }

    /**
     * Stores the value of the DateTime's getTimestamp. A null argument throws NullPointerException
     * before anything is written.
     */
    public void setTimestamp(DateTime dateTime) {
        setField(253, 0, dateTime.getTimestamp(), 65535);
    }

    public void setPaymentEvent(Long l) {
        setField(0, 0, l, 65535);
    }

    /**
     * Enum-like setters store the type's code or value field as a Short, and the matching getter
     * converts it back.
     */
    public void setPaymentPopup(WalletCommand walletCommand) {
        setField(1, 0, Short.valueOf(walletCommand.code), 65535);
    }

    public void setWalletStatus(LockState lockState) {
        setField(2, 0, Short.valueOf(lockState.code), 65535);
    }

    public void setPaymentEntryPoint(ControlMenuType controlMenuType) {
        setField(3, 0, Short.valueOf(controlMenuType.value), 65535);
    }

    public void setCardType(CardType cardType) {
        setField(4, 0, Short.valueOf(cardType.value), 65535);
    }

    public void setActiveCardCount(Short value) {
        setField(5, 0, value, 65535);
    }

    public void setInactiveCardCount(Short value) {
        setField(6, 0, value, 65535);
    }

    public void setTransitProvider(TransitCardType transitCardType) {
        setField(7, 0, Short.valueOf(transitCardType.value), 65535);
    }

    /**
     * Takes the raw UINT32 number as a Long. No DateTime conversion happens here, unlike in
     * setTimestamp.
     */
    public void setTopupTime(Long l) {
        setField(8, 0, l, 65535);
    }

    public void setTransactionTime(Long l) {
        setField(9, 0, l, 65535);
    }

    public void setExpressStatus(ExpressStatus expressStatus) {
        setField(10, 0, Short.valueOf(expressStatus.value), 65535);
    }

    public void setAlipayState(Short value) {
        setField(11, 0, value, 65535);
    }

    /**
     * arrayIndex selects the entry within the list; for example, index 2 writes the third entry.
     */
    public void setActiveCardList(int arrayIndex, String activeCardList) {
        setField(12, arrayIndex, activeCardList, 65535);
    }

    public void setInactiveCardList(int arrayIndex, String inactiveCardList) {
        setField(13, arrayIndex, inactiveCardList, 65535);
    }

    public void setWechatpayState(Short value) {
        setField(14, 0, value, 65535);
    }

    /**
     * Checksum and pad are fields 252 and 251, which each of these message classes also declares.
     */
    public void setChecksum(Short value) {
        setField(252, 0, value, 65535);
    }

    public void setPad(Byte value) {
        setField(251, 0, value, 65535);
    }

    /**
     * Reverses setTimestamp by converting the stored number with toDateTime.
     */
    public DateTime getTimestamp() {
        return toDateTime(getLong(253, 0, 65535));
    }

    public Long getPaymentEvent() {
        return getLong(0, 0, 65535);
    }

    /**
     * Returns null when getShort finds no value. Otherwise it maps the stored code with
     * WalletCommand.fromCode.
     */
    public WalletCommand getPaymentPopup() {
        Short code = getShort(1, 0, 65535);
        if (code == null) {
            return null;
        }
        return WalletCommand.fromCode(code);
    }

    /**
     * Returns null when the field is absent; otherwise it converts the value with
     * LockState.fromValue.
     */
    public LockState getWalletStatus() {
        Short value = getShort(2, 0, 65535);
        if (value == null) {
            return null;
        }
        return LockState.fromValue(value);
    }

    public ControlMenuType getPaymentEntryPoint() {
        Short value = getShort(3, 0, 65535);
        if (value == null) {
            return null;
        }
        return ControlMenuType.fromValue(value);
    }

    public CardType getCardType() {
        Short value = getShort(4, 0, 65535);
        if (value == null) {
            return null;
        }
        return CardType.fromValue(value);
    }

    public Short getActiveCardCount() {
        return getShort(5, 0, 65535);
    }

    public Short getInactiveCardCount() {
        return getShort(6, 0, 65535);
    }

    public TransitCardType getTransitProvider() {
        Short value = getShort(7, 0, 65535);
        if (value == null) {
            return null;
        }
        return TransitCardType.fromValue(value);
    }

    public Long getTopupTime() {
        return getLong(8, 0, 65535);
    }

    public Long getTransactionTime() {
        return getLong(9, 0, 65535);
    }

    /**
     * ExpressStatus follows the same rule: an absent field gives null.
     */
    public ExpressStatus getExpressStatus() {
        Short value = getShort(10, 0, 65535);
        if (value == null) {
            return null;
        }
        return ExpressStatus.fromValue(value);
    }

    public Short getAlipayState() {
        return getShort(11, 0, 65535);
    }

    /**
     * Reads one entry of the list. getActiveCardListCount gives the number of entries.
     */
    public String getActiveCardList(int arrayIndex) {
        return getString(12, arrayIndex, 65535);
    }

    public String getInactiveCardList(int arrayIndex) {
        return getString(13, arrayIndex, 65535);
    }

    public Short getWechatpayState() {
        return getShort(14, 0, 65535);
    }

    public Short getChecksum() {
        return getShort(252, 0, 65535);
    }

    public Byte getPad() {
        return getByte(251, 0, 65535);
    }

    /**
     * Gives the number of entries stored in the active card list, taken from getArraySize.
     */
    public int getActiveCardListCount() {
        return getArraySize(12, 65535);
    }

    /**
     * Returns all entries at once as a String array, taken from getFieldStringValues.
     */
    public String[] getActiveCardListValues() {
        return getFieldStringValues(12, 65535);
    }

    /**
     * These mirror the active-list accessors for field 13.
     */
    public int getInactiveCardListCount() {
        return getArraySize(13, 65535);
    }

    public String[] getInactiveCardListValues() {
        return getFieldStringValues(13, 65535);
    }
}
