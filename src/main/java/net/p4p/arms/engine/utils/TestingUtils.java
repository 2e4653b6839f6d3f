/*
 * Reports whether Espresso is on the classpath, checking once under the class lock and returning
 * the cached answer on every later call.
 */
package net.p4p.arms.engine.utils;

import java.util.concurrent.atomic.AtomicBoolean;

public class TestingUtils {
    private static AtomicBoolean runningTestFlag;

    public static boolean isRunningTest() {
        synchronized (TestingUtils.class) {
            if (runningTestFlag == null) {
                boolean isRunningTest;
                try {
                    Class.forName("android.support.test.espresso.Espresso");
                    isRunningTest = true;
                } catch (ClassNotFoundException e) {
                    isRunningTest = false;
                }
                runningTestFlag = new AtomicBoolean(isRunningTest);
            }
            return runningTestFlag.get();
        }
    }
}
