/*
 * Mod entry point that loads the config, registers the kit command, then hooks player joins so
 * each joining player gets KitManager's on-join kits.
 */
package org.rensalix.blanketkits

import net.fabricmc.api.ModInitializer
import net.fabricmc.fabric.api.networking.v1.PacketSender
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents
import net.minecraft.class_3244
import net.minecraft.server.MinecraftServer

import org.rensalix.blanketkits.commands.KitCommand
import org.rensalix.blanketkits.config.BlanketKitsConfig
import org.rensalix.blanketkits.kits.KitManager

class Blanketkits : ModInitializer {

	override fun onInitialize() {
		System.out.println("Blanketkits initializing")
		// Config loading runs before the command and join listener are registered.
		BlanketKitsConfig.loadConfig()
		KitCommand.register()


		// The listener runs on every join and passes handler's field_14140 to giveOnJoinKits.
		ServerPlayConnectionEvents.JOIN.register(ServerPlayConnectionEvents.Join { handler: class_3244, sender: PacketSender, server: MinecraftServer ->
			val player = handler.field_14140
			val manager = KitManager
			manager.giveOnJoinKits(player)
		})

		System.out.println("Blanketkits initialized Successful")

	}
}
