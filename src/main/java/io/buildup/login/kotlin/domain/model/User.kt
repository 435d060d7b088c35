/*
 * Full user record; id defaults to null when it is left out.
 */
package io.buildup.login.kotlin.domain.model

data class User(
        var id:String ? = null,
        var email: String,
        var username: String,
        var password:String,
        var name: String ?,
        var surname: String ?,
        var phone: String ?,
        var mailComunication : Boolean?,
        var register : String ?
){
    /**
     * A null part renders as the text "null": name Ann with a null surname gives "Ann null".
     */
    fun getFullName() : String{
        return "$name $surname"
    }
}
