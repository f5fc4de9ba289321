/*
 * Mod entry point that loads the kit configuration and then registers the kit commands. On each
 * player join, it hands that player's join kits to KitManager.
 */
package org.rensalix.blanketkits

import net.fabricmc.api.ModInitializer
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents
import org.rensalix.blanketkits.commands.KitCommand
import org.rensalix.blanketkits.config.BlanketKitsConfig
import org.rensalix.blanketkits.kits.KitManager

class Blanketkits : ModInitializer {
    override fun onInitialize() {
        println("Blanketkits initializing")
        BlanketKitsConfig.loadConfig()
        KitCommand.register()

        ServerPlayConnectionEvents.JOIN.register(ServerPlayConnectionEvents.Join { handler,sender,server ->
            val player = handler.field_14140
            // Granting is queued through the server's execute rather than run directly inside the
            // join callback.
            player.field_13995.execute {
                KitManager.giveOnJoinKits(player)
            }
        })
        println("Blanketkits initialized Successful")
    }
}
