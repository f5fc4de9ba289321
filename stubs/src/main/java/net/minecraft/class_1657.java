// Stand-in for Minecraft's PlayerEntity (class_1657), with the Entity members the mod calls:
// a name, the offline-mode UUID of that name, an inventory, a position and the open screen.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.OptionalInt;
import java.util.UUID;

public class class_1657 {
    /** currentScreenHandler: null while no screen is open */
    public class_1703 field_7512;

    private final String name;
    private final UUID uuid;
    private final class_1661 inventory = new class_1661();
    private final class_1937 world = new class_1937();
    private final class_2338 pos = new class_2338(0, 64, 0);
    private int syncId;

    class_1657(String name) {
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /** getInventory */
    public class_1661 method_31548() {
        return inventory;
    }

    /** sendMessage: printed as [Name] text */
    public void method_7353(class_2561 message, boolean overlay) {
        System.out.println("[" + name + "] " + message.getString());
    }

    /** closeHandledScreen */
    public void method_7346() {
        if (field_7512 == null) return;
        field_7512.method_7595(this);
        System.out.println("[" + name + "] screen closed");
        // Minecraft sets the player's own inventory screen handler here rather than null.
        field_7512 = null;
    }

    /** openHandledScreen: closes an open screen first, then creates the new one and prints it */
    public OptionalInt method_17355(class_3908 factory) {
        method_7346();
        syncId = syncId % 100 + 1;
        field_7512 = factory.createMenu(syncId, inventory, this);
        System.out.println("[" + name + "] screen opened: " + factory.method_5476().getString());
        if (field_7512 instanceof class_1707 container) {
            class_1263 slots = container.method_7629();
            for (int slot = 0; slot < slots.method_5439(); slot++) {
                class_1799 stack = slots.method_5438(slot);
                if (stack.method_7960()) continue;
                class_2561 customName = stack.method_57824(class_9334.field_49631);
                System.out.println("  " + slot + ": " + stack.method_7947() + " " + stack.method_7909()
                        + (customName == null ? "" : " \"" + customName.getString() + "\""));
            }
        }
        return OptionalInt.of(syncId);
    }

    /** Entity.getUuid */
    public UUID method_5667() {
        return uuid;
    }

    /** Entity.getName */
    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    /** Entity.getBlockPos */
    public class_2338 method_24515() {
        // Always 0, 64, 0; the position never changes in this stub.
        return pos;
    }

    /** Entity.getWorld */
    public class_1937 method_37908() {
        return world;
    }
}
