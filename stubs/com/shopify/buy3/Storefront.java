// Stand-in for the Storefront API types of Shopify's SDK (com.shopify.buy3): only the members the app calls.
// No GraphQL: a query records its operations for GraphClient's Shop; a response carries every field.
package com.shopify.buy3;

import com.shopify.graphql.support.ID;
import com.shopify.graphql.support.Input;
import java.io.Serializable;
import java.util.*;
import java.util.function.BiConsumer;

public class Storefront {
    public static class MutationQuery {
        final List<BiConsumer<Shop, Mutation>> operations = new ArrayList<>();

        private MutationQuery add(BiConsumer<Shop, Mutation> operation) { operations.add(operation); return this; }
        /**
         * Unlike the SDK, these methods take no field selection. Each one records a call on the
         * in-memory Shop, and the response holds every payload field, where the SDK returns only
         * the fields requested.
         */
        public MutationQuery customerAccessTokenCreate(CustomerAccessTokenCreateInput input) { return add((shop, m) -> m.customerAccessTokenCreate = shop.customerAccessTokenCreate(input)); }
        public MutationQuery customerCreate(CustomerCreateInput input) { return add((shop, m) -> m.customerCreate = shop.customerCreate(input)); }
        public MutationQuery customerRecover(String email) { return add((shop, m) -> m.customerRecover = shop.customerRecover(email)); }
        public MutationQuery cartCreate(CartInput input) { return add((shop, m) -> m.cartCreate = shop.cartCreate(input)); }
    }

    public static class Mutation {
        public CustomerAccessTokenCreatePayload customerAccessTokenCreate;
        public CustomerCreatePayload customerCreate;
        public CustomerRecoverPayload customerRecover;
        public CartCreatePayload cartCreate;
    }

    public static class QueryRootQuery {
        String customerAccessToken;
        /**
         * Only the token is recorded; the SDK's customer query also takes a field selection that
         * limits what comes back.
         */
        public QueryRootQuery customer(String v) { customerAccessToken = v; return this; }
    }

    public static class QueryRoot { public Customer customer; }
    public static class Customer { public String email; }
    public static class CustomerAccessToken { public String accessToken; }
    public static class CustomerUserError { public String message; }
    public static class CartUserError extends CustomerUserError { }
    public static class CustomerRecoverPayload { public List<CustomerUserError> customerUserErrors = new ArrayList<>(); }
    public static class CustomerCreatePayload extends CustomerRecoverPayload { public Customer customer; }
    public static class CustomerAccessTokenCreatePayload extends CustomerRecoverPayload { public CustomerAccessToken customerAccessToken; }
    public static class Cart { public ID id; public String checkoutUrl; public CartInput input; }
    public static class CartCreatePayload { public Cart cart; public List<CartUserError> userErrors = new ArrayList<>(); }

    public static class CustomerAccessTokenCreateInput {
        final String email, password;

        public CustomerAccessTokenCreateInput(String email, String password) { this.email = email; this.password = password; }
    }

    public static class CustomerCreateInput extends CustomerAccessTokenCreateInput {
        public CustomerCreateInput(String email, String password) { super(email, password); }
    }

    public static class CartInput {
        public List<CartLineInput> lines;
        public CartBuyerIdentityInput buyerIdentity;

        public CartInput setLines(List<CartLineInput> v) { lines = v; return this; }
        public CartInput setBuyerIdentity(CartBuyerIdentityInput v) { buyerIdentity = v; return this; }
    }

    public static class CartLineInput {
        public final ID merchandiseId;
        public int quantity = 1;

        public CartLineInput(ID merchandiseId) { this.merchandiseId = merchandiseId; }
        public CartLineInput setQuantity(int v) { quantity = v; return this; }
    }

    public static class CartBuyerIdentityInput {
        public String email;
        public Input<List<DeliveryAddressInput>> deliveryAddressPreferences;
        public CountryCode countryCode;

        public CartBuyerIdentityInput setEmail(String v) { email = v; return this; }
        public CartBuyerIdentityInput setDeliveryAddressPreferencesInput(Input<List<DeliveryAddressInput>> v) { deliveryAddressPreferences = v; return this; }
        public CartBuyerIdentityInput setCountryCode(CountryCode v) { countryCode = v; return this; }
    }

    public static class DeliveryAddressInput {
        public MailingAddressInput deliveryAddress;

        public DeliveryAddressInput setDeliveryAddress(MailingAddressInput v) { deliveryAddress = v; return this; }
    }

    @SuppressWarnings("unchecked")
    public static class Address<T extends Address<T>> implements Serializable {
        public String address1, address2, city, company, country, firstName, lastName, phone, province, zip;

        public T setAddress1(String v) { address1 = v; return (T) this; }
        public T setAddress2(String v) { address2 = v; return (T) this; }
        public T setCity(String v) { city = v; return (T) this; }
        public T setCompany(String v) { company = v; return (T) this; }
        public T setCountry(String v) { country = v; return (T) this; }
        public T setFirstName(String v) { firstName = v; return (T) this; }
        public T setLastName(String v) { lastName = v; return (T) this; }
        public T setPhone(String v) { phone = v; return (T) this; }
        public T setProvince(String v) { province = v; return (T) this; }
        public T setZip(String v) { zip = v; return (T) this; }
    }

    public static class MailingAddressInput extends Address<MailingAddressInput> { }
    public static class MailingAddress extends Address<MailingAddress> { public CountryCode countryCodeV2; }

    /** valueOf takes the ISO 3166 country codes only. */
    public record CountryCode(String name) implements Serializable {
        public static CountryCode valueOf(String name) {
            if (!Arrays.asList(Locale.getISOCountries()).contains(name)) throw new IllegalArgumentException(name);
            return new CountryCode(name);
        }
    }
}
