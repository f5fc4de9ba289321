// Stand-in for Minecraft's AttributeModifiersComponent (class_9285): modifiers with their slots.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_9285 {
    private final List<String> modifiers;

    private class_9285(List<String> modifiers) {
        this.modifiers = modifiers;
    }

    /** builder */
    public static class_9286 method_57480() {
        return new class_9286();
    }

    @Override
    public String toString() {
        return modifiers.toString();
    }

    /** Builder */
    public static class class_9286 {
        private final List<String> modifiers = new ArrayList<>();

        /** add */
        public class_9286 method_57487(class_6880<class_1320> attribute, class_1322 modifier, class_9274 slot) {
            // Keeps only joined text; Minecraft keeps an entry record of attribute, modifier and
            // slot.
            modifiers.add(attribute + " " + modifier + " " + slot);
            return this;
        }

        /** build */
        public class_9285 method_57486() {
            return new class_9285(List.copyOf(modifiers));
        }
    }
}
