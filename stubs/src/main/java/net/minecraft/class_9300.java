// Stand-in for Minecraft's UnbreakableComponent (class_9300).
package net.minecraft;

public record class_9300(boolean showInTooltip) {
}
