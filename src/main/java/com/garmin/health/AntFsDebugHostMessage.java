/*
 * Gives a typed view of FIT message number 73, whose profile lists twenty-nine UINT16 counters
 * numbered 0 to 28, plus a checksum field 252 and a pad field 251. A static block builds that
 * profile once, when the class loads. Each instance wraps a FitMessage, either a new one from
 * MessageFactory or one the caller passes in. Every getter and setter forwards to an inherited
 * field accessor keyed by field number, always at index 0 and always with the same trailing 65535
 * argument. The public int constants hold the same field numbers, so callers can name fields
 * without the accessors.
 */
package com.garmin.health;

public class AntFsDebugHostMessage extends FitMessage {

    /**
     * Each constant equals the field number used by the same-named profile row and accessor pair.
     * The accessors repeat these numbers as literals instead of reading the constants, so
     * renumbering a field means changing the constant, its ProfileField row, its getter and its
     * setter together.
     */
    public static final int SUCCESS = 0;
    public static final int LINK_FAILED = 1;
    public static final int LINK_FAILED_RX_FAIL = 2;
    public static final int LINK_FAILED_RX_SEARCH = 3;
    public static final int LINK_FAILED_RX_TIMEOUT = 4;
    public static final int TRANSFER_ERROR_BEACON_TIMEOUT = 5;
    public static final int TRANSFER_ERROR_BAD_STATE = 6;
    public static final int TRANSFER_ERROR_LINK_RX_FAIL = 7;
    public static final int TRANSFER_ERROR_LINK_RX_SEARCH = 8;
    public static final int TRANSFER_ERROR_LINK_RX_TIMEOUT = 9;
    public static final int TRANSFER_ERROR_AUTH_RX_TIMEOUT = 10;
    public static final int TRANSFER_ERROR_AUTH_RX_SEARCH = 11;
    public static final int TRANSFER_ERROR_TRANSPORT_RX_SEARCH = 12;
    public static final int TRANSFER_ERROR_TRANSPORT_RX_SYNC = 13;
    public static final int TRANSFER_ERROR_TRANSPORT_UPL_RESP_ERROR = 14;
    public static final int TRANSFER_ERROR_TRANSPORT_UPL_READ_ERROR = 15;
    public static final int TRANSFER_ERROR_TRANSPORT_TX_SYNC_ERROR = 16;
    public static final int TRANSFER_ERROR_TRANSPORT_TX_ERROR = 17;
    public static final int TRANSFER_ERROR_TRANSPORT_RX_ERROR = 18;
    public static final int TRANSFER_ERROR_TRANSPORT_UPL_RESP_TIMEOUT = 19;
    public static final int TRANSFER_ERROR_TRANSPORT_DOWN_REQU_ERROR = 20;
    public static final int TRANSFER_ERROR_TRANSPORT_UPLR_REQU_ERROR = 21;
    public static final int TRANSFER_ERROR_TRANSPORT_DISCONNECT_ERROR = 22;
    public static final int TRANSFER_ERROR_TRANSPORT_DOWN_RESP_ERROR = 23;
    public static final int TRANSFER_ERROR_TRANSPORT_CRC_ERROR = 24;
    public static final int TRANSFER_ERROR_TRANSPORT_WRITE_ERROR = 25;
    public static final int TRANSFER_ERROR_TRANSPORT_UPLR_RESP_ERROR = 26;
    public static final int TRANSFER_ERROR_TRANSPORT_UPL_ERROR = 27;
    public static final int TRANSFER_ERROR_TRANSPORT_UPL_REQU_ERROR = 28;
    /**
     * 252 and 251 lie outside the counter range 0 to 28, so no counter constant can share a number
     * with the checksum or pad.
     */
    public static final int CHECKSUM_FIELD = 252;
    public static final int PAD_FIELD = 251;
    /**
     * Built once in the static block below and shared by all instances. Being protected and
     * static, it is one object for the whole package and any subclass, so a change to it is seen
     * by every reader.
     */
    protected static final FitMessage DEBUG_PROFILE;

    static {
        // The profile's name and message number 73 are fixed here. The no-argument constructor
        // asks MessageFactory for the same number 73, so changing only one of the two would leave
        // them naming different messages.
        DEBUG_PROFILE = new FitMessage("debug_antfs_host", 73);
        // All counter rows pass identical arguments apart from name and field number, and each
        // pairs the code 132 with BaseType.UINT16. Only the checksum and pad rows below use other
        // codes and base types.
        DEBUG_PROFILE.addField(new ProfileField("success", 0, 132, 1.0D, 0.0D, "", false, FitTypes.BaseType.UINT16));
        DEBUG_PROFILE.addField(new ProfileField("link_failed", 1, 132, 1.0D, 0.0D, "", false, FitTypes.BaseType.UINT16));
        DEBUG_PROFILE.addField(new ProfileField("link_failed_rx_fail", 2, 132, 1.0D, 0.0D, "", false, FitTypes.BaseType.UINT16));
        DEBUG_PROFILE.addField(new ProfileField("link_failed_rx_search", 3, 132, 1.0D, 0.0D, "", false, FitTypes.BaseType.UINT16));
        DEBUG_PROFILE.addField(new ProfileField("link_failed_rx_timeout", 4, 132, 1.0D, 0.0D, "", false, FitTypes.BaseType.UINT16));
        DEBUG_PROFILE.addField(new ProfileField("transfer_error_beacon_timeout", 5, 132, 1.0D, 0.0D, "", false, FitTypes.BaseType.UINT16));
        DEBUG_PROFILE.addField(new ProfileField("transfer_error_bad_state", 6, 132, 1.0D, 0.0D, "", false, FitTypes.BaseType.UINT16));
        DEBUG_PROFILE.addField(new ProfileField("transfer_error_link_rx_fail", 7, 132, 1.0D, 0.0D, "", false, FitTypes.BaseType.UINT16));
        DEBUG_PROFILE.addField(new ProfileField("transfer_error_link_rx_search", 8, 132, 1.0D, 0.0D, "", false, FitTypes.BaseType.UINT16));
        DEBUG_PROFILE.addField(new ProfileField("transfer_error_link_rx_timeout", 9, 132, 1.0D, 0.0D, "", false, FitTypes.BaseType.UINT16));
        DEBUG_PROFILE.addField(new ProfileField("transfer_error_auth_rx_timeout", 10, 132, 1.0D, 0.0D, "", false, FitTypes.BaseType.UINT16));
        DEBUG_PROFILE.addField(new ProfileField("transfer_error_auth_rx_search", 11, 132, 1.0D, 0.0D, "", false, FitTypes.BaseType.UINT16));
        DEBUG_PROFILE.addField(new ProfileField("transfer_error_transport_rx_search", 12, 132, 1.0D, 0.0D, "", false, FitTypes.BaseType.UINT16));
        DEBUG_PROFILE.addField(new ProfileField("transfer_error_transport_rx_sync", 13, 132, 1.0D, 0.0D, "", false, FitTypes.BaseType.UINT16));
        DEBUG_PROFILE.addField(new ProfileField("transfer_error_transport_upl_resp_error", 14, 132, 1.0D, 0.0D, "", false, FitTypes.BaseType.UINT16));
        DEBUG_PROFILE.addField(new ProfileField("transfer_error_transport_upl_read_error", 15, 132, 1.0D, 0.0D, "", false, FitTypes.BaseType.UINT16));
        DEBUG_PROFILE.addField(new ProfileField("transfer_error_transport_tx_sync_error", 16, 132, 1.0D, 0.0D, "", false, FitTypes.BaseType.UINT16));
        DEBUG_PROFILE.addField(new ProfileField("transfer_error_transport_tx_error", 17, 132, 1.0D, 0.0D, "", false, FitTypes.BaseType.UINT16));
        DEBUG_PROFILE.addField(new ProfileField("transfer_error_transport_rx_error", 18, 132, 1.0D, 0.0D, "", false, FitTypes.BaseType.UINT16));
        DEBUG_PROFILE.addField(new ProfileField("transfer_error_transport_upl_resp_timeout", 19, 132, 1.0D, 0.0D, "", false, FitTypes.BaseType.UINT16));
        DEBUG_PROFILE.addField(new ProfileField("transfer_error_transport_down_requ_error", 20, 132, 1.0D, 0.0D, "", false, FitTypes.BaseType.UINT16));
        DEBUG_PROFILE.addField(new ProfileField("transfer_error_transport_uplr_requ_error", 21, 132, 1.0D, 0.0D, "", false, FitTypes.BaseType.UINT16));
        DEBUG_PROFILE.addField(new ProfileField("transfer_error_transport_disconnect_error", 22, 132, 1.0D, 0.0D, "", false, FitTypes.BaseType.UINT16));
        DEBUG_PROFILE.addField(new ProfileField("transfer_error_transport_down_resp_error", 23, 132, 1.0D, 0.0D, "", false, FitTypes.BaseType.UINT16));
        DEBUG_PROFILE.addField(new ProfileField("transfer_error_transport_crc_error", 24, 132, 1.0D, 0.0D, "", false, FitTypes.BaseType.UINT16));
        DEBUG_PROFILE.addField(new ProfileField("transfer_error_transport_write_error", 25, 132, 1.0D, 0.0D, "", false, FitTypes.BaseType.UINT16));
        DEBUG_PROFILE.addField(new ProfileField("transfer_error_transport_uplr_resp_error", 26, 132, 1.0D, 0.0D, "", false, FitTypes.BaseType.UINT16));
        DEBUG_PROFILE.addField(new ProfileField("transfer_error_transport_upl_error", 27, 132, 1.0D, 0.0D, "", false, FitTypes.BaseType.UINT16));
        DEBUG_PROFILE.addField(new ProfileField("transfer_error_transport_upl_requ_error", 28, 132, 1.0D, 0.0D, "", false, FitTypes.BaseType.UINT16));
        // The checksum and pad rows use the CHECKSUM and BYTE base types with codes 2 and 13,
        // unlike the counters' 132. Their field numbers match CHECKSUM_FIELD and PAD_FIELD.
        DEBUG_PROFILE.addField(new ProfileField("checksum", 252, 2, 1.0D, 0.0D, "", false, FitTypes.BaseType.CHECKSUM));
        DEBUG_PROFILE.addField(new ProfileField("pad", 251, 13, 1.0D, 0.0D, "", false, FitTypes.BaseType.BYTE));
    }

    /**
     * Starts from the message MessageFactory creates for number 73, not from DEBUG_PROFILE
     * directly. It hands that message to the same superclass constructor the wrapping constructor
     * uses.
     */
    public AntFsDebugHostMessage() {
        super(MessageFactory.create(73));
    }

    /**
     * Wraps the given message as it is: nothing here checks that its message number is 73, so the
     * accessors read field numbers against whatever message is passed.
     */
    public AntFsDebugHostMessage(FitMessage message) {
        super(message);
    }

    /**
     * Takes a Short, while the profile row declares the CHECKSUM base type. Like every setter in
     * this class, it writes index 0 of its field with the shared 65535 argument.
     */
    public void setChecksum(Short checksum) {
        this.setFieldValue(252, 0, checksum, 65535);
    }

    /**
     * Returns a Short, whose Java range is -32768 to 32767, whereas every counter getter returns
     * an Integer.
     */
    public Short getChecksum() {
        return this.getFieldShortValue(252, 0, 65535);
    }

    /**
     * Takes a Byte, in line with the BYTE base type declared for field 251.
     */
    public void setPad(Byte pad) {
        this.setFieldValue(251, 0, pad, 65535);
    }

    /**
     * getFieldByteValue is the byte-typed counterpart of the getFieldShortValue used for the
     * checksum, and both receive the same index and trailing argument as the counter getters.
     */
    public Byte getPad() {
        return this.getFieldByteValue(251, 0, 65535);
    }

    /**
     * Counters travel as Integer because a UINT16 can reach 65535, and a Short cannot hold
     * anything above 32767. For example, a count of 40000 fits in an Integer but not in a Short.
     */
    public void setSuccess(Integer value) {
        this.setFieldValue(0, 0, value, 65535);
    }

    /**
     * Reads index 0 of field 0 through getIntegerFieldValue. Every counter getter below has this
     * same shape and differs only in its field number.
     */
    public Integer getSuccess() {
        return this.getIntegerFieldValue(0, 0, 65535);
    }

    public void setLinkFailed(Integer value) {
        this.setFieldValue(1, 0, value, 65535);
    }

    public Integer getLinkFailed() {
        return this.getIntegerFieldValue(1, 0, 65535);
    }

    public void setLinkFailedRxFail(Integer value) {
        this.setFieldValue(2, 0, value, 65535);
    }

    public Integer getLinkFailedRxFail() {
        return this.getIntegerFieldValue(2, 0, 65535);
    }

    public void setLinkFailedRxSearch(Integer value) {
        this.setFieldValue(3, 0, value, 65535);
    }

    public Integer getLinkFailedRxSearch() {
        return this.getIntegerFieldValue(3, 0, 65535);
    }

    public void setLinkFailedRxTimeout(Integer value) {
        this.setFieldValue(4, 0, value, 65535);
    }

    public Integer getLinkFailedRxTimeout() {
        return this.getIntegerFieldValue(4, 0, 65535);
    }

    /**
     * Field 5 opens the transfer_error group. From here through field 28, each setter and getter
     * pair keeps this shape, and its number matches both its constant and its profile row.
     */
    public void setTransferErrorBeaconTimeout(Integer value) {
        this.setFieldValue(5, 0, value, 65535);
    }

    public Integer getTransferErrorBeaconTimeout() {
        return this.getIntegerFieldValue(5, 0, 65535);
    }

    public void setTransferErrorBadState(Integer value) {
        this.setFieldValue(6, 0, value, 65535);
    }

    public Integer getTransferErrorBadState() {
        return this.getIntegerFieldValue(6, 0, 65535);
    }

    public void setTransferErrorLinkRxFail(Integer value) {
        this.setFieldValue(7, 0, value, 65535);
    }

    public Integer getTransferErrorLinkRxFail() {
        return this.getIntegerFieldValue(7, 0, 65535);
    }

    public void setTransferErrorLinkRxSearch(Integer value) {
        this.setFieldValue(8, 0, value, 65535);
    }

    public Integer getTransferErrorLinkRxSearch() {
        return this.getIntegerFieldValue(8, 0, 65535);
    }

    public void setTransferErrorLinkRxTimeout(Integer value) {
        this.setFieldValue(9, 0, value, 65535);
    }

    public Integer getTransferErrorLinkRxTimeout() {
        return this.getIntegerFieldValue(9, 0, 65535);
    }

    public void setTransferErrorAuthRxTimeout(Integer value) {
        this.setFieldValue(10, 0, value, 65535);
    }

    public Integer getTransferErrorAuthRxTimeout() {
        return this.getIntegerFieldValue(10, 0, 65535);
    }

    public void setTransferErrorAuthRxSearch(Integer value) {
        this.setFieldValue(11, 0, value, 65535);
    }

    public Integer getTransferErrorAuthRxSearch() {
        return this.getIntegerFieldValue(11, 0, 65535);
    }

    public void setTransferErrorTransportRxSearch(Integer value) {
        this.setFieldValue(12, 0, value, 65535);
    }

    public Integer getTransferErrorTransportRxSearch() {
        return this.getIntegerFieldValue(12, 0, 65535);
    }

    public void setTransferErrorTransportRxSync(Integer value) {
        this.setFieldValue(13, 0, value, 65535);
    }

    public Integer getTransferErrorTransportRxSync() {
        return this.getIntegerFieldValue(13, 0, 65535);
    }

    public void setTransferErrorTransportUplRespError(Integer value) {
        this.setFieldValue(14, 0, value, 65535);
    }

    public Integer getTransferErrorTransportUplRespError() {
        return this.getIntegerFieldValue(14, 0, 65535);
    }

    public void setTransferErrorTransportUplReadError(Integer value) {
        this.setFieldValue(15, 0, value, 65535);
    }

    public Integer getTransferErrorTransportUplReadError() {
        return this.getIntegerFieldValue(15, 0, 65535);
    }

    public void setTransferErrorTransportTxSyncError(Integer value) {
        this.setFieldValue(16, 0, value, 65535);
    }

    public Integer getTransferErrorTransportTxSyncError() {
        return this.getIntegerFieldValue(16, 0, 65535);
    }

    public void setTransferErrorTransportTxError(Integer value) {
        this.setFieldValue(17, 0, value, 65535);
    }

    public Integer getTransferErrorTransportTxError() {
        return this.getIntegerFieldValue(17, 0, 65535);
    }

    public void setTransferErrorTransportRxError(Integer value) {
        this.setFieldValue(18, 0, value, 65535);
    }

    public Integer getTransferErrorTransportRxError() {
        return this.getIntegerFieldValue(18, 0, 65535);
    }

    public void setTransferErrorTransportUplRespTimeout(Integer value) {
        this.setFieldValue(19, 0, value, 65535);
    }

    public Integer getTransferErrorTransportUplRespTimeout() {
        return this.getIntegerFieldValue(19, 0, 65535);
    }

    public void setTransferErrorTransportDownRequError(Integer value) {
        this.setFieldValue(20, 0, value, 65535);
    }

    public Integer getTransferErrorTransportDownRequError() {
        return this.getIntegerFieldValue(20, 0, 65535);
    }

    public void setTransferErrorTransportUplrRequError(Integer value) {
        this.setFieldValue(21, 0, value, 65535);
    }

    public Integer getTransferErrorTransportUplrRequError() {
        return this.getIntegerFieldValue(21, 0, 65535);
    }

    public void setTransferErrorTransportDisconnectError(Integer value) {
        this.setFieldValue(22, 0, value, 65535);
    }

    public Integer getTransferErrorTransportDisconnectError() {
        return this.getIntegerFieldValue(22, 0, 65535);
    }

    public void setTransferErrorTransportDownRespError(Integer value) {
        this.setFieldValue(23, 0, value, 65535);
    }

    public Integer getTransferErrorTransportDownRespError() {
        return this.getIntegerFieldValue(23, 0, 65535);
    }

    public void setTransferErrorTransportCrcError(Integer value) {
        this.setFieldValue(24, 0, value, 65535);
    }

    public Integer getTransferErrorTransportCrcError() {
        return this.getIntegerFieldValue(24, 0, 65535);
    }

    public void setTransferErrorTransportWriteError(Integer value) {
        this.setFieldValue(25, 0, value, 65535);
    }

    public Integer getTransferErrorTransportWriteError() {
        return this.getIntegerFieldValue(25, 0, 65535);
    }

    public void setTransferErrorTransportUplrRespError(Integer value) {
        this.setFieldValue(26, 0, value, 65535);
    }

    public Integer getTransferErrorTransportUplrRespError() {
        return this.getIntegerFieldValue(26, 0, 65535);
    }

    public void setTransferErrorTransportUplError(Integer value) {
        this.setFieldValue(27, 0, value, 65535);
    }

    public Integer getTransferErrorTransportUplError() {
        return this.getIntegerFieldValue(27, 0, 65535);
    }

    /**
     * Field 28 is the highest counter number. Adding a counter takes an unused number, a constant,
     * a profile row and a pair shaped like this one.
     */
    public void setTransferErrorTransportUplRequError(Integer value) {
        this.setFieldValue(28, 0, value, 65535);
    }

    /**
     * This is the last accessor. The checksum and pad accessors sit near the top of the class,
     * even though their profile rows come last in the static block.
     */
    public Integer getTransferErrorTransportUplRequError() {
        return this.getIntegerFieldValue(28, 0, 65535);
    }
}
