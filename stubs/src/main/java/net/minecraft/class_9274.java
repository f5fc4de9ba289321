// Stand-in for Minecraft's AttributeModifierSlot (class_9274).
package net.minecraft;

public enum class_9274 {
    /** ANY */
    field_49216,
    /** MAINHAND */
    field_49217,
    /** OFFHAND */
    field_49218,
    /** FEET */
    field_49220,
    /** LEGS */
    field_49221,
    /** CHEST */
    field_49222,
    /** HEAD */
    field_49223
}
