/*
 * Wraps GraphClient so that constructing a MasterApi sends one mutation or one query right away,
 * reporting through the listener interface that matches the response type.
 */
package com.miralio.shopify.server

import com.shopify.buy3.GraphClient
import com.shopify.buy3.Storefront

interface MasterMutationApiInterface {
    fun onSuccess(response: Storefront.Mutation, message: String)
    fun onFail(t: String)
}

interface MasterQueryApiInterface {
    fun onSuccess(response: Storefront.QueryRoot, message: String)
    fun onFail(t: String)
}

/** Sends a query to the shop when built; the listener gets the result. */
class MasterApi {
    private val client = GraphClient.build(PredefinedUrl.SHOP_DOMAIN, PredefinedUrl.STOREFRONT_ACCESS_TOKEN)

    constructor(query: Storefront.MutationQuery, listener: MasterMutationApiInterface) {
        // fold hands a successful Mutation to onSuccess with the fixed message "success" and
        // passes a failure's toString() to onFail. Each instance builds its own client.
        client.mutateGraph(query) { result -> result.fold({ listener.onSuccess(it, "success") }, { listener.onFail(it.toString()) }) }
    }

    constructor(query: Storefront.QueryRootQuery, listener: MasterQueryApiInterface) {
        client.queryGraph(query) { result -> result.fold({ listener.onSuccess(it, "success") }, { listener.onFail(it.toString()) }) }
    }
}
