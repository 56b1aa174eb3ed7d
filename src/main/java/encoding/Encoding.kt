/*
 * Its one constant, BASE64, encodes bytes as standard padded Base64 text.
 */
package encoding

import java.util.Base64

enum class Encoding {
    BASE64;

    fun encode(bytes: ByteArray): String = Base64.getEncoder().encodeToString(bytes)
}
