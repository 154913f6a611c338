// Stand-in for the sign-in service, which is not rebuilt here: which identity is selected, if any.
package server

object SignIn {
    var selectedUserId: String? = null
}
