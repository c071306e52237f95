/*
 * Both methods return their argument unchanged, so a literal passed through either one reads
 * exactly as written; the private constructor keeps the class from being created.
 */
package com.game.matrix_moneyball;

/**
 * The app passes its string literals through these calls. Each returns its argument.
 */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(String s) {
        return s;
    }

    public static String a(String s) {
        return s;
    }
}
