// Stand-in for Minecraft's MinecraftServer: holds the command manager, player manager, registry
// manager and console source, on one thread.
package net.minecraft.server;

import java.util.concurrent.Executor;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_3324;
import net.minecraft.class_5455;

public class MinecraftServer implements Executor {
    private final class_3324 playerManager = new class_3324();
    private final class_5455 registryManager = new class_5455();
    private final class_2168 console = new class_2168(this, null, 4);
    private final class_2170 commandManager = new class_2170();

    /** There is one thread, so the task runs now. */
    @Override
    public void execute(Runnable task) {
        // Minecraft's server queues a task sent from another thread for its own thread instead.
        task.run();
    }

    /** getPlayerManager */
    public class_3324 method_3760() {
        return playerManager;
    }

    /** getCommandManager */
    public class_2170 method_3734() {
        return commandManager;
    }

    /** getCommandSource: the console's */
    public class_2168 method_3739() {
        return console;
    }

    /** getRegistryManager */
    public class_5455 method_30611() {
        return registryManager;
    }
}
