/*
 * Builds and opens the paged kit selection menu for one player from BlanketKitsConfig.kits and
 * menuConfig. openKitsMenu collects GuiItem entries for the kits on the page, optional fillers,
 * the page buttons and a close button, then passes them to openGui with the title and size. The
 * anonymous GuiInteraction keeps the page number and that page's kit list in its closure. A page
 * change therefore calls openKitsMenu again and rebuilds the whole item list instead of changing
 * the open screen. Right clicks open KitPreviewGui and left clicks go to KitManager.giveKit.
 */
package org.rensalix.blanketkits.gui

import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_3222
import net.minecraft.class_3419
import net.minecraft.class_7923

import org.rensalix.blanketkits.config.BlanketKitsConfig
import org.rensalix.blanketkits.kits.KitManager
import org.rensalix.blanketkits.utils.CustomColorParser
import org.rensalix.blanketkits.utils.GuiInteraction
import org.rensalix.blanketkits.utils.GuiItem
import org.rensalix.blanketkits.utils.getGuiScreenHandlerType
import org.rensalix.blanketkits.utils.openGui

object KitGui {
    /**
     * page is 1-based and is not checked against config.pages, and a page with no kits still opens
     * with only fillers and buttons.
     */
    fun openKitsMenu(player: class_3222, page: Int = 1) {
        val kits = BlanketKitsConfig.kits.values.toList()
        val config = BlanketKitsConfig.menuConfig
        val guiSize = config.size
        val maxPages = config.pages
        // Only kits whose page equals the requested page are shown, and the click handler searches
        // this same filtered list, so kits on other pages cannot be hit.
        val pageKits = kits.filter { it.page == page }
        val guiItems = mutableListOf<GuiItem>()

        for (kit in pageKits) {
            val displayStack = KitManager.createItemStack(kit.displayItem, player, kit.name)
            val slot = kit.slotOnPage
            // Slots outside the container are dropped: with size 27, a kit at slot 27 or at -1
            // gets no entry.
            if (slot in 0 until guiSize) {
                guiItems.add(GuiItem(displayStack, slot))
            }
        }
        if (config.fillersEnabled) {
            // Filler slots get no range check and are added after the kit entries, so a filler
            // that shares a kit's slot gives that slot two entries.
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
        // The previous button appears only from page 2 onward.
        if (page > 1) {
            val prev = KitManager.createItemStack(
                BlanketKitsConfig.ItemConfig(
                    material = config.prevPageButton.material,
                    customModelData = config.prevPageButton.customModelData,
                    displayname = config.prevPageButton.name
                ),
                player,
                null
            )
            guiItems.add(GuiItem(prev, config.prevPageButton.slot))
        }
        // With pages = 3, pages 1 and 2 show a next button and page 3 does not.
        if (page < maxPages) {
            val next = KitManager.createItemStack(
                BlanketKitsConfig.ItemConfig(
                    material = config.nextPageButton.material,
                    customModelData = config.nextPageButton.customModelData,
                    displayname = config.nextPageButton.name
                ),
                player,
                null
            )
            guiItems.add(GuiItem(next, config.nextPageButton.slot))
        }
        // The close button is added on every page, whatever the page count.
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

        val title = class_2561.method_54155(CustomColorParser.processAllFormats(config.title))
        openGui(
            player = player,
            title = title,
            items = guiItems,
            guiSize = guiSize,
            screenHandlerType = getGuiScreenHandlerType(guiSize),
            interaction = object : GuiInteraction {
                override fun onItemClick(slot: Int, player: class_3222, rightClick: Boolean) {
                    // Button slots are tested before kits, with close first, so a click never
                    // reaches a kit whose slotOnPage equals a button slot.
                    if (slot == config.closeButton.slot) {
                        player.method_7346()
                        return
                    }
                    if (slot == config.prevPageButton.slot) {
                        // This repeats the guard used when the menu was built, so a click on the
                        // empty previous slot on page 1 only returns.
                        if (page > 1) openKitsMenu(player, page - 1)
                        return
                    }
                    if (slot == config.nextPageButton.slot) {
                        // A page move reopens the menu through a recursive call, which builds a
                        // new GuiInteraction bound to the new page.
                        if (page < maxPages) openKitsMenu(player, page + 1)
                        return
                    }
                    // Clicks on fillers or empty slots find no kit and are ignored, and if two
                    // kits share a slotOnPage, the first in the map's value order wins.
                    val kit = pageKits.find { it.slotOnPage == slot } ?: return
                    // Right click previews the kit, left click claims it
                    if (rightClick) {
                        KitPreviewGui.openKitPreview(player, kit)
                        player.method_37908().method_8396(
                            null,
                            player.method_24515(),
                            class_7923.field_41172.method_10223(class_2960.method_60654("minecraft:block.chest.open")),
                            class_3419.field_15248,
                            1f,
                            1f
                        )
                    } else {
                        KitManager.giveKit(player, kit)
                        player.method_37908().method_8396(
                            null,
                            player.method_24515(),
                            class_7923.field_41172.method_10223(class_2960.method_60654("minecraft:entity.experience_orb.pickup")),
                            class_3419.field_15248,
                            1f,
                            1f
                        )
                    }
                }
                // Makes the same world call as the click branches, with the chest-close id in
                // place of the chest-open id.
                override fun onGuiClose(player: class_3222) {
                    player.method_37908().method_8396(
                        null,
                        player.method_24515(),
                        class_7923.field_41172.method_10223(class_2960.method_60654("minecraft:block.chest.close")),
                        class_3419.field_15248,
                        1f,
                        1f
                    )
                }
            }
        )
    }
}
