package org.rensalix.blanketkits.utils

import net.minecraft.class_1799

/**
 * A stack and the menu slot index it goes in. The slot must be below the menu size.
 */
data class GuiItem(val stack: class_1799, val slot: Int)
