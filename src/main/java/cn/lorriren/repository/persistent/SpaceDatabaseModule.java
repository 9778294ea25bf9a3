package cn.lorriren.repository.persistent;

import android.content.Context;

import androidx.room.Room;

import app.space.SpaceContext;

/**
 * Opens the database of a space in a file named after the space, brought up to the current
 * version through SpaceDbMigrationHelper's migrations.
 */
public class SpaceDatabaseModule {
    public final Context context;

    public SpaceDatabaseModule(Context context) {
        this.context = context.getApplicationContext();
    }

    public SpaceDatabase provideSpaceDatabase(SpaceContext spaceContext) {
        return Room.databaseBuilder(context, SpaceDatabase.class, "space_" + spaceContext.getName() + ".db")
                .addMigrations(SpaceDbMigrationHelper.INSTANCE.migrations())
                .build();
    }
}
