/*
 * Holds a reply as an error string plus a nested Result with qId, errorCode, stepCode and
 * clientId. Result fields start with non-zero or non-null defaults. A Result built with the empty
 * constructor therefore already reads as qId 1, both codes 0 and a fixed clientId until setters
 * replace them.
 */
package com.gallaren.messenger.data.remote.restApi.model;

public class PushClientResponse {

    private String error;
    /**
     * Null unless the constructor or setResult supplies one, so check it before reading any Result
     * field.
     */
    private Result result = null;


    public PushClientResponse(String error, Result result) {
        this.error = error;
        this.result = result;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    // زیر مجموعه ای از سرویس برگشتی
    public static class Result {
        private long qId = 1;
        private long errorCode = 0;
        private long stepCode = 0;
        private String clientId = "BB1843F22F131E2F4EFJ";

        public Result() {

        }

        /**
         * Overwrites all four defaults at once and stores the values unchanged, with no checks.
         */
        public Result(long qId, long errorCode, long stepCode, String clientId) {
            this.qId = qId;
            this.errorCode = errorCode;
            this.stepCode = stepCode;
            this.clientId = clientId;
        }

        // Getter and Setter
        public long getqId() {
            return qId;
        }

        public void setqId(long qId) {
            this.qId = qId;
        }

        public long getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(long errorCode) {
            this.errorCode = errorCode;
        }

        public long getStepCode() {
            return stepCode;
        }

        public void setStepCode(long stepCode) {
            this.stepCode = stepCode;
        }

        public String getClientId() {
            return clientId;
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
        }
    }

}
