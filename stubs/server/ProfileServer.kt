// Stand-in for the studio's client-profile server, which can't be had here: keeps each user's profile.
package server

data class Profile(
    val id: String, val firstName: String, val lastName: String, val email: String?, val country: String?,
    val state: String?, val gender: String?, val referredBy: String?, val emailOptIn: Boolean,
    val liabilityWaiver: Boolean, val cellPhone: String?, val workPhone: String?, val homePhone: String?,
    val city: String?, val streetAddress: String?, val postalCode: String?, val emergencyContactEmail: String?,
    val emergencyContactName: String?, val emergencyContactPhone: String?, val emergencyContactRelationship: String?,
    val middleName: String?, val birthday: String?,
)

object ProfileServer {
    private val profiles = mutableMapOf<String, Profile>()

    fun get(userId: String): Profile = profiles[userId] ?: throw NoSuchElementException("No profile for $userId")

    /** Stores the profile; an update with an empty street address, city or postal code is refused. */
    fun update(userId: String, profile: Profile): Profile {
        require(listOf(profile.streetAddress, profile.city, profile.postalCode).none { it.isNullOrBlank() }) {
            "A required field is empty"
        }
        profiles[userId] = profile
        return profile
    }
}
