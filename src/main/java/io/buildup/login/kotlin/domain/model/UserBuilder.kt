/*
 * Builds a User step by step. The constructor takes the four required fields, and each with-method
 * sets one optional field and returns the same builder for chaining. build then copies the current
 * values into a new User.
 */
package io.buildup.login.kotlin.domain.model

class UserBuilder(
        var id:String,
        var email: String,
        var username: String,
        var password:String
){
    /**
     * Optional fields stay null unless a with-method sets them; passing null clears one again.
     */
    private var name: String ?= null
    private var surname: String ? = null
    private var phone: String ? =  null
    private var mailComunication : Boolean? = null
    private var register: String ?= null


    fun withName(name : String?) : UserBuilder{
        this.name = name
        return this
    }

    fun withSurname(surname: String ?) : UserBuilder {
        this.surname = surname
        return this
    }

    fun withPhone(phone: String ?) : UserBuilder {
        this.phone = phone
        return this
    }

    fun withMailComunication(mailComunication: Boolean? ) : UserBuilder {
        this.mailComunication = mailComunication
        return this
    }

    fun withRegister(register: String ?) : UserBuilder {
        this.register = register
        return this
    }

     fun build() : User {
        return User(id, email, username, password, name, surname, phone, mailComunication, register)
    }
}
