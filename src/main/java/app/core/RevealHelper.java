/*
 * Has no members of its own; it only holds the Entry interface.
 */
package app.core;

/**
 * Holds Entry, the value a RevealEvaluatorHolder.RevealEvaluator obtains and recycles.
 */
final class RevealHelper {
    interface Entry {
    }
}
