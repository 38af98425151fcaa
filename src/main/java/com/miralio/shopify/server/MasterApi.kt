package com.miralio.shopify.server

import com.shopify.buy3.GraphCall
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

/** Sends one query to the shop as soon as it is built and hands the result to the listener. */
class MasterApi {
    private val client = GraphClient.build(PredefinedUrl.SHOP_DOMAIN, PredefinedUrl.STOREFRONT_ACCESS_TOKEN)

    constructor(query: Storefront.MutationQuery, listener: MasterMutationApiInterface) {
        send(client.mutateGraph(query), listener::onSuccess, listener::onFail)
    }

    constructor(query: Storefront.QueryRootQuery, listener: MasterQueryApiInterface) {
        send(client.queryGraph(query), listener::onSuccess, listener::onFail)
    }

    private fun <T> send(call: GraphCall<T>, onSuccess: (T, String) -> Unit, onFail: (String) -> Unit) =
        call.enqueue { result -> result.fold({ onSuccess(it, "success") }, { onFail(it.toString()) }) }
}
