package app.movie.repo

import cn.lorriren.repository.persistent.AppDatabase

/**
 * Holds a single AppDatabase instance to pass around as one dependency.
 */
class DatabaseHolder(val database: AppDatabase)
