/*
 * Opens a chest menu showing the contents of one kit, through the same openGui helper that the kit
 * list uses. Optional fillers go in first. The kit's items follow, then the display items of its
 * commands, both laid in order over the configured previewSlots, and the close button comes last.
 * Clicks do nothing except on the close button.
 */
package org.rensalix.blanketkits.gui

import net.minecraft.class_3222
import net.minecraft.class_3917
import org.rensalix.blanketkits.config.BlanketKitsConfig
import org.rensalix.blanketkits.kits.KitManager
import org.rensalix.blanketkits.utils.CustomColorParser
import org.rensalix.blanketkits.utils.GuiInteraction
import org.rensalix.blanketkits.utils.GuiItem
import org.rensalix.blanketkits.utils.openGui

object KitPreviewGui {
    fun openKitPreview(player: class_3222, kit: BlanketKitsConfig.KitConfig) {
        val config = BlanketKitsConfig.menuPreviewConfig
        val guiSize = config.size
        val guiItems = mutableListOf<GuiItem>()

        // Fillers
        if (config.fillersEnabled) {
            config.fillerSlots.forEach { slot ->
                val fillerItem = KitManager.createItemStack(
                    BlanketKitsConfig.ItemConfig(config.fillItem),
                    player,
                    null
                )
                guiItems.add(GuiItem(fillerItem, slot))
            }
        }

        // Kit items
        kit.items.forEachIndexed { index, item ->
            if (index < config.previewSlots.size) {
                // Item index i goes to previewSlots[i], and items beyond the number of preview
                // slots are left out.
                val itemStack = KitManager.createItemStack(
                        item,
                    player,
                    kit.name // Pass kit name for placeholders
                )
                val slot = config.previewSlots[index]
                guiItems.add(GuiItem(itemStack, slot))
            }
        }

        // Command items
        kit.commands.forEachIndexed { index, commandItem ->
            if (index < config.previewSlots.size - kit.items.size) {
                // Command displays continue after the items. With 10 preview slots, 7 items and 5
                // commands, commands 0 to 2 take previewSlots[7] to previewSlots[9] and the other
                // two are not shown. If the items alone fill or exceed the slots, no command
                // appears.
                val itemStack = KitManager.createItemStack(
                    commandItem.displayItem,
                    player,
                    kit.name // Pass kit name for placeholders
                )
                val slot = config.previewSlots[kit.items.size + index]
                guiItems.add(GuiItem(itemStack, slot))
            }
        }

        // Close button
        guiItems.add(GuiItem(KitManager.createButton(config.closeButton), config.closeButton.slot))

        // %kit% is replaced before format processing, so the kit name goes through the same
        // processing as the rest of the title.
        val title = CustomColorParser.processAllFormats(
            config.title.replace("%kit%", kit.name)
        )

        openGui(
            player = player,
            title = title,
            items = guiItems,
            size = guiSize,
            layoutType = class_3917.field_17327,
            interaction = object : GuiInteraction {
                // Only the close button reacts here, and clicks on kit items, commands and fillers
                // are ignored.
                override fun onItemClick(slot: Int, player: class_3222, rightClick: Boolean) {
                    if (slot == config.closeButton.slot) {
                        player.method_7346()
                    }
                }

                // Unlike the kit list, closing the preview plays no sound.
                override fun onGuiClose(player: class_3222) {
                }
            }
        )
    }
}
