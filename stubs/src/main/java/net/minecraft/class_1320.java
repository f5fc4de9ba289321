// Stand-in for Minecraft's EntityAttribute (class_1320).
package net.minecraft;

public class class_1320 {
    private final class_2960 id;

    class_1320(class_2960 id) {
        this.id = id;
    }

    /**
     * Holds and prints an id, which Minecraft's EntityAttribute does not hold.
     */
    @Override
    public String toString() {
        return id.toString();
    }
}
