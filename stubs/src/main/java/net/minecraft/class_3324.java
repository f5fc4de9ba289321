// Stand-in for Minecraft's PlayerManager (class_3324): the online players in join order.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_3324 {
    private final List<class_3222> players = new ArrayList<>();

    /** getPlayer: by exact name, online only, else null */
    public class_3222 method_14566(String name) {
        // Case-sensitive, unlike Minecraft's, which ignores case.
        return players.stream().filter(player -> player.method_5477().getString().equals(name)).findFirst().orElse(null);
    }

    /** getPlayerList: the live list the host adds joining players to */
    public List<class_3222> method_14571() {
        return players;
    }
}
