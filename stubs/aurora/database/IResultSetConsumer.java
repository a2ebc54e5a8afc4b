/*
 * Stand-in for the host framework's consumer of a query's result set; only its type is used.
 */
package aurora.database;

public interface IResultSetConsumer {
}
