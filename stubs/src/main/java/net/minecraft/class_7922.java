// Stand-in for Minecraft's DefaultedRegistry (class_7922).
package net.minecraft;

import java.util.function.Function;

public class class_7922<T> extends class_2378<T> {
    class_7922(Function<class_2960, T> factory) {
        super(factory);
    }
}
