/*
 * One instance, created on first use of InstanceHolder.INSTANCE; the constructor is private.
 */
package com.mivorio.dev337735.app648418;

public final class EventSingleton {
    private EventSingleton() { }

    static final class InstanceHolder {
        public static final EventSingleton INSTANCE = new EventSingleton();
    }
}
