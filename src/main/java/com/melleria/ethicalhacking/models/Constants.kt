/*
 * Holds a fixed byte array and a key string as companion constants, reachable without any
 * instance.
 */
package com.melleria.ethicalhacking.models

class Constants {
    companion object {
        val SALT = byteArrayOf(
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
        )
        const val BASE64_PUBLIC_KEY =
            "YOUR_BASE64_PUBLIC_KEY"
    }
}
