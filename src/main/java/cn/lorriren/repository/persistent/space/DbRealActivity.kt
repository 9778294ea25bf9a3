package cn.lorriren.repository.persistent.space

/** A post row together with the comment rows whose activityId is its id. */
class DbRealActivity {
    var dbSpaceActivity: DbSpaceActivity = DbSpaceActivity()
    var dbSpaceComments: List<DbSpaceComment> = emptyList()
}
