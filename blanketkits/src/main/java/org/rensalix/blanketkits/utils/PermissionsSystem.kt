package org.rensalix.blanketkits.utils

import net.minecraft.class_2168

class PermissionsSystem {
    /**
     * No permissions provider is installed, so a permission is granted to sources that hold the
     * op level given as its fallback.
     */
    fun hasPermission(source: class_2168, permission: String, level: Int): Boolean {
        return source.method_9259(level)
    }
}
