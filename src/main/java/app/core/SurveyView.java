/*
 * Callbacks through which the survey screen shows progress, a connection failure or the outcome of
 * a submitted answer.
 */
package app.core;

/**
 * The survey screen as its view model reaches it.
 */
public interface SurveyView {
    void showProgress();

    void showConnectionError();

    void handleSubmitResult(String response, String questionGuid, String answer);
}
