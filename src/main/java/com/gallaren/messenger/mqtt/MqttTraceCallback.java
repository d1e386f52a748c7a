/*
 * Implements the Paho service trace hooks with empty bodies, so debug, error and exception traces
 * from the client are all discarded.
 */
package com.gallaren.messenger.mqtt;

import app.core.ProguardKeep;

import org.eclipse.paho.android.service.MqttTraceHandler;

@ProguardKeep
public class MqttTraceCallback implements MqttTraceHandler {

    @Override
    public void traceDebug(String tag, String message) {
    }

    @Override
    public void traceError(String tag, String message) {
    }

    @Override
    public void traceException(String tag, String message, Exception e) {
    }
}
