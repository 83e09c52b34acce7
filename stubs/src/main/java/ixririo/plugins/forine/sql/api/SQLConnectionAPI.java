// Stand-in for the maker's SQL plug-in: connects to the JDBC URL of the setting forine.sql.url
// and hands the connection over once it is made. With no setting or no database, nothing is
// handed over.
package ixririo.plugins.forine.sql.api;

import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.function.Consumer;

import org.bukkit.plugin.Plugin;

import ixririo.plugins.commons.Sched;
import ixririo.plugins.commons.db.SQLConnection;

public final class SQLConnectionAPI {

    public static void waitForConnection(Plugin plugin, Consumer<SQLConnection> callback) {
        String url = System.getProperty("forine.sql.url");

        if (url != null) {
            Sched.async(() -> {
                try {
                    callback.accept(new SQLConnection(DriverManager.getConnection(url)));
                } catch (SQLException e) {
                    System.out.println("No database connection: " + e.getMessage());
                }
            });
        }
    }

}
