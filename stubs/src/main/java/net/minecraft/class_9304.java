// Stand-in for Minecraft's ItemEnchantmentsComponent (class_9304): enchantments and their levels.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_9304 {
    /** DEFAULT: no enchantments */
    public static final class_9304 field_49385 = new class_9304(Map.of());

    private final Map<class_6880<class_1887>, Integer> enchantments;

    private class_9304(Map<class_6880<class_1887>, Integer> enchantments) {
        this.enchantments = enchantments;
    }

    @Override
    public String toString() {
        return enchantments.toString();
    }

    /** Builder */
    public static class class_9305 {
        private final Map<class_6880<class_1887>, Integer> enchantments;

        public class_9305(class_9304 component) {
            this.enchantments = new LinkedHashMap<>(component.enchantments);
        }

        /** add */
        public void method_57550(class_6880<class_1887> enchantment, int level) {
            // Stores any level unchanged; Minecraft caps levels at 255 and skips levels of zero or
            // less.
            enchantments.put(enchantment, level);
        }

        /** build */
        public class_9304 method_57549() {
            return new class_9304(new LinkedHashMap<>(enchantments));
        }
    }
}
