package app.core;

/**
 * Holds Entry, the value a RevealEvaluatorHolder.RevealEvaluator computes and applies.
 */
final class RevealHelper {
    interface Entry {
    }
}
