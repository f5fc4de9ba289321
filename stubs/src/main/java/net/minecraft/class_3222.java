// Stand-in for Minecraft's ServerPlayerEntity (class_3222): a player on the server, with an op
// level that the host raises.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    /** server */
    public final MinecraftServer field_13995;
    /** Stand-in only: the player's op level, 0 until the host's op raises it. */
    public int permissionLevel;

    public class_3222(MinecraftServer server, String name) {
        super(name);
        this.field_13995 = server;
    }

    /** Entity.getCommandSource */
    public class_2168 method_5671() {
        return new class_2168(field_13995, this, permissionLevel);
    }
}
