package com.example.hjh.childhood;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app on the JVM: Robolectric needs its JUnit runner to build the sandbox, so main()
 * runs LaunchScreen through JUnitCore, then exits (Robolectric keeps a non-daemon main thread).
 *   mvn -B -q test-compile exec:exec   (the pom sets -Dlaunch.png=target/launch-screen.png)
 */
public final class Launch {
    public static void main(String[] args) {
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        if (System.getProperty("launch.png") != null && System.getProperty("robolectric.graphicsMode") == null) {
            System.setProperty("robolectric.graphicsMode", "NATIVE"); // real pixels for the PNG
        }
        Result result = JUnitCore.runClasses(LaunchScreen.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
