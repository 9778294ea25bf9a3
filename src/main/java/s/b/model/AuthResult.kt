package s.b.model

/** The account's real-name status (1: verified) with the name and identity number as the server masks them. */
data class AuthResult(val status: Int, val identityName: String, val identityCode: String)
