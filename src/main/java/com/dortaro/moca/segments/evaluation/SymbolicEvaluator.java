/*
 * Parses one dotted symbol expression and, in the same pass, reads the matching value through the
 * Adapter, with no separate syntax tree. The nested Lexer turns the string into Keyword, Dot,
 * LBracket, RBracket, Identifier and Eof tokens on demand. The recursive-descent methods consume
 * those tokens through match and matchIf, using one token of lookahead. The user and instance
 * prefixes switch which profile the shared adapter reads. An optional bracketed interval is handed
 * to the adapter before the field is read. Syntax errors found while parsing are thrown as
 * LexerException.
 */
package com.dortaro.moca.segments.evaluation;

import android.location.Location;
import android.support.annotation.NonNull;

import com.dortaro.moca.MOCA;
import com.dortaro.moca.core.Profile;
import com.dortaro.moca.core.history.PurchaseHistory;
import com.dortaro.moca.core.history.Tag;
import com.dortaro.moca.core.history.TagCollection;
import com.dortaro.moca.utils.Interval;
import com.dortaro.moca.utils.IntervalUtils;
import com.dortaro.moca.utils.Strings;

import java.util.Arrays;
import java.util.Currency;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * {@link SymbolicEvaluator} interprets symbolic expressions against a profile.
 * <p>
 * This is grammar being parsed by this implementation:
 * <pre>
 * {@code
 * symbol-expr:
 *      profile-expr
 *      instance-expr
 *      user-expr
 *      lastLocation-expr
 *      now-expr
 *      property-expr
 *
 * profile-expr:
 *     [cart|wishList|favList|viewHistory|purchaseHistory|tags|crm|custom|auto]['.'attribute]
 *     property-expr
 *
 * instance-expr:
 *      instance '.' profile-expr
 *
 * user-expr:
 *      user '.' profile-expr
 *
 * cart-expr:
 *      cart['.'attribute]
 *
 * wishlist-expr
 *      wishList ['.'attribute]
 *
 * favlist-expr
 *      favList ['.'attribute]
 *
 * cart:
 *      lastT | size | value ['.' currency-code]
 *
 * wishlist:
 *      lastT | size
 *
 * favlist:
 *      lastT | size
 *
 * viewHistory:
 *      lastT | firstT | size | item-id '.' 'lastT'
 *
 * purchaseHistory:
 *      lastT | firstT | size
 *      value ['.' currency-code]
 *      item-id '.' ['lastT' | 'value' | 'count']
 *
 * tags:
 *      cloud ['.' tag-field]
 *      tag-field
 *
 * tag-field:
 *      lastT | firstT | size | tag-id ['.' ('lastT'|'firstT')]
 * }
 * </pre>
 */

public class SymbolicEvaluator {

    /**
     * These are keyword and field spellings. Only the keywords go into KEYWORDS, while field names
     * such as size, lastT or t stay ordinary identifiers and are compared by their text.
     */
    private static final String LAST_LOCATION_KEYWORD = "lastLocation";
    private static final String NOW_KEYWORD = "now";
    private static final String USER_KEYWORD = "user";
    private static final String SIZE_FIELD = "size";
    private static final String VALUE_FIELD = "value";
    private static final String QUANTITY_FIELD = "count";
    private static final String FIRST_T_FIELD = "firstT";
    private static final String LAST_T_FIELD = "lastT";
    private static final String TIME_FIELD = "t";
    private static final String INSTANCE_KEYWORD = "instance";
    private static final String CART_KEYWORD = "cart";
    private static final String TAGS_KEYWORD = "tags";
    private static final String CLOUD_KEYWORD = "cloud";
    private static final String WISHLIST_KEYWORD = "wishList";
    private static final String FAVLIST_KEYWORD = "favList";
    private static final String PURCHASE_HISTORY_KEYWORD = "purchaseHistory";
    private static final String VIEW_HISTORY_KEYWORD = "viewHistory";
    private static final String AUTO_KEYWORD = "auto";
    private static final String CUSTOM_KEYWORD = "custom";
    private static final String CRM_KEYWORD = "crm";

    /**
     * The Lexer looks up each finished word here to decide between Keyword and Identifier. A word
     * matches only when its exact text is one of RESERVED_KEYWORDS, so a quoted word, whose buffer
     * still holds the quote characters, is never a keyword.
     */
    private static final Set<String> KEYWORDS = new HashSet<>();
    private static final List<String> RESERVED_KEYWORDS = Arrays.asList(CART_KEYWORD,
                                                                    WISHLIST_KEYWORD,
                                                                    FAVLIST_KEYWORD,
                                                                    VIEW_HISTORY_KEYWORD,
                                                                    PURCHASE_HISTORY_KEYWORD,
                                                                    NOW_KEYWORD,
                                                                    LAST_LOCATION_KEYWORD,
                                                                    USER_KEYWORD,
                                                                    TAGS_KEYWORD,
                                                                    INSTANCE_KEYWORD,
                                                                    CLOUD_KEYWORD,
                                                                    AUTO_KEYWORD,
                                                                    CUSTOM_KEYWORD,
                                                                    CRM_KEYWORD);

    static {
        KEYWORDS.addAll(RESERVED_KEYWORDS);
    }

    /**
     * Shared, mutable view: userExpr and instanceExpr switch its profile, and matchIfInterval sets
     * its interval, so the order of those calls decides what every later read sees.
     */
    private final Adapter adapter;
    /**
     * May be null, in which case userExpr returns null for the whole expression.
     */
    private final Profile user;
    /**
     * Holds the first constructor argument, which instanceExpr switches the adapter back to.
     */
    private final Profile anonymous;
    private final Lexer lexer;

    /**
     * Reads the instance's profile, its current profile and the LibContext's own profile, and
     * passes them on in that order as instance, user and anonymous.
     */
    protected SymbolicEvaluator(
            MOCA.LibContext context,
            String symbol,
            Adapter adapter){
        this(context.getInstance().getProfile(),
                context.getInstance().getCurrentProfile(),
                context.getProfile(),
                symbol,
                adapter);

    }

    protected SymbolicEvaluator(Profile instance,
                                Profile user,
                                Profile anonymous,
                                String symbol,
                                Adapter profile) {
        this.anonymous = instance;
        this.user = user;
        this.adapter = profile;
        // The adapter starts on the third argument, so an expression without a user or instance
        // prefix reads that profile. The lexer is created here but not advanced until evaluate is
        // called.
        this.adapter.setProfile(anonymous);
        this.lexer = new Lexer(symbol);
    }

    /**
     * Evaluates symbol {@link String} for the specified {@link Profile}
     *
     * @return the evaluated value or null
     */
    public Object evaluate() {
        // Primes the one-token lookahead, because every parsing method assumes the lexer already
        // sits on the current token. For example, 'cart.size' yields Keyword cart, Dot, Identifier
        // size, then Eof.
        lexer.next();
        return symbolExpr();
    }

    private Object symbolExpr() {

        // A bare identifier such as 'age' is a property name, looked up across all properties of
        // the current profile.
        if(lexer.getToken() == Token.Identifier){
            return propertyExpr();
        }

        // Anything else must be a keyword. instance, user, now and lastLocation are accepted only
        // here, at the start. The rest go to profileExpr(token), which throws for keywords it does
        // not handle, such as cloud.
        final String token = match(Token.Keyword);
        switch (token){
            case INSTANCE_KEYWORD:
                return instanceExpr();
            case USER_KEYWORD:
                return userExpr();
            case NOW_KEYWORD:
                return nowExpr();
            case LAST_LOCATION_KEYWORD:
                return lastLocationExpr();
            default:
                return profileExpr(token);
        }
    }

    /**
     * Entry point after a user or instance prefix. A second prefix, as in 'user.instance.cart',
     * reaches profileExpr(token) and throws.
     */
    private Object profileExpr() {

        if(lexer.getToken() == Token.Identifier){
            return propertyExpr();
        }

        final String token = match(Token.Keyword);
        return profileExpr(token);
    }

    private Object profileExpr(@NonNull String token) {

        switch (token){
            case TAGS_KEYWORD: return tagExpr();
            case CART_KEYWORD: return cartExpr();
            case WISHLIST_KEYWORD: return wishListExpr();
            case FAVLIST_KEYWORD: return favListExpr();
            case VIEW_HISTORY_KEYWORD: return viewHistoryExpr();
            case PURCHASE_HISTORY_KEYWORD: return purchaseHistoryExpr();
            case CRM_KEYWORD: return crmPropertyExpr();
            case CUSTOM_KEYWORD: return customPropertyExpr();
            case AUTO_KEYWORD: return autoPropertyExpr();
        }
        // Reached for any keyword outside the profile-section list, for example 'user.now'.
        throw new LexerException("Invalid symbol " + lexer.getSymbol() +
                ". Unexpected " + token + " was found");
    }

    /**
     * 'crm.<id>' reads one property from the CRM container, and the auto and custom variants below
     * work the same way. The dot and one identifier are required, and nothing may follow the
     * identifier.
     */
    private Object crmPropertyExpr() {
        match(Token.Dot);
        final String id = match(Token.Identifier);
        match(Token.Eof);
        return adapter.getCrmProperties().getProperty(id);
    }

    private Object autoPropertyExpr() {
        match(Token.Dot);
        final String id = match(Token.Identifier);
        match(Token.Eof);
        return adapter.getAutoProperties().getProperty(id);
    }

    private Object customPropertyExpr() {
        match(Token.Dot);
        final String id = match(Token.Identifier);
        match(Token.Eof);
        return adapter.getCustomProperties().getProperty(id);
    }

    /**
     * Unlike the crm, auto and custom forms, this searches getAllProperties. The whole expression
     * must be just the identifier, so 'age.x' fails at the Eof check.
     */
    private Object propertyExpr() {
        final String id = match(Token.Identifier);
        match(Token.Eof);
        return adapter.getAllProperties().getProperty(id);
    }

    /**
     * Handles an optional '[name]' right after a section keyword, as in 'cart[name].size'. It must
     * come before the dot, and when present the interval is computed and stored in the adapter
     * before any field is read.
     */
    private void matchIfInterval(){
        if (matchIf(Token.LBracket)){
            // parse interval name
            Interval interval = matchInterval();
            match(Token.RBracket);
            adapter.setInterval(interval);
        }
    }

    /**
     * Without a dot, returns the purchased item ids. firstT, lastT, size and value are fields, and
     * any other identifier is taken as an item id that must be followed by lastT, value or count.
     */
    private Object purchaseHistoryExpr() {
        matchIfInterval();
        if (!matchIf(Token.Dot)){
            match(Token.Eof);
            return adapter.getPurchaseHistory().getItemIds();
        }

        final String field = match(Token.Identifier);
        switch (field){
            case FIRST_T_FIELD:
                match(Token.Eof);
                return adapter.getPurchaseHistory().getCreatedAt();
            case LAST_T_FIELD:
                match(Token.Eof);
                return adapter.getPurchaseHistory().getModifiedAt();
            case SIZE_FIELD:
                match(Token.Eof);
                return adapter.getPurchaseHistory().size();
            case VALUE_FIELD:{
                if (!matchIf(Token.Dot)){
                    match(Token.Eof);
                    // 'purchaseHistory.value' totals in the currency of the default locale.
                    return adapter.getPurchaseHistory().getValue(getDefaultCurrencyCode());
                }
                // In 'purchaseHistory.value.<code>', the identifier after the second dot is used
                // as the currency code.
                String currencyCode = match(Token.Identifier);
                return adapter.getPurchaseHistory().getValue(currencyCode);
            }
        }
        // otherwise the field is an item id
        match(Token.Dot);
        if(matchIf(Token.Identifier, LAST_T_FIELD)){
            match(Token.Eof);
            return adapter.getPurchaseHistory().getLastPurchaseTimestamp(field);
        } else if(matchIf(Token.Identifier, VALUE_FIELD)){
            match(Token.Eof);
            PurchaseHistory.PurchaseItem item = adapter.getPurchaseHistory().getPurchaseItem(field);
            // An item with no purchase record yields 0 here, and 0L for count, rather than null.
            return item != null ? item.getTotalValue() : 0d;
        } else {
            // Any third part other than lastT or value must be count, otherwise match throws.
            match(Token.Identifier, QUANTITY_FIELD);
            match(Token.Eof);
            PurchaseHistory.PurchaseItem item = adapter.getPurchaseHistory().getPurchaseItem(field);
            return item != null ? item.getTotalQuantity() : 0L;
        }
    }

    /**
     * Currency.getInstance(Locale) throws IllegalArgumentException when the default locale's
     * country has no supported ISO 3166 code.
     */
    private static String getDefaultCurrencyCode() {
        return Currency.getInstance(Locale.getDefault()).getCurrencyCode();
    }

    /**
     * Same shape as purchaseHistory but without value. An item id must be followed by '.lastT' to
     * return that item's timestamp.
     */
    private Object viewHistoryExpr() {
        matchIfInterval();

        if (!matchIf(Token.Dot)){
            match(Token.Eof);
            return adapter.getViewHistory().getItemIds();
        }

        final String field = match(Token.Identifier);
        switch (field){
            case FIRST_T_FIELD:
                match(Token.Eof);
                return adapter.getViewHistory().getCreatedAt();
            case LAST_T_FIELD:
                match(Token.Eof);
                return adapter.getViewHistory().getModifiedAt();
            case SIZE_FIELD:
                match(Token.Eof);
                return adapter.getViewHistory().size();
        }
        // otherwise the field is an item id
        match(Token.Dot);
        match(Token.Identifier, LAST_T_FIELD);
        match(Token.Eof);
        return adapter.getViewHistory().getItemTimestamp(field);
    }

    /**
     * Without a dot, returns the list's contents as a set. Only lastT and size are fields, and any
     * other identifier throws through unexpected.
     */
    private Object favListExpr() {
        matchIfInterval();
        if (!matchIf(Token.Dot)){
            match(Token.Eof);
            return adapter.getFavList().asSet();
        }

        final String field = match(Token.Identifier);
        switch (field){
            case LAST_T_FIELD:
                match(Token.Eof);
                return adapter.getFavList().getModifiedAt();
            case SIZE_FIELD:
                match(Token.Eof);
                return adapter.getFavList().size();
        }
        return unexpected(field);
    }

    /**
     * Mirrors favListExpr for the wish list.
     */
    private Object wishListExpr() {
        matchIfInterval();
        if (!matchIf(Token.Dot)){
            match(Token.Eof);
            return adapter.getWishList().asSet();
        }

        final String field = match(Token.Identifier);
        switch (field){
            case LAST_T_FIELD:
                match(Token.Eof);
                return adapter.getWishList().getModifiedAt();
            case SIZE_FIELD:
                match(Token.Eof);
                return adapter.getWishList().size();
        }
        return unexpected(field);
    }

    /**
     * Without a dot, returns local and cloud tag keys together. 'tags.cloud' gives only cloud
     * keys, 'tags.cloud.<field>' applies tagSubExpr to the cloud collection, and any identifier
     * after 'tags.' is resolved against local tags.
     */
    private Object tagExpr() {
        matchIfInterval();
        if (!matchIf(Token.Dot)){
            match(Token.Eof);
            return adapter.getAllTagsKeySet();
        }

        // cloud is lexed as a Keyword, so 'tags.cloud' is matched here and never reaches
        // tagSubExpr as a tag id.
        if (matchIf(Token.Keyword, CLOUD_KEYWORD)){
            if (matchIf(Token.Dot)){
                return tagSubExpr(adapter.getCloudTags());
            }
            match(Token.Eof);
            return adapter.getCloudTags().asKeySet();
        }
        return tagSubExpr(adapter.getTags());
    }

    /**
     * Called after the dot. The fields firstT, lastT and size take priority over tag ids with the
     * same name.
     */
    private Object tagSubExpr(@NonNull TagCollection tagCollection) {
        final String field = match(Token.Identifier);
        switch (field){
            case FIRST_T_FIELD:
                match(Token.Eof);
                return tagCollection.getCreatedAt();
            case LAST_T_FIELD:
                match(Token.Eof);
                return tagCollection.getModifiedAt();
            case SIZE_FIELD:
                match(Token.Eof);
                return tagCollection.size();
            default:
        }

        // 'tags.<id>' with nothing after it returns that tag's value. 'tags.<id>.lastT' or
        // '.firstT' returns the tag's timestamp, or null when the tag is absent.
        if (matchIf(Token.Eof)){
            return tagCollection.getValue(field);
        } else {
            // it's a tag field
            match(Token.Dot);
            if(matchIf(Token.Identifier, LAST_T_FIELD)){
                match(Token.Eof);
                final Tag tag = tagCollection.getTag(field);
                return tag != null ? tag.getModifiedAt() : null;
            } else if(matchIf(Token.Identifier, FIRST_T_FIELD)){
                match(Token.Eof);
                final Tag tag = tagCollection.getTag(field);
                return tag != null ? tag.getCreatedAt() : null;
            } else {
                return unexpected(field);
            }
        }
    }

    /**
     * Without a dot, returns the cart's item ids. 'cart.value' totals prices in the default
     * locale's currency, and 'cart.value.<code>' totals them in the given currency. lastT and size
     * are the other accepted fields.
     */
    private Object cartExpr() {
        matchIfInterval();
        if (!matchIf(Token.Dot)){
            match(Token.Eof);
            return adapter.getCart().getItemIds();
        }

        final String field = match(Token.Identifier);
        switch (field){
            case LAST_T_FIELD:
                match(Token.Eof);
                return adapter.getCart().getModifiedAt();
            case SIZE_FIELD:
                match(Token.Eof);
                return adapter.getCart().size();
            case VALUE_FIELD:
                if (matchIf(Token.Eof)){
                    return adapter.getCart().getTotalPrice(getDefaultCurrencyCode());
                } else {
                    match(Token.Dot);
                    String currencyCode = match(Token.Identifier);
                    match(Token.Eof);
                    return adapter.getCart().getTotalPrice(currencyCode);
                }
        }
        return unexpected(field);
    }

    /**
     * IntervalUtils resolves the bracketed name relative to the current time, so the same name can
     * give a different interval on each evaluation.
     */
    private Interval matchInterval(){
        String tokenValue = match(Token.Identifier);
        return IntervalUtils.evaluate(System.currentTimeMillis(), tokenValue);
    }

    /**
     * 'lastLocation' returns the Location captured by the adapter, and 'lastLocation.t' returns
     * its time from Location.getTime. With no known location, both forms give null.
     */
    private Object lastLocationExpr() {
        if (matchIf(Token.Dot)){
            match(Token.Identifier, TIME_FIELD);
            match(Token.Eof);
            final Location location = adapter.getLastLocation();
            return (location != null) ? location.getTime() : null ;
        } else {
            match(Token.Eof);
            return adapter.getLastLocation();
        }
    }

    /**
     * Returns the current time in epoch milliseconds, boxed as a Long. 'now' accepts no suffix.
     */
    private Object nowExpr() {
        match(Token.Eof);
        return System.currentTimeMillis();
    }

    private Object userExpr() {
        // When there is no current user, the rest of the expression is not parsed, so even a
        // malformed tail returns null here without an exception.
        if (user == null){
            return null;
        }
        // The profile is switched before parsing the tail, so every read in it, including an
        // interval, applies to the user profile.
        adapter.setProfile(user);
        match(Token.Dot);
        return profileExpr();
    }

    private Object instanceExpr() {
        // Points the adapter at the profile held in the anonymous field, which is the first
        // constructor argument.
        adapter.setProfile(anonymous);
        match(Token.Dot);
        return profileExpr();
    }

    /**
     * Consumes the current token only if it has the given type. Used for optional parts such as a
     * dot, a bracket or the end of input.
     */
    private boolean matchIf(@NonNull Token token){
        if (lexer.getToken() == token) {
            lexer.next();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Both type and text must match. The type is checked first, so an Eof token, whose value is
     * null, never reaches equals.
     */
    private boolean matchIf(@NonNull Token token, @NonNull String value){
        if (lexer.getToken() == token && lexer.getTokenValue().equals(value)) {
            lexer.next();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Mandatory match: returns the consumed token's text, which is null for Eof, and advances. A
     * type mismatch throws LexerException, which Evaluator2 turns into a null result.
     */
    private String match(@NonNull Token token){
        final Token current = lexer.getToken();
        if (token != current) {
            throw new LexerException("Invalid symbol " + lexer.getSymbol() +
                    ". Expected token " + token + ", but " + current + " was found");
        }
        final String value = lexer.getTokenValue();
        lexer.next();
        return value;
    }

    /**
     * The text is checked after the token has been consumed, so on failure the lexer has already
     * moved past it.
     */
    private void match(@NonNull Token token, @NonNull String expectedValue){
        final String value = match(token);
        if (!value.equals(expectedValue)) {
            throw new LexerException("Invalid symbol " + lexer.getSymbol() +
                    ". Expected " + token + expectedValue + ", but " + lexer.getTokenValue() + " was found");
        }
    }


    /**
     * Declared to return String so callers can write 'return unexpected(field)', but it always
     * throws.
     */
    private String unexpected(String field) {
        throw new LexerException("Invalid symbol '" + lexer.getSymbol() +
                "'. Unexpected token " + field + " was found");
    }

    /**
     * {@link Token} enum represents grammar terminal types:
     * <li>{@link Token#Keyword}</li>
     * <li>{@link Token#Dot}</li>
     * <li>{@link Token#LBracket}</li>
     * <li>{@link Token#RBracket}</li>
     * <li>{@link Token#Identifier}</li>
     * <li>{@link Token#Eof}</li>
     */
    public enum Token {
        Keyword,
        Dot,
        LBracket,
        RBracket,
        Identifier,
        Eof
    }

    /**
     * {@link Lexer} performs evaluation of expression string (symbol) to token stream.
     */
    public static class Lexer {

        /**
         * Character codes compared against look, which holds the current character as an int, or
         * EOF (-1) once the input is exhausted.
         */
        private  static final int QUOTE = 34;
        private  static final int RBRACKET = 93;
        private static final int LBRACKET = 91;
        private static final int DOT = 46;
        private static final int EOF = -1;
        private static final int BACKSLASH = 92;

        /**
         * index points at the next unread character, look is the current character, and prev is
         * the one before it, used to spot escaped quotes.
         */
        private final char[] symbol;
        private int index;
        private int look;
        private int prev;
        /**
         * Describe the most recently produced token and stay unchanged until next is called again.
         */
        private Token token;
        private String tokenValue;
        /**
         * Collects the characters of the current word during one next call, and is emptied by
         * acceptBuffer.
         */
        private StringBuffer buffer;

        protected Lexer(String symbol) {
            this.symbol = symbol.toCharArray();
            this.index = 0;
            this.buffer = new StringBuffer();
            // Loads the first character so look is valid before the first next call. An empty
            // symbol leaves look at EOF, so next then yields Eof.
            nextLook();
        }

        /**
         * Becomes false once the last character has been read, even while the current token is
         * still the final word.
         */
        public boolean hasNext() {
            return look != EOF;
        }

        public Token next(){
            // Past the end, every call keeps returning Eof, so the end can be matched or tested
            // repeatedly.
            if (look == EOF){
                token = Token.Eof;
                tokenValue = null;
                return token;
            }

            // A word is any run of characters up to a dot, a bracket, a closing quote or the end
            // of input. Whitespace is not special and becomes part of the word.
            boolean quote = false;
            for(;;) {
                if (look == EOF) {
                    break;
                }

                // A quote preceded by a backslash is kept as an ordinary character. Otherwise a
                // quote toggles quoting and is itself added to the buffer. For example, with a
                // quoted a.b, the dot falls inside the quotes and the whole quoted text becomes
                // one token.
                if (look == QUOTE && prev != BACKSLASH) {
                    quote = !quote;
                    accept();
                    if (quote){
                        continue;
                    }
                    // a closing quote ends the token
                    break;
                }

                // Inside quotes, dots and brackets are word characters. Outside quotes, they end
                // the word.
                if (look != DOT && look != LBRACKET && look != RBRACKET || quote) {
                    accept();
                } else {

                    // A word is pending, so the loop stops and leaves the delimiter in look, and
                    // the next call returns it as its own token. 'cart.size' thus gives cart first
                    // and Dot on the following call.
                    if (buffer.length() > 0){
                        break;
                    }
                    tokenValue = String.valueOf(look);
                    if (look == DOT){
                        token = Token.Dot;
                    } else if (look == LBRACKET){
                        token = Token.LBracket;
                    } else {
                        token = Token.RBracket;
                    }
                    // The delimiter is consumed only when it is returned as a token.
                    nextLook();
                    break;
                }
            }
            if (buffer.length() > 0){
                tokenValue = acceptBuffer();
                // The input ended inside an open quote.
                if (quote){
                    throw new LexerException("Invalid symbol with unterminated quotation:" +
                            tokenValue);
                }
                // Only identifiers are passed through Strings.unquote. Keyword text is kept
                // exactly as read.
                token = KEYWORDS.contains(tokenValue) ? Token.Keyword : Token.Identifier;
                if (token == Token.Identifier){
                    tokenValue = Strings.unquote(tokenValue);
                }
            }
            return token;
        }

        private void nextLook(){
            // prev records the character being replaced, so the escape check sees the character
            // right before the current quote.
            prev = look;
            if (index < symbol.length) {
                look = symbol[index];
                index++;
            } else {
                // Marks the end of input with the EOF sentinel.
                look = -1;
            }
        }

        private void accept(){
            // look is never EOF here, because next checks for EOF before calling accept.
            buffer.append((char)look);
            nextLook();
        }

        private String acceptBuffer(){
            final String v = buffer.toString();
            // Resets the buffer so the next word starts empty.
            buffer.setLength(0);
            return v;
        }


        public Token getToken() {
            return token;
        }

        public String getTokenValue() {
            return tokenValue;
        }

        public String getSymbol() {
            // Rebuilds the whole expression text, which the parser's error messages include.
            return new String(symbol);
        }
    }
}
