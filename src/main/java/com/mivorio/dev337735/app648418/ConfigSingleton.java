/*
 * Lazy holder: the single instance is built when InstanceHolder is first accessed.
 */
package com.mivorio.dev337735.app648418;

public final class ConfigSingleton {
    private ConfigSingleton() { }

    static final class InstanceHolder {
        public static final ConfigSingleton INSTANCE = new ConfigSingleton();
    }
}
