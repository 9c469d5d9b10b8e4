// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

import java.util.List;
import java.util.Random;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** A parsed entity selector: {@code @a}, {@code @p}, {@code @s}, {@code @r} or a player name. */
public class class_2300 {
    private final String selector;

    class_2300(String selector) {
        this.selector = selector;
    }

    /** The players the selector picks for a source. */
    public List<class_3222> method_9813(class_2168 source) throws CommandSyntaxException {
        List<class_3222> players = source.method_9211().method_3760().method_14571();
        class_3222 self = source.method_44023();
        return switch (selector) {
            case "@a" -> List.copyOf(players);
            case "@s" -> self == null ? List.of() : List.of(self);
            // @p takes the source's own player or the first listed; the game picks the nearest
            // player.
            case "@p" -> self != null ? List.of(self) : players.isEmpty() ? List.of() : List.of(players.get(0));
            case "@r" -> players.isEmpty() ? List.of() : List.of(players.get(new Random().nextInt(players.size())));
            default -> {
                class_3222 named = source.method_9211().method_3760().method_14566(selector);
                yield named == null ? List.of() : List.of(named);
            }
        };
    }
}
