/*
 * Bundles what a context-menu request needs: an optional component, the provider that supplies the
 * menu entries, an anchor point and whether shift was held. Every convenience constructor ends in
 * the compact constructor, which checks that provider and point are non-null. The with… and
 * placeBelow methods return new requests and leave this one unchanged. show builds a menu from the
 * request through MenuFactory and pops it up with PopupShower. A static counter, shared by all
 * instances, is read by each construction through computeFlag and raised by placeBelow.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Objects;

public record ContextRequest(
    @Nullable Component component,
    @NonNull ActionProvider provider,
    @NonNull Point point,
    boolean shiftDown) {

  /**
   * Shared by all instances: the static block sets it to 124 while it is still 0, and computeFlag
   * reads it on every construction.
   */
  private static int state;

  public ContextRequest {
    // computeFlag runs before the null checks. With state 0 it gives 85 and the log call runs;
    // once state is 124 it gives 0.
    int flag = computeFlag();
    Objects.requireNonNull(provider);
    Objects.requireNonNull(point);
    if (flag != 0) {
      Logger3.log("");
    }
  }

  public Collection<MenuEntry> getActions() {
    // The provider is given this whole request, so it can see the component, the point and the
    // shift state.
    return provider().getActions(this);
  }

  public ContextRequest(@NonNull ActionProvider provider, Point point) {
    // The point is stored as passed, without a copy, and shift is taken as not held.
    this(null, provider, point, false);
  }

  public ContextRequest(
        @Nullable Component component,
        @NonNull ActionProvider provider,
        int x,
        int y) {
    // x and y become a new Point, so no caller object is shared.
    this(component, provider, new Point(x, y), false);
  }

  public ContextRequest(
            @Nullable Component component,
            @NonNull ActionProvider provider,
            Point point) {
    // The point is copied, so later changes to the caller's Point do not move this request.
    this(component, provider, new Point(point), false);
  }

  public ContextRequest(@Nullable Component component, @NonNull ActionProvider provider) {
    // new Point() is the origin (0, 0).
    this(component, provider, new Point(), false);
  }

  public ContextRequest(
        @NonNull ActionProvider provider,
        @NonNull MouseEvent mouseEvent,
        @Nullable Component component) {
    // The point and shift state come from the event, but the component comes from the argument,
    // not from the event.
    this(component, provider, mouseEvent.getPoint(), mouseEvent.isShiftDown());
  }

  public ContextRequest(@NonNull ActionProvider provider, @NonNull MouseEvent mouseEvent) {
    this(
        mouseEvent.getComponent(),
        provider,
        mouseEvent.getPoint(),
        mouseEvent.isShiftDown());
  }

  public ContextRequest withShiftState(boolean shiftDown) {
    // The point is copied so the two requests do not share one mutable Point.
    return new ContextRequest(component, provider, new Point(point), shiftDown);
  }

  public ContextRequest withShift() {
    return withShiftState(true);
  }

  public void showShift(boolean shiftDown) {
    withShiftState(shiftDown).show();
  }

  public void show() {
    // The popup appears at point's x and y relative to component(), which may be null for requests
    // built without a component.
    PopupShower.show(MenuFactory.create(this).build(false), component(), point().x, point().y);
  }

  public ContextRequest placeBelow(Component parentComponent) {
    // The counter is read before the new request is built, so that request's computeFlag still
    // sees the old value.
    int current = getState();
    // The parent becomes the component and the point moves down by the parent's height; for
    // example (10, 5) with a parent 20 high gives (10, 25).
    ContextRequest below =
        new ContextRequest(
            parentComponent,
            provider,
            new Point(point().x, point().y + parentComponent.getHeight()),
            shiftDown);
    // The shared counter goes up only while Logger3.current() is non-null.
    if (Logger3.current() != null) {
      current++;
      setState(current);
    }
    return below;
  }

  public ContextRequest withProvider(ActionProvider provider) {
    return new ContextRequest(component, provider, new Point(point), shiftDown);
  }

  /** This request, asking {@code element} for the entries of its context menu. */
  public ContextRequest resolve(Project element) {
    // element::getEntries serves as the ActionProvider; component, point and shift state carry
    // over.
    return withProvider(element::getEntries);
  }

  public ContextRequest withPoint(Point point) {
    return new ContextRequest(component, provider, new Point(point), shiftDown);
  }

  public static void setState(int state) {
    ContextRequest.state = state;
  }

  public static int getState() {
    return ContextRequest.state;
  }

  public static int computeFlag() {
    // Returns 85 only while state is 0, and 0 otherwise.
    if (getState() == 0) {
      return 85;
    }
    return 0;
  }

  static {
    // Runs once at class load and leaves any nonzero value that was already set.
    if (getState() == 0) {
      setState(124);
    }
  }

  @Nullable
  public Component component() {
    return this.component;
  }

  @NonNull
  public ActionProvider provider() {
    return this.provider;
  }

  @NonNull
  public Point point() {
    return this.point;
  }
}
