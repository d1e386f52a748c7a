package app.core;

/**
 * Holds one evaluator, set only at construction and never replaced.
 */
final class RevealEvaluatorHolder {
    final RevealEvaluator evaluator;

    RevealEvaluatorHolder(RevealEvaluator revealEvaluator) {
        this.evaluator = revealEvaluator;
    }

    interface RevealEvaluator {
        void applyRevealInfo(RevealHelper.Entry entry);

        RevealHelper.Entry evaluate(int first, int second, int third, Object obj);
    }
}
