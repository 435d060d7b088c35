/*
 * Adds nothing to AbstractInterned; InternPool creates it and sets its value field.
 */
package interned;

import shared.AbstractInterned;

public final class InternedValue extends AbstractInterned {
}
