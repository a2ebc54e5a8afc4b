/*
 * Stand-in for the host framework's BuiltinExceptionFactory: the errors that procedure entries
 * report.
 */
package uncertain.exception;

public class BuiltinExceptionFactory {

    public static IllegalArgumentException createAttributeMissing(Object entry, String attribute) {
        return new IllegalArgumentException(new StringBuilder(entry.getClass().getSimpleName())
                .append(": attribute '").append(attribute).append("' is missing").toString());
    }

    public static IllegalStateException createDataFromXPathIsNull(Object entry, String path) {
        return new IllegalStateException(new StringBuilder(entry.getClass().getSimpleName())
                .append(": no data at path ").append(path).toString());
    }

    public static ClassCastException createInstanceTypeWrongException(String path, Class<?> expected,
            Class<?> actual) {
        return new ClassCastException(new StringBuilder("data at path ").append(path)
                .append(" must be ").append(expected.getName()).append(", but is ")
                .append(actual.getName()).toString());
    }
}
