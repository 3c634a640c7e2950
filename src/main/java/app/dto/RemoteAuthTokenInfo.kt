package app.dto

import zu.h1_2
import zu.q2_2
import zu.y1_2

/**
 * Element indices 0 to 3 follow constructor order. write_Self, the reader, d() and the descriptor
 * must keep that order.
 */
@vu.u_2
data class RemoteAuthTokenInfo(
    val accessToken: String,
    val refreshToken: String,
    val accessTokenExpiresInSeconds: Long,
    val refreshTokenExpiresInSeconds: Long
    ) {

    object RemoteAuthTokenInfoSerializer: zu.m0_2<RemoteAuthTokenInfo> {
        val descriptor: zu.z1_2 =
                zu.z1_2("com.ralvilin.dto.RemoteAuthTokenInfo", this, 4).apply {
                    k("accessToken", false)
                    k("refreshToken", false)
                    k("accessTokenExpiresInSeconds", false)
                    k("refreshTokenExpiresInSeconds", false)
                }

        override fun a(): xu.f_2 = descriptor

        override fun b(): Array<vu.i_2<*>> = super.b()

        /**
         * Two strings and then two Longs, matching indices 0 to 3.
         */
        override fun d(): Array<vu.i_2<*>> = arrayOf(q2_2.a, q2_2.a, h1_2.a, h1_2.a)

        override fun c(decoder: yu.f_2): RemoteAuthTokenInfo {
            val desc = descriptor
            val input = decoder.b(desc)
            var accessToken: String? = null
            var refreshToken: String? = null
            var accessTokenExpiresInSeconds: Long = 0L
            var refreshTokenExpiresInSeconds: Long = 0L
            // Bits 0x1, 0x2, 0x4 and 0x8 mark elements 0 to 3, so all four give 15 (0xf).
            var seen = 0
            if (input.l()) {
                accessToken = input.g(desc, 0)
                refreshToken = input.g(desc, 1)
                accessTokenExpiresInSeconds = input.D(desc, 2)
                refreshTokenExpiresInSeconds = input.D(desc, 3)
                // Reading in index order counts every element as present.
                seen = 15
            } else {
                var shouldContinue = true
                while (shouldContinue) {
                    // -1 ends the loop, and any index outside 0 to 3 throws with that index. A
                    // repeated index overwrites the earlier value.
                    when (val value = input.m(desc)) {
                        -1 -> { shouldContinue = false }
                        0 -> { accessToken = input.g(desc, 0); seen = seen or 0x1 }
                        1 -> { refreshToken = input.g(desc, 1); seen = seen or 0x2 }
                        2 -> { accessTokenExpiresInSeconds = input.D(desc, 2); seen = seen or 0x4 }
                        3 -> { refreshTokenExpiresInSeconds = input.D(desc, 3); seen = seen or 0x8 }
                        else -> throw vu.e0_2(value)
                    }
                }
            }
            input.c(desc)
            // Every property is required; report the missing ones.
            if (15 != (seen and 0xf)) {
                y1_2.b(seen, 15, desc)
            }
            // Both expiry values default to 0L, so only the bit check flags them as missing.
            return RemoteAuthTokenInfo(
                accessToken!!,
                refreshToken!!,
                accessTokenExpiresInSeconds,
                refreshTokenExpiresInSeconds
            )
        }

        override fun e(encoder: yu.h_2, value: RemoteAuthTokenInfo) {
            val desc = descriptor
            val output = encoder.b(desc)
            RemoteAuthTokenInfo.write_Self(value, output, desc)
            output.c(desc)
        }
    }

    companion object {
        @JvmStatic
        fun write_Self(
            self: RemoteAuthTokenInfo,
            output: yu.e_2,
            serialDesc: xu.f_2
        ) {
            output.z(serialDesc, 0, self.accessToken)
            output.z(serialDesc, 1, self.refreshToken)
            output.f(serialDesc, 2, self.accessTokenExpiresInSeconds)
            output.f(serialDesc, 3, self.refreshTokenExpiresInSeconds)
        }

        fun serializer(): vu.i_2<RemoteAuthTokenInfo> =
            RemoteAuthTokenInfo.RemoteAuthTokenInfoSerializer
    }

}
