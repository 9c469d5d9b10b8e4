// Stand-in for brigadier (the command library the game ships): only what conditionsmod and the host stand-in call.
package com.mojang.brigadier.suggestion;

import java.util.List;

/**
 * The suggested texts, in the order they were added.
 */
public class Suggestions {
    private final List<String> list;

    public Suggestions(List<String> list) {
        this.list = List.copyOf(list);
    }

    public List<String> getList() {
        return list;
    }
}
