package com.garmin.health

/**
 * A container for the status returned in response to a command
 * @param signature The signature of the command response that this status is for
 * @param tag The tag given in the command that this status is for
 * @param dataResidue The data residue reported for the command
 * @param status The result of the operation
 */
data class CommandStatusWrapper(val signature: ByteArray,
                                val tag: Int,
                                val dataResidue: UInt,
                                val status: Int) {
    /**
     * Data-class toString would print only the array reference; contentToString prints the
     * signature bytes. equals and hashCode still compare the array by identity.
     */
    override fun toString(): String {
        return "CommandStatusWrapper(signature=${signature.contentToString()}, tag=$tag, dataResidue=$dataResidue, status=$status)"
    }
}
