/*
 * Computes MD5 digests of text as hex strings.
 */
package com.daltedex.ezdist.util

import java.security.MessageDigest

object MD5Util {
    /** Lower-case hex MD5 of the text's UTF-8 bytes. */
    fun getMD5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
