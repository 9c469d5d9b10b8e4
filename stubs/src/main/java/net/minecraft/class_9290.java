// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

import java.util.List;

/** An item's lore lines. */
public record class_9290(List<class_2561> comp_2400) {
}
