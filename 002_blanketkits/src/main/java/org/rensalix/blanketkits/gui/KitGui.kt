/*
 * Builds a paged chest menu of every configured kit for one player and opens it through openGui.
 * Each call lays out one page: kit display items, then fillers, then the previous, next and close
 * buttons, and it records in kitSlots which kit sits at which slot. The click handler keeps the
 * page, kits, maxPerPage and kitSlots of that same call, so changing page means calling
 * openKitsMenu again with page plus or minus one. A left click on a kit passes it to
 * KitManager.giveKit, and a right click opens KitPreviewGui for it.
 */
package org.rensalix.blanketkits.gui

import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_3222
import net.minecraft.class_3419
import net.minecraft.class_3917
import net.minecraft.class_7923
import org.rensalix.blanketkits.config.BlanketKitsConfig
import org.rensalix.blanketkits.kits.KitManager
import org.rensalix.blanketkits.utils.CustomColorParser
import org.rensalix.blanketkits.utils.GuiInteraction
import org.rensalix.blanketkits.utils.GuiItem
import org.rensalix.blanketkits.utils.openGui

object KitGui {
    fun openKitsMenu(player: class_3222, page: Int = 1) {
        val kits = BlanketKitsConfig.kits.values.toList()
        val config = BlanketKitsConfig.menuConfig
        val guiSize = config.size

        // Nine slots are kept out of kit paging, so a 54-slot menu shows 45 kits per page, and
        // page 2 covers indexes 45 up to min(90, kits.size). Kits come in the iteration order of
        // the configured map.
        val maxPerPage = guiSize - 9 // leave space for navigation
        val startIndex = (page - 1) * maxPerPage
        val endIndex = (startIndex + maxPerPage).coerceAtMost(kits.size)
        // subList needs startIndex to be no greater than kits.size, so page must stay within the
        // existing page count.
        val pageKits = kits.subList(startIndex, endIndex)

        val guiItems = mutableListOf<GuiItem>()
        // The slot each kit of this page was placed at, which clicks are matched against.
        val kitSlots = mutableMapOf<Int, BlanketKitsConfig.KitConfig>()

        // Add kit items
        pageKits.forEach { kit ->
            val displayItem = KitManager.createItemStack(
                kit.displayItem,
                player,
                kit.name // Pass kit name for placeholder
            )
            // A configured slot outside 0 until guiSize falls back to guiItems.size, which at this
            // point counts only the kits already placed on this page. For example, a third kit
            // with slot -1 lands in slot 2.
            val slot = if (kit.displayItem.slot in 0..<guiSize) kit.displayItem.slot else guiItems.size
            guiItems.add(GuiItem(displayItem, slot))
            // If two kits share a slot, only the later one stays in kitSlots.
            kitSlots[slot] = kit
        }

        // Add filler items
        config.fillerSlots.forEach { slot ->
            val fillerItem = KitManager.createItemStack(
                BlanketKitsConfig.ItemConfig(config.fillItem),
                player,
                null
            )
            // Fillers are built without a kit name, unlike the kit items.
            guiItems.add(GuiItem(fillerItem, slot))
        }

        // Add navigation buttons
        if (startIndex > 0) {
            guiItems.add(GuiItem(KitManager.createButton(config.prevPageButton), config.prevPageButton.slot))
        }
        // The next button is added only when kits remain past this page. The click handler still
        // checks page bounds itself, because it matches slot numbers whether or not a button was
        // placed.
        if (endIndex < kits.size) {
            guiItems.add(GuiItem(KitManager.createButton(config.nextPageButton), config.nextPageButton.slot))
        }
        guiItems.add(GuiItem(KitManager.createButton(config.closeButton), config.closeButton.slot))

        val title = class_2561.method_54155(CustomColorParser.processAllFormats(config.title))

        openGui(
            player = player,
            title = title,
            items = guiItems,
            size = guiSize,
            layoutType = class_3917.field_17327,
            interaction = object : GuiInteraction {
                override fun onItemClick(slot: Int, player: class_3222, rightClick: Boolean) {
                    // Button slots are matched before kit slots, so a kit placed on the close,
                    // previous or next slot cannot be clicked as a kit. If button slots coincide,
                    // close is matched first.
                    when (slot) {
                        config.closeButton.slot -> player.method_7346()
                        config.prevPageButton.slot -> if (page > 1) openKitsMenu(player, page - 1)
                        config.nextPageButton.slot -> {
                            // This is ceiling division: 100 kits at 45 per page gives (100 + 44) /
                            // 45 = 3 pages.
                            val maxPages = (kits.size + maxPerPage - 1) / maxPerPage
                            if (page < maxPages) openKitsMenu(player, page + 1)
                        }
                        else -> {
                            // Matching uses the slot the kit was placed at, so a kit placed by
                            // fallback position is found as well.
                            val clickedKit = kitSlots[slot] ?: return
                            // A right click opens the preview for the kit instead of giving it,
                            // and it uses the chest-open sound id rather than the pickup one.
                            if (rightClick) {
                                KitPreviewGui.openKitPreview(player, clickedKit)
                                player.method_37908().method_8396(
                                    null,
                                    player.method_24515(),
                                    class_7923.field_41172.method_10223(class_2960.method_60654("minecraft:block.chest.open")),
                                    class_3419.field_15248,
                                    1f,
                                    1f
                                )
                            } else {
                                KitManager.giveKit(player, clickedKit)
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
                    }
                }

                // Looks up the chest-close sound id and passes it with the player's position
                // whenever openGui reports that the menu closed.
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
