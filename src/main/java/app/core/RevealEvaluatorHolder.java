/*
 * Wraps an evaluator that hands out RevealHelper.Entry objects for a command, range and payload,
 * and takes them back through recycleEntry.
 */
package app.core;

final class RevealEvaluatorHolder {
    final RevealEvaluator evaluator;

    RevealEvaluatorHolder(RevealEvaluator revealEvaluator) {
        this.evaluator = revealEvaluator;
    }

    interface RevealEvaluator {
        void recycleEntry(RevealHelper.Entry entry);

        RevealHelper.Entry obtainEntry(int cmd, int positionStart, int itemCount, Object payload);
    }
}
