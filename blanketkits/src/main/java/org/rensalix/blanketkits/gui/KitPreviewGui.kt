/*
 * Builds and opens a read-only preview of one kit's contents using
 * BlanketKitsConfig.menuPreviewConfig. Fillers, kit items, command display items and a close
 * button are collected as GuiItem entries and passed to openGui with a title that names the kit.
 * Its GuiInteraction reacts only to the close slot, which sends the player back to the first page
 * of KitGui, so nothing can be claimed from this screen.
 */
package org.rensalix.blanketkits.gui

import net.minecraft.class_2583
import net.minecraft.class_3222

import org.rensalix.blanketkits.config.BlanketKitsConfig
import org.rensalix.blanketkits.kits.KitManager
import org.rensalix.blanketkits.utils.CustomColorParser
import org.rensalix.blanketkits.utils.GuiInteraction
import org.rensalix.blanketkits.utils.GuiItem
import org.rensalix.blanketkits.utils.getGuiScreenHandlerType
import org.rensalix.blanketkits.utils.openGui

object KitPreviewGui {
    fun openKitPreview(player: class_3222, kit: BlanketKitsConfig.KitConfig) {
        val config = BlanketKitsConfig.menuPreviewConfig
        val guiSize = config.size
        val guiItems = mutableListOf<GuiItem>()

        // Fillers are added first and get no range check against guiSize.
        if (config.fillersEnabled) {
            for (slot in config.fillerSlots) {
                val filler = KitManager.createItemStack(
                    BlanketKitsConfig.ItemConfig(
                        material = config.fillItem,
                        customModelData = config.fillerCustomModelData,
                        displayname = config.fillerName
                    ),
                    player,
                    null
                )
                guiItems.add(GuiItem(filler, slot))
            }
        }

        // Kit items fill previewSlots in order, and items beyond the slot count are left out
        // without notice.
        for ((idx, itemConfig) in kit.items.withIndex()) {
            if (idx < config.previewSlots.size) {
                val stack = KitManager.createItemStack(itemConfig, player, kit.name)
                val slot = config.previewSlots[idx]
                guiItems.add(GuiItem(stack, slot))
            }
        }
        // Command display items take the preview slots following the kit items
        for ((cmdIdx, cmdObj) in kit.commands.withIndex()) {
            // Example: with 5 preview slots, 3 items and 4 commands, commands 0 and 1 take
            // previewSlots[3] and [4], and commands 2 and 3 are not shown.
            val previewSlotIdx = kit.items.size + cmdIdx
            if (previewSlotIdx < config.previewSlots.size) {
                val display = KitManager.createItemStack(cmdObj.displayItem, player, kit.name)
                val slot = config.previewSlots[previewSlotIdx]
                guiItems.add(GuiItem(display, slot))
            }
        }
        val close = KitManager.createItemStack(
            BlanketKitsConfig.ItemConfig(
                material = config.closeButton.material,
                customModelData = config.closeButton.customModelData,
                displayname = config.closeButton.name
            ),
            player,
            null
        )
        guiItems.add(GuiItem(close, config.closeButton.slot))

        // The %kit% placeholder is replaced before format processing, so format codes inside a kit
        // name are processed too.
        val title = CustomColorParser.processAllFormats(config.title.replace("%kit%", kit.name))
            .method_10862(class_2583.field_24360.method_10978(false))

        openGui(
            player = player,
            title = title,
            items = guiItems,
            guiSize = guiSize,
            screenHandlerType = getGuiScreenHandlerType(guiSize),
            interaction = object : GuiInteraction {
                // A click on any other slot, including the item previews, does nothing.
                override fun onItemClick(slot: Int, player: class_3222, rightClick: Boolean) {
                    if (slot == config.closeButton.slot) {
                        // This always returns to page 1 of the kits menu, not to the page the
                        // preview came from, because no page is passed.
                        KitGui.openKitsMenu(player)
                        return
                    }
                }
                // Closing the preview runs no action and no sound, unlike the kits menu.
                override fun onGuiClose(player: class_3222) {}
            }
        )
    }
}
