package mvp;

/**
 * Presenter base: BaseActivity binds view on create and clears it on destroy.
 */
public abstract class BaseComponent {
    public BaseView view;
}
