/*
 * A Gson-mapped user record with id, name and mobile. email and refCode are only parameters and
 * are never stored.
 */
package app.migration

class UserInfo(
    @com.google.gson.annotations.SerializedName("id")
    val userId: Long?,

    @com.google.gson.annotations.SerializedName("name")
    val name: String?,

    email: String?,

    @com.google.gson.annotations.SerializedName("mobile")
    val mobile: String?,

    refCode: String?
)
