/*
 * Tests the bit of value 8: hasFlag8(12) is true, hasFlag8(4) is false.
 */
package com.mivorio.dev337735.app648418;

public final class BitFlags {
    public static boolean hasFlag8(final int value) {
        return (value & 0b00001000) != 0;
    }
}
