// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Reads an entity selector from a command's text. */
public class class_2303 {
    private final StringReader reader;

    public class_2303(StringReader reader, boolean atAllowed) {
        this.reader = reader;
    }

    public class_2300 method_9882() throws CommandSyntaxException {
        // '@' is no character of an unquoted string: a selector is '@' and its kind.
        String token;
        // Unlike the game, @e and bracketed options such as [limit=1] are refused.
        if (reader.canRead(2) && reader.peek() == '@') {
            reader.skip();
            token = "@" + reader.read();
        } else {
            token = reader.readUnquotedString();
        }
        if (token.isEmpty() || token.startsWith("@") && !token.matches("@[apsr]")) {
            throw new CommandSyntaxException("Invalid selector: " + token);
        }
        return new class_2300(token);
    }
}
