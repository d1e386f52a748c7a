package app.core;

public interface SourceProvider {
    Lifecycle provide();
}
