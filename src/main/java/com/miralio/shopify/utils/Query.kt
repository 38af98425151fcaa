/*
 * Builds the Storefront requests that MasterApi sends: four mutations for sign-in, sign-up,
 * password recovery and cart creation, and one query that reads the customer owning an access
 * token.
 */
package com.miralio.shopify.utils

import com.shopify.buy3.Storefront.*

/** The Storefront queries the screens send. */
object Query {
    fun loginQuery(email: String, password: String) = MutationQuery().customerAccessTokenCreate(CustomerAccessTokenCreateInput(email, password))

    fun registerQuery(email: String, password: String) = MutationQuery().customerCreate(CustomerCreateInput(email, password))

    fun resetPasswordQuery(email: String) = MutationQuery().customerRecover(email)

    fun createCartQuery(cartInput: CartInput) = MutationQuery().cartCreate(cartInput)

    fun profileQuery(token: String?) = QueryRootQuery().customer(token)
}
