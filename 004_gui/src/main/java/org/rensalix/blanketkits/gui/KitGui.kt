/*
 * Builds and opens a paged kit selection menu for one player. The configured kits are split into
 * pages, and each kit's display item becomes a stack on a slot. Filler, page and close buttons
 * from the menu configuration are added next. The list goes to openGui with a KitsMenuInteraction,
 * which gets the same page split used to place the kits.
 */
package org.rensalix.blanketkits.gui

import net.minecraft.class_2561
import net.minecraft.class_3222
import org.rensalix.blanketkits.config.BlanketKitsConfig
import org.rensalix.blanketkits.kits.KitManager
import org.rensalix.blanketkits.utils.CustomColorParser
import org.rensalix.blanketkits.utils.GuiItem
import org.rensalix.blanketkits.utils.getGuiScreenHandlerType
import org.rensalix.blanketkits.utils.openGui

object KitGui {

    /**
     * page counts from 1. Page 0 or below gives a negative start index, and a page that starts
     * past the last kit gives a start beyond the list, so subList throws IndexOutOfBoundsException
     * in both cases.
     */
    fun openKitsMenu(player: class_3222, page: Int = 1) {
        val kits = BlanketKitsConfig.kits.values.toList()
        val config = BlanketKitsConfig.menuConfig

        val guiSize = config.size
        // One row of 9 slots is kept out of kit placement, so a 54-slot menu holds 45 kits per
        // page.
        val maxPerPage = guiSize - 9

        // Calculate page info
        val startIndex = (page - 1) * maxPerPage
        // With 50 kits and 45 per page, page 2 spans indices 45 to 50, so it shows only 5 kits.
        val endIndex = minOf(startIndex + maxPerPage, kits.size)

        val pageKits = kits.subList(startIndex, endIndex)

        val guiItems = mutableListOf<GuiItem>()

        // Add kit items
        for (kit in pageKits) {
            val itemStack = KitManager.createItemStack(
                kit.displayItem,
                player,
                kit.name
            )

            // Use the configured slot if it lies inside the GUI, otherwise the current item count
            val slot = kit.displayItem.slot.takeIf { it in 0 until guiSize }
                ?: guiItems.size

            // The fallback counts only the kits already added on this page. So the third kit, if
            // its configured slot is out of range, lands in slot 2.
            guiItems.add(GuiItem(itemStack, slot))
        }

        // Add filler slots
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

        // Add navigation buttons
        if (startIndex > 0) {
            // Only pages after the first get a previous button, since startIndex is 0 on page 1.
            val prevButton = KitManager.createItemStack(
                BlanketKitsConfig.ItemConfig(
                    material = config.prevPageButton.material,
                    customModelData = config.prevPageButton.customModelData,
                    name = config.prevPageButton.name
                ),
                player,
                null
            )
            guiItems.add(GuiItem(prevButton, config.prevPageButton.slot))
        }

        // A next button appears only while kits remain beyond this page's end index.
        if (endIndex < kits.size) {
            val nextButton = KitManager.createItemStack(
                BlanketKitsConfig.ItemConfig(
                    material = config.nextPageButton.material,
                    customModelData = config.nextPageButton.customModelData,
                    name = config.nextPageButton.name
                ),
                player,
                null
            )
            guiItems.add(GuiItem(nextButton, config.nextPageButton.slot))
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
        // The close button is added on every page, whatever the kit count.
        guiItems.add(GuiItem(closeButton, config.closeButton.slot))

        val title = class_2561.method_54155(CustomColorParser.processAllFormats(config.title))

        openGui(
            player,
            title,
            guiItems,
            guiSize,
            guiSize.getGuiScreenHandlerType(),
            KitsMenuInteraction(config, page, kits, maxPerPage, pageKits)
        )
    }
}
