/*
 * Wraps four Android preference stores (user, region, chats and subscription) and maps model
 * objects onto named keys in them. Writers store enum-like values as text via toString, and
 * readers parse them back with valueOf, treating empty or missing text as notset. Each key is
 * written through its own editor with apply, so each write is queued separately. Readers need no
 * prior call: missing keys come back as empty text, 0 or notset. clearSharedPreferences empties
 * only the user and region stores.
 */
package com.sylero.app.services.sharedpreferences

import com.sylero.app.services.model.DefaultRegion
import com.sylero.app.services.model.Language
import com.sylero.app.services.model.LanguageSetBy
import com.sylero.app.services.model.LoggedInUser
import com.sylero.app.services.model.LoginType
import com.sylero.app.services.model.SubscriptionDetails
import com.sylero.app.services.model.UserStatus

class SharedPreferences(private val userSharedPreferences: android.content.SharedPreferences, private val regionSharedPreferences: android.content.SharedPreferences, private val chatsSharedPreferences: android.content.SharedPreferences,private val subscriptionSharedPreferences: android.content.SharedPreferences) {

    /*----------------------------------------------------------------------------------------------------------------------------------------------------------
            CHATS DETAILS
      -----------------------------------------------------------------------------------------------------------------------------------------------------------*/

    fun getChatCount(ticketID : String) : Int {
        // Counts are keyed directly by ticket ID in the chats store, and an unseen ticket reads as
        // 0.
        return this.chatsSharedPreferences.getInt(ticketID,0)
    }

    fun updateChatCount(ticketID : String){
        // Read-then-write increment. A missing key starts from 0, so the first call stores 1, and
        // a stored 4 becomes 5.
        val chatCount = this.chatsSharedPreferences.getInt(ticketID,0)
        chatsSharedPreferences.edit().putInt(ticketID,chatCount+1).apply()
    }
    /**
     * This overload and saveChatCount write the same key in the same way, overwriting the count
     * rather than adding to it.
     */
    fun updateChatCount(ticketID : String,count:Int) {
        chatsSharedPreferences.edit().putInt(ticketID,count).apply()
    }
    fun saveChatCount(ticketID : String,chatCount:Int) {
        chatsSharedPreferences.edit().putInt(ticketID,chatCount).apply()
    }

    /*----------------------------------------------------------------------------------------------------------------------------------------------------------
            USER LOGIN DETAILS
    -----------------------------------------------------------------------------------------------------------------------------------------------------------*/

    fun setUserLoginDetails(loggedInUser: LoggedInUser) {
        // Value types here must match the getters used in getLoggedInUserDetails. Reading a key
        // with a getter of another type, such as getInt on LAST_FETCHED, throws
        // ClassCastException.
        userSharedPreferences.edit().putString("USER_EMAIL",loggedInUser.email).apply()
        userSharedPreferences.edit().putString("USER_PHONE_NUMBER",loggedInUser.phoneNumber).apply()
        userSharedPreferences.edit().putString("USER_TOKEN",loggedInUser.accessToken).apply()
        userSharedPreferences.edit().putInt("USER_TOKEN_EXPIRY",loggedInUser.tokenExpiry).apply()
        userSharedPreferences.edit().putString("USER_STATUS",loggedInUser.status.toString()).apply()
        userSharedPreferences.edit().putInt("TIME_LEFT",loggedInUser.timeLeft).apply()
        userSharedPreferences.edit().putLong("LAST_FETCHED",loggedInUser.lastFetched).apply()
        // Language, languageSetBy and loginType are stored as their toString text so the reader
        // can parse them with valueOf.
        userSharedPreferences.edit().putString("LANGUAGE",loggedInUser.language.toString()).apply()
        userSharedPreferences.edit().putString("LANGUAGE_SET_BY",loggedInUser.languageSetBy.toString()).apply()
        userSharedPreferences.edit().putString("LOGIN_TYPE",loggedInUser.loginType.toString()).apply()
    }

    /**
     * Updates only the email and leaves every other user key as it is.
     */
    fun updateLoggedInUserEmail(email : String) {
        userSharedPreferences.edit().putString("USER_EMAIL",email).apply()
    }
    /**
     * Writes the language together with who set it, so the two stay paired for
     * getLoggedInUserDetails.
     */
    fun updateLoggedInUserLanguage(language: Language, languageSetBy: LanguageSetBy) {
        userSharedPreferences.edit().putString("LANGUAGE",language.toString()).apply()
        userSharedPreferences.edit().putString("LANGUAGE_SET_BY",languageSetBy.toString()).apply()
    }

    fun getLoggedInUserDetails() : LoggedInUser {
        // For a missing key getString returns the supplied default, which is what the !! relies on
        // when nothing has been saved yet.
        val email = userSharedPreferences.getString("USER_EMAIL","")!!
        val phoneNumber = userSharedPreferences.getString("USER_PHONE_NUMBER","")!!
        val accessToken = userSharedPreferences.getString("USER_TOKEN","")!!
        val tokenExpiry = userSharedPreferences.getInt("USER_TOKEN_EXPIRY",0)
        // These four stay nullable and are checked with isNullOrEmpty below before parsing.
        val userStatus = userSharedPreferences.getString("USER_STATUS","")
        val language = userSharedPreferences.getString("LANGUAGE","")
        val languageSetBy = userSharedPreferences.getString("LANGUAGE_SET_BY","")
        val timeLeft = userSharedPreferences.getInt("TIME_LEFT",0)
        val lastFetched = userSharedPreferences.getLong("LAST_FETCHED",0)
        val loginType= userSharedPreferences.getString("LOGIN_TYPE","")

        // Each text field maps empty or missing to notset and otherwise goes through valueOf by
        // name. Numbers fall back to 0 when absent.
        return LoggedInUser(
            email = email,
            phoneNumber = phoneNumber,
            accessToken = accessToken,
            language = if(language.isNullOrEmpty()) Language.notset else Language.valueOf(language),
            languageSetBy = if (languageSetBy.isNullOrEmpty()) LanguageSetBy.notset else LanguageSetBy.valueOf(languageSetBy),
            loginType = if (loginType.isNullOrEmpty()) LoginType.notset else LoginType.valueOf(loginType),
            tokenExpiry = tokenExpiry,
            timeLeft = timeLeft,
            status = if (userStatus.isNullOrEmpty()) UserStatus.notset else UserStatus.valueOf(userStatus),
            lastFetched = lastFetched
        )
    }


    /*----------------------------------------------------------------------------------------------------------------------------------------------------------
            VPN CONFIG DETAILS
    -----------------------------------------------------------------------------------------------------------------------------------------------------------*/

    fun setCurrentVPNConfigPubKey(pubKey: String) {
        // Kept in the region store, so clearSharedPreferences also removes the saved key.
        regionSharedPreferences.edit().putString("VPN_CONFIG_PUBKEY",pubKey).apply()
    }
    fun getCurrentVPNConfigPubKey() : String? {
        // Returns empty text when no key has been saved.
        return regionSharedPreferences.getString("VPN_CONFIG_PUBKEY","")
    }

    /**
     * Refreshes only status, timeLeft and lastFetched, leaving the token, email and language keys
     * untouched.
     */
    fun updateLoggedInUserStatusTimeLeft(status: UserStatus, timeLeft: Int, lastFetched: Long) {
        userSharedPreferences.edit().putString("USER_STATUS",status.toString()).apply()
        userSharedPreferences.edit().putInt("TIME_LEFT",timeLeft).apply()
        userSharedPreferences.edit().putLong("LAST_FETCHED",lastFetched).apply()
    }

    /**
     * Token and expiry are written together so that a later read sees a matching pair.
     */
    fun updateLoggedInUserAccessToken(accessToken: String, tokenExpiry: Int) {
        userSharedPreferences.edit().putString("USER_TOKEN",accessToken).apply()
        userSharedPreferences.edit().putInt("USER_TOKEN_EXPIRY",tokenExpiry).apply()
    }

    /**
     * Stored in the order getDefaultRegion reads them back positionally: name, sub-region, image
     * URL.
     */
    fun setDefaultRegion(regionName: String, subRegionName: String, regionImageURL: String) {
        regionSharedPreferences.edit().putString("REGION_NAME",regionName).apply()
        regionSharedPreferences.edit().putString("SUB_REGION_NAME",subRegionName).apply()
        regionSharedPreferences.edit().putString("REGION_IMAGE_URL",regionImageURL).apply()
    }

    fun getDefaultRegion() : DefaultRegion {
        // Missing keys give empty strings for all three, so a region that was never saved yields a
        // DefaultRegion of empty fields.
        return DefaultRegion(
            regionSharedPreferences.getString("REGION_NAME","")!!,
            regionSharedPreferences.getString("SUB_REGION_NAME","")!!,
            regionSharedPreferences.getString("REGION_IMAGE_URL","")!!
        )
    }

    fun clearSharedPreferences() {
        // Chat counts and subscription details are not cleared here and survive this call.
        userSharedPreferences.edit().clear().apply()
        regionSharedPreferences.edit().clear().apply()
    }

    fun getSubscriptionDetails() : SubscriptionDetails {
        // Read as nullable and normalised to empty text below, so the returned SubscriptionDetails
        // never holds null.
        val orderID = subscriptionSharedPreferences.getString("SUBSCRIPTION_ORDER_ID","")
        val orderTime = subscriptionSharedPreferences.getString("SUBSCRIPTION_ORDER_TIME","")
        val orderToken = subscriptionSharedPreferences.getString("SUBSCRIPTION_ORDER_TOKEN","")
        return SubscriptionDetails(
            purchaseToken = if(orderToken.isNullOrEmpty()) "" else orderToken,
            orderID = if(orderID.isNullOrEmpty()) "" else orderID,
            purchaseTime = if(orderTime.isNullOrEmpty()) "" else orderTime
        )
    }

    /**
     * Stores the purchase token, purchase time and order ID that getSubscriptionDetails reads
     * back. No product ID is written.
     */
    fun setSubscriptionProductID(token: String, time: String, orderID: String) {
        subscriptionSharedPreferences.edit().putString("SUBSCRIPTION_ORDER_ID", orderID).apply()
        subscriptionSharedPreferences.edit().putString("SUBSCRIPTION_ORDER_TIME", time).apply()
        subscriptionSharedPreferences.edit().putString("SUBSCRIPTION_ORDER_TOKEN", token).apply()
    }
}
