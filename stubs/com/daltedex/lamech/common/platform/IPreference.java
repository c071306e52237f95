// Stand-in for the Lamech push SDK's IPreference: the key-value store the SDK keeps its state in,
// handed to it by the app.
package com.daltedex.lamech.common.platform;

public interface IPreference {
    void put(String key, boolean value);

    void put(String key, String value);

    void put(String key, int value);

    void put(String key, long value);

    void put(String key, double value);

    boolean get(String key, boolean fallback);

    String get(String key, String fallback);

    int get(String key, int fallback);

    long get(String key, long fallback);

    double get(String key, double fallback);
}
