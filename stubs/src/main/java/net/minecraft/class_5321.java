// Stand-in for Minecraft's RegistryKey (class_5321): the id of a value within a registry.
package net.minecraft;

public final class class_5321<T> {
    final class_2960 value;

    private class_5321(class_2960 value) {
        this.value = value;
    }

    /** of */
    public static <T> class_5321<T> method_29179(class_5321<? extends class_2378<T>> registry, class_2960 value) {
        // The registry argument is ignored; Minecraft keeps it in the key.
        return new class_5321<>(value);
    }

    static <T> class_5321<class_2378<T>> ofRegistry(String id) {
        return new class_5321<>(class_2960.method_60654(id));
    }
}
