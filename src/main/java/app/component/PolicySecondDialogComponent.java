/*
 * Declares a final BaseComponent subclass with no members of its own, so it cannot be extended
 * further.
 */
package app.component;

import mvp.BaseComponent;

public final class PolicySecondDialogComponent extends BaseComponent {

}
