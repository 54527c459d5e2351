// Stand-in for Room's DatabaseConfiguration: what the generated database reads to build its open helper.
package room;

import android.content.Context;

public final class DatabaseConfiguration {
    public final Context context;
    // null keeps the database in memory
    public final String name;
    public final Object factory;

    public DatabaseConfiguration(Context context, String name, Object factory) {
        this.context = context;
        this.name = name;
        this.factory = factory;
    }
}
