/*
 * Stand-in for the host framework's logger.
 */
package uncertain.logging;

public interface ILogger {

    void log(String message);
}
