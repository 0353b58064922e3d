package app.work;

/**
 * The type under which TaskRunner is handed on.
 */
public interface TaskExecutor {
}
