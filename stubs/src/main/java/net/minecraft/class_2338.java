// Stand-in for Minecraft's BlockPos (class_2338).
package net.minecraft;

public class class_2338 {
    private final int x;
    private final int y;
    private final int z;

    class_2338(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Prints x, y, z, where Minecraft's BlockPos prints BlockPos{x=..., y=..., z=...}.
     */
    @Override
    public String toString() {
        return x + ", " + y + ", " + z;
    }
}
