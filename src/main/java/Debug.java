/**
 * Writes each diagnostic message as one line on standard output.
 */
public final class Debug {

    static void log(String message) {
        System.out.println(message);
    }
}
