/*
 * Reduces the list of stored answers to one string.
 */
package app.core;

import io.reactivex.functions.Function;

import java.util.List;

/**
 * The stored answer of the survey shown, or "" when it has none yet.
 */
final class SurveyAnswerMapper implements Function<List<String>, String> {

    private final SurveyAnswerViewModel model;

    SurveyAnswerMapper(SurveyAnswerViewModel model) {
        this.model = model;
    }

    @Override
    public String apply(List<String> answers) {
        // Only the first element counts: ["yes", "no"] gives "yes", and an empty list or a null
        // first entry gives "".
        return answers.isEmpty() || answers.get(0) == null ? "" : answers.get(0);
    }
}
