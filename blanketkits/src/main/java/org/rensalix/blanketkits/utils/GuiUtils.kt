package org.rensalix.blanketkits.utils

import net.minecraft.class_1277
import net.minecraft.class_1657
import net.minecraft.class_1707
import net.minecraft.class_1713
import net.minecraft.class_1799
import net.minecraft.class_2561
import net.minecraft.class_3222
import net.minecraft.class_3917
import net.minecraft.class_747

/**
 * The generic container type with size / 9 rows.
 */
fun getGuiScreenHandlerType(size: Int): class_3917<class_1707> = when (size / 9) {
    // The row count rounds down: a size of 20 gives 2 rows. Any count other than 1 to 5, including
    // 0, uses the last type.
    1 -> class_3917.field_18664
    2 -> class_3917.field_18665
    3 -> class_3917.field_17326
    4 -> class_3917.field_18666
    5 -> class_3917.field_18667
    else -> class_3917.field_17327
}

/**
 * Opens a read-only chest menu: items are set at their slots in list order, so a later item on
 * a slot replaces an earlier one, and clicks inside the menu go to the interaction without moving
 * any item.
 */
fun openGui(
    player: class_3222,
    title: class_2561,
    items: List<GuiItem>,
    guiSize: Int,
    screenHandlerType: class_3917<*>,
    interaction: GuiInteraction
) {
    val inventory = class_1277(guiSize)
    items.forEach { inventory.method_5447(it.slot, it.stack) }
    player.method_17355(class_747({ syncId, playerInventory, _ ->
        object : class_1707(screenHandlerType, syncId, playerInventory, inventory, guiSize / 9) {
            override fun method_7593(slot: Int, button: Int, actionType: class_1713, clicker: class_1657) {
                // Clicks on the player's own inventory slots, index guiSize and up, are ignored.
                // The click handler of the parent class is never called, so no item moves.
                if (slot in 0 until guiSize) interaction.onItemClick(slot, player, button == 1)
            }

            // Shift-click always returns an empty stack, so nothing is transferred in or out.
            override fun method_7601(clicker: class_1657, slot: Int): class_1799 = class_1799.field_8037

            override fun method_7595(clicker: class_1657) {
                // The parent close handling runs before the callback, so the menu is already
                // closed when onGuiClose runs.
                super.method_7595(clicker)
                interaction.onGuiClose(player)
            }
        }
    }, title))
}
