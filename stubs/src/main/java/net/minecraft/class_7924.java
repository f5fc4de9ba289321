// Stand-in for Minecraft's RegistryKeys (class_7924): the dynamic registries the mod reads.
package net.minecraft;

public final class class_7924 {
    /** ENCHANTMENT */
    public static final class_5321<class_2378<class_1887>> field_41265 = class_5321.ofRegistry("enchantment");
    /** ATTRIBUTE */
    public static final class_5321<class_2378<class_1320>> field_41251 = class_5321.ofRegistry("attribute");

    private class_7924() {
    }
}
