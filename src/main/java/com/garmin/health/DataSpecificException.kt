package com.garmin.health

/**
 * The message embeds both source and code; the getters return the same raw values that the message
 * text shows.
 */
public open class DataSpecificException(private val source: Int, private val code: Int)
    : FailureException(FailureReason.DATA_SPECIFIC_ERROR,
                        "Data specific device exception, source=${source}, code=${code}") {

    companion object {
        const val CODE_FLAG_A : Int = 0x0001
        const val CODE_FLAG_B : Int = 0x0001
        const val CODE_FLAG_C : Int = 0x0002
        const val CODE_FLAG_D : Int = 0x0002
        const val CODE_FLAG_E : Int = 0x0001
    }

    /**
     * Gets the data specific error code that was received.
     *
     * @return A data specific error code
     */
    public fun getCode(): Int {
        return code
    }

    /**
     * Gets the source of the received data specific error code.
     */
    public fun getSource(): Int {
        return source;
    }

}
