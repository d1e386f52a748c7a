/*
 * Built with the view model, the question guid and the answer; call() passes the guid and answer
 * to pushSurveyDao().updateAnswers, reached through the view model's repository, and returns that
 * integer unchanged, on whichever thread invokes it.
 */
package app.core;

import java.util.concurrent.Callable;

/**
 * Stores the answer the server accepted in the survey's row (keyed by its smsNo).
 */
final class SaveSurveyResultTask implements Callable<Integer> {

    private final SurveyAnswerViewModel model;
    private final String questionGuid;
    private final String answer;

    SaveSurveyResultTask(SurveyAnswerViewModel model, String questionGuid, String answer) {
        this.model = model;
        this.questionGuid = questionGuid;
        this.answer = answer;
    }

    @Override
    public Integer call() {
        return model.repository.database.pushSurveyDao().updateAnswers(questionGuid, answer);
    }
}
