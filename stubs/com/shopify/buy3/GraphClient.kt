// Stand-in for the Storefront SDK's client (com.shopify.buy3): runs a query in-process against the
// in-memory Shop of the client's domain; no HTTP, no GraphQL.
package com.shopify.buy3

import com.shopify.buy3.Storefront.*
import com.shopify.graphql.support.ID
import java.util.UUID

class GraphClient private constructor(private val shop: Shop) {
    /**
     * Runs the callback synchronously on the calling thread with no network call, unlike the SDK's
     * client, which sends the request to the shop over HTTP and answers later.
     */
    fun mutateGraph(query: MutationQuery, callback: (Result<Mutation>) -> Unit) =
        callback(runCatching { Mutation().apply { query.operations.forEach { it.accept(shop, this) } } })

    fun queryGraph(query: QueryRootQuery, callback: (Result<QueryRoot>) -> Unit) =
        callback(runCatching { QueryRoot().apply { customer = shop.customer(query.customerAccessToken) } })

    companion object {
        // accessToken is ignored here, whereas the SDK's client sends it with every request.
        fun build(shopDomain: String, accessToken: String) = GraphClient(Shop.of(shopDomain))
    }
}

/** A shop: customers with passwords, access tokens, carts. */
class Shop private constructor(private val domain: String) {
    private val passwords = HashMap<String, String>()
    private val tokens = HashMap<String, String>()
    val carts = ArrayList<Cart>()

    private fun <T : CustomerUserError> T.saying(text: String) = apply { message = text }

    fun customerCreate(input: CustomerCreateInput) = CustomerCreatePayload().apply {
        if (passwords.putIfAbsent(input.email, input.password) == null) customer = Customer().apply { email = input.email }
        else customerUserErrors.add(CustomerUserError().saying("Email has already been taken"))
    }

    fun customerAccessTokenCreate(input: CustomerAccessTokenCreateInput) = CustomerAccessTokenCreatePayload().apply {
        val token = UUID.randomUUID().toString()
        if (passwords[input.email] != input.password) customerUserErrors.add(CustomerUserError().saying("Unidentified customer"))
        else customerAccessToken = CustomerAccessToken().apply { accessToken = token }.also { tokens[token] = input.email }
    }

    fun customer(token: String?) = tokens[token]?.let { Customer().apply { email = it } }

    fun customerRecover(email: String) = CustomerRecoverPayload().apply {
        if (email !in passwords) customerUserErrors.add(CustomerUserError().saying("Could not find customer"))
    }

    fun cartCreate(input: CartInput) = CartCreatePayload().apply {
        val id = UUID.randomUUID().toString()
        if (input.lines.any { it.quantity < 1 }) userErrors.add(CartUserError().saying("The quantity must be at least 1"))
        else cart = Cart().apply { this.id = ID(id); checkoutUrl = "https://$domain/cart/c/$id"; this.input = input }.also { carts.add(it) }
    }

    companion object {
        private val shops = HashMap<String, Shop>()

        fun of(domain: String) = shops.getOrPut(domain) { Shop(domain) }
    }
}
