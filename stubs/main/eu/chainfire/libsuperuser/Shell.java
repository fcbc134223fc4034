/*
 * Fixed answers: available is false even on a rooted device, and run always gives null.
 */
package eu.chainfire.libsuperuser;

import java.util.List;

/**
 * Stand-in for libsuperuser's Shell, which runs commands through a rooted device's su. This host
 * has no su and grants no root: su is never available and no command runs.
 */
public class Shell {
    public static class SU {
        /** su is not granted here. */
        public static boolean available() {
            return false;
        }

        /** Runs nothing: without su there is no output, as when su is refused. */
        public static List<String> run(String command) {
            return null;
        }

        public static List<String> run(String[] commands) {
            return null;
        }
    }
}
