/*
 * Holds no members; the private constructor blocks instantiation, and being final blocks
 * subclassing.
 */
package app.core.config;

public final class ButtonItem {
  private ButtonItem() {
  }
}
