/*
 * Inserts one entity per call by binding it into a statement acquired from SharedStatement and
 * released afterwards.
 */
package app.database;

import sqliteframework.FrameworkStatement;

public abstract class EntityInsertionAdapter extends SharedStatement {
    public final void insert(Object obj) {
        FrameworkStatement stmt = acquire();
        try {
            bind(stmt, obj);
            stmt.statement.executeInsert();
        } finally {
            release(stmt);
        }
    }

    public EntityInsertionAdapter(SharedDatabase sharedDatabase) {
        super(sharedDatabase);
    }

    public abstract void bind(FrameworkStatement statement, Object obj);
}
