/*
 * Codes start at 1, so getNumVal differs from the ordinal: Survey_CheckBox gives 1 but has ordinal
 * 0.
 */
package com.gallaren.messenger.data.remote.restApi.model.Enum;

/**
 * The "questionType" of a survey: how its answer is given.
 */
public enum SurveyAnswerType {
    Survey_CheckBox(1),
    Survey_RadioBox(2),
    Survey_String(3);

    private int numVal;

    SurveyAnswerType(int numVal) {
        this.numVal = numVal;
    }

    public final int getNumVal() {
        return numVal;
    }
}
