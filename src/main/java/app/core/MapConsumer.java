package app.core;

import java.util.Map;

final class MapConsumer implements Consumer {
  private final ItemOwner owner;

  public MapConsumer(ItemOwner owner) {
    this.owner = owner;
  }

  @Override
  public final void accept(Object value) {
    // The value must be a Map, or the cast fails before the owner is called.
    ItemOwner.access$1100(this.owner, (Map) value);
  }
}
