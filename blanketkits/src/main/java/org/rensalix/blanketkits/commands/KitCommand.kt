/*
 * Builds the /kit subcommand tree and the /kits command, and carries out the create, claim, give
 * and remove actions behind them. Each node has a requires predicate that asks PermissionsSystem
 * about a permission string and a numeric level. Handlers read string arguments and resolve kits
 * and players. They then either delegate to KitManager or edit the shared BlanketKitsConfig.kits
 * map, which is keyed by lowercased kit name. Create and remove persist that map with saveConfig,
 * and reload rebuilds it from disk. Tab completion reads the same map and the online player list.
 */
package org.rensalix.blanketkits.commands

import com.mojang.brigadier.arguments.StringArgumentType
import com.mojang.brigadier.suggestion.SuggestionProvider
import java.util.concurrent.CompletableFuture
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback
import net.minecraft.class_2168
import net.minecraft.class_2170
import net.minecraft.class_2960
import net.minecraft.class_3222
import net.minecraft.class_3419
import net.minecraft.class_7923
import org.rensalix.blanketkits.config.BlanketKitsConfig
import org.rensalix.blanketkits.gui.KitGui
import org.rensalix.blanketkits.gui.KitPreviewGui
import org.rensalix.blanketkits.kits.KitManager
import org.rensalix.blanketkits.utils.PermissionsSystem

object KitCommand {
    /**
     * One checker is shared by every requires predicate below. Create, give, remove, reload and
     * reset pass level 4; claim, kits and preview pass level 0.
     */
    private val permissionsSystem = PermissionsSystem()

    fun register() {
        // Each dispatcher.register call with the literal "kit" adds another child under the same
        // root literal, because Brigadier merges nodes with the same name. That lets the
        // subcommands be registered one block at a time.
        CommandRegistrationCallback.EVENT.register { dispatcher, _, _ ->
            // Kit create command
            dispatcher.register(
                class_2170.method_9247("kit")
                    .then(class_2170.method_9247("create")
                        .requires { source ->
                            permissionsSystem.hasPermission(source, "kit.create", 4)
                        }
                        .then(class_2170.method_9244("kitName", StringArgumentType.string())
                            .suggests(kitSuggestionProvider)
                            .executes { context ->
                                val player = context.source.method_44023() ?: return@executes 0
                                // Brigadier treats the returned 1 as success. A source with no
                                // player behind it gets 0 instead.
                                val kitName = StringArgumentType.getString(context, "kitName")
                                createKit(player, kitName)
                                1
                            }
                        )
                    )
            )

            // Kit claim command
            dispatcher.register(
                class_2170.method_9247("kit")
                    .then(class_2170.method_9247("claim")
                        .requires { source ->
                            permissionsSystem.hasPermission(source, "kit.claim", 0)
                        }
                        .then(class_2170.method_9244("kitName", StringArgumentType.string())
                            .suggests(kitSuggestionProvider)
                            .executes { context ->
                                val player = context.source.method_44023() ?: return@executes 0
                                val kitName = StringArgumentType.getString(context, "kitName")
                                claimKit(player, kitName)
                                1
                            }
                        )
                    )
            )

            // Kit give command
            dispatcher.register(
                class_2170.method_9247("kit")
                    .then(class_2170.method_9247("give")
                        .requires { source ->
                            permissionsSystem.hasPermission(source, "kit.give", 4)
                        }
                        .then(class_2170.method_9244("kitName", StringArgumentType.string())
                            .suggests(kitSuggestionProvider)
                            .then(class_2170.method_9244("playerName", StringArgumentType.string())
                                .suggests(playerSuggestionProvider)
                            .executes { context ->
                                val sender = context.source
                                // Argument order here is kitName then playerName, which is the
                                // reverse of the reset command.
                                val kitName = StringArgumentType.getString(context, "kitName")
                                val playerName = StringArgumentType.getString(context, "playerName")
                                // The target is looked up by the exact name typed. A null result
                                // means no match, so the sender is told and the command returns 0.
                                val target = sender.method_9211().method_3760().method_14566(playerName)
                                if (target == null) {
                                    sender.method_9213(BlanketKitsConfig.getMessage("playerNotFound"))
                                    return@executes 0
                                }
                                // The kit is built and handed over in giveKitToPlayer itself, not
                                // through KitManager.giveKit as claim does.
                                giveKitToPlayer(sender, kitName, target)
                                1
                            }
                        )
                    ))
            )

            // Kit remove command
            dispatcher.register(
                class_2170.method_9247("kit")
                    .then(class_2170.method_9247("remove")
                        .requires { source ->
                            permissionsSystem.hasPermission(source, "kit.remove", 4)
                        }
                        .then(class_2170.method_9244("kitName", StringArgumentType.string())
                            .suggests(kitSuggestionProvider)
                            .executes { context ->
                                val sender = context.source
                                val kitName = StringArgumentType.getString(context, "kitName")
                                removeKit(sender, kitName)
                                1
                            }
                        )
                    )
            )

            // Kit reload command
            dispatcher.register(
                class_2170.method_9247("kit")
                    .then(class_2170.method_9247("reload")
                        .requires { source ->
                            permissionsSystem.hasPermission(source, "kit.reload", 4)
                        }
                        .executes { context ->
                            val sender = context.source
                            // The config is re-read from disk, replacing the kits currently in
                            // memory. The reply is built lazily through a supplier.
                            BlanketKitsConfig.loadConfig()
                            sender.method_9226({ BlanketKitsConfig.getMessage("kitsReloaded") }, false)
                            1
                        }
                    )
            )

            // Kits GUI command
            dispatcher.register(
                class_2170.method_9247("kits")
                    .requires { source ->
                        permissionsSystem.hasPermission(source, "kits.view", 0)
                    }
                    .executes { context ->
                        val player = context.source.method_44023() ?: return@executes 0
                        KitGui.openKitsMenu(player)
                        1
                    }
            )

            // Kit preview command
            dispatcher.register(
                class_2170.method_9247("kit")
                    .then(class_2170.method_9247("preview")
                        .requires { source ->
                            permissionsSystem.hasPermission(source, "kit.preview", 0)
                        }
                        .then(class_2170.method_9244("kitName", StringArgumentType.string())
                            .suggests(kitSuggestionProvider)
                            .executes { context ->
                                val player = context.source.method_44023() ?: return@executes 0
                                val kitName = StringArgumentType.getString(context, "kitName")
                                // A missing kit is reported to the player and returns 0 before any
                                // preview screen is opened.
                                val kit = KitManager.getKit(kitName)
                                if (kit == null) {
                                    player.method_7353(BlanketKitsConfig.getMessage("kitNotFound", "kit" to kitName), false)
                                    return@executes 0
                                }
                                KitPreviewGui.openKitPreview(player, kit)
                                1
                            }
                        )
                    )
            )

            // Kit reset command
            dispatcher.register(
                class_2170.method_9247("kit")
                    .then(class_2170.method_9247("reset")
                        .requires { source ->
                            permissionsSystem.hasPermission(source, "kit.reset", 4)
                        }
                        .then(class_2170.method_9244("playerName", StringArgumentType.string())
                            .suggests(playerSuggestionProvider)
                            .then(class_2170.method_9244("kitName", StringArgumentType.string())
                                .suggests(kitSuggestionProvider)
                                .executes { context ->
                                    val sender = context.source
                                    val playerName = StringArgumentType.getString(context, "playerName")
                                    val kitName = StringArgumentType.getString(context, "kitName")
                                    val target = sender.method_9211().method_3760().method_14566(playerName)
                                    if (target == null) {
                                        sender.method_9213(BlanketKitsConfig.getMessage("playerNotFound"))
                                        return@executes 0
                                    }
                                    // A false result from resetKitCooldown is reported as
                                    // kitNotFound. No other failure reason is given to the sender.
                                    if (KitManager.resetKitCooldown(target, kitName)) {
                                        sender.method_9226({ BlanketKitsConfig.getMessage("kitCooldownReset", "kit" to kitName, "player" to playerName) }, false)
                                        1
                                    } else {
                                        sender.method_9213(BlanketKitsConfig.getMessage("kitNotFound", "kit" to kitName))
                                        0
                                    }
                                }
                            )
                        )
                    )
            )
        }
    }

    private fun createKit(player: class_3222, name: String) {
        // A new kit gets fixed positional defaults, a paper display item and two empty lists. It
        // hands out nothing until it is edited.
        val kitConfig = BlanketKitsConfig.KitConfig(
            name,
            false,
            "5m",
            true,
            99,
            "kit.create",
            false,
            0,
            "minecraft:entity.player.levelup",
            "minecraft:entity.villager.no",
            1,
            20,
            BlanketKitsConfig.ItemConfig("minecraft:paper"),
            emptyList(),
            emptyList()
        )
        // The key is lowercased while the stored name keeps its case. Creating "Starter" after
        // "starter" therefore overwrites the earlier entry.
        BlanketKitsConfig.kits[name.lowercase()] = kitConfig
        // The change is persisted right away, so the kit survives a reload.
        BlanketKitsConfig.saveConfig()
        player.method_7353(BlanketKitsConfig.getMessage("kitCreated", "kit" to name), false)
    }

    private fun claimKit(player: class_3222, name: String) {
        // A name that doesn't resolve is reported to the player and stops the claim. Otherwise the
        // whole grant is left to KitManager.giveKit.
        val kit = KitManager.getKit(name)
        if (kit == null) {
            player.method_7353(BlanketKitsConfig.getMessage("kitNotFound", "kit" to name), false)
            return
        }
        KitManager.giveKit(player, kit)
    }

    private fun giveKitToPlayer(sender: class_2168, name: String, target: class_3222) {
        val kit = KitManager.getKit(name)
        if (kit == null) {
            sender.method_9213(BlanketKitsConfig.getMessage("kitNotFound", "kit" to name))
            return
        }
        // Stacks are built for the target, not the sender, and each one is passed the kit name.
        val itemsToGive = kit.items.map { KitManager.createItemStack(it, target, kit.name) }
        // Only fully empty stacks in that inventory list are counted. Each built stack needs its
        // own empty slot, even one that could merge into an existing stack. For example, 3 items
        // with 2 empty slots is rejected and nothing is given.
        val availableSlots = target.method_31548().field_7547.count { it.method_7960() }
        if (availableSlots < itemsToGive.size) {
            sender.method_9213(BlanketKitsConfig.getMessage("inventoryFull"))
            return
        }
        // Items are added only after the slot check has passed. This means a rejected give leaves
        // the inventory untouched.
        itemsToGive.forEach { target.method_31548().method_7394(it) }
        kit.commands.forEach { commandConfig ->
            val command = commandConfig.command.replace("%player%", target.method_5477().string)
            // The command runs with the target's command source, not the sender's.
            target.field_13995.method_3734().method_44252(target.method_5671(), command)
        }
        target.method_7353(BlanketKitsConfig.getMessage("kitClaimed", "kit" to kit.name), false)
        // A null claimSound skips the sound entirely.
        kit.claimSound?.let { sound ->
            val soundEvent = class_7923.field_41172.method_10223(class_2960.method_60654(sound))
            // The sound plays at the target's block position with volume 1.0 and pitch 1.0.
            target.method_37908().method_8396(null, target.method_24515(), soundEvent, class_3419.field_15248, 1.0f, 1.0f)
        }
        // The sender's confirmation uses the kit name as typed, while the target's message above
        // uses kit.name.
        sender.method_9226({ BlanketKitsConfig.getMessage("kitGiven", "kit" to name, "player" to target.method_5477().string) }, false)
    }

    private fun removeKit(sender: class_2168, name: String) {
        // The kit's own file, found by the same lowercased key the map uses.
        val kitFile = BlanketKitsConfig.kitFile(name.lowercase())
        // The map check uses the same lowercased key as create, so names are matched
        // case-insensitively here.
        if (!BlanketKitsConfig.kits.containsKey(name.lowercase())) {
            sender.method_9213(BlanketKitsConfig.getMessage("kitNotFound", "kit" to name))
            return
        }
        // The map entry is removed and saved before the kit's file is deleted. The file is deleted
        // only if it exists.
        BlanketKitsConfig.kits.remove(name.lowercase())
        BlanketKitsConfig.saveConfig()
        if (kitFile.exists()) kitFile.delete()
        // A missing file does not stop the confirmation, which still names the kit as typed.
        sender.method_9226({ BlanketKitsConfig.getMessage("kitRemoved", "kit" to name) }, false)
    }

    /**
     * Every key in the kits map is suggested, without filtering by what has been typed. These keys
     * are lowercased, so suggestions show lowercase names. The work runs in a
     * CompletableFuture.supplyAsync task.
     */
    private val kitSuggestionProvider = SuggestionProvider<class_2168> { _, builder ->
        CompletableFuture.supplyAsync {
            // The map is read when suggestions are requested, so kits created or removed since
            // registration show up.
            BlanketKitsConfig.kits.keys.forEach { builder.suggest(it) }
            builder.build()
        }
    }

    /**
     * Names come from the server's current player list, so offline players are never suggested.
     */
    private val playerSuggestionProvider = SuggestionProvider<class_2168> { context, builder ->
        CompletableFuture.supplyAsync {
            context.source.method_9211().method_3760().method_14571().forEach { player ->
                builder.suggest(player.method_5477().string)
            }
            builder.build()
        }
    }
}
