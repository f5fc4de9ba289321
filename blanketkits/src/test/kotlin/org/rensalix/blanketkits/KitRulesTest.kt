/*
 * Checks the rules behind claiming and item building: cooldown parsing and its lore, claim limits,
 * permissions, message placeholders, colour codes, item components and books. Kits are added
 * through the shared server's files and claimed by console lines. Item stacks are also built
 * directly through KitManager.createItemStack, whose second argument is a player or null and whose
 * third is a kit name or null.
 */
package org.rensalix.blanketkits

import java.time.Instant
import net.minecraft.class_124
import net.minecraft.class_2583
import net.minecraft.class_9334
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.rensalix.blanketkits.TestServer.addKit
import org.rensalix.blanketkits.TestServer.kit
import org.rensalix.blanketkits.TestServer.player
import org.rensalix.blanketkits.TestServer.playerData
import org.rensalix.blanketkits.TestServer.run
import org.rensalix.blanketkits.config.BlanketKitsConfig
import org.rensalix.blanketkits.config.BlanketKitsConfig.AttributeConfig
import org.rensalix.blanketkits.config.BlanketKitsConfig.BookConfig
import org.rensalix.blanketkits.config.BlanketKitsConfig.EnchantmentConfig
import org.rensalix.blanketkits.config.BlanketKitsConfig.ItemConfig
import org.rensalix.blanketkits.config.BlanketKitsConfig.PageConfig
import org.rensalix.blanketkits.kits.KitManager
import org.rensalix.blanketkits.utils.CustomColorParser

class KitRulesTest {
    @Test
    fun `cooldown strings add up their units and ignore unknown ones, and the lore shows what is left`() {
        // 1d2h30m is 86400 + 7200 + 1800 = 95400 seconds, and the unknown 5x adds nothing.
        addKit(kit("Long", cooldown = "1d2h30m5x"))
        run("join Nia", "Nia /kit claim long")
        val left = playerData(player("Nia")).cooldowns["long"]!! - Instant.now().epochSecond
        // The lower bound leaves up to five seconds between the claim and this check.
        assertTrue(left in 95395..95400, left.toString())
        val lore = KitManager.createItemStack(ItemConfig("minecraft:paper", cooldownLore = true), player("Nia"), "Long")
            .method_57824(class_9334.field_49632).toString()
        // 95400 seconds is 26.5 hours, and the lore shows 26 h, so the hours are cut down to a
        // whole number.
        assertTrue("Cooldown: 26 h" in lore, lore)
    }

    @Test
    fun `claims stop at maxClaims and a kit permission needs an op`() {
        addKit(kit("Twice", maxClaims = 2))
        val out = run("join Oli", "Oli /kit claim twice", "Oli /kit claim twice", "Oli /kit claim twice")
        // Three tries give two claims, and the third gets the limit message with the 2 filled in.
        assertEquals(2, out.split("You have claimed the kit: Twice").size - 1)
        assertTrue("You have reached the maximum number of claims (2) for the kit: Twice!" in out, out)

        // Oli is not an op, so the starter kit's permission is refused.
        assertTrue("[Oli] You do not have permission to use this kit!" in run("Oli /kit claim starter"))
    }

    @Test
    fun `messages fill their placeholders in argument order, and an unknown key is empty`() {
        // Starting the server loads the messages before getMessage reads them.
        TestServer.server
        assertEquals("Kit Bob was given to Bob!",
            BlanketKitsConfig.getMessage("kitGiven", "kit" to "%player%", "player" to "Bob").string)
        assertEquals("Your inventory is full!", BlanketKitsConfig.getMessage("inventoryFull").string)
        // An unknown key yields empty text, not an exception.
        assertEquals("", BlanketKitsConfig.getMessage("noSuchKey").string)
    }

    @Test
    fun `colour codes become styles and leave the text`() {
        // "§L" works in upper case and "&r" resets to the empty style. "&z" is not a code and the
        // final "& " has nothing valid after it, so both stay as text.
        val text = CustomColorParser.processAllFormats("&aKit §LStarter&r plain &z & ")
        assertEquals("Kit Starter plain &z & ", text.string)
        val green = class_2583.field_24360.method_27706(class_124.field_1060)
        // There are three runs, one for each style change: green "Kit ", green bold "Starter",
        // then plain text.
        assertEquals(listOf(green, green.method_27706(class_124.field_1067), class_2583.field_24360),
            text.method_10855().map { it.method_10866() })
    }

    @Test
    fun `item stacks carry the components their config asks for`() {
        run("join Pia")
        val stack = KitManager.createItemStack(ItemConfig(
            material = "minecraft:diamond_sword", customModelData = 7, unbreakable = true, damage = 3,
            displayname = "&bBlade", lore = listOf("&7Sharp"), enchantEffect = true,
            enchants = listOf(EnchantmentConfig("minecraft:sharpness", 5)),
            attributes = listOf(
                AttributeConfig("minecraft:generic.attack_damage", 2.0, "MULTIPLY_BASE", "mainhand"),
                AttributeConfig("minecraft:generic.armor", 1.0, "bogus", "bogus"))
        ), player("Pia"), null)
        // In order, these are the model data, the unbreakable flag and its tooltip, damage, name
        // without codes, lore without codes, enchantments, and the glint override.
        assertEquals(listOf(7, true, 3, "Blade", "[Sharp]", "{minecraft:sharpness=5}", true), listOf(
            stack.method_57824(class_9334.field_49637)!!.value, stack.method_57824(class_9334.field_49630)!!.showInTooltip,
            stack.method_57824(class_9334.field_49629), stack.method_57824(class_9334.field_49631)!!.string,
            stack.method_57824(class_9334.field_49632).toString(), stack.method_57824(class_9334.field_49633).toString(),
            stack.method_57824(class_9334.field_49641)))
        val attributes = stack.method_57824(class_9334.field_49636).toString()
        // The second attribute, with unknown operation and slot names, is still added instead of
        // being dropped.
        assertTrue("operation=field_6330] field_49217" in attributes && "operation=field_6328] field_49216" in attributes, attributes)

        val noPlayer = KitManager.createItemStack(ItemConfig("minecraft:stone",
            enchants = listOf(EnchantmentConfig("minecraft:sharpness", 5))), null, null)
        // Without a player, enchantments come out empty and no attribute component is set.
        assertEquals("{}", noPlayer.method_57824(class_9334.field_49633).toString())
        assertNull(noPlayer.method_57824(class_9334.field_49636))
    }

    @Test
    fun `books get their pages, written ones styled and writable ones plain`() {
        // Null title and author fall back to "Untitled" and "Unknown"; a page's lines are joined
        // with a newline.
        val book = BookConfig(null, null, 1, listOf(PageConfig(listOf("&aHello", "world"))))
        val written = KitManager.createItemStack(ItemConfig("minecraft:written_book", book = book), null, null)
            .method_57824(class_9334.field_49606)!!
        assertEquals(listOf("Untitled", "Unknown", 1, "Hello\nworld"),
            listOf(written.title.raw, written.author, written.generation, written.pages[0].raw.string))
        val writable = KitManager.createItemStack(ItemConfig("minecraft:writable_book", book = book), null, null)
            .method_57824(class_9334.field_49653)!!
        // A writable book gets the page as plain text, with its codes removed and no styling.
        assertEquals("Hello\nworld", writable.pages[0].raw)
        // Book settings on an item that is not a book are ignored.
        assertNull(KitManager.createItemStack(ItemConfig("minecraft:paper", book = book), null, null)
            .method_57824(class_9334.field_49606))
    }
}
