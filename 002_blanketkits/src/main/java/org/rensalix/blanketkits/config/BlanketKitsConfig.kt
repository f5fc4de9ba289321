/*
 * Loads, holds and writes back the plugin's JSON settings under config/blanketkits: one file of
 * chat messages, two menu layouts and one file per kit. loadConfig has to run before anything
 * reads menuConfig, menuPreviewConfig or getMessage, because those read lateinit properties that
 * only it assigns. It fills kits, keyed by lowercased kit name, and records each kit's source file
 * and any settings file that failed to parse. saveConfig relies on both records to decide where to
 * write and what to leave untouched. getMessage picks a message template, fills its placeholders
 * and hands the text to CustomColorParser for formatting.
 */
package org.rensalix.blanketkits.config

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import net.minecraft.class_5250
import org.rensalix.blanketkits.kits.KitManager
import org.rensalix.blanketkits.utils.CustomColorParser
import java.io.File
import java.nio.file.Paths

object BlanketKitsConfig {

    /**
     * Pretty printing makes every file this object writes indented and easy to edit by hand. The
     * instance is public, so other code can serialize with the same settings.
     */
    val gson: Gson = GsonBuilder().setPrettyPrinting().create()
    /**
     * These paths are relative, so they resolve against the process's working directory, not
     * against any game or plugin folder.
     */
    private val configFile = Paths.get("config", "blanketkits", "config.json").toFile()
    private val menuFile = Paths.get("config", "blanketkits", "menu.json").toFile()
    private val menuPreviewFile = Paths.get("config", "blanketkits", "menu_preview.json").toFile()
    val kitsFolder: File = Paths.get("config", "blanketkits", "kits").toFile()

    private lateinit var config: Config
    lateinit var menuConfig: MenuConfig
    lateinit var menuPreviewConfig: PreviewMenuConfig
    /**
     * Keys are lowercased names, so callers must lowercase a kit name before looking it up here.
     */
    val kits: MutableMap<String, KitConfig> = mutableMapOf()
    // The file each kit was read from, by the same lowercased key, so it is saved back there.
    private val kitSourceFiles = mutableMapOf<String, File>()
    // Files that failed to load; saveJson leaves them as they are instead of writing defaults.
    private val unreadableFiles = mutableSetOf<File>()

    data class Config(
        val messages: Messages = Messages()
    )

    /**
     * Placeholders such as %kit%, %player% and %cost% are filled by getMessage. The & codes are
     * left for CustomColorParser.
     */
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
        val economyNotAvailable: String = "&cThe economy system is not available!"
    )

    /**
     * The default size of 54 gives six rows of nine. The filler list covers the border but skips
     * 45, 49 and 53, which are exactly the previous, close and next button slots, and it leaves
     * the 28 inner slots free.
     */
    data class MenuConfig(
        val title: String = "&6Select a Kit",
        val size: Int = 54,
        val fillItem: String = "minecraft:black_stained_glass_pane",
        val fillersEnabled: Boolean = true,
        val fillerSlots: List<Int> = listOf(
            0, 1, 2, 3, 4, 5, 6, 7, 8,
            9, 17,
            18, 26,
            27, 35,
            36, 44,
            46, 47, 48, 50, 51, 52
        ),
        val nextPageButton: ButtonConfig = ButtonConfig(53, "minecraft:arrow", "&aNext Page"),
        val prevPageButton: ButtonConfig = ButtonConfig(45, "minecraft:arrow", "&aPrevious Page"),
        val closeButton: ButtonConfig = ButtonConfig(49, "minecraft:barrier", "&cClose")
    )

    /**
     * Without paging buttons, 45 and 53 join the fillers and only 49 stays open for Close.
     * previewSlots lists exactly the 28 inner slots that the filler list does not cover.
     */
    data class PreviewMenuConfig(
        val title: String = "&6Kit Preview",
        val size: Int = 54,
        val fillItem: String = "minecraft:gray_stained_glass_pane",
        val fillersEnabled: Boolean = true,
        val fillerSlots: List<Int> = listOf(
            0, 1, 2, 3, 4, 5, 6, 7, 8,
            9, 17,
            18, 26,
            27, 35,
            36, 44,
            45, 46, 47, 48, 50, 51, 52, 53
        ),
        val previewSlots: List<Int> = listOf(
            10, 11, 12, 13, 14, 15, 16,
            19, 20, 21, 22, 23, 24, 25,
            28, 29, 30, 31, 32, 33, 34,
            37, 38, 39, 40, 41, 42, 43
        ),
        val closeButton: ButtonConfig = ButtonConfig(49, "minecraft:barrier", "&cClose")
    )


    data class ButtonConfig(
        val slot: Int,
        val material: String,
        val name: String
    )

    /**
     * Every field is a required constructor parameter. This is why loadConfig has to pass a full
     * placeholder kit as the fallback value.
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
        val slot: Int = -1
    )

    data class EnchantmentConfig(
        val name: String,
        val level: Int
    )

    /**
     * Steps run in a set order. Cooldowns are updated before the kits are reread. unreadableFiles
     * is cleared first, so a file that has since been repaired can be saved again. kits and
     * kitSourceFiles are cleared, so kit files deleted from disk drop out of the map.
     */
    fun loadConfig() {
        kitsFolder.mkdirs()

        KitManager.updateCooldownsAfterReload()
        unreadableFiles.clear()
        config = loadOrCreateJson(configFile, Config())
        menuConfig = loadOrCreateJson(menuFile, MenuConfig())
        menuPreviewConfig = loadOrCreateJson(menuPreviewFile, PreviewMenuConfig())
        kits.clear()
        kitSourceFiles.clear()
        // listFiles returns null if the folder cannot be listed, and isNullOrEmpty treats that
        // like an empty folder. Any file at all, even one that is not JSON, stops the example kit
        // from being written.
        if (kitsFolder.listFiles().isNullOrEmpty()) {
            createExampleKits()
        }
        // Only .json files are loaded; a file that fails to parse yields the nameless placeholder
        // kit, which is left out.
        kitsFolder.listFiles { file -> file.extension == "json" }?.forEach { file ->
            val kit: KitConfig = loadJson(file, KitConfig("", false, "0s", false, 0, null, false, 0, null, null, ItemConfig("minecraft:paper"), emptyList(), emptyList()))
            // Kits with the same name in different case share a key, so the file listed later
            // replaces the earlier one. The listing order is not defined.
            if (kit.name.isEmpty()) return@forEach
            // The example kit that createExampleKits just put in the map is read back here from
            // starter.json and replaced, which also records its source file.
            kits[kit.name.lowercase()] = kit
            kitSourceFiles[kit.name.lowercase()] = file
        }
    }

    /**
     * A missing file, including any parent folders, is created with the default written out. This
     * means a first run leaves editable files on disk.
     */
    private inline fun <reified T> loadOrCreateJson(file: File, default: T): T {
        return try {
            if (!file.exists()) {
                file.parentFile.mkdirs()
                file.writeText(gson.toJson(default))
                default
            } else {
                // The type token captures T at each inlined call site, so Gson builds the concrete
                // config class rather than a map; fields missing from the file are not filled from
                // Kotlin defaults and may read as null despite the non-null types. An empty file
                // reads as null and gets the default.
                gson.fromJson<T>(file.readText(), object : TypeToken<T>() {}.type) ?: default
            }
        } catch (e: Exception) {
            // Any read or parse failure yields the built-in default without rewriting the file, and
            // saveJson leaves it alone too, so a malformed file on disk stays as it is.
            unreadableFiles.add(file)
            default
        }
    }

    /**
     * Builds one sample kit and writes it as starter.json. Its display slot, 20, and its item
     * slots, 10 to 13 and 30, all fall inside the default previewSlots.
     */
    private fun createExampleKits() {
        val starterKitDisplayItem = ItemConfig(
            material = "minecraft:diamond_sword",
            amount = 1,
            displayname = "&bKit Starter",
            lore = listOf("&7A powerful kit to begin your journey!", "&aIncludes enchanted tools and a food!"),
            cooldownLore = true,
            enchantEffect = true,
            slot = 20
        )
        val starterSwordItem = ItemConfig(
            material = "minecraft:diamond_sword",
            amount = 1,
            enchants = listOf(
                EnchantmentConfig("minecraft:sharpness", 50),
                EnchantmentConfig("minecraft:unbreaking", 10)
            ),
            displayname = "&bStarter Sword",
            lore = listOf("&7A reliable sword for adventure!"),
            enchantEffect = true,
            slot = 10
        )
        val starterPickaxeItem = ItemConfig(
            material = "minecraft:diamond_pickaxe",
            amount = 1,
            enchants = listOf(
                EnchantmentConfig("minecraft:efficiency", 3),
                EnchantmentConfig("minecraft:unbreaking", 2)
            ),
            displayname = "&bStarter Pickaxe",
            lore = listOf("&7Mine faster with efficiency!"),
            slot = 11
        )
        val starterAxeItem = ItemConfig(
            material = "minecraft:diamond_axe",
            amount = 1,
            enchants = listOf(
                EnchantmentConfig("minecraft:efficiency", 3),
                EnchantmentConfig("minecraft:unbreaking", 2)
            ),
            displayname = "&bStarter Axe",
            lore = listOf("&7Chop trees with ease!"),
            slot = 12
        )
        val starterShovelItem = ItemConfig(
            material = "minecraft:diamond_shovel",
            amount = 1,
            enchants = listOf(
                EnchantmentConfig("minecraft:efficiency", 3),
                EnchantmentConfig("minecraft:unbreaking", 2)
            ),
            displayname = "&bStarter Shovel",
            lore = listOf("&7Dig through dirt effortlessly!"),
            slot = 13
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
            displayItem = starterKitDisplayItem,
            items = listOf(starterSwordItem,starterPickaxeItem, starterAxeItem, starterShovelItem),
            commands = listOf(
                CommandItemConfig(
                    command = "give %player% minecraft:cooked_beef 32",
                    displayItem = ItemConfig(
                        material = "minecraft:cooked_beef",
                        amount = 32,
                        displayname = "&6Starter Food",
                        lore = listOf("&7Receive 32 cooked beef for your adventure!"),
                        slot = 30
                    )
                )
            )
        )
        // No folders are created here. This relies on loadConfig having already made kitsFolder.
        File(kitsFolder, "starter.json").writeText(gson.toJson(starterKit))
        kits[starterKit.name.lowercase()] = starterKit
    }

    /**
     * Throws if loadConfig has not run, because config and the menu properties would still be
     * unassigned lateinit values.
     */
    fun saveConfig() {
        saveJson(configFile, config)
        saveJson(menuFile, menuConfig)
        saveJson(menuPreviewFile, menuPreviewConfig)
        // Each kit is written back to the file it was read from; one not read from disk goes to a
        // file named after its map key.
        kits.forEach { (name, kit) ->
            saveJson(kitSourceFiles[name] ?: File(kitsFolder, "$name.json"), kit)
        }
    }

    /**
     * Unlike loadOrCreateJson, this never creates a file and never marks a file unreadable. A
     * broken kit file just returns the default, is skipped by loadConfig, and is therefore never
     * rewritten by saveConfig.
     */
    private inline fun <reified T> loadJson(file: File, default: T): T {
        return try {
            if (file.exists()) gson.fromJson<T>(file.readText(), object : TypeToken<T>() {}.type) ?: default else default
        } catch (e: Exception) {
            default
        }
    }

    /**
     * Files listed in unreadableFiles are skipped silently, so a save never replaces a file the
     * user still has to fix.
     */
    private fun saveJson(file: File, data: Any) {
        if (file in unreadableFiles) return
        file.parentFile.mkdirs()
        file.writeText(gson.toJson(data))
    }

    /**
     * An unrecognized key gives an empty template, which still goes through the parser. Example:
     * "kitGiven" with only "kit" to "Starter" gives "&aKit &6Starter &awas given to &6%player%!".
     * The %player% placeholder stays in the text because no pair supplied it.
     */
    fun getMessage(key: String, vararg args: Pair<String, String>): class_5250 {
        val rawMessage = when (key) {
            "kitClaimed" -> config.messages.kitClaimed
            "noPermission" -> config.messages.noPermission
            "inCooldown" -> config.messages.inCooldown
            "kitNotFound" -> config.messages.kitNotFound
            "kitCreated" -> config.messages.kitCreated
            "kitGiven" -> config.messages.kitGiven
            "kitRemoved" -> config.messages.kitRemoved
            "playerNotFound" -> config.messages.playerNotFound
            "kitsReloaded" -> config.messages.kitsReloaded
            "notEnoughMoney" -> config.messages.notEnoughMoney
            "kitPurchased" -> config.messages.kitPurchased
            "economyNotAvailable" -> config.messages.economyNotAvailable
            else -> ""
        }
        var formattedMessage = rawMessage
        // Pairs apply in the order given, and each one replaces every match. If an earlier value
        // contains a later placeholder, for example a kit name holding "%player%", the later pair
        // substitutes it too.
        args.forEach { (placeholder, value) ->
            formattedMessage = formattedMessage.replace("%$placeholder%", value)
        }
        return CustomColorParser.processAllFormats(formattedMessage)
    }
}
