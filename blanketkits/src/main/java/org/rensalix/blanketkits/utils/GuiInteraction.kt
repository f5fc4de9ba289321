package org.rensalix.blanketkits.utils

import net.minecraft.class_3222

/**
 * Callbacks that openGui makes for one open menu. The slot is a menu slot index, and rightClick is
 * true for mouse button 1.
 */
interface GuiInteraction {
    fun onItemClick(slot: Int, player: class_3222, rightClick: Boolean)
    fun onGuiClose(player: class_3222)
}
