package unnamed;

/** How a value is bound to a parameter of a statement: no kind is named, so a value binds by its own type. */
public enum BindType {
}
