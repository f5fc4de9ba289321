/*
 * Grants configured kits to players and tracks, per player UUID, when each kit's cooldown ends and
 * how many times it has been claimed. giveKit runs canClaimKit (permission, cooldown, claim
 * limit), then checks free slots and the optional money cost, records the new cooldown and claim
 * count, and saves that player's JSON file. Only after that does it build the items through
 * createItemStack and run the kit's commands. Both maps are keyed by lowercased kit name and
 * filled from disk when the object initialises, and each change is followed by savePlayerData for
 * the affected player.
 */
package org.rensalix.blanketkits.kits

import java.io.File
import java.math.BigDecimal
import java.nio.file.Paths
import java.time.Instant
import java.util.UUID

import net.minecraft.class_1322
import net.minecraft.class_1799
import net.minecraft.class_2561
import net.minecraft.class_2583
import net.minecraft.class_2960
import net.minecraft.class_3222
import net.minecraft.class_3419
import net.minecraft.class_5321
import net.minecraft.class_7923
import net.minecraft.class_7924
import net.minecraft.class_9262
import net.minecraft.class_9274
import net.minecraft.class_9280
import net.minecraft.class_9285
import net.minecraft.class_9290
import net.minecraft.class_9300
import net.minecraft.class_9301
import net.minecraft.class_9302
import net.minecraft.class_9304
import net.minecraft.class_9334

import org.blanketeconomy.api.BlanketEconomy
import org.rensalix.blanketkits.config.BlanketKitsConfig
import org.rensalix.blanketkits.config.BlanketKitsConfig.ItemConfig
import org.rensalix.blanketkits.config.BlanketKitsConfig.KitConfig
import org.rensalix.blanketkits.utils.CustomColorParser
import org.rensalix.blanketkits.utils.PermissionsSystem

object KitManager {

    /**
     * Holds one file per player, named "<uuid>.json", relative to the server's working directory.
     */
    private val dataFolder = Paths.get("config", "blanketkits", "player_data").toFile()
    /**
     * Values are absolute epoch seconds at which the cooldown ends, not durations, so they stay
     * valid across restarts; a missing entry reads as 0 and never blocks.
     */
    private val playerCooldowns: MutableMap<UUID, MutableMap<String, Long>> = mutableMapOf()
    /**
     * Claim counts only grow here; resetKitCooldown leaves them untouched, so a kit whose
     * maxClaims is reached stays blocked.
     */
    private val playerClaims: MutableMap<UUID, MutableMap<String, Int>> = mutableMapOf()

    private val permissionsSystem = PermissionsSystem()

    init {
        // Runs once, on first access to KitManager, so every later lookup sees data already read
        // from disk.
        loadAllPlayerData()
    }

    /**
     * mkdirs comes first so a fresh install gets the folder, and listFiles then returns an empty
     * array rather than null.
     */
    private fun loadAllPlayerData() {
        dataFolder.mkdirs()
        dataFolder.listFiles { file -> file.extension == "json" }?.forEach { file ->
            val playerId = UUID.fromString(file.nameWithoutExtension)
            val data = BlanketKitsConfig.gson.fromJson(file.readText(), PlayerData::class.java)
            playerCooldowns[playerId] = data.cooldowns.toMutableMap()
            playerClaims[playerId] = data.claims.toMutableMap()
        }
    }

    /**
     * Writes both maps for one player, using an empty map for either one that has no entry, and
     * replaces the whole file each time.
     */
    private fun savePlayerData(playerId: UUID) {
        val file = File(dataFolder, "$playerId.json")
        val data = PlayerData(
            cooldowns = playerCooldowns[playerId] ?: mutableMapOf(),
            claims = playerClaims[playerId] ?: mutableMapOf()
        )
        // The whole write happens synchronously on the calling thread.
        file.writeText(BlanketKitsConfig.gson.toJson(data))
    }

    /**
     * Shape of each player's JSON file; the defaults give empty maps when a field is absent.
     */
    data class PlayerData(
        val cooldowns: Map<String, Long> = mutableMapOf(),
        val claims: Map<String, Int> = mutableMapOf()
    )

    /**
     * Checks run in a fixed order and stop at the first failure, so the player gets exactly one
     * message: permission, then cooldown, then claim limit.
     */
    private fun canClaimKit(player: class_3222, kit: KitConfig): Boolean {
        val playerId = player.method_5667()

        // Check permission
        if (kit.permission != null && !permissionsSystem.hasPermission(player.method_5671(), kit.permission, 4)) {
            player.method_7353(BlanketKitsConfig.getMessage("noPermission"), false)
            return false
        }

        // Check cooldown
        val cooldownEnd = playerCooldowns[playerId]?.get(kit.name.lowercase()) ?: 0L
        /**
         * With no recorded end the value is 0, which is always in the past, so a first claim
         * passes.
         */
        if (Instant.now().epochSecond < cooldownEnd) {
            player.method_7353(
                BlanketKitsConfig.getMessage("inCooldown", "kit" to kit.name), false)
            // The sound id is looked up in a registry and played at the player's position only
            // when the kit configures cooldownSound.
            kit.cooldownSound?.let { sound ->
                val soundEvent = class_7923.field_41172.method_10223(class_2960.method_60654(sound))
                player.method_37908().method_8396(null, player.method_24515(), soundEvent, class_3419.field_15248, 1.0f, 1.0f)
            }
            return false
        }

        // Check max claims
        if (kit.claims) {
            val claims = playerClaims[playerId]?.get(kit.name.lowercase()) ?: 0
            // Example: maxClaims 3 with 3 recorded claims blocks; with 2 the claim goes ahead and
            // giveKit raises the count to 3.
            if (claims >= kit.maxClaims) {
                player.method_7353(
                    BlanketKitsConfig.getMessage("kitMaxClaimsReached", "kit" to kit.name, "max" to kit.maxClaims.toString()),
                    false
                )
                return false
            }
        }

        /**
         * Passing here does not yet commit anything; giveKit still checks slots and money before
         * recording.
         */
        return true
    }

    /**
     * Order of steps matters: the inventory-space check comes before money is taken and the
     * cooldown and claim count are recorded, so a player with too few empty slots changes nothing.
     */
    fun giveKit(player: class_3222, kit: KitConfig) {
        // A refusal from canClaimKit has already told the player why, so this returns silently.
        if (!canClaimKit(player, kit)) return

        val playerId = player.method_5667()

        // Parse cooldown
        val cooldownSeconds = parseCooldown(kit.cooldown)

        // Check inventory space
        val emptySlots = player.method_31548().field_7547.count { it.method_7960() }
        // Each configured item is counted as needing one empty slot, whatever its amount, so three
        // items need three empty slots.
        if (emptySlots < kit.items.size) {
            player.method_7353(BlanketKitsConfig.getMessage("inventoryFull"), false)
            return
        }

        // Handle cost
        if (kit.costMoney) {
            // Failing before any balance check means no money moves and no cooldown is set when
            // the economy is absent.
            if (!BlanketEconomy.isInitialized()) {
                player.method_7353(BlanketKitsConfig.getMessage("economyNotAvailable"), false)
                return
            }
            val economy = BlanketEconomy.getAPI()
            // Falls back to "default_currency" when there is no primary currency.
            val currencyType = economy.getPrimaryCurrency()?.currencyType ?: "default_currency"
            val costAmount = BigDecimal(kit.cost)

            if (!economy.hasEnoughFunds(playerId, costAmount, currencyType)) {
                player.method_7353(
                    BlanketKitsConfig.getMessage("notEnoughMoney", "cost" to costAmount.toString()),
                    false
                )
                return
            }

            // Funds are checked and then subtracted in separate calls; the purchase message
            // follows the subtraction.
            economy.subtractBalance(playerId, costAmount, currencyType)
            player.method_7353(
                BlanketKitsConfig.getMessage("kitPurchased", "cost" to costAmount.toString()),
                false
            )
        }

        // Set cooldown
        playerCooldowns.computeIfAbsent(playerId) { mutableMapOf() }[kit.name.lowercase()] = Instant.now().epochSecond + cooldownSeconds

        // Update claims
        if (kit.claims) {
            // computeIfAbsent guarantees the inner map exists, so the right-hand side reads 0 for
            // a first claim and stores 1.
            playerClaims.computeIfAbsent(playerId) { mutableMapOf() }[kit.name.lowercase()] =
                playerClaims[playerId]?.getOrDefault(kit.name.lowercase(), 0)?.plus(1) ?: 1
        }

        // Saved before items are handed out, so the cooldown and count persist even if item
        // creation or a command later throws.
        savePlayerData(playerId)

        // Prepare items
        val items = kit.items.map { itemConfig ->
            createItemStack(itemConfig, player, kit.name)
        }

        // Give items
        items.forEach { player.method_31548().method_7394(it) }

        // Execute commands
        kit.commands.forEach { cmd ->
            val formattedCommand = cmd.command.replace("%player%", player.method_5477().string)
            // Commands run in list order after the items are added, each with %player% replaced by
            // the player's name string.
            player.field_13995.method_3734().method_44252(player.field_13995.method_3739(), formattedCommand)
        }

        // Notify player
        player.method_7353(BlanketKitsConfig.getMessage("kitClaimed", "kit" to kit.name), false)

        // Play sounds
        kit.claimSound?.let { sound ->
            val soundEvent = class_7923.field_41172.method_10223(class_2960.method_60654(sound))
            player.method_37908().method_8396(null, player.method_24515(), soundEvent, class_3419.field_15248, 1.0f, 1.0f)
        }
    }

    /**
     * Builds one stack from an ItemConfig; player and kitName may be null, which skips cooldown
     * lore, enchantments and attributes because those need them.
     */
    fun createItemStack(config: ItemConfig, player: class_3222?, kitName: String?): class_1799 {
        val item = class_7923.field_41178.method_10223(class_2960.method_60654(config.material))
        // config.amount is passed straight to the stack constructor, with no check here.
        val itemStack = class_1799(item, config.amount)

        config.customModelData?.let {
            itemStack.method_57379(class_9334.field_49637, class_9280(it))
        }

        if (config.unbreakable) {
            itemStack.method_57379(class_9334.field_49630, class_9300(true))
        }

        // Durability (damage)
        config.damage?.let { damage ->
            itemStack.method_57379(class_9334.field_49629, damage)
        }

        // Lore handling
        val loreEntries = mutableListOf<String>()
        // Configured lore lines come first; the cooldown line, when enabled, is appended after
        // them.
        config.lore?.let { loreEntries.addAll(it) }

        // In giveKit the cooldown is already recorded before items are built, so a kit with a "1h"
        // cooldown shows "Cooldown: 1 h 0 s" on the item it just gave.
        if (config.cooldownLore && player != null && kitName != null) {
            val cooldownText = getCooldownTimeLeft(player, kitName)
            loreEntries.add("§7Cooldown: §e$cooldownText")
        }

        //  custom name
        config.displayname?.let { displayNameText ->
            itemStack.method_57379(class_9334.field_49631, CustomColorParser.processAllFormats(displayNameText)
                .method_10862(class_2583.field_24360.method_10978(false)))
        }

        // Set lore
        itemStack.method_57379(class_9334.field_49632, class_9290(loreEntries.map {
            // Each lore line gets the same colour parsing and style override as the display name.
            CustomColorParser.processAllFormats(it)
                .method_10862(class_2583.field_24360.method_10978(false))
        }))

        // Enchantments
        val enchantmentsBuilder = class_9304.class_9305(class_9304.field_49385)
        // The enchantment registry comes from the player's server, so with a null player nothing
        // is added, and names missing from the registry are skipped by ifPresent.
        config.enchants?.forEach { enchantConfig ->
            val enchantRegistry = player?.field_13995?.method_30611()?.method_30530(class_7924.field_41265)
            val enchantKey = class_5321.method_29179(class_7924.field_41265, class_2960.method_60654(enchantConfig.name))
            enchantRegistry?.method_40264(enchantKey)?.ifPresent { enchantEntry ->
                enchantmentsBuilder.method_57550(enchantEntry, enchantConfig.level)
            }
        }
        // The enchantment component is set even when no enchantments were added.
        itemStack.method_57379(class_9334.field_49633, enchantmentsBuilder.method_57549())

        // Enchantment glint
        if (config.enchantEffect) {
            itemStack.method_57379(class_9334.field_49641, true)
        }

        // Attributes
        config.attributes?.takeIf { it.isNotEmpty() }?.let { attributes ->
            val builder = class_9285.method_57480()

            // Entries are skipped when the player is null or the attribute name is not in the
            // registry.
            attributes.forEach { attributeConfig ->
                val attributeRegistry = class_7924.field_41251
                val attributeKey = class_5321.method_29179(attributeRegistry, class_2960.method_60654(attributeConfig.name))
                val attributeEntry = player?.field_13995?.method_30611()
                    ?.method_30530(attributeRegistry)
                    ?.method_40264(attributeKey)
                    ?.orElse(null)

                if (attributeEntry != null) {
                    // Unknown operation strings fall back to the same value as "add".
                    val operation = when (attributeConfig.operation.lowercase()) {
                        "multiply_base" -> class_1322.class_1323.field_6330
                        "add" -> class_1322.class_1323.field_6328
                        "multiply_total" -> class_1322.class_1323.field_6331
                        else -> class_1322.class_1323.field_6328
                    }

                    // Unknown slot names fall back to the same value as "any".
                    val slot = when (attributeConfig.slot.lowercase()) {
                        "offhand" -> class_9274.field_49218
                        "mainhand" -> class_9274.field_49217
                        "any" -> class_9274.field_49216
                        "feet" -> class_9274.field_49220
                        "head" -> class_9274.field_49223
                        "legs" -> class_9274.field_49221
                        "chest" -> class_9274.field_49222
                        else -> class_9274.field_49216
                    }

                    // The modifier's identifier is built from the attribute name itself.
                    builder.method_57487(
                        attributeEntry,
                        class_1322(class_2960.method_60654(attributeConfig.name), attributeConfig.amount, operation),
                        slot
                    )
                }
            }

            // Set only when the attributes list is non-empty, unlike the enchantment component.
            itemStack.method_57379(class_9334.field_49636, builder.method_57486())
        }







        // Book content is applied only when material exactly equals one of these two ids and a
        // book section is present; other materials ignore config.book.
        if (config.material == "minecraft:written_book") {
            config.book?.let { book ->
                // Create pages for the book
                val pages = book.pages.map { pageConfig ->
                    val text = pageConfig.page.joinToString("\n")
                    class_9262.method_57137(CustomColorParser.processAllFormats(text) as class_2561)
                }

                // The title is reduced to plain text after colour parsing, while written pages
                // keep the parsed text; title and author default to "Untitled" and "Unknown".
                val bookContent = class_9302(
                    class_9262.method_57137(CustomColorParser.processAllFormats(book.title ?: "Untitled").string),
                    book.author ?: "Unknown",
                    book.generation,
                    pages,
                    true
                )
                itemStack.method_57379(class_9334.field_49606, bookContent)
            }
        }

        // Handle Writable Books
        else if (config.material == "minecraft:writable_book") {
            config.book?.let { book ->
                // Extract and process pages for the writable book
                val pages = book.pages.map { pageConfig ->
                    val text = pageConfig.page.joinToString("\n")
                    // Writable book pages store only plain strings, so colour formatting is parsed
                    // and then dropped.
                    class_9262.method_57137(CustomColorParser.processAllFormats(text).string)
                }

                // Create the book's content component
                val bookContent = class_9301(pages)

                // Set the writable book content component
                itemStack.method_57379(class_9334.field_49653, bookContent)
            }
        }
        // The stack is returned even when nothing optional was applied.
        return itemStack
    }


    fun giveOnJoinKits(player: class_3222) {
        BlanketKitsConfig.kits.values.filter { it.onJoin }.forEach { kit ->
            val playerId = player.method_5667()
            // Kits at their claim limit are skipped here without a message, whereas giveKit would
            // send kitMaxClaimsReached; other refusals from canClaimKit still send their messages.
            if (kit.claims && (playerClaims[playerId]?.get(kit.name.lowercase()) ?: 0) >= kit.maxClaims) {
                return@forEach
            }
            giveKit(player, kit)
        }
    }

    /**
     * Sums every number-and-unit pair it finds: "1h30m" gives 3600 + 1800 = 5400 seconds. Text
     * with no such pair, such as "90", gives 0, meaning no cooldown.
     */
    private fun parseCooldown(cooldown: String): Long {
        val regex = "(\\d+)([dhms])".toRegex()
        var seconds = 0L

        regex.findAll(cooldown).forEach { match ->
            val value = match.groupValues[1].toLong()
            val unit = match.groupValues[2]

            seconds += when (unit) {
                "d" -> value * 86400
                "h" -> value * 3600
                "m" -> value * 60
                "s" -> value
                else -> 0L
            }
        }

        return seconds
    }


    /**
     * Formats the time left until the stored end for this player and kit, with days folded into
     * hours.
     */
    private fun getCooldownTimeLeft(player: class_3222, kitName: String): String {
        val playerId = player.method_5667()
        val cooldownEnd = playerCooldowns[playerId]?.get(kitName.lowercase()) ?: 0L
        val currentTime = Instant.now().epochSecond

        val remainingTime = cooldownEnd - currentTime
        // Zero, negative or missing (end 0) all read as "Ready".
        if (remainingTime <= 0) return "Ready"

        // Example: 3725 seconds gives 1 h, 2 m, 5 s; 90000 gives "25 h 0 s" because a zero minute
        // part is omitted but seconds always appear.
        val hours = remainingTime / 3600
        val minutes = (remainingTime % 3600) / 60
        val seconds = remainingTime % 60

        return buildString {
            if (hours > 0) append("$hours h ")
            if (minutes > 0) append("$minutes m ")
            append("$seconds s")
        }.trim()
    }




    /**
     * Any cooldown still running is restarted from now with the kit's new length, not shortened by
     * the time already waited; expired ones and kits no longer in the config are left as they are.
     */
    fun updateCooldownsAfterReload() {
        // Iterate over all players and update their cooldowns based on the new config
        playerCooldowns.forEach { (playerId, playerCooldown) ->
            playerCooldown.keys.forEach { kitName ->
                val kit = BlanketKitsConfig.kits[kitName]
                if (kit != null) {
                    val newCooldownSeconds = parseCooldown(kit.cooldown)

                    // Get the last cooldown timestamp
                    val previousCooldownEnd = playerCooldowns[playerId]?.get(kitName) ?: 0L
                    val cooldownRemaining = previousCooldownEnd - Instant.now().epochSecond

                    // Example: 10 minutes left and a new cooldown of "1h" gives an end one hour
                    // from now.
                    if (cooldownRemaining > 0) {
                        // If there's any cooldown remaining, calculate the new cooldown end time
                        val newCooldownEnd = Instant.now().epochSecond + newCooldownSeconds
                        playerCooldowns[playerId]?.set(kitName, newCooldownEnd)
                    }
                }
            }
        }

        // Save changes to player data
        playerCooldowns.keys.forEach { playerId -> savePlayerData(playerId) }
    }

    /**
     * Lookup is case-insensitive on the caller's side, matching the lowercased keys used in both
     * maps.
     */
    fun getKit(name: String): KitConfig? {
        return BlanketKitsConfig.kits[name.lowercase()]
    }

    /**
     * Returns false and changes nothing when the kit is unknown; otherwise it removes only the
     * cooldown entry and saves, even if the player had no entry.
     */
    fun resetKitCooldown(player: class_3222, kitName: String): Boolean {
        val playerId = player.method_5667()
        val kit = getKit(kitName) ?: return false

        // Remove the cooldown for this player and kit
        playerCooldowns[playerId]?.remove(kitName.lowercase())

        // Save the data
        savePlayerData(playerId)

        // The confirmation goes to the same player whose cooldown was cleared.
        player.method_7353(BlanketKitsConfig.getMessage("kitCooldownResetSelf", "kit" to kit.name), false)
        return true
    }



}
