/*
 * Model for the embedded web view row, holding the string createObjects passes in.
 */
package io.buildup.modules.model;

import buildup.mvp.model.IdentifiableEntity;

public class WebViewCell implements IdentifiableEntity {

    public String html;

    public WebViewCell(String html) {
        this.html = html;
    }

    /**
     * A null html throws here, since hashCode is called on it directly.
     */
    @Override
    public long getIdentifier() {
        return html.hashCode() * 31;
    }
}
