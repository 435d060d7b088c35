/*
 * Evaluates a symbol expression string against the library's profiles and returns the value it
 * names, or null. Each call builds a fresh SymbolicEvaluator over a new ProfileProxyAdapter, so
 * the location snapshot, the selected profile and any interval last for that one evaluation only.
 * The adapter forwards the Profile getters to whichever profile the evaluator last set. Parse
 * errors are logged and turned into null.
 */
package com.dortaro.moca.segments.evaluation;

import android.location.Location;
import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

import com.dortaro.moca.MOCA;
import com.dortaro.moca.core.ItemSet;
import com.dortaro.moca.core.Profile;
import com.dortaro.moca.core.PropertyContainer;
import com.dortaro.moca.core.cart.Cart;
import com.dortaro.moca.core.history.PurchaseHistory;
import com.dortaro.moca.core.history.TagCollection;
import com.dortaro.moca.core.history.ViewHistory;
import com.dortaro.moca.utils.Interval;
import com.dortaro.moca.utils.logger.MLog;

import java.util.Set;

public class Evaluator2 implements EvaluationContext{

    /**
     * Supplies the instance, current and anonymous profiles, which SymbolicEvaluator reads when it
     * is constructed.
     */
    private final MOCA.LibContext context;

    /**
     * Default constructor
     * @param context {@link com.dortaro.moca.MOCA.LibContext}
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public Evaluator2(@NonNull MOCA.LibContext context) {
        this.context = context;
    }

    /**
     * Evaluates specified expression against given profile
     *
     * @param expr symbolic expression
     * @return the result of expression evaluation or null
     */
    @Override
    public Object getSymbolValue(String expr) {

        // Before initialization nothing is evaluated, and null is returned just as for an unknown
        // symbol.
        if (!MOCA.initialized()){
            return null;
        }

        // Null or empty input is rejected here, before a lexer is built over it.
        if(expr == null || expr.length() == 0 ){
            return null;
        }
        // A new adapter per call takes a fresh last-known location and carries over no profile or
        // interval state from an earlier call.
        SymbolicEvaluator symbolicEvaluator = new SymbolicEvaluator(
                context,
                expr,
                new ProfileProxyAdapter());

        try {
            return symbolicEvaluator.evaluate();
        }catch (LexerException ex){
            MLog.e("Symbol evaluation failed. Skip & continue.", ex);
        }
        return null;
    }

    /**
     * Thin forwarder: the Profile getters read the profile last passed to setProfile, so one
     * instance can be pointed at different profiles during a single evaluation. setProfile must be
     * called before any getter, because profile starts out null and every getter dereferences it.
     */
    static class ProfileProxyAdapter implements Adapter {
        private Profile profile;
        private Interval interval;
        private Location location;

        public ProfileProxyAdapter(){
            // The location is captured once, at construction, and not on each getLastLocation
            // call.
            this.location = MOCA.getLastKnownLocation();
        }

        @Override
        public PropertyContainer getAllProperties() {
            return profile.getAllProperties();
        }

        @Override
        public PropertyContainer getAutoProperties() {
            return profile.getAutoProperties();
        }

        @Override
        public PropertyContainer getCustomProperties() {
            return profile.getCustomProperties();
        }

        @Override
        public PropertyContainer getCrmProperties() {
            return profile.getCrmProperties();
        }

        @Override
        public TagCollection getTags() {
            return profile.getTags();
        }

        @Override
        public TagCollection getCloudTags() {
            return profile.getCloudTags();
        }

        @Override
        public Cart getCart() {
            return profile.getCart();
        }

        @Override
        public ItemSet getWishList() {
            return profile.getWishList();
        }

        @Override
        public ItemSet getFavList() {
            return profile.getFavList();
        }

        @Override
        public PurchaseHistory getPurchaseHistory() {
            return profile.getPurchaseHistory();
        }

        @Override
        public ViewHistory getViewHistory() {
            return profile.getViewHistory();
        }

        @Override
        public Location getLastLocation() {
            return location;
        }

        @Override
        public Set<String> getAllTagsKeySet() {
            // Adds the cloud keys into the set returned for local tags, so a key present in both
            // appears once.
            final Set<String> all = profile.getTags().asKeySet();
            all.addAll(profile.getCloudTags().asKeySet());
            return all;
        }

        @Override
        public void setInterval(@NonNull Interval interval) {
            // Receives the interval parsed from a bracketed name, such as in 'cart[name].size'.
            this.interval = interval;
        }

        @Override
        public void setProfile(@NonNull Profile profile) {
            this.profile = profile;
        }

        /**
         * Replaces the location captured at construction.
         */
        public void setLocation(Location location) {
            this.location = location;
        }

    }
}
