// Stand-in for the maker's Sched: sync and repeat run on the stand-in server's main thread (a tick
// is 50 ms), async on other threads.
package ixririo.plugins.commons;

import java.util.concurrent.TimeUnit;

import org.bukkit.craftbukkit.Main;

public final class Sched {

    public static void sync(Runnable task) {
        Main.mainThread.execute(Main.logged(task));
    }

    public static void repeat(Runnable task, long ticks) {
        Main.mainThread.scheduleAtFixedRate(Main.logged(task), ticks * 50, ticks * 50, TimeUnit.MILLISECONDS);
    }

    public static void async(Runnable task) {
        Main.asyncThreads.execute(Main.logged(task));
    }

}
