// Stand-in for Crashlytics (com.crashlytics.android): the kit keeps the log lines, exceptions and
// keys it is given, in memory, so they can be read back; no report leaves the process. The static
// calls go to the kit that Fabric was started with.
package com.crashlytics.android;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private final List<String> logs = new ArrayList<>();
    private final List<Throwable> exceptions = new ArrayList<>();
    private final Map<String, Object> keys = new LinkedHashMap<>();

    public static Crashlytics getInstance() {
        return Fabric.getKit(Crashlytics.class);
    }

    public static void log(String message) {
        getInstance().logs.add(message);
    }

    public static void logException(Throwable throwable) {
        getInstance().exceptions.add(throwable);
    }

    public static void setString(String key, String value) {
        getInstance().keys.put(key, value);
    }

    public static void setLong(String key, long value) {
        getInstance().keys.put(key, value);
    }

    public List<String> getLogs() {
        return logs;
    }

    public List<Throwable> getExceptions() {
        return exceptions;
    }

    public Map<String, Object> getKeys() {
        return keys;
    }
}
