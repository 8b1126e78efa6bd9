/*
 * Holds the context, name, open-helper factory, migration container and two migration flags that a
 * database is opened with, and decides whether a version change may migrate.
 */
package app.database;

import android.content.Context;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public final class DatabaseConfiguration {
    public final Context context;
    public final common.SharedImpl migrationContainer;
    public final boolean migrationAllowed;
    public final String name;
    public final sqlite.OpenHelperFactory openHelperFactory;
    public final boolean destructiveOnDowngrade;

    public DatabaseConfiguration(Context context, String name, sqlite.OpenHelperFactory openHelperFactory, common.SharedImpl migrationContainer, ArrayList callbacks, boolean allowMainThread, int journalMode, Executor queryExecutor, Executor transactionExecutor, boolean migrationAllowed, boolean destructiveOnDowngrade) {
        this.openHelperFactory = openHelperFactory;
        this.context = context;
        this.name = name;
        this.migrationContainer = migrationContainer;
        this.migrationAllowed = migrationAllowed;
        this.destructiveOnDowngrade = destructiveOnDowngrade;
    }

    /**
     * A downgrade (fromVersion greater than toVersion) with destructiveOnDowngrade set returns
     * false. Every other case, including equal versions, returns migrationAllowed. Example: 3 to 2
     * with the flag set gives false, while 2 to 3 gives migrationAllowed.
     */
    public final boolean canMigrate(int fromVersion, int toVersion) {
        if (fromVersion > toVersion && this.destructiveOnDowngrade) {
            return false;
        }
        return this.migrationAllowed;
    }
}
