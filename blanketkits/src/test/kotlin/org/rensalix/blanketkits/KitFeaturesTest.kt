/*
 * Runs the kit mod end to end by feeding console and player lines to the shared test server, then
 * checking the printed chat lines, the files under config/blanketkits, the saved player data,
 * inventories and open menus. Player lines come back prefixed with the player's name in brackets,
 * and console replies with "[console]". All tests share one server and one config folder. So tests
 * that add kits or change menu settings undo it in a finally block or by removing the kit, because
 * a leftover kit or broken file would change the results of later tests.
 */
package org.rensalix.blanketkits

import java.io.File
import java.math.BigDecimal
import java.time.Instant
import net.minecraft.class_1799
import org.blanketeconomy.api.BlanketEconomy
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.rensalix.blanketkits.TestServer.addKit
import org.rensalix.blanketkits.TestServer.fillInventory
import org.rensalix.blanketkits.TestServer.kit
import org.rensalix.blanketkits.TestServer.player
import org.rensalix.blanketkits.TestServer.playerData
import org.rensalix.blanketkits.TestServer.run
import org.rensalix.blanketkits.TestServer.screenName
import org.rensalix.blanketkits.config.BlanketKitsConfig
import org.rensalix.blanketkits.config.BlanketKitsConfig.ItemConfig
import org.rensalix.blanketkits.config.BlanketKitsConfig.KitConfig
import org.rensalix.blanketkits.kits.KitManager

class KitFeaturesTest {
    /**
     * Kit files live here, one per kit, and the mod's own files use the kit name in lower case, as
     * "newkit.json" and "removable.json" show below.
     */
    private val kits = File("config/blanketkits/kits")

    @Test
    fun `start writes the config files and registers kit and kits`() {
        // Reading the lazy server starts it, and starting it is what writes these default files.
        val server = TestServer.server
        listOf("config.json", "menu.json", "menu_preview.json", "kits/starter.json").forEach {
            assertTrue(File("config/blanketkits", it).isFile, it)
        }
        // Completing an empty line lists the root commands that the server's own command source
        // can reach.
        val commands = server.method_3734().method_9235().getCompletionSuggestions("", server.method_3739()).list
        assertTrue(commands.containsAll(listOf("kit", "kits")), commands.toString())
    }

    @Test
    fun `create writes a kit with the defaults, for ops only, to the file the kit came from`() {
        val out = run("join Cara", "op Cara", "Cara /kit create Newkit")
        val kit = BlanketKitsConfig.gson.fromJson(File(kits, "newkit.json").readText(), KitConfig::class.java)
        // A kit made by create gets a 5m cooldown and a paper display item unless its file is
        // edited.
        assertEquals(listOf("5m", "minecraft:paper"), listOf(kit.cooldown, kit.displayItem.material))
        assertTrue("[Cara] Kit Newkit has been created!" in out, out)

        // Without op, the create node's requirement hides it from Dan, so the line fails to parse
        // at all instead of giving a permission message.
        assertTrue("Unknown or incomplete command" in run("join Dan", "Dan /kit create Other"))
        assertFalse(File(kits, "other.json").exists())

        // The kit Special is stored in Mine.json. Creating it again writes the defaults back into
        // Mine.json, so after the second reload its cooldown reads 5m instead of 1m, and no
        // special.json is made.
        File(kits, "Mine.json").writeText(BlanketKitsConfig.gson.toJson(kit("Special", cooldown = "1m")))
        run("/kit reload", "Cara /kit create Special", "/kit reload")
        assertEquals("5m", KitManager.getKit("special")!!.cooldown)
        assertFalse(File(kits, "special.json").exists())
    }

    @Test
    fun `claim gives the starter tools and records the claim and cooldown`() {
        val out = run("join Eve", "op Eve", "Eve /kit claim starter")
        assertTrue("[Eve] You have claimed the kit: Starter" in out, out)
        val inventory = run("inv Eve")
        listOf("Sword", "Pickaxe", "Axe", "Shovel").forEach { assertTrue("custom_name=Starter $it" in inventory, inventory) }
        assertTrue("minecraft:sharpness=50" in inventory && "minecraft:efficiency=3" in inventory, inventory)
        val data = playerData(player("Eve"))
        assertEquals(1, data.claims["starter"])
        // The stored cooldown is an epoch second in the future, the moment the kit may be claimed
        // again.
        assertTrue(data.cooldowns["starter"]!! > Instant.now().epochSecond)

        // Claiming again at once meets that cooldown.
        assertTrue("[Eve] You must wait before claiming this kit again!" in run("Eve /kit claim starter"))
    }

    @Test
    fun `give from the console fills the target's inventory`() {
        val out = run("join Finn", "/kit give starter Finn")
        assertTrue("[console] Kit starter was given to Finn!" in out, out)
        // The console needs no op to give a kit; the first main-inventory slot being filled shows
        // the items arrived.
        assertFalse(player("Finn").method_31548().field_7547[0].method_7960())
        assertTrue("[console] Player not found!" in run("/kit give starter Nobody"))
    }

    @Test
    fun `remove drops the kit and its file whatever the case typed`() {
        addKit(kit("Removable"))
        // The name is matched without regard to case, but the reply echoes the name as typed.
        val out = run("/kit remove REMOVABLE")
        assertTrue("[console] Kit REMOVABLE has been removed!" in out, out)
        assertFalse(File(kits, "removable.json").exists())
        // Reloading proves the kit is gone from disk as well as from memory.
        run("/kit reload")
        assertNull(KitManager.getKit("removable"))
    }

    @Test
    fun `reload reads an edited kit file back`() {
        addKit(kit("Editable", cooldown = "1m"))
        // The file is edited behind the mod's back; only the reload brings the 2h cooldown in.
        File(kits, "editable.json").writeText(BlanketKitsConfig.gson.toJson(kit("Editable", cooldown = "2h")))
        val out = run("/kit reload")
        assertEquals("2h", KitManager.getKit("editable")!!.cooldown)
        assertTrue("[console] Kits configuration reloaded successfully!" in out, out)

        val menu = File("config/blanketkits/menu.json")
        // A truncated menu.json, an empty config.json and an empty kit file must not make reload
        // fail.
        menu.writeText("{ \"title\": ")
        File("config/blanketkits/config.json").writeText("")
        File(kits, "empty.json").writeText("")
        try {
            assertTrue("reloaded successfully" in run("/kit reload"))
            run("/kit remove editable")
            // Removing a kit leaves the broken menu.json exactly as written, so remove does not
            // rewrite the menu file.
            assertEquals("{ \"title\": ", menu.readText())
        } finally {
            // Deleting the broken menu file and empty kit file and reloading keeps later tests
            // from meeting them.
            menu.delete()
            File(kits, "empty.json").delete()
            run("/kit reload")
        }
    }

    @Test
    fun `kits menu claims, previews, pages and closes`() {
        run("join Gus", "op Gus", "Gus /kits")
        val gus = player("Gus")
        // The main menu puts the starter kit at slot 20, Close at 49, and a filler named by a
        // single space at 0.
        assertEquals(listOf("Kit Starter", "Close", " "), listOf(20, 49, 0).map { screenName(gus, it) })
        // A left click on a kit claims it, and a right click opens its preview instead.
        assertTrue("[Gus] You have claimed the kit: Starter" in run("click Gus 20"))
        assertTrue("screen opened: Kit Preview" in run("click Gus 20 right"))
        // Slot 53 turns the page, and the next page offers Previous Page at 45.
        run("Gus /kits", "click Gus 53")
        assertEquals("Previous Page", screenName(gus, 45))
        run("click Gus 49")
        // After Close at 49 the player has no open screen.
        assertNull(gus.field_7512)

        val menu = BlanketKitsConfig.menuConfig
        // With fillers off, slot 0 holds nothing with a name; the finally block puts back the
        // shared menu config object.
        BlanketKitsConfig.menuConfig = menu.copy(fillersEnabled = false)
        try {
            run("Gus /kits")
            assertNull(screenName(gus, 0))
        } finally {
            BlanketKitsConfig.menuConfig = menu
        }
    }

    @Test
    fun `preview shows the kit's items then its commands, and close goes back to the menu`() {
        // Hal is not an op, yet preview opens.
        run("join Hal", "Hal /kit preview starter")
        val hal = player("Hal")
        // The preview lays the kit's items out from slot 10.
        assertEquals(listOf("Starter Sword", "Starter Pickaxe", "Starter Axe", "Starter Shovel", "Starter Food"),
            (10..14).map { screenName(hal, it) })
        // Close in the preview reopens the main menu instead of closing.
        assertTrue("screen opened: Select a Kit" in run("click Hal 49"))
    }

    @Test
    fun `reset clears the cooldown and tells both players`() {
        run("join Ivy", "op Ivy", "Ivy /kit claim starter")
        // After Ivy has claimed starter and started its cooldown, the reset lets the next claim
        // succeed at once.
        val out = run("/kit reset Ivy starter")
        assertTrue("[console] Cooldown for kit starter has been reset for player Ivy!" in out, out)
        assertTrue("[Ivy] Your cooldown for kit Starter has been reset!" in out, out)
        assertTrue("[Ivy] You have claimed the kit: Starter" in run("Ivy /kit claim starter"))
        // An unknown kit name is reported to the console.
        assertTrue("[console] Kit nokit does not exist!" in run("/kit reset Ivy nokit"))
    }

    @Test
    fun `join gives onJoin kits up to their max claims`() {
        // With maxClaims 1, the first join claims the kit and the second join prints no line for
        // Jay at all.
        addKit(kit("Welcome", onJoin = true, maxClaims = 1))
        try {
            assertTrue("[Jay] You have claimed the kit: Welcome" in run("join Jay"))
            assertFalse("Jay" in run("join Jay"))
        } finally {
            run("/kit remove welcome")
        }
    }

    @Test
    fun `tab completion offers kit names and online players`() {
        run("join Kim", "op Kim", "join Lee")
        // The trailing space asks for completions of the next argument, the kit name.
        assertTrue("starter" in run("suggest Kim /kit claim "))
        val players = run("suggest Kim /kit give starter ")
        assertTrue("Kim" in players && "Lee" in players, players)
    }

    @Test
    fun `a paid kit needs the economy and the money, and charges only when it gives`() {
        // The order of the checks here is economy, then money, then inventory space, then payment.
        addKit(kit("Paid", cost = 100))
        run("join Max")
        val max = player("Max")
        // The economy is looked up at claim time: before initialize the claim fails, and after it
        // the money check runs.
        assertTrue("The economy system is not available!" in run("Max /kit claim paid"))

        BlanketEconomy.initialize()
        val economy = BlanketEconomy.getAPI()
        val currency = economy.getPrimaryCurrency().currencyType
        assertTrue("You do not have enough money to claim this kit! Cost: 100" in run("Max /kit claim paid"))

        economy.addBalance(max.method_5667(), BigDecimal(150), currency)
        fillInventory(max) { KitManager.createItemStack(ItemConfig("minecraft:stone"), null, null) }
        // With a full inventory the claim fails before charging: the balance stays at 150 and no
        // player data file is written.
        assertTrue("[Max] Your inventory is full!" in run("Max /kit claim paid"))
        assertTrue(economy.hasEnoughFunds(max.method_5667(), BigDecimal(150), currency))
        assertFalse(File("config/blanketkits/player_data/${max.method_5667()}.json").exists())

        fillInventory(max) { class_1799.field_8037 }
        // Once the inventory is cleared, the claim charges exactly the cost: 150 - 100 leaves 50,
        // enough for 50 but not 51.
        assertTrue("[Max] You have purchased the kit for 100!" in run("Max /kit claim paid"))
        assertTrue(economy.hasEnoughFunds(max.method_5667(), BigDecimal(50), currency))
        assertFalse(economy.hasEnoughFunds(max.method_5667(), BigDecimal(51), currency))
        assertFalse(max.method_31548().field_7547[0].method_7960())
    }
}
