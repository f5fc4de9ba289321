// Stand-in for Minecraft's Registry (class_2378). The stand-in holds no game content, so it
// answers an id with the entry for that id, made on first use and kept.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

public class class_2378<T> {
    private final Function<class_2960, T> factory;
    private final Map<class_2960, class_6880.class_6883<T>> entries = new HashMap<>();

    class_2378(Function<class_2960, T> factory) {
        this.factory = factory;
    }

    /** get */
    public T method_10223(class_2960 id) {
        return entry(id).value;
    }

    /** getEntry */
    public Optional<class_6880.class_6883<T>> method_40264(class_5321<T> key) {
        return Optional.of(entry(key.value));
    }

    private class_6880.class_6883<T> entry(class_2960 id) {
        return entries.computeIfAbsent(id, key -> new class_6880.class_6883<>(key, factory.apply(key)));
    }
}
