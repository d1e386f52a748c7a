/*
 * Five action kinds: connection, disconnection, subscription, SendAck and RetrySendAck.
 */
package app.core;

public enum ActionType {
    CONNECT,
    DISCONNECT,
    SUBSCRIBE,
    SendAck,
    RetrySendAck
}
