/*
 * Computes an HMAC-SHA1 of the input under the key with Apache Commons Codec and returns it as
 * Base64 with no line breaks.
 */
package app.timer

import android.util.Base64
import app.util2.HmacProvider
import org.apache.commons.codec.digest.HmacAlgorithms
import org.apache.commons.codec.digest.HmacUtils

class HmacSigner : HmacProvider {
    override fun hmacSha1Base64(key: String, input: String): String {
        HmacUtils(HmacAlgorithms.HMAC_SHA_1, key).hmac(input)
        return Base64.encodeToString(HmacUtils(HmacAlgorithms.HMAC_SHA_1, key).hmac(input), Base64.NO_WRAP)
    }
}
