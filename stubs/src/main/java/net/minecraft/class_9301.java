// Stand-in for Minecraft's WritableBookContentComponent (class_9301).
package net.minecraft;

import java.util.List;

public record class_9301(List<class_9262<String>> pages) {
}
