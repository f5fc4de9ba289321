// Stand-in for Brigadier's Message: a text a command hands back to its source.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
