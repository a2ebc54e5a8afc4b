/*
 * Stand-in for the host framework's LoggingContext: hands the messages on to java.util.logging.
 */
package uncertain.logging;

import java.util.logging.Logger;

import uncertain.composite.CompositeMap;

public class LoggingContext {

    public static ILogger getLogger(CompositeMap context, String topic) {
        Logger logger = Logger.getLogger(topic);
        return message -> logger.fine(message);
    }
}
