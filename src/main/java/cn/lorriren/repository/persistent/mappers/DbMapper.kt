package cn.lorriren.repository.persistent.mappers

/** Turns a database row into the domain's entity and back. */
interface DbMapper<E, D> {
    fun fromDbEntity(dbEntity: D): E

    fun toDbEntity(entity: E): D
}
