// Stand-in for Minecraft's RegistryEntry (class_6880) and RegistryEntry.Reference (class_6883).
package net.minecraft;

public interface class_6880<T> {
    final class class_6883<T> implements class_6880<T> {
        private final class_2960 id;
        final T value;

        class_6883(class_2960 id, T value) {
            this.id = id;
            this.value = value;
        }

        /**
         * Prints only the id, unlike Minecraft's Reference{key=value} form.
         */
        @Override
        public String toString() {
            return id.toString();
        }
    }
}
