package app.core;

public interface MessageCallbacks
{
}
