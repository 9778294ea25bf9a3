/*
 * Room schema migrations for the app database, one step per version from 4 to 12. Most steps add
 * columns to DbFileAssetMap or create tables. migrations() returns all eight in version order.
 * Handed to Room, they let it chain steps: a version-6 database opened as version 12 runs M6_7 and
 * then each later step up to M11_12.
 */
package cn.lorriren.repository.persistent

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.util3.Logger2

object AppDbMigrationHelper {
    val M4_5 = object : Migration(4, 5) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Existing rows get -1, because SQLite needs a default to add a NOT NULL column to a
            // table that already has rows.
            database.execSQL("ALTER TABLE DbFileAssetMap ADD COLUMN size INTEGER NOT NULL DEFAULT -1")
        }
    }

    val M5_6 = object : Migration(5, 6) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // The column is nullable, so existing rows get NULL.
            database.execSQL("ALTER TABLE DbFileAssetMap ADD COLUMN crc INTEGER")
        }
    }

    val M6_7 = object : Migration(6, 7) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("CREATE  INDEX `index_file_path` ON `DbFileAssetMap` (`filePath`)")
        }
    }

    val M7_8 = object : Migration(7, 8) {
        override fun migrate(database: SupportSQLiteDatabase) {
            Logger2.debug("migrate_app", "from 7 to 8")
            // Existing rows get 0 in both new columns.
            database.execSQL("ALTER TABLE DbFileAssetMap ADD COLUMN isExists INTEGER NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE DbFileAssetMap ADD COLUMN checkStatusAt INTEGER NOT NULL DEFAULT 0")
        }
    }

    val M8_9 = object : Migration(8, 9) {
        override fun migrate(database: SupportSQLiteDatabase) {
            Logger2.debug("migrate_app", "from 8 to 9")
            // Rebuilds the table from scratch and discards every row written before version 9.
            // Dropping the table also drops index_file_path from M6_7. The new schema makes
            // filePath the primary key and adds mediaStoreId.
            database.execSQL("DROP TABLE IF EXISTS DbFileAssetMap")
            database.execSQL("CREATE TABLE IF NOT EXISTS `DbFileAssetMap` (`filePath` TEXT NOT NULL, `assetUid` TEXT, `crc` INTEGER, `size` INTEGER NOT NULL, `isExists` INTEGER NOT NULL, `checkStatusAt` INTEGER NOT NULL, `mediaStoreId` INTEGER NOT NULL, PRIMARY KEY(`filePath`))")
            database.execSQL("CREATE  INDEX `index_DbFileAssetMap_filePath` ON `DbFileAssetMap` (`filePath`)")
        }
    }

    val M9_10 = object : Migration(9, 10) {
        override fun migrate(database: SupportSQLiteDatabase) {
            Logger2.debug("migrate_app", "from 9 to 10")
            // Existing rows get 0 for importAt.
            database.execSQL("ALTER TABLE DbFileAssetMap ADD COLUMN importAt INTEGER NOT NULL DEFAULT 0")
        }
    }

    val M10_11 = object : Migration(10, 11) {
        override fun migrate(database: SupportSQLiteDatabase) {
            Logger2.debug("migrate_app", "from 10 to 11")
            // Dropping first means the table always ends up with exactly the schema below, even if
            // a table by that name was already there.
            database.execSQL("DROP TABLE IF EXISTS DbSynoRioTemplateUploadState")
            database.execSQL("CREATE TABLE IF NOT EXISTS `DbSynoRioTemplateUploadState` (`templateId` TEXT NOT NULL, `agreeUploading` INTEGER NOT NULL, PRIMARY KEY(`templateId`))")
        }
    }

    val M11_12 = object : Migration(11, 12) {
        override fun migrate(database: SupportSQLiteDatabase) {
            Logger2.debug("migrate_app", "from 11 to 12")
            database.execSQL("DROP TABLE IF EXISTS DbGlobalBackupState")
            database.execSQL("CREATE TABLE IF NOT EXISTS `DbGlobalBackupState` (`spaceId` INTEGER NOT NULL, `remain` INTEGER NOT NULL, `error` INTEGER NOT NULL, `state` INTEGER NOT NULL, `holdReason` INTEGER NOT NULL, `errorStatus` INTEGER NOT NULL, PRIMARY KEY(`spaceId`))")
        }
    }

    fun migrations(): Array<Migration> {
        // No entry starts below version 4, so these steps offer no path from an older database.
        return arrayOf(M4_5, M5_6, M6_7, M7_8, M8_9, M9_10, M10_11, M11_12)
    }
}
