// Stand-in for Minecraft's CommandManager (class_2170): holds the server's Brigadier dispatcher
// and, when created, fires Fabric's command registration as Fabric does.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;

public class class_2170 {
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public class_2170() {
        // No vanilla commands are registered first, unlike Minecraft, whose dispatcher already
        // holds them here.
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157(), new class_5364());
    }

    /** literal */
    public static LiteralArgumentBuilder<class_2168> method_9247(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    /** argument */
    public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    /** executeWithPrefix: strips a leading '/' and runs the command; any failure goes to the source. */
    public void method_44252(class_2168 source, String command) {
        String line = command.startsWith("/") ? command.substring(1) : command;
        try {
            dispatcher.execute(line, source);
        } catch (CommandSyntaxException e) {
            source.method_9213(class_2561.method_43470(e.getMessage() + ": " + line));
        } catch (RuntimeException e) {
            source.method_9213(class_2561.method_43470("An unexpected error occurred running " + line + ": " + e));
        }
    }

    /** getDispatcher */
    public CommandDispatcher<class_2168> method_9235() {
        return dispatcher;
    }

    /** RegistrationEnvironment */
    public static final class class_5364 {
    }
}
