// Stand-in for Minecraft's GenericContainerScreenHandler (class_1707): a chest-like screen over
// an inventory of rows of nine slots.
package net.minecraft;

public class class_1707 extends class_1703 {
    private final class_1263 inventory;
    private final int rows;

    public class_1707(class_3917<?> type, int syncId, class_1661 playerInventory, class_1263 inventory, int rows) {
        super(type, syncId);
        this.inventory = inventory;
        this.rows = rows;
    }

    /** getInventory */
    public class_1263 method_7629() {
        return inventory;
    }

    /** The stand-in moves no stack between inventories. */
    @Override
    public class_1799 method_7601(class_1657 player, int slot) {
        return class_1799.field_8037;
    }
}
