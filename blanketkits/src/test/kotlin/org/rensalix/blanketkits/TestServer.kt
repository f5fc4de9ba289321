/*
 * Gives the tests one lazily started server, plus helpers that run console lines and capture what
 * they print. Other helpers build kit configs, write kit files and reload them, read a player's
 * saved data file, read item names from the open menu and fill inventories. Every helper that
 * touches files or commands first reads the server, so the config folder has been wiped and mods
 * loaded before it runs.
 */
package org.rensalix.blanketkits

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import net.minecraft.class_1707
import net.minecraft.class_1799
import net.minecraft.class_3222
import net.minecraft.class_9334
import net.minecraft.server.Main
import net.minecraft.server.MinecraftServer
import org.rensalix.blanketkits.config.BlanketKitsConfig
import org.rensalix.blanketkits.config.BlanketKitsConfig.ItemConfig
import org.rensalix.blanketkits.config.BlanketKitsConfig.KitConfig
import org.rensalix.blanketkits.kits.KitManager

/** One stand-in server for the whole test run, started as the console starts it. */
object TestServer {
    val server: MinecraftServer by lazy {
        // Wiping config first makes the run start from the files the mod writes when it starts.
        File("config").deleteRecursively()
        Main.loadMods()
        MinecraftServer()
    }

    /** Runs console lines and returns what they printed. */
    fun run(vararg lines: String): String {
        server
        val out = ByteArrayOutputStream()
        val console = System.out
        // Autoflush makes each printed line reach the buffer, and the finally block restores the
        // real console even if a line throws.
        System.setOut(PrintStream(out, true))
        try {
            lines.forEach { Main.run(server, it) }
        } finally {
            System.setOut(console)
        }
        return out.toString()
    }

    fun player(name: String): class_3222 = server.method_3760().method_14566(name)

    fun kit(name: String, cooldown: String = "0s", maxClaims: Int = 99, onJoin: Boolean = false, cost: Int = 0) =
        KitConfig(name, onJoin, cooldown, true, maxClaims, null, cost > 0, cost, null, null, 2, 0,
            ItemConfig("minecraft:paper"), listOf(ItemConfig("minecraft:stone")), emptyList())

    /** Writes the kit's file and reloads, as an admin would. */
    fun addKit(kit: KitConfig) {
        server
        // The file is named after the kit in lower case, matching the names the commands and
        // getKit use.
        File(BlanketKitsConfig.kitsFolder, "${kit.name.lowercase()}.json").writeText(BlanketKitsConfig.gson.toJson(kit))
        run("/kit reload")
    }

    fun playerData(player: class_3222): KitManager.PlayerData =
        BlanketKitsConfig.gson.fromJson(File("config/blanketkits/player_data/${player.method_5667()}.json").readText(), KitManager.PlayerData::class.java)

    /**
     * Returns null when the slot's stack has no custom name; throws when no generic chest menu is
     * open.
     */
    fun screenName(player: class_3222, slot: Int): String? =
        (player.field_7512 as class_1707).method_7629().method_5438(slot).method_57824(class_9334.field_49631)?.string

    /**
     * Calls stack() once per slot, so each slot gets its own stack instead of one shared instance.
     */
    fun fillInventory(player: class_3222, stack: () -> class_1799) =
        player.method_31548().field_7547.indices.forEach { player.method_31548().field_7547[it] = stack() }
}
