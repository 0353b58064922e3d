/*
 * The single computation that a Lazy calls to produce its value.
 */
package app.function;

/**
 * Computes the value that a Lazy keeps.
 */
public interface Initializer {
    Object invoke();
}
