// Stand-in for Minecraft's ScreenHandler (class_1703): an open screen. The stand-in models no
// cursor, so a click moves nothing unless a subclass acts on it.
package net.minecraft;

public abstract class class_1703 {
    private final class_3917<?> type;
    private final int syncId;

    protected class_1703(class_3917<?> type, int syncId) {
        this.type = type;
        this.syncId = syncId;
    }

    /** onSlotClick */
    public void method_7593(int slot, int button, class_1713 actionType, class_1657 player) {
    }

    /** onClosed */
    public void method_7595(class_1657 player) {
    }

    /** quickMove */
    public abstract class_1799 method_7601(class_1657 player, int slot);
}
