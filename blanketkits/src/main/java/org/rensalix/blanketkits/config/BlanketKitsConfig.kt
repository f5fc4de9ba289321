/*
 * Loads, creates and saves the JSON settings under config/blanketkits: the message texts, the kit
 * menu and preview menu layouts, and one file per kit in the kits folder. loadConfig must run
 * before anything reads config, menuConfig or menuPreviewConfig, since they are lateinit. It reads
 * the three settings files, writing defaults for missing ones, then fills kits from every .json
 * file in the kits folder, writing an example kit first when that folder is empty. saveConfig
 * writes everything back through saveJson, which skips files recorded as unreadable. getMessage
 * picks a message text by key, fills its %placeholders% and hands the text to CustomColorParser.
 */
package org.rensalix.blanketkits.config

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import java.io.File
import java.nio.file.Paths
import net.minecraft.class_5250
import org.rensalix.blanketkits.kits.KitManager
import org.rensalix.blanketkits.utils.CustomColorParser

object BlanketKitsConfig {

    val gson: Gson = GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create()

    /**
     * These paths are relative, so they resolve against the working directory of the server
     * process.
     */
    private val configFile = Paths.get("config", "blanketkits", "config.json").toFile()
    private val menuFile = Paths.get("config", "blanketkits", "menu.json").toFile()
    private val menuPreviewFile = Paths.get("config", "blanketkits", "menu_preview.json").toFile()
    val kitsFolder: File = Paths.get("config", "blanketkits", "kits").toFile()

    /**
     * Private and lateinit, so getMessage and saveConfig throw an
     * UninitializedPropertyAccessException if called before the first loadConfig has assigned it.
     */
    private lateinit var config: Config
    lateinit var menuConfig: MenuConfig
    lateinit var menuPreviewConfig: PreviewMenuConfig
    /**
     * Keyed by the lowercased kit name, so every lookup must lowercase too; a kit named "Starter"
     * is stored under "starter".
     */
    val kits = mutableMapOf<String, KitConfig>()
    // The file each kit was read from, by the same lowercased key, so it is saved back there.
    private val kitSourceFiles = mutableMapOf<String, File>()
    // Files that failed to load; saveJson leaves them as they are instead of writing defaults.
    private val unreadableFiles = mutableSetOf<File>()

    data class Config(
        val messages: Messages = Messages()
    )
    data class Messages(
        val kitClaimed: String = "&aYou have claimed the kit: &6%kit%",
        val noPermission: String = "&cYou do not have permission to use this kit!",
        val inCooldown: String = "&cYou must wait before claiming this kit again!",
        val kitNotFound: String = "&cKit &6%kit% &cdoes not exist!",
        val kitCreated: String = "&aKit &6%kit% &ahas been created!",
        val kitGiven: String = "&aKit &6%kit% &awas given to &6%player%!",
        val kitRemoved: String = "&cKit &6%kit% &chas been removed!",
        val playerNotFound: String = "&cPlayer not found!",
        val kitsReloaded: String = "&aKits configuration reloaded successfully!",
        val notEnoughMoney: String = "&cYou do not have enough money to claim this kit! Cost: &6%cost%",
        val kitPurchased: String = "&aYou have purchased the kit for &6%cost%!",
        val economyNotAvailable: String = "&cThe economy system is not available!",
        val kitMaxClaimsReached: String = "&cYou have reached the maximum number of claims (&6%max%&c) for the kit: &6%kit%!",
        val kitCooldownReset: String = "&aCooldown for kit &6%kit% &ahas been reset for player &6%player%&a!",
        val kitCooldownResetSelf: String = "&aYour cooldown for kit &6%kit% &ahas been reset!",
        val inventoryFull: String = "&cYour inventory is full!"
    )

    /**
     * The default layout fits a 54-slot screen of six rows of nine: fillerSlots cover the top row,
     * both side columns and the bottom row except slots 45, 49 and 53, which the previous, close
     * and next buttons take.
     */
    data class MenuConfig(
        val title: String = "&6Select a Kit",
        val size: Int = 54,
        val pages: Int = 3,
        val fillItem: String = "minecraft:black_stained_glass_pane",
        val fillerName: String = " ",
        val fillerCustomModelData: Int? = null,
        val fillersEnabled: Boolean = true,
        val fillerSlots: List<Int> = listOf(0,1,2,3,4,5,6,7,8,9,17,18,26,27,35,36,44,46,47,48,50,51,52),
        val nextPageButton: ButtonConfig = ButtonConfig(53, "minecraft:arrow", "&aNext Page"),
        val prevPageButton: ButtonConfig = ButtonConfig(45, "minecraft:arrow", "&aPrevious Page"),
        val closeButton: ButtonConfig = ButtonConfig(49, "minecraft:barrier", "&cClose")
    )

    /**
     * Here the fillers cover the whole border except slot 49, where the close button sits, and
     * previewSlots lists the 28 inner slots, rows two to five and columns two to eight.
     */
    data class PreviewMenuConfig(
        val title: String = "&6Kit Preview",
        val size: Int = 54,
        val fillItem: String = "minecraft:gray_stained_glass_pane",
        val fillerName: String = " ",
        val fillerCustomModelData: Int? = null,
        val fillersEnabled: Boolean = true,
        val fillerSlots: List<Int> = listOf(0,1,2,3,4,5,6,7,8,9,17,18,26,27,35,36,44,45,46,47,48,50,51,52,53),
        val previewSlots: List<Int> = listOf(
            10,11,12,13,14,15,16,19,20,21,22,23,24,25,
            28,29,30,31,32,33,34,37,38,39,40,41,42,43
        ),
        val closeButton: ButtonConfig = ButtonConfig(49, "minecraft:barrier", "&cClose")
    )

    data class ButtonConfig(
        val slot: Int,
        val material: String,
        val name: String,
        val customModelData: Int? = null
    )

    /**
     * Only page and slotOnPage have defaults; every other field must be given when a kit is built
     * in code.
     */
    data class KitConfig(
        val name: String,
        val onJoin: Boolean,
        val cooldown: String,
        val claims: Boolean,
        val maxClaims: Int,
        val permission: String?,
        val costMoney: Boolean,
        val cost: Int,
        val claimSound: String?,
        val cooldownSound: String?,
        val page: Int = 1,
        val slotOnPage: Int = 1,
        val displayItem: ItemConfig,
        val items: List<ItemConfig>,
        val commands: List<CommandItemConfig>
    )

    data class CommandItemConfig(
        val command: String,
        val displayItem: ItemConfig
    )

    data class ItemConfig(
        val material: String,
        val amount: Int = 1,
        val customModelData: Int? = null,
        val enchants: List<EnchantmentConfig>? = null,
        val displayname: String? = null,
        val lore: List<String>? = null,
        val cooldownLore: Boolean = false,
        val enchantEffect: Boolean = false,
        val unbreakable: Boolean = false,
        val damage: Int? = null,
        val attributes: List<AttributeConfig>? = null,
        val book: BookConfig? = null
    )

    data class BookConfig(
        val title: String?,
        val author: String?,
        val generation: Int = 0,
        val pages: List<PageConfig> = listOf()
    )

    data class PageConfig(
        val page: List<String> = listOf()
    )

    data class AttributeConfig(
        val name: String,
        val amount: Double,
        val operation: String,
        val slot: String
    )

    data class EnchantmentConfig(
        val name: String,
        val level: Int
    )

    fun loadConfig() {

        kitsFolder.mkdirs()

        // Runs first, while kits still holds the kits from the previous load.
        KitManager.updateCooldownsAfterReload()

        // Cleared before reloading so a file repaired since the last load can be saved again; the
        // three loads below add back any file that still fails.
        unreadableFiles.clear()
        config = loadOrCreateJson(configFile, Config())
        menuConfig = loadOrCreateJson(menuFile, MenuConfig())
        menuPreviewConfig = loadOrCreateJson(menuPreviewFile, PreviewMenuConfig())

        // Both kit maps are rebuilt from disk on each load, so a kit whose file was deleted is
        // gone after a reload.
        kits.clear()
        kitSourceFiles.clear()

        // listFiles gives null when the folder cannot be listed, which also counts as empty; any
        // file at all, even one that is not JSON, stops the example kit from being written.
        val existingKits = kitsFolder.listFiles()
        if (existingKits.isNullOrEmpty()) {
            createExampleKits()
        }

        // The example kit written above is read back here, which replaces the entry
        // createExampleKits put in kits and records starter.json as its source file.
        val kitFiles = kitsFolder.listFiles { file -> file.extension == "json" }
        kitFiles?.forEach { file ->
            val kit = loadJson(file, KitConfig("", false, "0s", false, 0, null, false, 0, null, null, 1, -1, ItemConfig("minecraft:paper"), listOf(), listOf()))
            // A file that does not parse gives the nameless placeholder, which is left out.
            if (kit.name.isEmpty()) return@forEach
            // Two files whose kit names differ only in case share one key; whichever listFiles
            // returns later wins, and its file becomes the save target for that key.
            kits[kit.name.lowercase()] = kit
            kitSourceFiles[kit.name.lowercase()] = file
        }
    }

    /**
     * Used for the three settings files only; kit files go through loadJson instead, which neither
     * creates missing files nor marks failures.
     */
    private inline fun <reified T> loadOrCreateJson(file: File, default: T): T {
        return try {
            if (!file.exists()) {
                file.parentFile.mkdirs()
                // A missing file gets the default written out, so a first start leaves an editable
                // copy on disk.
                file.writeText(gson.toJson(default))
                default
            } else {
                // Gson leaves fields missing from the file as null or zero instead of using the
                // Kotlin defaults, so a partial file does not get the default values. An empty file
                // reads as null and gets the default.
                gson.fromJson<T>(file.readText(), object : TypeToken<T>() {}.type) ?: default
            }
        } catch (e: Exception) {
            // Any read or parse failure falls back to the default without rewriting the file, and
            // saveJson leaves it alone too, so the broken file stays on disk for the next load.
            unreadableFiles.add(file)
            default
        }
    }

    /**
     * Writes the Starter kit to starter.json and registers it under "starter"; loadConfig calls it
     * only when the kits folder holds no files.
     */
    private fun createExampleKits() {
        val starterDisplayItem = ItemConfig(
            material = "minecraft:diamond_sword",
            amount = 1,
            displayname = "&bKit Starter",
            cooldownLore = true,
            lore = listOf("&7A powerful kit to begin your journey!", "&aIncludes enchanted tools and a food!"),
            enchantEffect = true
        )

        val starterItems = listOf(
            ItemConfig(
                material = "minecraft:diamond_sword",
                amount = 1,
                enchants = listOf(EnchantmentConfig("minecraft:sharpness", 50), EnchantmentConfig("minecraft:unbreaking", 10)),
                enchantEffect = true,
                damage = 50,
                displayname = "&bStarter Sword",
                lore = listOf("&7A reliable sword for adventure!")
            ),
            ItemConfig(
                material = "minecraft:diamond_pickaxe",
                amount = 1,
                enchants = listOf(EnchantmentConfig("minecraft:efficiency", 3), EnchantmentConfig("minecraft:unbreaking", 2)),
                displayname = "&bStarter Pickaxe",
                lore = listOf("&7Mine faster with efficiency!")
            ),
            ItemConfig(
                material = "minecraft:diamond_axe",
                amount = 1,
                enchants = listOf(EnchantmentConfig("minecraft:efficiency", 3), EnchantmentConfig("minecraft:unbreaking", 2)),
                displayname = "&bStarter Axe",
                lore = listOf("&7Chop trees with ease!")
            ),
            ItemConfig(
                material = "minecraft:diamond_shovel",
                amount = 1,
                enchants = listOf(EnchantmentConfig("minecraft:efficiency", 3), EnchantmentConfig("minecraft:unbreaking", 2)),
                displayname = "&bStarter Shovel",
                lore = listOf("&7Dig through dirt effortlessly!")
            )
        )

        val starterKit = KitConfig(
            name = "Starter",
            onJoin = false,
            cooldown = "1h",
            claims = true,
            maxClaims = 5,
            permission = "kit.adventurestarter",
            costMoney = false,
            cost = 100,
            claimSound = "minecraft:entity.player.levelup",
            cooldownSound = "minecraft:entity.villager.no",
            page = 1,
            slotOnPage = 20,
            displayItem = starterDisplayItem,
            items = starterItems,
            commands = listOf(
                CommandItemConfig(
                    command = "give %player% minecraft:cooked_beef 32",
                    displayItem = ItemConfig(
                        material = "minecraft:cooked_beef",
                        amount = 32,
                        displayname = "&6Starter Food",
                        lore = listOf("&7Receive 32 cooked beef for your adventure!")
                    )
                )
            )
        )

        val starterFile = File(kitsFolder, "starter.json")
        starterFile.writeText(gson.toJson(starterKit))
        kits[starterKit.name.lowercase()] = starterKit
    }

    /**
     * Requires a finished loadConfig, since config and both menu settings are lateinit. Kits are
     * written to the file each was read from, so a kit stored in a file named differently from its
     * kit name keeps that file.
     */
    fun saveConfig() {
        saveJson(configFile, config)
        saveJson(menuFile, menuConfig)
        saveJson(menuPreviewFile, menuPreviewConfig)
        kits.forEach { (name, kit) -> saveJson(kitFile(name), kit) }
    }

    /**
     * The file a kit was read from, or "<lowercased name>.json" for a kit not read from disk.
     */
    fun kitFile(name: String): File = kitSourceFiles[name] ?: File(kitsFolder, "$name.json")

    /**
     * Unlike loadOrCreateJson, a missing, empty or unparseable file just yields the default here,
     * with no file written and nothing added to unreadableFiles.
     */
    private inline fun <reified T> loadJson(file: File, default: T): T {
        return try {
            if (file.exists()) gson.fromJson<T>(file.readText(), object : TypeToken<T>() {}.type) ?: default else default
        } catch (e: Exception) {
            default
        }
    }

    private fun saveJson(file: File, data: Any) {
        // Skipping these keeps a hand-edited file with a syntax error from being overwritten by
        // the defaults that were loaded in its place.
        if (file in unreadableFiles) return
        // Recreates the folder in case it was deleted while the server ran.
        file.parentFile.mkdirs()
        file.writeText(gson.toJson(data))
    }

    /**
     * Keys match the Messages property names exactly and are case-sensitive; an unknown key gives
     * an empty string, which still goes through the replacements and the parser.
     */
    fun getMessage(key: String, vararg args: Pair<String, String>): class_5250 {
        var message = when (key) {
            "playerNotFound" -> config.messages.playerNotFound
            "kitClaimed" -> config.messages.kitClaimed
            "kitCreated" -> config.messages.kitCreated
            "kitMaxClaimsReached" -> config.messages.kitMaxClaimsReached
            "kitRemoved" -> config.messages.kitRemoved
            "inCooldown" -> config.messages.inCooldown
            "notEnoughMoney" -> config.messages.notEnoughMoney
            "economyNotAvailable" -> config.messages.economyNotAvailable
            "kitGiven" -> config.messages.kitGiven
            "kitNotFound" -> config.messages.kitNotFound
            "kitPurchased" -> config.messages.kitPurchased
            "kitCooldownResetSelf" -> config.messages.kitCooldownResetSelf
            "kitCooldownReset" -> config.messages.kitCooldownReset
            "noPermission" -> config.messages.noPermission
            "kitsReloaded" -> config.messages.kitsReloaded
            "inventoryFull" -> config.messages.inventoryFull
            else -> ""
        }
        // Each pair replaces %first% with second, in argument order: kitGiven with ("kit" to
        // "Starter", "player" to "p1") gives "&aKit &6Starter &awas given to &6p1!". A value that
        // itself contains a placeholder of a later pair is replaced again by that pair.
        args.forEach { (placeholder, value) ->
            message = message.replace("%$placeholder%", value)
        }
        // Values are substituted before this call, so any &-codes inside them are processed along
        // with the message text.
        return CustomColorParser.processAllFormats(message)
    }
}
