// Stand-in for the auto-migration Room generates for the database; nothing runs it.
package db;

public final class DatabaseMigration {
}
