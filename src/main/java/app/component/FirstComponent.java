package app.component;

import core.BaseComponent;

/**
 * Final and empty, so every behavior is inherited unchanged from BaseComponent.
 */
public final class FirstComponent extends BaseComponent {

}
