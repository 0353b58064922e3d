/* Stand-in for WorkManager's internals, which no registry here serves: only what the app calls. */
package W1;

/** A type that TaskRunner holds. */
public interface Processor {
}
