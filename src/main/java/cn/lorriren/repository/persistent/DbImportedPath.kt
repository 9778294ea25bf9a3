package cn.lorriren.repository.persistent

/** One imported path, its own key. */
class DbImportedPath(var filePath: String)
