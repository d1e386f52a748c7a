/*
 * Gets the screen from the view model's WeakReference when the code arrives and passes the code,
 * with the survey's questionId and answer, to handleSubmitResult.
 */
package app.core;

import io.reactivex.functions.Consumer;

/**
 * Hands the server's code for the submitted answer to the survey screen.
 */
final class SubmitResultConsumer implements Consumer<String> {

    private final SurveyAnswerViewModel model;

    SubmitResultConsumer(SurveyAnswerViewModel model) {
        this.model = model;
    }

    @Override
    public void accept(String code) {
        model.activity.get().handleSubmitResult(code, model.surveyData.questionId, model.surveyData.answer);
    }
}
