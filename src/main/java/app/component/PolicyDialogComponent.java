/*
 * Declares an empty, final subclass of BaseComponent; all of its behavior is inherited unchanged
 * from BaseComponent.
 */
package app.component;

import mvp.BaseComponent;

public final class PolicyDialogComponent extends BaseComponent {
    
}
