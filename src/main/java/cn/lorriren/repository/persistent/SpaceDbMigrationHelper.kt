/*
 * Database migrations that step the Room schema one version at a time, from 191 up to 206. Each
 * step is a separate `Migration` object. `migrations()` gathers all of them so Room can chain them
 * from whatever version is installed. Most steps use one of three patterns: drop and recreate a
 * table, which discards its rows; add a column, which keeps existing rows; or empty a table.
 * Several steps also reset the stored asset page token through `clearSyncPageToken`.
 */
package cn.lorriren.repository.persistent

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object SpaceDbMigrationHelper {

  // Resets the stored asset page token so the next sync starts over
  private fun clearSyncPageToken(database: SupportSQLiteDatabase) {
    // Only the row whose key is assetPageToken is touched. If that row does not exist, the
    // statement changes nothing and does not fail.
    database.execSQL("UPDATE DbUserState SET value = '' WHERE key = 'assetPageToken'")
  }

  @JvmField
  val M191_192 = object : Migration(191, 192) {
    override fun migrate(database: SupportSQLiteDatabase) {
      // Dropping first lets the CREATE below run whether or not the table exists, but every stored
      // download row is lost. The new primary key is requestId.
      database.execSQL("DROP TABLE IF EXISTS DbDownloadItem")
      database.execSQL("CREATE TABLE `DbDownloadItem` (`assetId` TEXT, `downloadId` INTEGER NOT NULL, `requestId` INTEGER NOT NULL, `sourcePath` TEXT NOT NULL, `state` INTEGER NOT NULL, `errCode` INTEGER NOT NULL, `errMsg` TEXT, PRIMARY KEY(`requestId`))")
    }
  }

  @JvmField
  val M192_193 = object : Migration(192, 193) {
    override fun migrate(database: SupportSQLiteDatabase) {
      // DbFileAssetMap is dropped with no replacement. DbImportedPath is rebuilt empty.
      database.execSQL("DROP TABLE IF EXISTS DbFileAssetMap")
      database.execSQL("DROP TABLE IF EXISTS DbImportedPath")
      database.execSQL("CREATE TABLE DbImportedPath (filePath TEXT NOT NULL, PRIMARY KEY(filePath)) ")
    }
  }

  @JvmField
  val M193_194 = object : Migration(193, 194) {
    override fun migrate(database: SupportSQLiteDatabase) {
      // The column is nullable, so existing rows get NULL.
      database.execSQL("ALTER TABLE DbAssetExtra ADD COLUMN ocr TEXT")
    }
  }

  @JvmField
  val M194_195 = object : Migration(194, 195) {
    override fun migrate(database: SupportSQLiteDatabase) {
      // Existing assets get a NULL memo. The token is reset in the same step as the schema change.
      database.execSQL("ALTER TABLE DbAsset ADD COLUMN memo TEXT")
      clearSyncPageToken(database)
    }
  }

  @JvmField
  val M195_196 = object : Migration(195, 196) {
    override fun migrate(database: SupportSQLiteDatabase) {
      // SQLite rejects adding a NOT NULL column without a non-null default. DEFAULT 0 satisfies
      // that and fills 0 into existing rows of both tables.
      database.execSQL("ALTER TABLE DbAssetExtra ADD COLUMN cloudOcrVersion INTEGER NOT NULL DEFAULT 0")
      database.execSQL("ALTER TABLE DbCvRecord ADD COLUMN cloudOcrVersion INTEGER NOT NULL DEFAULT 0")
    }
  }

  @JvmField
  val M196_197 = object : Migration(196, 197) {
    override fun migrate(database: SupportSQLiteDatabase) {
      // Recreating the table also removes its old indexes, so the CREATE INDEX below needs no IF
      // NOT EXISTS.
      database.execSQL("DROP TABLE IF EXISTS DbBackupItem")
      database.execSQL("CREATE TABLE DbBackupItem (assetId TEXT NOT NULL, resourcePath TEXT, state INTEGER NOT NULL, errorCode INTEGER NOT NULL, errMsg TEXT, PRIMARY KEY(assetId))")
      database.execSQL("CREATE  INDEX `index_DbBackupItem_state` ON `DbBackupItem` (`state`)")
    }
  }

  @JvmField
  val M197_198 = object : Migration(197, 198) {
    override fun migrate(database: SupportSQLiteDatabase) {
      database.execSQL("DROP TABLE IF EXISTS DbPeopleMark")
      // IF NOT EXISTS has no effect here because the DROP above always runs first.
      database.execSQL("CREATE TABLE IF NOT EXISTS `DbPeopleMark` (`id` INTEGER NOT NULL, `name` TEXT, `coverImage` TEXT, `relation` TEXT, `status` INTEGER NOT NULL, `centers` TEXT, `clusters` TEXT, PRIMARY KEY(`id`))")
    }
  }

  @JvmField
  val M198_199 = object : Migration(198, 199) {
    override fun migrate(database: SupportSQLiteDatabase) {
      database.execSQL("ALTER TABLE DbAsset ADD COLUMN flagBitMap INTEGER NOT NULL DEFAULT 0")
    }
  }

  @JvmField
  val M199_200 = object : Migration(199, 200) {
    override fun migrate(database: SupportSQLiteDatabase) {
      // DbAsset is rebuilt from scratch and loses all rows. Its column list has to include memo
      // and flagBitMap, which earlier steps added by ALTER, because this CREATE replaces the table
      // those steps changed.
      database.execSQL("DROP TABLE IF EXISTS DbAsset")
      database.execSQL("CREATE TABLE IF NOT EXISTS `DbAsset` (`uid` TEXT NOT NULL, `cloudId` INTEGER NOT NULL, `type` INTEGER NOT NULL, `mime` INTEGER NOT NULL, `generatedAt` INTEGER NOT NULL, `orientation` INTEGER NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `resSize` INTEGER NOT NULL, " +
              "`status` INTEGER NOT NULL, `deletedAt` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `uploadedTime` INTEGER NOT NULL, `locationId` TEXT, `tags` TEXT, `bizTags` TEXT, `importBy` INTEGER NOT NULL, `memo` TEXT, `flagBitMap` INTEGER NOT NULL, PRIMARY KEY(`uid`))")

      database.execSQL("CREATE  INDEX `index_DbAsset_generatedAt` ON `DbAsset` (`generatedAt`)")

      database.execSQL("DROP TABLE IF EXISTS DbImportedPath")
      database.execSQL("CREATE TABLE DbImportedPath (filePath TEXT NOT NULL, PRIMARY KEY(filePath)) ")

      // DbCvRecord is recreated with cloudOcrVersion already in place, carrying forward the column
      // that M195_196 added.
      database.execSQL("DROP TABLE IF EXISTS DbCvRecord")
      database.execSQL("CREATE TABLE IF NOT EXISTS `DbCvRecord` (`assetId` TEXT NOT NULL, `isBitmapDecodeNull` INTEGER NOT NULL, `isPorn` INTEGER NOT NULL, `isSimilarity` INTEGER NOT NULL, `cloudFaceVersion` INTEGER NOT NULL, `cloudOcrVersion` INTEGER NOT NULL, `localFaceVersion` INTEGER NOT NULL, `localC1Version` INTEGER NOT NULL, PRIMARY KEY(`assetId`))")
      // DbAssetExtra is altered rather than recreated, so its rows survive. Each existing row gets
      // 0.0 for both coordinates.
      database.execSQL("ALTER TABLE DbAssetExtra ADD COLUMN latitude REAL NOT NULL DEFAULT 0.0")
      database.execSQL("ALTER TABLE DbAssetExtra ADD COLUMN longitude REAL NOT NULL DEFAULT 0.0")

      database.execSQL("DROP TABLE IF EXISTS DbPeopleMark")
      database.execSQL("CREATE TABLE IF NOT EXISTS `DbPeopleMark` (`id` INTEGER NOT NULL, `name` TEXT, `coverImage` TEXT, `relation` TEXT, `status` INTEGER NOT NULL, `centers` TEXT, `clusters` TEXT, PRIMARY KEY(`id`))")
      // DbAsset was just emptied, so resetting the token makes the next sync start from the
      // beginning.
      clearSyncPageToken(database)
    }
  }

  @JvmField
  val M200_201 = object : Migration(200, 201) {
    override fun migrate(database: SupportSQLiteDatabase) {
      // There is no DROP first, so an existing DbShortcut table and its rows are left as they are.
      database.execSQL("CREATE TABLE IF NOT EXISTS `DbShortcut` (`uri` TEXT NOT NULL, `type` INTEGER NOT NULL, `name` TEXT, `createTime` INTEGER NOT NULL, `idLong` INTEGER NOT NULL, `idStrList` TEXT, `idStr` TEXT, PRIMARY KEY(`uri`))")
    }
  }

  @JvmField
  val M201_202 = object : Migration(201, 202) {
    override fun migrate(database: SupportSQLiteDatabase) {
      database.execSQL("ALTER TABLE DbSpace ADD COLUMN joinApplyPermission INTEGER NOT NULL DEFAULT 0")
      database.execSQL("ALTER TABLE DbSpace ADD COLUMN previewAssets TEXT")
      clearSyncPageToken(database)
      // The primary key spans all four columns, which is why idStr must be NOT NULL. Two subjects
      // conflict only when every column matches.
      database.execSQL("CREATE TABLE IF NOT EXISTS `DbAutoShareSubject` (`toSpaceId` INTEGER NOT NULL, `type` INTEGER NOT NULL, `idLong` INTEGER NOT NULL, `idStr` TEXT NOT NULL, PRIMARY KEY(`toSpaceId`, `type`, `idLong`, `idStr`))")
    }
  }

  @JvmField
  val M202_203 = object : Migration(202, 203) {
    override fun migrate(database: SupportSQLiteDatabase) {
      // The table and its schema stay; only the rows are removed.
      database.execSQL("DELETE FROM DbCvRecord")
    }
  }

  @JvmField
  val M203_204 = object : Migration(203, 204) {
    override fun migrate(database: SupportSQLiteDatabase) {
      database.execSQL("DROP TABLE IF EXISTS DbPhotoLibWhiteList")
      database.execSQL("CREATE TABLE IF NOT EXISTS `DbPhotoLibWhiteList` (`key` TEXT NOT NULL, `type` INTEGER NOT NULL, `showInLib` INTEGER NOT NULL, PRIMARY KEY(`key`))")
    }
  }

  @JvmField
  val M204_205 = object : Migration(204, 205) {
    override fun migrate(database: SupportSQLiteDatabase) {
      // The key is the pair of md5 and path, so one md5 can be stored once for each different
      // path.
      database.execSQL("CREATE TABLE IF NOT EXISTS `DbAssetCleanReserved` (`md5` TEXT NOT NULL, `path` TEXT NOT NULL, PRIMARY KEY(`md5`, `path`))")
    }
  }

  @JvmField
  val M205_206 = object : Migration(205, 206) {
    override fun migrate(database: SupportSQLiteDatabase) {
      database.execSQL("DROP TABLE IF EXISTS DbCvRecord")
      // similarityRecognized is the only nullable INTEGER column here. The DROP above discards all
      // earlier records.
      database.execSQL("CREATE TABLE IF NOT EXISTS `DbCvRecord` (`assetId` TEXT NOT NULL, `isBitmapDecodeNull` INTEGER NOT NULL, `isPorn` INTEGER NOT NULL, `isSimilarity` INTEGER NOT NULL, `cloudFaceVersion` INTEGER NOT NULL, `cloudOcrVersion` INTEGER NOT NULL, `localFaceVersion` INTEGER NOT NULL, `localC1Version` INTEGER NOT NULL, `similarityRecognized` INTEGER, PRIMARY KEY(`assetId`))")
    }
  }

  /**
   * A new array is built on each call. It holds 15 steps with consecutive versions from 191 to
   * 206, so none is missing in between.
   */
  fun migrations(): Array<Migration> = arrayOf(
      M191_192,
      M192_193,
      M193_194,
      M194_195,
      M195_196,
      M196_197,
      M197_198,
      M198_199,
      M199_200,
      M200_201,
      M201_202,
      M202_203,
      M203_204,
      M204_205,
      M205_206
  )
}
