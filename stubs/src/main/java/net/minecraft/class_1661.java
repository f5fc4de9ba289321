// Stand-in for Minecraft's PlayerInventory (class_1661): 36 main slots, empty at first.
package net.minecraft;

public class class_1661 {
    /** main */
    public final class_2371<class_1799> field_7547 = class_2371.method_10213(36, class_1799.field_8037);

    /** insertStack: into the first empty main slot; false when there is none */
    public boolean method_7394(class_1799 stack) {
        // Unlike Minecraft, this never merges into a matching stack first.
        for (int slot = 0; slot < field_7547.size(); slot++) {
            if (field_7547.get(slot).method_7960()) {
                field_7547.set(slot, stack);
                return true;
            }
        }
        return false;
    }
}
