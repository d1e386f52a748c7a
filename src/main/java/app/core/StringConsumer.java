package app.core;

/**
 * Forwards each emitted String to the owning fragment; any other type throws ClassCastException.
 */
final class StringConsumer implements Consumer {
    private final MessagesFragment owner;

    public StringConsumer(MessagesFragment messagesFragment) {
        this.owner = messagesFragment;
    }

    @Override
    public final void accept(Object obj) {
        MessagesFragment.access$1800(this.owner, (String) obj);
    }
}
