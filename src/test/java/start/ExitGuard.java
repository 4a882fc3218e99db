/*
 * A security manager that lets every permission through but, while armed, turns System.exit into
 * an ExitRequest and keeps the code. install arms it and clears the last status, disarm lets exits
 * pass again, and exitStatus reports the code seen.
 */
package start;

import java.security.Permission;

/**
 * Keeps the app's System.exit from ending the JVM of the run: the exit is refused with an
 * ExitRequest (which unwinds the app's code) and remembered, so the run can tell that the app ended.
 */
public final class ExitGuard extends SecurityManager {

    /** Thrown where the app called System.exit. */
    public static final class ExitRequest extends SecurityException {
        ExitRequest(int status) {
            super("the app called System.exit(" + status + ")");
        }
    }

    /**
     * Volatile because the app may call exit on its own threads while the test thread reads these.
     */
    private static volatile Integer status;
    private static volatile boolean armed;

    /** Guards the exits from now on, until disarm (the test runner's own exit must pass). */
    public static void install() {
        // Cleared so a status kept from an earlier run does not show up as this run's exit.
        status = null;
        armed = true;
        // Only one guard is set per JVM; a later install just re-arms the one already in place.
        if (!(System.getSecurityManager() instanceof ExitGuard)) {
            System.setSecurityManager(new ExitGuard());
        }
    }

    public static void disarm() {
        armed = false;
    }

    /** The status the app exited with, or null while it runs. */
    public static Integer exitStatus() {
        return status;
    }

    @Override
    public void checkExit(int code) {
        if (!armed) {
            return;
        }
        status = code;
        throw new ExitRequest(code);
    }

    @Override
    public void checkPermission(Permission perm) {
    }

    @Override
    public void checkPermission(Permission perm, Object context) {
    }
}
