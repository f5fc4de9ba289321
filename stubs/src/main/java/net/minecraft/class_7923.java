// Stand-in for Minecraft's Registries (class_7923): the static registries the mod reads.
package net.minecraft;

public final class class_7923 {
    /** ITEM */
    public static final class_7922<class_1792> field_41178 = new class_7922<>(class_1792::new);
    /** SOUND_EVENT */
    public static final class_2378<class_3414> field_41172 = new class_2378<>(class_3414::new);

    private class_7923() {
    }
}
