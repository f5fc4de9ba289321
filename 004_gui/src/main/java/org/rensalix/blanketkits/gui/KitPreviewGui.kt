/*
 * Shows the contents of one kit in a menu laid out by the preview configuration. Fillers are added
 * first, and only when enabled. The kit's items and then its command display items share the
 * configured preview slots in that order, and a close button is always added. The list goes to
 * openGui with a KitPreviewInteraction built from the same configuration.
 */
package org.rensalix.blanketkits.gui

import net.minecraft.class_2583
import net.minecraft.class_3222
import org.rensalix.blanketkits.config.BlanketKitsConfig
import org.rensalix.blanketkits.kits.KitManager
import org.rensalix.blanketkits.utils.CustomColorParser
import org.rensalix.blanketkits.utils.GuiItem
import org.rensalix.blanketkits.utils.getGuiScreenHandlerType
import org.rensalix.blanketkits.utils.openGui

object KitPreviewGui {

    fun openKitPreview(player: class_3222, kit: BlanketKitsConfig.KitConfig) {
        val config = BlanketKitsConfig.menuPreviewConfig
        val guiSize = config.size

        val guiItems = mutableListOf<GuiItem>()

        // Add filler items
        if (config.fillersEnabled) {
            config.fillerSlots.forEach { slot ->
                val fillerItem = KitManager.createItemStack(
                    BlanketKitsConfig.ItemConfig(
                        material = config.fillItem,
                        customModelData = config.fillerCustomModelData,
                        name = config.fillerName
                    ),
                    player,
                    null
                )
                guiItems.add(GuiItem(fillerItem, slot))
            }
        }

        // Add kit items to preview slots
        kit.items.forEachIndexed { index, itemConfig ->
            if (index < config.previewSlots.size) {
                // Item i always goes to previewSlots[i], and items beyond the number of preview
                // slots are not shown.
                val itemStack = KitManager.createItemStack(itemConfig, player, kit.name)
                val slot = config.previewSlots[index]
                guiItems.add(GuiItem(itemStack, slot))
            }
        }

        // Add command items
        kit.commands.forEachIndexed { index, commandItemConfig ->
            if (index < config.previewSlots.size - kit.items.size) {
                // Commands fill the preview slots left after the items. With 10 slots, 7 items and
                // 5 commands, commands 0 to 2 take previewSlots[7] to [9] and the last two are
                // dropped. If the items already outnumber the slots, the bound is negative and no
                // command is shown.
                val commandStack = KitManager.createItemStack(commandItemConfig.displayItem, player, kit.name)
                val slot = config.previewSlots[kit.items.size + index]
                guiItems.add(GuiItem(commandStack, slot))
            }
        }

        // Add close button
        val closeButton = KitManager.createItemStack(
            BlanketKitsConfig.ItemConfig(
                material = config.closeButton.material,
                customModelData = config.closeButton.customModelData,
                name = config.closeButton.name
            ),
            player,
            null
        )
        guiItems.add(GuiItem(closeButton, config.closeButton.slot))

        // Title without italics
        val title = CustomColorParser.processAllFormats(config.title.replace("%kit%", kit.name))
            .method_10862(class_2583.field_24360.method_10978(false))

        // Every %kit% in the configured title is replaced by the kit's name before formats are
        // processed. The menu then opens with the configured size and the screen handler type
        // derived from it.
        openGui(
            player,
            title,
            guiItems,
            guiSize,
            guiSize.getGuiScreenHandlerType(),
            KitPreviewInteraction(config)
        )
    }
}
