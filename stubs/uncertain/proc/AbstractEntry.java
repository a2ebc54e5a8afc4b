/*
 * Stand-in for the host framework's procedure entry.
 */
package uncertain.proc;

public abstract class AbstractEntry {

    public abstract void run(ProcedureRunner runner) throws Exception;
}
