/*
 * Keeps one shared registry of condition events, grouped by event type in an enum-keyed map.
 * register adds to that map, the lookups read from it, and clear empties it. Name lookups and
 * setEnabled search every type's list, in enum declaration order and then in registration order.
 */
package dalvefen.dev.conditionsmod.event;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class EventRegistry {
    /**
     * A type gets an entry only on its first register call, so types with no events have no key
     * here.
     */
    private static final Map<EventType, List<ConditionEvent>> EVENTS = new EnumMap<>(EventType.class);

    public static void register(ConditionEvent event) {
        EVENTS.computeIfAbsent(event.getType(), k -> new ArrayList<>()).add(event);
    }

    public static List<ConditionEvent> getEvents(EventType type) {
        // Returns the registry's own list, so changes made by the caller show up here; an
        // unregistered type gets an immutable empty list.
        return EVENTS.getOrDefault(type, Collections.emptyList());
    }

    public static Collection<ConditionEvent> getAllEvents() {
        List<ConditionEvent> all = new ArrayList<>();
        EVENTS.values().forEach(all::addAll);
        return all;
    }

    /**
     * If two events share a name, the match that comes first in enum order and then registration
     * order wins.
     */
    public static Optional<ConditionEvent> getByName(String name) {
        return getAllEvents().stream()
                .filter(e -> e.getName().equals(name))
                .findFirst();
    }

    public static void clear() {
        EVENTS.clear();
    }

    public static boolean setEnabled(String name, boolean enabled) {
        Optional<ConditionEvent> event = getByName(name);
        event.ifPresent(e -> e.setEnabled(enabled));
        // Reports whether an event with that name exists.
        return event.isPresent();
    }
}
