/*
 * Stand-in for the host framework's BM model factory; only its type is used.
 */
package aurora.bm;

public interface IModelFactory {
}
