/*
 * Event object passed to ItemListener2 handlers. It carries an owner, a kind and two optional
 * payload objects. The match methods let a handler test the kind and the runtime classes of both
 * payloads in one call, and firstAs and secondAs cast the payloads through CollectionUtils.
 */
package unnamed;

import annotations.NonNull;

public class ItemEvent2 {
  private final ItemSource owner;
  private final EventType2 kind;
  public final Object first;
  public final Object second;

  public ItemEvent2(ItemSource owner, EventType2 kind, Object first, Object second) {
    this.owner = owner;
    this.kind = kind;
    this.first = first;
    this.second = second;
  }

  public ItemEvent2(ItemSource owner, EventType2 kind) {
    // The payloads are null, so every type match on this event is false, because isInstance(null)
    // is false.
    this(owner, kind, null, null);
  }

  public boolean accepts(int kind) {
    // The int test is delegated to the event kind.
    return this.kind.matches(kind);
  }

  public EventType2 getType() {
    return this.kind;
  }

  public ItemSource getOwner() {
    return this.owner;
  }

  public boolean matchesType(@NonNull Class<?> tClass) {
    // Both payloads must be instances of tClass.
    return matchesTypes(tClass, tClass);
  }

  private boolean matchesTypes(@NonNull Class<?> tClass1, @NonNull Class<?> tClass2) {
    return tClass1.isInstance(this.first) && tClass2.isInstance(this.second);
  }

  public boolean matchesKindAndType(EventType2 kind, Class<?> tClass) {
    // The kind is compared by identity.
    return this.kind == kind && matchesType(tClass);
  }

  public boolean matchesKindAndTypes(EventType2 kind, Class<?> tClass1, Class<?> tClass2) {
    return this.kind == kind && matchesTypes(tClass1, tClass2);
  }

  public <T> T firstAs(Class<T> tClass) {
    return CollectionUtils.cast(this.first, tClass, false);
  }

  public <T> T secondAs(Class<T> tClass) {
    return CollectionUtils.cast(this.second, tClass, false);
  }
}
