/*
 * Declares a final, memberless class whose only constructor is private, so outside code cannot
 * create instances.
 */
package lannotro.lannotro.build;

public final class ButtonItem {

    private ButtonItem() {

    }
}
