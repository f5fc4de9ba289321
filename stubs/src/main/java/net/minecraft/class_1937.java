// Stand-in for Minecraft's World (class_1937): a played sound is printed.
package net.minecraft;

public class class_1937 {
    /** playSound */
    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        // The except player, category, volume and pitch are ignored here, unlike Minecraft.
        System.out.println("[sound] " + (sound == null ? "unknown sound" : sound) + " at " + pos);
    }
}
